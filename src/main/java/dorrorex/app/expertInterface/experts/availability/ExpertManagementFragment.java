/*
 * Hosts an expert-management web page in a WebView and links it to native screens through a
 * JavaScript interface named androidNativeHandler. onViewCreated picks the start URL from the
 * arguments, configures the WebView and routes every link the page follows: schedule links open
 * calendar settings, links the share service recognises go to the link navigator, one special host
 * opens in a new fragment or activity, and anything else loads in place. The page sends JSON
 * commands to JavascriptBridge.postMessage to set the toolbar's left and right NavButtons, open
 * native screens, start image picking or close the screen. Native code answers by evaluating
 * JavaScript, such as onCommand calls and button callbacks. Rx subscriptions for fetching, sharing
 * and uploading are held in fields and cancelled in onDestroy.
 */
package dorrorex.app.expertInterface.experts.availability;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import eu.callevo.fleet.json.JsonException;
import eu.callevo.fleet.json.JsonObject;
import eu.callevo.fleet.json.JsonParser;
import eu.callevo.fleet.json.JsonSerializer;
import eu.callevo.fleet.layout.FragmentUtilsKt;

import dorrorex.app.platform.EntityLoader;
import dorrorex.app.platform.ExpertService;
import dorrorex.app.platform.PermissionDialogHost;
import dorrorex.app.platform.PermissionDialogHost.PermissionHandler;
import dorrorex.app.platform.RetryKt;
import dorrorex.app.platform.ShareService;
import dorrorex.app.interfaces.AppResources.Dimens;
import dorrorex.app.interfaces.AppResources.Ids;
import dorrorex.app.interfaces.AppResources.StringResources;
import dorrorex.app.interfaces.BaseWebFragment;
import dorrorex.app.interfaces.DialogsKt;
import dorrorex.app.interfaces.ExpertNavigator;
import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.interfaces.GenericFragmentActivity;
import dorrorex.app.interfaces.LinkNavigator;
import dorrorex.app.interfaces.PickImageHelper;
import dorrorex.app.interfaces.WebPageView;
import dorrorex.app.model.datastructures.ExpertSharingRequest;
import dorrorex.app.model.entities.Entity;
import dorrorex.app.model.entities.Expert;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.enums.PictureType;
import dorrorex.app.model.ids.Id;
import dorrorex.app.o.extensions.StringKt;
import dorrorex.app.platform.TaggedTree;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * Web-backed fragment whose WebView and loading flag come from BaseWebFragment. onCreate must run
 * before any activity, permission or state callback, because those use pickImageHelper, which is
 * assigned only there.
 */
public final class ExpertManagementFragment extends BaseWebFragment {
	public static final Companion Companion = new Companion((byte) 0);
	private final timber.log.Timber.Tree log = new TaggedTree("ExpertManagementFragment");
	/**
	 * Holds the expert fetch, sharing and schedule subscriptions; onDestroy clears it so late
	 * results no longer reach this fragment.
	 */
	private final CompositeSubscription subscriptions = new CompositeSubscription();
	private PickImageHelper pickImageHelper;
	/**
	 * Set only by the page's setNavigationBarButton command; null means back presses fall through
	 * to the fragment back stack.
	 */
	private NavButton leftButton;
	/**
	 * Set only by the page's setNavigationBarButton command; when present it is the one item the
	 * options menu shows.
	 */
	private NavButton rightButton;
	/**
	 * Kept apart from the composite so onDestroy can stop one upload directly; each new upload
	 * overwrites it.
	 */
	private Subscription uploadSubscription;
	/**
	 * Registered with the activity model in onCreate and removed in onDestroy, so it handles back
	 * presses only while this fragment exists.
	 */
	private final PermissionHandler backPressListener = new PermissionHandler() {
		@Override
		public final boolean handle(FragmentManager fragmentManager,
				PermissionDialogHost fragmentNavigationManager) {
			Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
			Intrinsics.checkParameterIsNotNull(fragmentNavigationManager,
					"fragmentNavigationManager");

			NavButton leftButton = getLeftButton(ExpertManagementFragment.this);
			boolean retval;

			// A page-defined left button takes over the back press: callback "goBack" runs
			// "goBack()" and the press counts as handled. Otherwise popBackStackImmediate decides,
			// returning false when there is nothing to pop.
			if (leftButton != null && leftButton.callback.length() > 0) {
				ExpertManagementFragment.this.runJavascript(leftButton.callback + "()");
				retval = true;
			} else {
				retval = fragmentManager.popBackStackImmediate();
			}

			return retval;
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are forwarded; a cancelled pick or a closed child activity never
		// reaches the helper.
		if (resultCode == Activity.RESULT_OK)
			pickImageHelper.onActivityResult(requestCode, data);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeHandler in onDestroy; without that pairing a destroyed fragment would
		// keep intercepting back presses.
		getActivityModel().addHandler(backPressListener);

		// Adapts PickImageHelper's two-argument Kotlin callback. The picture type it receives is
		// ignored, and every picked image is uploaded as EXPERT_PICTURE.
		final class ImagePickedCallback extends Lambda implements Function2 {
			@Override
			public final Object invoke(Object type, Object outputUri) {
				invoke((Enum<?>) type, (Uri) outputUri);
				return Unit.INSTANCE;
			}

			public final void invoke(Enum<?> ignored, Uri outputUri) {
				Intrinsics.checkParameterIsNotNull(ignored, "<anonymous parameter 0>");
				Intrinsics.checkParameterIsNotNull(outputUri, "outputUri");
				uploadImage(ExpertManagementFragment.this, outputUri, PictureType.EXPERT_PICTURE);
			}

			ImagePickedCallback() {
				super(2);
			}
		}
		pickImageHelper = new PickImageHelper(this, new ImagePickedCallback());
	}

	@Override
	public void onCreateOptionsMenu(@Nullable Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The menu is rebuilt from scratch: with no right button it stays empty, otherwise it
		// holds a single item that is always shown as an action and enabled per the button's flag.
		if (menu != null) {
			menu.clear();
			NavButton rightButton = this.rightButton;
			if (rightButton != null) {
				MenuItem item = menu.add(rightButton.title);
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setEnabled(rightButton.enabled);
			}
		}
	}

	@Override
	@NotNull public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
	                                  @Nullable Bundle savedInstanceState) {
		// The content view is built in code as a WebPageView instead of being inflated from a
		// layout.
		Context context = getContext();
		Intrinsics.checkExpressionValueIsNotNull(context, "context");
		return new WebPageView(context);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed after super.onDestroy; the upload and the composite are then
		// cancelled, which also fires their unsubscribe hooks.
		WebView wv = getWebView();
		if (wv != null) wv.destroy();
		getActivityModel().removeHandler(backPressListener);

		Subscription uploadSubscription = this.uploadSubscription;
		if (uploadSubscription != null)
			uploadSubscription.unsubscribe();

		subscriptions.clear();
	}

	@Override
	public void onDestroyView() {
		WebView wv = getWebView();
		// The interface is removed before the view goes away, so the page cannot call into a
		// fragment that no longer has a view.
		if (wv != null) wv.removeJavascriptInterface("androidNativeHandler");
		super.onDestroyView();
	}

	@Override
	public boolean onOptionsItemSelected(@Nullable MenuItem item) {
		boolean handled = true;
		// While the page is loading, every selection is swallowed and reported as handled.
		if (!loading) {
			NavButton rightButton = this.rightButton;
			// Items are matched by title against the right button: title "Save" with callback
			// "save" runs "save()". Any other item goes to the base class.
			if (item != null && rightButton != null && Intrinsics.areEqual(rightButton.title, item.getTitle())) {
				runJavascript(rightButton.callback + "()");
			} else {
				handled = super.onOptionsItemSelected(item);
			}
		}

		return handled;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Lets the page know it is hidden; onResume sends the matching screenWillAppear.
		sendSimpleCommand(this, "screenDidDisappear");
	}

	@Override public void onPrepareOptionsMenu(@Nullable Menu menu) {
		// Mirrors onCreateOptionsMenu and runs on every invalidation, so a button change from
		// refreshOptionsMenu shows up here.
		if (menu != null) {
			menu.clear();
			NavButton rightButton = this.rightButton;
			if (rightButton != null) {
				MenuItem item = menu.add(rightButton.title);
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setEnabled(rightButton.enabled);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions,
	                                       @NotNull int[] grantResults) {
		Intrinsics.checkParameterIsNotNull(permissions, "permissions");
		Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Runtime permission results are passed on so the helper can continue a pick that was
		// waiting for a permission.
		pickImageHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override public void onResume() {
		super.onResume();
		// Also sent from onPageFinished, so the page hears it both on resume and after each load.
		sendSimpleCommand(this, "screenWillAppear");
	}

	@Override public void onSaveInstanceState(@NotNull Bundle outState) {
		Intrinsics.checkParameterIsNotNull(outState, "outState");
		super.onSaveInstanceState(outState);
		// The helper's pending pick state is saved here and restored in onViewStateRestored, so it
		// survives recreation.
		pickImageHelper.saveState(outState);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		Intrinsics.checkParameterIsNotNull(view, "view");

		View toolbar = view.findViewById(Ids.toolbar);
		Toolbar realToolbar = toolbar instanceof Toolbar ? (Toolbar)toolbar : null;
		if (realToolbar != null) {
			Bundle arguments = getArguments();
			// Fragments pushed by openInFragment carry should_navigate_back and get an up arrow; a
			// screen opened without it gets a close icon. msg_loading is the title until the page
			// title replaces it.
			if (arguments != null && arguments.containsKey("should_navigate_back"))
				FragmentToolbarsKt.setNavigationUp(this, StringResources.msg_loading);
			else
				FragmentToolbarsKt.setNavigationUp(this, StringResources.msg_loading, Dimens.ic_close_white_24);
		}

		WebView webView = getWebView();
		if (webView != null) {
			WebSettings webSettings = webView.getSettings();
			// JavaScript is required for the bridge and for evaluateJavascript; DOM storage is
			// required by the page itself.
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDomStorageEnabled(true);

			JavascriptBridge bridge = new JavascriptBridge();
			webView.addJavascriptInterface(bridge, "androidNativeHandler");
			webView.setWebChromeClient(new WebChromeClient() {
				@Override public boolean onConsoleMessage(@Nullable ConsoleMessage message) {
					// Page console output goes to the debug log, and returning true keeps the
					// WebView from handling it itself.
					timber.log.Timber.Tree sink = getLog(ExpertManagementFragment.this);
					sink.d(message.message() + " -- From line " +
							message.lineNumber() + " of " +
							message.sourceId());

					return true;
				}
			});
			webView.setWebViewClient(new WebViewClient() {
				@Override public void onPageFinished(WebView view, String url) {
					// A page can finish after the fragment is detached; the title and the command
					// need a host, so they are skipped then.
					if (ExpertManagementFragment.this.isAdded()) {
						String title = view.getTitle();
						Intrinsics.checkExpressionValueIsNotNull(title, "view.title");
						// The page's own title replaces the loading title.
						FragmentToolbarsKt.setTitle2(ExpertManagementFragment.this, title);

						setLoadingState(ExpertManagementFragment.this, false);
						sendSimpleCommand(ExpertManagementFragment.this, "screenWillAppear");
					}
				}

				@Override public void onPageStarted(WebView view, String url,
				                                    Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					// Setting the loading flag makes onOptionsItemSelected ignore taps until
					// onPageFinished clears it.
					setLoadingState(ExpertManagementFragment.this, true);
				}

				@Override public boolean shouldOverrideUrlLoading(WebView view,
						String urlString) {
					// Order of checks: schedule links, then links the share service knows, then
					// URLs resolved against the page. Returning true means this code took care of
					// the URL.
					Uri uri = Uri.parse(urlString);
					Intrinsics.checkExpressionValueIsNotNull(uri, "uri");
					boolean retval = handleScheduleUrl(ExpertManagementFragment.this, uri);

					if (!retval) {
						ShareService shareService = FragmentToolbarsKt.getToolbarHost(
								ExpertManagementFragment.this).getShareService();
						Intrinsics.checkExpressionValueIsNotNull(uri, "uri");

						if (shareService.getLinkTarget(uri) != null) {
							LinkNavigator linkNavigator = FragmentToolbarsKt
									.getToolbarHost(ExpertManagementFragment.this).getLinkNavigator();
							Intrinsics.checkExpressionValueIsNotNull(uri, "uri");
							FragmentActivity activity = ExpertManagementFragment.this.getActivity();
							Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
							LinkNavigator.Defaults.openLink(linkNavigator, uri, activity);

							retval = true;
						} else {
							URL originalUrl;
							URL resolvedUrl;

							try {
								originalUrl = new URL(view.getOriginalUrl());
								resolvedUrl = new URL(originalUrl, urlString);
							} catch (Exception e) {
								getLog(ExpertManagementFragment.this).e(e, "could not initialize URL with " + urlString);
								return false;
							}

							if (Intrinsics.areEqual(resolvedUrl.getHost(), "connect.stripe.com")) {
								// A link to this host from a page already on that host is pushed
								// as a fragment in the same activity; from any other page it opens
								// in a new activity.
								if (Intrinsics.areEqual(originalUrl.getHost(), "connect.stripe.com")) {
									ExpertManagementFragment fragment = ExpertManagementFragment.this;
									String url = resolvedUrl.toString();
									Intrinsics.checkExpressionValueIsNotNull(url, "resolvedUrl.toString()");
									fragment.openInFragment(url);
								} else {
									ExpertManagementFragment fragment = ExpertManagementFragment.this;
									String url = resolvedUrl.toString();
									Intrinsics.checkExpressionValueIsNotNull(url, "resolvedUrl.toString()");
									fragment.openInActivity(url);
								}

								retval = true;
							} else {
								// Loading the resolved absolute URL here, instead of returning
								// false, makes the WebView load the resolved form.
								view.loadUrl(resolvedUrl.toString());
								retval = true;
							}
						}
					}

					return retval;
				}
			});

			String url;

			Bundle arguments = getArguments();
			// An explicit "url" argument, set by openInActivity and openInFragment, is used as
			// given.
			if (arguments != null && arguments.containsKey("url")) {
				url = arguments.getString("url");
				if (url == null) {
					Intrinsics.throwNpe();
				}
			} else if (arguments != null && arguments.containsKey("path")) {
				// A "path" argument starts at the sign-in page: base URL plus "/sign-in" with
				// accessToken and referrer set to the path, so "/profile" becomes
				// referrer=%2Fprofile after encoding.
				Uri.Builder uriBuilder = FragmentToolbarsKt.getToolbarHost(this)
						.getAppConfiguration().webBaseURL.buildUpon();
				uriBuilder.appendPath("sign-in");
				uriBuilder.appendQueryParameter("accessToken", FragmentToolbarsKt.getToolbarHost(this).getUserService().getToken());
				uriBuilder.appendQueryParameter("referrer", arguments.getString("path"));
				url = uriBuilder.toString();
			} else {
				// With neither argument, the base URL is loaded with the token as its only query.
				url = FragmentToolbarsKt.getToolbarHost(this).getAppConfiguration().webBaseURL + "?accessToken=" + FragmentToolbarsKt.getToolbarHost(this).getUserService().getToken();
			}

			Intrinsics.checkExpressionValueIsNotNull(url, "when {\n" +
					"\t\t\t\t\t\targuments !…ager.accessToken}\"\n" +
					"\t\t\t\t\t}");

			// the query may carry the access token, so it is left out of the log
			log.d("loading: " + Uri.parse(url).buildUpon().clearQuery().build());
			webView.loadUrl(url);
		}
	}

	@Override public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// Restores what onSaveInstanceState saved; pickImageHelper is already set by onCreate at
		// this point.
		pickImageHelper.restoreState(savedInstanceState);
	}

	/**
	 * Static accessors like this one give the anonymous and inner classes access to private
	 * fields.
	 */
	public static final timber.log.Timber.Tree getLog(ExpertManagementFragment fragment) {
		return fragment.log;
	}

	public static final NavButton getLeftButton(ExpertManagementFragment fragment) {
		return fragment.leftButton;
	}

	/**
	 * Shows a non-cancelable indeterminate dialog, then fetches the user with the fetch flag set
	 * to true and observes on the main thread. The dialog goes to both the terminate and the
	 * unsubscribe hooks, so the fetch ending or being cancelled both pass through it. Errors show
	 * an error dialog whose retry calls this method again.
	 */
	public static final void loadExpert(ExpertManagementFragment fragment) {
		ProgressDialog loadingDialog = ProgressDialog.show(fragment.getContext(), null,
				fragment.getString(StringResources.msg_loading), true, false);

		fragment.subscriptions.add(
				RetryKt.observeOnMain(FragmentToolbarsKt.getToolbarHost(fragment).getDataService().fetchUser(true))
						.doOnTerminate(new DismissLoadingDialog(loadingDialog))
						.doOnUnsubscribe(new DismissLoadingDialog(loadingDialog))
						.subscribe(new ExpertLoadedHandler(fragment),
								DialogsKt.errorHandler(fragment.getContext(), null, null, null,
										new RetryLoadExpert(fragment))));
	}

	/**
	 * The dialog cannot be dismissed with back but offers a Cancel button. The upload result is
	 * flat-mapped through SessionFetchFunc before reaching UploadResultHandler. Retry reuses the
	 * same uri and picture type, and each call replaces uploadSubscription.
	 */
	public static final void uploadImage(ExpertManagementFragment fragment, Uri imageUri, PictureType pictureType) {
		ProgressDialog uploadingDialog = new ProgressDialog(fragment.getContext());
		uploadingDialog.setIndeterminate(true);
		uploadingDialog.setCancelable(false);
		uploadingDialog.setMessage(fragment.getString(StringResources.msg_uploadingYourPhoto));
		uploadingDialog.setButton(ProgressDialog.BUTTON_NEGATIVE,
				fragment.getString(android.R.string.cancel),
				new CancelUploadListener(fragment));

		uploadingDialog.show();

		fragment.uploadSubscription = RetryKt.observeOnMain(
				FragmentToolbarsKt.getToolbarHost(fragment)
						.getMediaUploader()
						.uploadImage(imageUri, pictureType)
						.flatMap(new SessionFetchFunc(fragment)))
				.doOnCompleted(new DismissUploadDialog(uploadingDialog))
				.doOnTerminate(new DismissUploadErrorDialog(uploadingDialog))
				.doOnUnsubscribe(new DismissUploadErrorDialog(uploadingDialog))
				.subscribe(new UploadResultHandler(fragment),
						DialogsKt.errorHandler(fragment.getContext(), null, null, null,
								new UploadRetry(fragment, imageUri, pictureType)));
	}

	public final void refreshOptionsMenu() {
		WebView wv = getWebView();
		// Posting to the WebView runs the update on the main thread, because the bridge calls this
		// from its own thread.
		if (wv != null) wv.post(new Runnable() {@Override public void run() {
			setHasOptionsMenu(true);
			FragmentUtilsKt.invalidateMenu(ExpertManagementFragment.this);
		}});
	}

	/**
	 * Starts a GenericFragmentActivity that hosts another ExpertManagementFragment on the given
	 * url, with request code 1; its result returns through onActivityResult.
	 */
	public final void openInActivity(@NotNull String url) {
		Intrinsics.checkParameterIsNotNull(url, "url");
		Intent intent = new Intent(getContext(), GenericFragmentActivity.class)
				.putExtra("fragment_class", ExpertManagementFragment.class);

		Bundle arguments = new Bundle();
		arguments.putString("url", url);
		startActivityForResult(intent.putExtra("arguments", arguments), 1);
	}

	/**
	 * The new fragment replaces the container and is pushed under the url as both tag and back
	 * stack name, so back returns to this page. should_navigate_back gives it an up arrow.
	 */
	public final void openInFragment(@NotNull String url) {
		Intrinsics.checkParameterIsNotNull(url, "url");

		ExpertManagementFragment newFragment = new ExpertManagementFragment();
		Bundle arguments = new Bundle();
		arguments.putBoolean("should_navigate_back", true);
		arguments.putString("url", url);
		newFragment.setArguments(arguments);

		getActivity().getSupportFragmentManager()
				.beginTransaction()
				.replace(Ids.fragmentContainer, newFragment, url)
				.addToBackStack(url)
				.commit();
	}

	/**
	 * Pops inclusively up to the first back stack entry, dropping every pushed page: with two
	 * fragments pushed over the root, both are removed in one step.
	 */
	public final void navigateToHierarchyRoot() {
		WebView wv = getWebView();
		if (wv != null) wv.post(new Runnable() {@Override public void run() {
			// The root page has no back stack entry: it is the hierarchy's root already.
			if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) return;
			FragmentManager.BackStackEntry backStackEntry =
					getActivity().getSupportFragmentManager().getBackStackEntryAt(0);
			getActivity().getSupportFragmentManager().popBackStackImmediate(backStackEntry.getId(),
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}});
	}

	public static void sendSimpleCommand(ExpertManagementFragment fragment, String command) {
		// Sends the command with parameters null.
		fragment.sendCommand(command, null);
	}

	/**
	 * Wraps the command as {"command": …, "parameters": …} and calls window.native.onCommand with
	 * it. The window.native guard makes a page without that handler ignore the call instead of
	 * throwing.
	 */
	public final void sendCommand(@NotNull String command, @Nullable Map<String, ?> parameters) {
		Intrinsics.checkParameterIsNotNull(command, "command");

		JsonObject object = new JsonObject();
		object.put("command", command);
		object.put("parameters", parameters);

		String serializedObject = new JsonSerializer().serialize(object);
		runJavascript("if (window.native) { window.native.onCommand(" + serializedObject + "); }");
	}

	public final void runJavascript(@NotNull String javascriptCode) {
		Intrinsics.checkParameterIsNotNull(javascriptCode, "javascriptCode");
		WebView wv = getWebView();
		// Does nothing without a WebView; the script's result is discarded.
		if (wv != null) wv.evaluateJavascript(javascriptCode, null);
	}

	/**
	 * Posted to the WebView's thread, since the bridge calls it. Links the share service knows go
	 * to the link navigator. Others are resolved against the current page; the special host and
	 * modal links open in a new activity, the rest are pushed as fragments. Schedule links are
	 * checked by the caller.
	 */
	public final void openLink(@NotNull final String url, final boolean modally) {
		Intrinsics.checkParameterIsNotNull(url, "url");

		final WebView wv = getWebView();
		if (wv != null) {
			wv.post(new Runnable() {
				@Override
				public void run() {
					try {
						ShareService shareService = FragmentToolbarsKt.getToolbarHost(
								ExpertManagementFragment.this).getShareService();
						Uri uri = Uri.parse(url);
						Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.parse(url)");

						if (shareService.getLinkTarget(uri) != null) {
							LinkNavigator linkNavigator = FragmentToolbarsKt
									.getToolbarHost(ExpertManagementFragment.this).getLinkNavigator();
							Uri uri2 = Uri.parse(url);
							Intrinsics.checkExpressionValueIsNotNull(uri2, "Uri.parse(url)");
							FragmentActivity activity = ExpertManagementFragment.this.getActivity();
							Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
							LinkNavigator.Defaults.openLink(linkNavigator, uri2, activity);
						} else {
							URL originalUrl = new URL(wv.getOriginalUrl());
							URL resolvedUrl = new URL(originalUrl, url);

							if (Intrinsics.areEqual(resolvedUrl.getHost(), "connect.stripe.com")) {
								ExpertManagementFragment fragment = ExpertManagementFragment.this;
								String urlString = resolvedUrl.toString();
								Intrinsics.checkExpressionValueIsNotNull(urlString, "resolvedUrl.toString()");
								fragment.openInActivity(urlString);
							} else if (modally) {
								ExpertManagementFragment fragment = ExpertManagementFragment.this;
								String urlString = resolvedUrl.toString();
								Intrinsics.checkExpressionValueIsNotNull(urlString, "resolvedUrl.toString()");
								fragment.openInActivity(urlString);
							} else {
								ExpertManagementFragment fragment = ExpertManagementFragment.this;
								String urlString = resolvedUrl.toString();
								Intrinsics.checkExpressionValueIsNotNull(urlString, "resolvedUrl.toString()");
								fragment.openInFragment(urlString);
							}
						}
					} catch (MalformedURLException e) {
						// A link that is no URL, such as a phone or mail link, is not opened.
						getLog(ExpertManagementFragment.this).e(e, "cannot open link " + url);
					} catch (Throwable throwable) {
						// Everything other than MalformedURLException is rethrown unchanged
						// through the unchecked cast below.
						throw rethrow(throwable);
					}
				}

				// Lets other checked exceptions leave run() unchanged.
				@SuppressWarnings("unchecked")
				private <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
					throw (T) throwable;
				}
			});
		}
	}

	/**
	 * Works only when the cached user has an expert entity with an id; otherwise nothing happens
	 * and no dialog is shown.
	 */
	public final void openSharing() {
		User user = FragmentToolbarsKt.getToolbarHost(this).getUserService().getUser();
		Entity expertEntity = user != null ? user.expert : null;
		final Id entityId = expertEntity != null ? expertEntity.id : null;

		if (entityId != null) {
			final ProgressDialog loadingDialog = ProgressDialog.show(getActivity(), null,
					getActivity().getString(StringResources.msg_loading), true, false);

			subscriptions.add(
					RetryKt.observeOnMain(EntityLoader.DefaultImpls.getEntity(
							FragmentToolbarsKt.getToolbarHost(this).getEntityLoader(), entityId))
							.flatMap(new Func1() {
								@Override public final Object call(Object it) {
									Expert session = (Expert) it;
									ExpertService expertService = FragmentToolbarsKt.getToolbarHost(
											ExpertManagementFragment.this).getExpertService();
									Intrinsics.checkExpressionValueIsNotNull(session, "it");
									return expertService.getSharingRequest(session);
								}
							})
							.doOnTerminate(new DismissSharingDialog(loadingDialog))
							.doOnUnsubscribe(new DismissSharingDialog(loadingDialog))
							.subscribe(new Action1() {
								@Override public final void call(Object it) {
									ExpertSharingRequest sharingRequest = (ExpertSharingRequest)it;
									ExpertNavigator expertNavigator =
											FragmentToolbarsKt.getToolbarHost(
													ExpertManagementFragment.this).getExpertNavigator();
									Id id = entityId;
									Context context = ExpertManagementFragment.this.getContext();
									Intrinsics.checkExpressionValueIsNotNull(context, "context");
									expertNavigator.openSharingRequest(id, sharingRequest, context);
								}
							},
									DialogsKt.errorHandler(getContext(), null, null, null,
											new SharingRetry())));
		}
	}

	public final void openSchedule() {
		// Fetches the user with the fetch flag set to false and opens calendar settings for the
		// user's expert id; a user who is no expert only produces a log entry. Errors offer
		// ScheduleRetry.
		this.subscriptions.add(FragmentToolbarsKt
				.getToolbarHost(ExpertManagementFragment.this)
				.getDataService()
				.fetchUser(false)
				.subscribe(new Action1() {
					@Override
					public final void call(Object it) {
						User user = (User)it;
						Entity expertEntity = user.expert;
						if (expertEntity == null)
							getLog(ExpertManagementFragment.this).e("was requested to open schedule but user is not an expert");
						else {
							ExpertNavigator expertNavigator = FragmentToolbarsKt
									.getToolbarHost(ExpertManagementFragment.this).getExpertNavigator();
							final Id id = expertEntity.id;
							Context context = ExpertManagementFragment.this.getContext();
							Intrinsics.checkExpressionValueIsNotNull(context, "context");
							expertNavigator.openCalendarSettings(id, context);
						}
					}
				}, DialogsKt.errorHandler(getContext(), null, null, null, new ScheduleRetry()))
		);
	}

	public final void openReviews() {
		WebView wv = getWebView();
		// Posted to the main thread; any missing user, expert entity or id ends it without
		// feedback.
		if (wv != null) wv.post(new Runnable() {@Override public void run() {
			User user = FragmentToolbarsKt.getToolbarHost(
					ExpertManagementFragment.this).getUserService().getUser();
			if (user != null) {
				Entity entity = user.expert;
				if (entity != null) {
					Id userId = entity.id;
					if (userId != null) {
						ExpertNavigator expertNavigator2 =
								FragmentToolbarsKt.getToolbarHost(ExpertManagementFragment.this).getExpertNavigator();
						Id id = userId;
						Context context = ExpertManagementFragment.this.getContext();
						Intrinsics.checkExpressionValueIsNotNull(context, "context");
						expertNavigator2.openExpertDetails(id, context);
					}
				}
			}
		}});
	}

	public static final boolean handleScheduleUrl(ExpertManagementFragment fragment, final Uri uri) {
		boolean result;

		if (fragment.isAdded() && (uri.getAuthority() == null ||
				Intrinsics.areEqual(uri.getAuthority(),
						FragmentToolbarsKt.getToolbarHost(fragment).getAppConfiguration().webBaseURL.getAuthority()))
				&& StringsKt.contains(uri.toString(), "/schedule", false)) {
			fragment.openSchedule();
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	public static final void setLoadingState(ExpertManagementFragment fragment, boolean isLoading) {
		// Delegates to the base class flag that onOptionsItemSelected checks.
		fragment.setLoading(isLoading);
	}

	public static final WebView webViewOf(ExpertManagementFragment fragment) {
		return fragment.getWebView();
	}

	/**
	 * Value class for a toolbar button set by the page: the title is the menu text, the callback
	 * is the name of a JavaScript function called with "()", and enabled sets the menu item's
	 * state.
	 */
	public static final class NavButton {
		@NotNull final String title;
		@NotNull final String callback;
		final boolean enabled;

		public NavButton(@NotNull String title, @NotNull String callback, boolean enabled) {
			Intrinsics.checkParameterIsNotNull(title, "title");
			Intrinsics.checkParameterIsNotNull(callback, "callback");
			this.title = title;
			this.callback = callback;
			this.enabled = enabled;
		}

		public String toString() {
			return "TitleCallback(title=" + this.title + ", callback=" + this.callback + ", " +
					"enabled=" + this.enabled + ")";
		}

		/**
		 * Combines title, callback and enabled with the usual factor 31, agreeing with equals on
		 * the same three fields.
		 */
		public int hashCode() {
			int result = (title != null ? title.hashCode() : 0);
			result = result * 31 + (callback != null ? callback.hashCode() : 0);
			int enabledInt = enabled ? 1 : 0;
			result = result * 31 + enabledInt;
			return result;
		}

		public boolean equals(Object other) {
			// Identical references fall through to true; otherwise the other object must be a
			// NavButton with equal title, callback and enabled flag.
			if (this != other) {
				if (!(other instanceof NavButton)) return false;

				NavButton that = (NavButton) other;
				if (Intrinsics.areEqual(title, that.title) &&
						Intrinsics.areEqual(callback, that.callback) &&
						enabled == that.enabled) {
				} else {
					return false;
				}
			}

			return true;
		}
	}

	/**
	 * The page calls androidNativeHandler.postMessage(json) on this object. JavascriptInterface
	 * methods run on a WebView background thread, which is why UI work here is posted to the
	 * WebView.
	 */
	public final class JavascriptBridge {
		@JavascriptInterface public final void postMessage(@NotNull String jsonString) throws JsonException {
			Intrinsics.checkParameterIsNotNull(jsonString, "jsonString");

			// A JsonException from bad JSON leaves the method. A message with no command is
			// ignored without a log entry, and missing parameters become an empty object.
			JsonObject jsonObject = new JsonParser().parse(jsonString);
			String command = jsonObject.getString("command");
			if (command != null) {
				JsonObject jso = jsonObject.getJsonObject("parameters");
				if (jso == null) {
					jso = new JsonObject();
				}

				switch (command) {
					case "navigateToHierarchyRoot":
						navigateToHierarchyRoot();
						return;

					case "setNavigationBarButton":
						if (jso != null) {
							String side = jso.getString("side");
							if (side != null) {
								String callback = jso.getString("callback");
								String zTitle = jso.getString("title");
								NavButton retval = null;
								
								// A button is built only with a callback and a non-empty title,
								// and enabled defaults to true.
								// {"side":"right","title":"Save","callback":"save"} sets an
								// enabled right button; {"side":"right"} clears it, because retval
								// stays null.
								if (callback != null && (zTitle != null ? StringKt.emptyToNull(zTitle) : null) != null) {
									boolean enabled = jso.getBoolean("enabled", true);
									retval = new NavButton(zTitle, callback, enabled);
								}

								switch (side) {
									case "left":
										getLog(ExpertManagementFragment.this).d("left side Navigation Button was given: " + jsonObject);
										setLeftNavButton(ExpertManagementFragment.this, retval);
										break;

									case "right":
										getLog(ExpertManagementFragment.this).d("right side Navigation Button was given: " + jsonObject);
										setRightNavButton(ExpertManagementFragment.this, retval);
										break;

									default:
										getLog(ExpertManagementFragment.this).d("found something I can't chew: " + jsonObject);
										break;
								}

								// The menu is refreshed even for an unknown side; a message
								// without a side returns without refreshing.
								refreshOptionsMenu();
								return;
							}
						}
						return;

					case "openSessionSettingsForSetup":
						if (jso != null) {
							// Needs a non-empty parameter object whose currencyCode is a String;
							// otherwise nothing opens. The other fields are optional and dropped
							// if their types differ.
							if (!jso.isEmpty()) {
								Object currencyCodeRaw = jso.get("currencyCode");
								String currencyCode = currencyCodeRaw instanceof String ? (String)currencyCodeRaw : null;
								if (currencyCode != null) {
									Object tmp = jso.get("confirmationText");
									String confirmationText = tmp instanceof String ? (String)tmp : null;

									tmp = jso.get("duration");
									Integer duration = tmp instanceof Integer ? (Integer)tmp : null;

									tmp = jso.get("equipmentRequired");
									Boolean equipmentRequired = tmp instanceof Boolean ? (Boolean)tmp : null;

									tmp = jso.get("price");
									Integer price = tmp instanceof Integer ? (Integer)tmp : null;

									FragmentManager supportFragmentManager = ExpertManagementFragment.this.getActivity().getSupportFragmentManager();

									SessionDetailsFragment fragment = new SessionDetailsFragment();
									Bundle bundle = new Bundle();
									bundle.putString("currencyCode", currencyCode);
									bundle.putString("confirmationText", confirmationText);
									if (duration != null) {
										// Duration is stored as a double and price as its decimal
										// text: {"currencyCode":"EUR","duration":60,"price":50}
										// gives duration 60.0 and price "50", with
										// confirmationText null.
										bundle.putDouble("duration", (double) duration.intValue());
									}
									if (equipmentRequired != null) {
										bundle.putBoolean("equipmentRequired", equipmentRequired);
									}
									bundle.putString("price", price != null ? String.valueOf(price.intValue()) : null);
									fragment.setArguments(bundle);

									// The session setup screen replaces this one in the shared
									// container and goes on the back stack, so back returns to the
									// web page.
									supportFragmentManager
											.beginTransaction()
											.replace(Ids.fragmentContainer, fragment, "ExpertSessionSetupFragment")
											.addToBackStack("ExpertSessionSetupFragment")
											.commit();
								}
							}
						}
						return;

					case "openReviews":
						openReviews();
						return;

					// The bridge runs off the main thread, and both open a dialog, so they are posted.
					case "didCreateExpert": {
						WebView view = webViewOf(ExpertManagementFragment.this);
						if (view != null) view.post(new Runnable() {@Override public void run() {
							loadExpert(ExpertManagementFragment.this);
						}});
						return;
					}

					case "openSharing": {
						WebView view = webViewOf(ExpertManagementFragment.this);
						if (view != null) view.post(new Runnable() {@Override public void run() {
							openSharing();
						}});
						return;
					}

					case "openLink":
						if (jso != null) {
							String url = jso.getString("link");
							if (url != null) {
								boolean modally = jso.getBoolean("modally", false);
								Uri uri = Uri.parse(url);
								Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.parse(url)");
								// Schedule links are taken first; only other links reach openLink
								// with the modally flag, which defaults to false.
								if (!handleScheduleUrl(ExpertManagementFragment.this, uri))
									openLink(url, modally);
							}
						}
						return;

					case "close": case "navigateUp":
						WebView wv = webViewOf(ExpertManagementFragment.this);
						if (wv != null) wv.post(new Runnable() {@Override public void run() {
							// Both commands finish the whole hosting activity rather than popping
							// a single fragment.
							getActivity().finish();
						}});
						return;

					case "uploadImage":
						getLog(ExpertManagementFragment.this).d("'uploadImage': " + jsonObject);

						// Only the "expertPicture" intent starts the picker; its result comes back
						// through ImagePickedCallback. Any other intent is logged, and a missing
						// intent is ignored.
						String intent = jso.getString("intent");
						if (intent != null) {
							switch (intent) {
								case "expertPicture":
									getLog(ExpertManagementFragment.this).d("found expertPicture");
									getPickImageHelper(ExpertManagementFragment.this).launch(PictureType.EXPERT_PICTURE);
									return;

							}

							getLog(ExpertManagementFragment.this).d("found something I can't chew: " + jsonObject);
						}
						return;
				}

				// Reached only for a command no case matches, since every case returns.
				getLog(ExpertManagementFragment.this).d("found more than I can chew: " + jsonObject);
			}

		}
	}

	/**
	 * Retry action for the schedule error dialog, which re-runs openSchedule.
	 */
	private final class ScheduleRetry extends Lambda implements Function0 {
		public final void retry() {
			openSchedule();
		}

		ScheduleRetry() {
			super(0);
		}

		@Override
		public final Object invoke() {
			retry();
			return Unit.INSTANCE;
		}
	}

	/**
	 * Retry action for the sharing error dialog, which re-runs openSharing.
	 */
	private final class SharingRetry extends Lambda implements Function0 {
		public final void retry() {
			openSharing();
		}

		SharingRetry() {
			super(0);
		}

		@Override
		public final Object invoke() {
			retry();
			return Unit.INSTANCE;
		}
	}

	/**
	 * Throws if called before onCreate has assigned the helper.
	 */
	public static final PickImageHelper getPickImageHelper(ExpertManagementFragment fragment) {
		PickImageHelper pickImageHelper = fragment.pickImageHelper;
		if (pickImageHelper == null) {
			Intrinsics.throwUninitializedPropertyAccessException("pickImageHelper");
		}
		return pickImageHelper;
	}

	public static final Subscription getUploadSubscription(ExpertManagementFragment fragment) {
		return fragment.uploadSubscription;
	}

	/**
	 * Only stores the button; refreshOptionsMenu must run afterwards for the menu to show the
	 * change.
	 */
	public static final void setLeftNavButton(ExpertManagementFragment fragment, NavButton leftButton) {
		fragment.leftButton = leftButton;
	}

	/**
	 * Only stores the button; the menu changes after refreshOptionsMenu invalidates it.
	 */
	public static final void setRightNavButton(ExpertManagementFragment fragment, NavButton rightButton) {
		fragment.rightButton = rightButton;
	}

	/**
	 * Empty holder with no members; the byte-taking constructor only forwards to the private one.
	 */
	public static final class Companion {
		private Companion() {
		}

		public Companion(byte marker) {
			this();
		}
	}
}
