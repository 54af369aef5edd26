/*
 * Walks an expert through setting up a session in an ExpertSessionView, step by step: duration,
 * price, equipment, then confirmation text. onViewCreated restores values from the fragment
 * arguments, picks the step to resume at, and subscribes to the view's tap and price streams.
 * Those streams move between steps and update two flags, and onPrepareOptionsMenu enables Next
 * only when the price is non-empty and equipment has been chosen. Next writes the values back into
 * the arguments and pushes an ExpertManagementFragment whose "setup-photo" path carries them as
 * query parameters. onDestroyView clears the subscriptions and removes the back-stack handler that
 * onViewCreated added.
 */
package dorrorex.app.expertInterface.experts.availability;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import eu.callevo.fleet.layout.FragmentUtilsKt;
import eu.callevo.fleet.units.Duration;
import eu.callevo.fleet.units.DurationUnit;

import dorrorex.app.expertInterface.AppResourceIds;
import dorrorex.app.interfaces.BaseFragment;
import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.platform.PermissionDialogHost;
import dorrorex.app.platform.PreferenceStore;
import dorrorex.app.platform.RetryKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import java.util.Currency;

public final class SessionDetailsFragment extends BaseFragment {
	
	/**
	 * Holds the four view-stream subscriptions. It is cleared rather than unsubscribed, so they
	 * can be added again when the view is recreated.
	 */
	private final CompositeSubscription subscriptions = new CompositeSubscription();
	/**
	 * Assigned in onViewCreated. onStart and onStop throw if they run before that assignment.
	 */
	private PreferenceStore screenTracker;
	/**
	 * Together with equipmentChanged, this flag gates the Next item. The starting values keep Next
	 * disabled until the price stream reports a non-empty price and equipment is tapped.
	 */
	boolean priceEmpty = true ;
	boolean equipmentChanged = false;
	
	// Clears the edit focus of the session view when the back stack changes
	private final PermissionDialogHost.PermissionHandler backStackListener = new PermissionDialogHost.PermissionHandler() {
		@Override public final boolean handle(FragmentManager fragmentManager,
				PermissionDialogHost fragmentNavigationManager) {
			Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
			Intrinsics.checkParameterIsNotNull(fragmentNavigationManager, "fragmentNavigationManager");
			ExpertSessionView getSessionView = getSessionView();
			if (getSessionView != null) {
				getSessionView.clearEditFocus();
			}
			return false;
		}
	};

	public final ExpertSessionView getSessionView() {
		// Returns null once the view is destroyed, which the back-stack handler checks for.
		return (ExpertSessionView) getView();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called at all.
		setHasOptionsMenu(true);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getContext();
		Intrinsics.checkExpressionValueIsNotNull(context, "context");
		return (View) new ExpertSessionView(context, (byte) 0);
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		Intrinsics.checkParameterIsNotNull(menu, "menu");
		Intrinsics.checkParameterIsNotNull(inflater, "inflater");
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(AppResourceIds.MenuResources.next, menu);
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		subscriptions.clear();
		// If onViewCreated found no view, the handler was never added, and this removes nothing of
		// it.
		getActivityModel().removeHandler(backStackListener);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		Intrinsics.checkParameterIsNotNull(item, "item");
		if (item.getItemId() == AppResourceIds.IdResources.menu_next) {
			ExpertSessionView view = (ExpertSessionView) getView();
			if (view != null) {
				Bundle bundle;
				view.clearEditFocus();

				// The values go into the fragment's own arguments, which onViewCreated reads
				// whenever the view is rebuilt, such as on returning from the pushed screen.
				// Because equipmentRequired is then present, the flow resumes at
				// confirmationDetails with Next enabled.
				bundle = getArguments();
				bundle.putString("confirmationText", view.getContentView().getConfirmationText());
				bundle.putDouble("duration", ((Duration) view.getContentView().getDuration()).valueIn(DurationUnit.MINUTES));
				bundle.putBoolean("equipmentRequired", view.getContentView().isEquipmentRequired());
				bundle.putString("price", view.getContentView().getPrice());
				// Builds a relative URI of the form
				// /setup-photo?confirmationText=…&currencyCode=…. The duration is given in
				// minutes, and equipmentRequired is the literal true or false.
				Uri.Builder builder = new Uri.Builder();
				builder.appendPath("setup-photo");
				builder.appendQueryParameter("confirmationText", view.getContentView().getConfirmationText());
				builder.appendQueryParameter("currencyCode", getArguments().getString("currencyCode"));
				builder.appendQueryParameter("duration", String.valueOf(((Duration) view.getContentView().getDuration()).valueIn(DurationUnit.MINUTES)));
				builder.appendQueryParameter("equipmentRequired", view.getContentView().isEquipmentRequired() ? "true" : "false");
				builder.appendQueryParameter("price", view.getContentView().getPrice());

				String path = builder.build().toString();

				// The path is used without its leading slash
				CharSequence prefix = (CharSequence) "/";
				Intrinsics.checkParameterIsNotNull(path, "$receiver");
				Intrinsics.checkParameterIsNotNull(prefix, "prefix");
				CharSequence pathSequence = path;
				Intrinsics.checkParameterIsNotNull(pathSequence, "$receiver");
				Intrinsics.checkParameterIsNotNull(prefix, "prefix");
				// For two Strings this is a plain startsWith. The region match handles any other
				// CharSequence.
				boolean startsWithPrefix = (pathSequence instanceof String) && (prefix instanceof String) ? StringsKt.startsWith((String) pathSequence, (String) prefix, false) : StringsKt.regionMatchesImpl(pathSequence, 0, prefix, 0, prefix.length(), false);
				if (startsWithPrefix) {
					// Drops the single leading character, so /setup-photo?... becomes
					// setup-photo?....
					path = path.substring(prefix.length());
					Intrinsics.checkExpressionValueIsNotNull((Object) path, "(this as java.lang.String).substring(startIndex)");
				}
				Fragment fragment = (Fragment) new ExpertManagementFragment();
				Bundle bundle2 = new Bundle();
				bundle2.putBoolean("should_navigate_back", true);
				bundle2.putString("path", path);
				fragment.setArguments(bundle2);
				// The same path serves as the fragment tag and as the back-stack entry name.
				// Replace plus addToBackStack lets Back return to this fragment.
				getActivity().getSupportFragmentManager().beginTransaction().replace(AppResourceIds.IdResources.fragmentContainer, fragment, path).addToBackStack(path).commit();
			}
			// Next is consumed even when there is no view, in which case nothing is stored or
			// opened.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onPrepareOptionsMenu(Menu menu) {
		Intrinsics.checkParameterIsNotNull(menu, "menu");
		MenuItem findItem = menu.findItem(AppResourceIds.IdResources.menu_next);
		// For example, with priceEmpty false but equipmentChanged still false, the item stays
		// disabled.
		findItem.setEnabled(!priceEmpty && equipmentChanged);
	}

	@Override
	public final void onStart() {
		super.onStart();
		// screenTracker is set in onViewCreated, which runs before onStart, so this check fails
		// only if the view was never created.
		PreferenceStore preferenceStore = this.screenTracker;
		if (preferenceStore == null) {
			Intrinsics.throwUninitializedPropertyAccessException("screenTracker");
		}
		preferenceStore.clear();
	}

	@Override
	public final void onStop() {
		super.onStop();
		PreferenceStore preferenceStore = this.screenTracker;
		if (preferenceStore == null) {
			Intrinsics.throwUninitializedPropertyAccessException("screenTracker");
		}
		preferenceStore.remove();
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
			FragmentToolbarsKt.setNavigationUp(this, AppResourceIds.StringResources.ttl_expertSessionDetails);

			// Fetched again each time the view is created, replacing any earlier store.
			this.screenTracker = FragmentToolbarsKt.getToolbarHost(this).getAccountService().getSettings();
			PreferenceStore preferenceStore = this.screenTracker;
			if (preferenceStore == null) {
				Intrinsics.throwUninitializedPropertyAccessException("screenTracker");
			}
			preferenceStore.putPreference("Expert: Settings");
			ExpertSessionView expertSessionView = (ExpertSessionView) getView();
			if (expertSessionView != null) {
				String currencyCode = getArguments().getString("currencyCode");
				if (currencyCode != null) {
					// Throws IllegalArgumentException for a code Currency does not recognise. A
					// missing code is rejected in the else branch with IllegalStateException.
					Currency instance = Currency.getInstance(currencyCode);
					String confirmationText = getArguments().getString("confirmationText");
					Duration duration;
					if (getArguments().containsKey("duration")) {
						// The stored duration is in minutes, matching what onOptionsItemSelected
						// writes.
						duration = Duration.Factory.ofMinutes(getArguments().getDouble("duration"));
					} else {
						duration = null;
					}
					// Null separates "never stored" from a stored false, which the step choice
					// below relies on.
					Boolean equipmentRequired = getArguments().containsKey("equipmentRequired") ? Boolean.valueOf(getArguments().getBoolean("equipmentRequired")) : null;
					String price = getArguments().getString("price");
					// Resume at the first step whose value is still missing
					ExpertSessionView.ExpertSessionStep initialState;
					// For example, arguments with a duration and a price but no equipmentRequired
					// start at equipment, while arguments holding only a currency start at
					// duration.
					if (equipmentRequired != null) {
						initialState = ExpertSessionView.ExpertSessionStep.confirmationDetails;
					} else if (price != null) {
						initialState = ExpertSessionView.ExpertSessionStep.equipment;
					} else if (duration != null) {
						initialState = ExpertSessionView.ExpertSessionStep.price;
					} else {
						initialState = ExpertSessionView.ExpertSessionStep.duration;
					}
					// Only this step sets both flags up front, since its values came from a
					// completed Next. The menu is then invalidated so the Next item reflects them.
					if( Intrinsics.areEqual (initialState, ExpertSessionView.ExpertSessionStep.confirmationDetails)){
						priceEmpty = false;
						equipmentChanged=true;
						FragmentUtilsKt.invalidateMenu(this);
					}

					Intrinsics.checkExpressionValueIsNotNull((Object) instance, "currency");
					Intrinsics.checkParameterIsNotNull(instance, "currency");
					// Null duration, price or equipment values are passed through unchanged for
					// the view to handle.
					expertSessionView.getContentView().setValues(duration, instance, price, equipmentRequired, confirmationText);
					expertSessionView.showState(initialState, false);
					expertSessionView.setHidden(false);
				} else {
					throw new IllegalStateException("currencyCode needs to be supplied".toString());
				}
			}
			ExpertSessionView expertSessionView2 = (ExpertSessionView) getView();
			if (expertSessionView2 != null) {
				final ExpertSessionView boundView = expertSessionView2;
				this.subscriptions.add(RetryKt.observeOnMain( expertSessionView2.getDurationTapped()).subscribe((Action1) new Action1() {
					@Override
					public final void call(Object it) {
						// The tapped duration arrives as an Integer and is given to setPriceHours
						// before the view moves to the price step.
						Integer duration = (Integer) it;
						ExpertSessionView expertSessionView = boundView;
						Intrinsics.checkExpressionValueIsNotNull(duration, "duration");
						expertSessionView.setPriceHours(duration.intValue());
						ExpertSessionView.navigateTo(boundView, ExpertSessionView.ExpertSessionStep.price);
					}
				}));
				this.subscriptions.add(RetryKt.observeOnMain( expertSessionView2.getPriceNextTapped()).subscribe((Action1) new Action1() {
					@Override
					public final void call(Object d) {
						ExpertSessionView.navigateTo(boundView, ExpertSessionView.ExpertSessionStep.equipment);
						boundView.clearEditFocus();
					}
				}));
				this.subscriptions.add(RetryKt.observeOnMain( expertSessionView2.getEquipmentTapped()).subscribe((Action1) new Action1() {
					@Override
					public final void call(Object d) {
						// Tapping equipment is the only place in this class where equipmentChanged
						// becomes true. Nothing here resets it to false.
						equipmentChanged = true;
						ExpertSessionView.navigateTo(boundView, ExpertSessionView.ExpertSessionStep.confirmationDetails);
						FragmentUtilsKt.invalidateMenu(SessionDetailsFragment.this);
					}
				}));
				this.subscriptions.add(RetryKt.observeOnMain( expertSessionView2.getPriceEmpty()).subscribe((Action1) new Action1() {
					@Override
					public final void call(Object subscribe) {
						Boolean isPriceEmpty = (Boolean) subscribe;
						// Tracks the price field's emptiness on every emission, so clearing the
						// price disables Next again.
						priceEmpty = isPriceEmpty.booleanValue();
						FragmentUtilsKt.invalidateMenu(SessionDetailsFragment.this);
					}
				}));
				// Registered only when a session view exists.
				getActivityModel().addHandler(backStackListener);
			}
		}
	}
