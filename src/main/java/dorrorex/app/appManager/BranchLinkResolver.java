/*
 * Turns incoming URIs into DeepLink results through the Branch SDK, and keeps the SDK session and
 * user identity in step with the app. release() wires app events to Branch and opens a session.
 * resolveLink() picks one of three paths by host and app state, and the result reaches the caller
 * through the handler or from onInitFinished via pendingCallback. A failed session start is
 * retried on the handler after five seconds, and pendingTimeout holds that one scheduled retry.
 */
package dorrorex.app.appManager;

import android.net.Uri;
import android.os.Handler;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import dorrorex.app.model.AppLink;
import dorrorex.app.model.Reference;
import dorrorex.app.model.entities.Entity;
import dorrorex.app.platform.ActionCallback;
import dorrorex.app.platform.AppComponent;
import dorrorex.app.platform.DeepLink;
import dorrorex.app.platform.Result;
import dorrorex.app.platform.TaggedTree;

import timber.log.Timber;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Request;

import eu.callevo.fleet.layout.LifecycleApplication;
import eu.callevo.fleet.layout.LifecycleState;

public final class BranchLinkResolver implements Branch.BranchReferralInitListener {

	public static final Companion Companion = new Companion((byte) 0);
	private static final Timber.Tree LOG;

	static {
		Timber.Tree logSink = new TaggedTree("LinkResolver");
		if (logSink == null) {
			Intrinsics.throwNpe();
		}
		LOG = logSink;
	}

	final Branch branch;
	/**
	 * Set by resolveLink while the app is not resumed, and used once by the next successful
	 * onInitFinished. A second such call before then replaces the first callback.
	 */
	Function1<? super Result<? extends DeepLink>, Unit> pendingCallback;
	ActionCallback completionListener;
	final AppComponent context;
	final Handler handler;
	/**
	 * Holds the retry runnable posted to the handler, or null. cancelTimeout clears it, so at most
	 * one retry is queued.
	 */
	private Runnable pendingTimeout;

	public BranchLinkResolver(AppComponent context) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		this.context = context;
		this.branch = Branch.getInstance(context.getAppContext(), context.getAppConfiguration().branchApiKey);
		this.handler = new Handler(context.getLooper());
		branch.disableAppList();
		branch.enableFacebookAppLinkCheck();
		if (context.getAppConfiguration().appFlavor.isTestStage()) {
			Branch.enableLogging();
		}
	}

	/**
	 * These static accessors let the package's helper classes reach this object's private method
	 * and fields.
	 */
	public static final DeepLink resolveUri(BranchLinkResolver resolver, Uri uri) {
		return resolver.toExternalLink(uri);
	}

	public static final void startSessionFor(BranchLinkResolver resolver) {
		resolver.startSession();
	}

	public static final AppComponent getContext(BranchLinkResolver resolver) {
		return resolver.context;
	}

	public static final void checkSessionFor(BranchLinkResolver resolver) {
		resolver.checkSession();
	}

	public static final Branch getBranch(BranchLinkResolver resolver) {
		return resolver.branch;
	}

	private final void cancelTimeout() {
		Runnable runnable = this.pendingTimeout;
		if (runnable != null) {
			this.handler.removeCallbacks(runnable);
			this.pendingTimeout = null;
		}
	}

	final void startSession() {
		// Dropping a queued retry first means a direct start replaces that retry instead of adding
		// a second session start later.
		cancelTimeout();
		this.branch.initSession((Branch.BranchReferralInitListener) this);
	}

	@Override
	public final void onInitFinished(JSONObject object, BranchError error) {
		Uri uri = null;
		cancelTimeout();
		if (error != null) {
			// On error pendingCallback is left in place, so a waiting resolveLink caller is
			// answered by the first retry that succeeds.
			LOG.e("Branch failed with error: " + error);
			// Retry the session after a delay
			this.pendingTimeout = new Runnable() {
				@Override
				public final void run() {
					BranchLinkResolver.this.startSession();
				}
			};
			this.handler.postDelayed(this.pendingTimeout, 5000L);
			return;
		}

		// The callback is taken and cleared before delivery, so it runs at most once per
		// successful session result.
		Function1<? super Result<? extends DeepLink>, Unit> callback = this.pendingCallback;
		this.pendingCallback = null;
		if (object != null) {
			// Keys are tried in order: Android deep-link path, then generic deep-link path, then
			// desktop URL. The first non-null value wins.
			String optString = object.optString("$android_deeplink_path", null);
			if (optString == null) {
				optString = object.optString("$deeplink_path", null);
			}
			if (optString == null) {
				optString = object.optString("$desktop_url", null);
			}

			if (optString != null)
				uri = Uri.parse(optString);
		}
		if (callback != null) {
			DeepLink link;
			if (uri != null) {
				link = toExternalLink(uri);
			} else {
				// With no link in the session data, the caller still gets a success that carries
				// an AppLink with no reference.
				link = new DeepLink.AppDeepLink(new AppLink(Reference.NoReference.instance));
			}
			callback.invoke(new Result.Success<DeepLink>(link));
		}
	}

	private final DeepLink toExternalLink(Uri uri) {
		// The share service decides whether the URI is an in-app target; if it is not, the raw URI
		// comes back as an external link.
		AppLink appLink = this.context.getShareService().getLinkTarget(uri);
		if (appLink != null) {
			return new DeepLink.AppDeepLink(appLink);
		}
		return new DeepLink.OtherDeepLink(uri);
	}

	/**
	 * Keeps the SDK identity in line with the stored user: it sets the user id when someone is
	 * signed in, and logs out when nobody is.
	 */
	final void checkSession() {
		Entity user = this.context.getUserService().getUser();
		if (user != null) {
			if (!this.branch.isUserIdentified()) {
				// Identity is set only while Branch reports no identified user, so repeated checks
				// do not send it again.
				this.branch.setIdentity(user.id.getIdentifier());
			}
		} else if (this.branch.isUserIdentified()) {
			this.branch.logout();
		}
	}

	/**
	 * Starts forwarding the app's events to Branch and opens the Branch session.
	 */
	public final void release() {
		this.context.getRefreshEvents().subscribe(new BranchEventSubscriber(this));
		startSession();
		checkSession();
	}

	/**
	 * A link outside the Branch domains is mapped right away and delivered on the handler. A Branch
	 * link that opens the app waits for the Branch session result; any other Branch link is
	 * requested without following redirects, and its "Location" is mapped.
	 */
	public final ActionCallback resolveLink(Uri uri, final Function1 callback) {
		Intrinsics.checkParameterIsNotNull(uri, "uri");
		Intrinsics.checkParameterIsNotNull(callback, "callback");
		String host = uri.getHost();
		// A null host, or a host not in branchLinkDomains after lowercasing, takes the direct
		// path. The result is still posted, so the callback never runs inside this call.
		if (host == null || !this.context.getAppConfiguration().branchLinkDomains.contains(host.toLowerCase())) {
			this.handler.post(new DeliverLinkRunnable(this, callback, uri));
			return new EmptyActionCallback();
		}
		// Casts the application context to LifecycleApplication. Outside the resumed state, the
		// link is answered by the Branch session result.
		if (((LifecycleApplication) this.context.getAppContext()).getState() != LifecycleState.RESUMED) {
			this.pendingCallback = callback;
			startSession();
			return new EmptyActionCallback();
		}
		Request request = new Request.Builder().url(uri.toString()).build();
		// Redirects are turned off on a derived client, so RedirectCallback can read the short
		// link's own Location header.
		Call call = this.context.getHttpClient().newBuilder().followRedirects(false).followSslRedirects(false).build().newCall(request);
		call.enqueue(new RedirectCallback(this, new Function1<Object, Unit>() {
			@Override
			public Unit invoke(final Object result) {
				// OkHttp reports on its own thread, so the result is posted back to the handler
				// before it reaches the caller.
				BranchLinkResolver.this.handler.post(new Runnable() {
					@Override
					public void run() {
						callback.invoke(result);
					}
				});
				return Unit.INSTANCE;
			}
		}));
		// Completing the returned callback cancels the HTTP call; the other two paths return a
		// no-op.
		return new CancelCallback(call);
	}

	private static final class Companion {
		private Companion() {
		}

		public /* synthetic */ Companion(byte b) {
			this();
		}
	}
}
