/*
 * Opens the app's expert-related screens. Most open methods start GenericFragmentActivity with a
 * fragment class under "fragment_class" and an "arguments" bundle, which usually holds the expert
 * id as a Parcelable. Some bundles also carry a web sign-in URL built from the app configuration
 * and the current access token. createDashboardTab and openWidgetGroup read the signed-in user and
 * the tab host from the shared AppComponent. sendVerificationEmail chains function objects:
 * ExpertEmailSender calls the expert service, SessionResultCallback reduces its Result to an
 * exception or null, runWithProgress's handler closes the progress dialog or offers a retry, and
 * VerificationEmailCallback confirms to the user before the caller's completion runs.
 */
package dorrorex.app.expertInterface;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import dorrorex.app.expertInterface.coupon.CouponEntryFragment;
import dorrorex.app.expertInterface.experts.ExpertsFragment;
import dorrorex.app.expertInterface.experts.ExpertsTab;
import dorrorex.app.expertInterface.experts2.DashboardExpert;
import dorrorex.app.expertInterface.experts2.DetailsExpert;
import dorrorex.app.expertInterface.experts.availability.ExpertSessionFragment;
import dorrorex.app.expertInterface.experts2.SharingExpert;
import dorrorex.app.expertInterface.experts.booking.BookExpertSessionActivity;
import dorrorex.app.expertInterface.experts.availability.AvailabilityFragment;
import dorrorex.app.expertInterface.experts.availability.BankDetailsFragment;
import dorrorex.app.expertInterface.experts.availability.ExpertManagementFragment;
import dorrorex.app.expertInterface.experts.availability.ExpertSettingsFragment;
import dorrorex.app.expertInterface.experts2.StripeConnectionFragment;
import dorrorex.app.expertInterface.rating.ExpertReviewEditorFragment;
import dorrorex.app.expertInterface.rating.ExpertReviewsFragment;
import dorrorex.app.interfaces.AppComponent;
import dorrorex.app.interfaces.Destination;
import dorrorex.app.interfaces.ExpertNavigator;
import dorrorex.app.interfaces.FragmentScreen;
import dorrorex.app.interfaces.GenericFragmentActivity;
import dorrorex.app.interfaces.HomeTab;
import dorrorex.app.interfaces.TabNavigator;
import dorrorex.app.interfaces.TabContext;
import dorrorex.app.model.entities.User;
import dorrorex.app.model.exceptions.FailureException;
import dorrorex.app.model.datastructures.ExpertSharingRequest;
import dorrorex.app.model.ids.Id;

import java.io.Serializable;

public final class ExpertNavigatorImpl
    implements ExpertNavigator
{
    /**
     * Shared component that supplies the user service, app configuration, expert service and tab
     * host used below.
     */
    @NotNull
    final AppComponent context;

    public ExpertNavigatorImpl(@NotNull AppComponent context) {
        // Fails at construction on a null component instead of later inside a navigation call.
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

    @Override
    @NotNull
    public HomeTab createTab(@NotNull TabContext context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Each call builds a new ExpertsTab bound to the given tab context.
        return (HomeTab) new ExpertsTab(context);
    }

    @Override
    @NotNull
    public final FragmentScreen createDashboardTab() {
        // The dashboard belongs to the signed-in user, and the id is read from user.expert. With
        // no user, no expert profile or a null expert id, this throws instead of building a tab.
        Id expertId = null;
        
        User user = context.getUserService().getUser();
        if (user!=null&&user.expert!=null)
            expertId = user.expert.id;
        if (expertId == null)
            throw new IllegalStateException("An expert must be signed in in order to create their dashboard tab.");
        // Each call creates a new tab and, with it, a new DashboardExpert fragment.
        return (FragmentScreen) new ExpertDashboardTab(expertId);
    }

    // Shows a progress dialog while the action runs; on failure offers a retry unless the failure is permanent.
    final void runWithProgress(@NotNull String status, 
    		@NotNull final Context presenter, @NotNull final Function1<? super Boolean, Unit> completion, @NotNull final Function1<? super Function1<? super FailureException, Unit>, Unit> action) {
        // The dialog is indeterminate and cannot be cancelled by the user, so it stays up until
        // the handler below dismisses it.
        final ProgressDialog dialog = ProgressDialog.show((Context)presenter, (CharSequence)null, (CharSequence)status, true, false);
        
        // Single-use outcome handler given to action: it takes null for success or a
        // FailureException for failure. If the action never calls it, the non-cancellable progress
        // dialog never closes.
        final class FailureHandler extends Lambda implements Function1 {
         final ProgressDialog dialog;
         final Context presenter;
         final Function1 completion;
         final String status;
         final Function1 action;

        @Override
        public final Object invoke(Object p1) {
           // Generic Function1 entry point; an argument that is not a FailureException throws
           // ClassCastException here.
           this.invoke((FailureException)p1);
           return (Object)Unit.INSTANCE;
         }

         public final void invoke(@Nullable  final FailureException failure) {
           // The listener is registered before dismiss() so that completion, or the error alert,
           // runs only after the progress dialog is gone.
           dialog.setOnDismissListener((DialogInterface.OnDismissListener)(new DialogInterface.OnDismissListener() {
             @Override
             public final void onDismiss(DialogInterface dialog) {
            	 if(failure == null) {
             		completion.invoke(true);
             	} else {
                     AlertDialog.Builder builder = new AlertDialog.Builder(presenter);
                     builder.setMessage((CharSequence)failure.getUserMessage());
                     // A permanent failure gets one button that ends in completion(false).
                     // Otherwise the user chooses between Retry and a negative button that also
                     // ends in completion(false).
                     if (failure.isPermanent()) {
                        builder.setPositiveButton(17039370, (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
                          @Override
                          public final void onClick(DialogInterface dialog, int which) {
                             dialog.dismiss();
                             completion.invoke(false);
                          }
                       }));
                     } else {
                        builder.setPositiveButton(R.string.btn_retry, (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
                          @Override
                          public final void onClick(DialogInterface dialog, int which) {
                             dialog.dismiss();
                             // Retry restarts the whole cycle with the same arguments: a new
                             // progress dialog, a new handler and a fresh call to action.
                             // Completion is left to that later attempt.
                             runWithProgress(status, presenter, completion, action);
                          }
                       }));
                       builder.setNegativeButton(17039360, (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
                          @Override
                          public final void onClick(DialogInterface dialog, int which) {
                             dialog.dismiss();
                             completion.invoke(false);
                          }
                       }));
                     }
                     builder.show();	
             	}  
             }
          }));
          dialog.dismiss();
        }

         FailureHandler(ProgressDialog dialog, Context presenter, Function1 completion, String status, Function1 action) {
            super(1);
            this.dialog = dialog;
            this.presenter = presenter;
            this.completion = completion;
            this.status = status;
            this.action = action;
         }
      }
        // Starts the work; the handler is the action's only way to report its outcome and close
        // the dialog.
        action.invoke((Function1<? super FailureException, Unit>) new FailureHandler(dialog, presenter, completion, status, action));
   }

    @Override
	public void refresh() {
	}

    @Override
    public final void openWithoutSharing(@NotNull Id expertId, @NotNull Context presenter) {
       // The behaviour comes from the interface's default helper, which receives this navigator.
       ExpertNavigator.NavigatorDefaults.openWithoutSharing(this, expertId, presenter);
    }

    @Override
    public final void openExpertSettings(@NotNull final  Context presenter) {
       Intrinsics.checkParameterIsNotNull(presenter, "presenter");
       // Opens the management fragment with no arguments bundle at all.
       presenter.startActivity(new Intent(presenter, GenericFragmentActivity.class).putExtra("fragment_class", (Serializable)(Class)ExpertManagementFragment.class));
    }

    @Override
    public final void openAboutExpert(@NotNull Id expertId, @NotNull Context presenter) {
       Intrinsics.checkParameterIsNotNull(expertId, "expertId");
       Intrinsics.checkParameterIsNotNull(presenter, "presenter");
      // The bundle built below carries only the sign-in URL for the availability page.
      Intent intent = new Intent(presenter, GenericFragmentActivity.class).putExtra("fragment_class",
                                        (Serializable)(Class)ExpertSessionFragment.class);
      Bundle bundle = new Bundle();
      bundle.putString("url", buildSignInUrl("settings-availability").toString());
      intent.putExtra("arguments", bundle);
      presenter.startActivity(intent);
    }

    @Override
    public final void openExpertEdit(@NotNull Id expertId, @NotNull Context presenter) {
       Intrinsics.checkParameterIsNotNull(expertId, "expertId");
       Intrinsics.checkParameterIsNotNull(presenter, "presenter");
       Intent intent = new Intent(presenter, GenericFragmentActivity.class).putExtra("fragment_class",
                (Serializable)(Class)DetailsExpert.class);
               Bundle bundle = new Bundle();
               bundle.putParcelable("expert", (Parcelable)expertId);
               intent.putExtra("arguments", bundle);
               presenter.startActivity(intent);
    }
    @Override
    public final void openLocationSettings(@NotNull Id expertId, @NotNull Context presenter) {
       Intrinsics.checkParameterIsNotNull(expertId, "expertId");
       Intrinsics.checkParameterIsNotNull(presenter, "presenter");
       // Location, photo, profile, broadcast and availability settings all reuse
       // ExpertManagementFragment and differ only in the referrer given to buildSignInUrl.
       Intent intent = new Intent(presenter, GenericFragmentActivity.class).putExtra("fragment_class",  (Serializable)(Class)ExpertManagementFragment.class);
       Bundle bundle = new Bundle();
       bundle.putParcelable("expert", (Parcelable)expertId);
       // Example: the URL is the configured base plus the path segment sign-in and, when a token
       // exists, the query accessToken=<token>&referrer=settings-location.
       bundle.putString("url", buildSignInUrl("settings-location").toString());
       intent.putExtra("arguments", bundle);
       presenter.startActivity(intent);
    }
    @Override
    public final void openPhotoSettings(@NotNull Id expertId, @NotNull Context presenter) {
       Intrinsics.checkParameterIsNotNull(expertId, "expertId");
       Intrinsics.checkParameterIsNotNull(presenter, "presenter");
       Intent intent = new Intent(presenter, GenericFragmentActivity.class).putExtra("fragment_class",  (Serializable)(Class)ExpertManagementFragment.class);
       Bundle bundle = new Bundle();
       bundle.putParcelable("expert", (Parcelable) expertId);
       bundle.putString("url", buildSignInUrl("settings-photo").toString());
       intent.putExtra("arguments", bundle);
       presenter.startActivity(intent);
       
    }

    @Override
    public final void openProfileSettings(@NotNull Id expertId, @NotNull Context presenter) {
       Intrinsics.checkParameterIsNotNull(expertId, "expertId");
       Intrinsics.checkParameterIsNotNull(presenter, "presenter");
       Intent intent = new Intent(presenter, GenericFragmentActivity.class).putExtra("fragment_class",
             (Serializable)(Class)ExpertManagementFragment.class);
             Bundle bundle = new Bundle();
             bundle.putParcelable("expert", (Parcelable)expertId);
             bundle.putString("url", buildSignInUrl("settings-profile").toString());
             intent.putExtra("arguments", bundle);
             presenter.startActivity(intent);
    }
    @Override
    public final void openExpertDetails(@NotNull Id expertId, @NotNull Context presenter) {
       Intrinsics.checkParameterIsNotNull(expertId, "expertId");
       Intrinsics.checkParameterIsNotNull(presenter, "presenter");
       // Expert details open the reviews fragment for that expert.
       Intent intent = new Intent(presenter, GenericFragmentActivity.class).putExtra("fragment_class",
         (Serializable)(Class)ExpertReviewsFragment.class);
         Bundle bundle = new Bundle();
         bundle.putParcelable("expert", (Parcelable)expertId);
         intent.putExtra("arguments", bundle);
         presenter.startActivity(intent);
    }

    @Override
    public final void openExpertOverview(@NotNull Id expertId, @NotNull Context presenter) {
       Intrinsics.checkParameterIsNotNull(expertId, "expertId");
       Intrinsics.checkParameterIsNotNull(presenter, "presenter");
       // Same fragment class the dashboard tab wraps, shown here in its own activity with the same
       // "expert" argument.
       Intent intent = new Intent(presenter, GenericFragmentActivity.class).putExtra("fragment_class",
                (Serializable)(Class)DashboardExpert.class);
              Bundle bundle = new Bundle();
              bundle.putParcelable("expert", (Parcelable)expertId);
              intent.putExtra("arguments", bundle);
              presenter.startActivity(intent);
    }

    @Override
    public final void openBookingSession(@NotNull Id expertId, @NotNull Context presenter) {
       Intrinsics.checkParameterIsNotNull(expertId, "expertId");
       Intrinsics.checkParameterIsNotNull(presenter, "presenter");
       // Booking is its own activity, so the id goes straight into the intent extras instead of an
       // arguments bundle.
       Intent intent = new Intent(presenter, BookExpertSessionActivity.class);
       intent.putExtra("expert", ((Parcelable)expertId));
       presenter.startActivity(intent);
    }

    @Override
    public final void openReview(@NotNull Id reviewId, @Nullable Integer rating, @NotNull Context presenter) {
       Intrinsics.checkParameterIsNotNull(reviewId, "reviewId");
       Intrinsics.checkParameterIsNotNull(presenter, "presenter");
       Intent intent = new Intent(presenter, GenericFragmentActivity.class).putExtra("fragment_class",  (Serializable)(Class)ExpertReviewEditorFragment.class);
          Bundle bundle = new Bundle();
          // The rating is optional; when it is null the bundle has no "rating" key.
          if(rating != null) {bundle.putInt("rating",rating);}
          // The review id goes under "expert_review". openExpertRatings opens the same editor
          // keyed by "expert" instead, so the editor receives one of the two keys.
          bundle.putParcelable("expert_review", (Parcelable)reviewId);
          intent.putExtra("arguments", bundle);
          presenter.startActivity(intent);
    }

    @Override
    public final void openExpertRatings(@NotNull Id expertId, 
    @Nullable Integer rating, @NotNull Context presenter) {
       Intrinsics.checkParameterIsNotNull(expertId, "expertId");
       Intrinsics.checkParameterIsNotNull(presenter, "presenter");
       Intent intent = new Intent(presenter, GenericFragmentActivity.class).putExtra("fragment_class",  (Serializable)(Class)ExpertReviewEditorFragment.class);
       Bundle bundle = new Bundle();
       if(rating != null) {bundle.putInt("rating",rating);}
       bundle.putParcelable("expert", (Parcelable)expertId);
       intent.putExtra("arguments", bundle);
       presenter.startActivity(intent);
    }

    @Override
    public final void openAvailabilityCalendar(@NotNull Id expertId, @NotNull Context presenter) {
       Intrinsics.checkParameterIsNotNull(expertId, "expertId");
       Intrinsics.checkParameterIsNotNull(presenter, "presenter");
          // Launches BankDetailsFragment with only the availability sign-in URL in its bundle.
          Intent intent = new Intent(presenter, GenericFragmentActivity.class).putExtra("fragment_class",   (Serializable)(Class)BankDetailsFragment.class);
          Bundle bundle = new Bundle();
          bundle.putString("url", buildSignInUrl("settings-availability").toString());
          intent.putExtra("arguments", bundle);
          presenter.startActivity(intent);
    }

    @Override
    public final void openCalendarSettings(@NotNull Id expertId, @NotNull  Context presenter) {
       Intrinsics.checkParameterIsNotNull(expertId, "expertId");
       Intrinsics.checkParameterIsNotNull(presenter, "presenter");
       Intent intent = new Intent(presenter, GenericFragmentActivity.class).putExtra("fragment_class",(Serializable)(Class)AvailabilityFragment.class); 
       Bundle bundle = new Bundle();
       bundle.putParcelable("expert", (Parcelable)expertId);
       intent.putExtra("arguments", bundle);
       presenter.startActivity(intent);
    }

    @Override
    public final void openPricingSettings(@NotNull Id expertId, @NotNull Context presenter) {
       Intrinsics.checkParameterIsNotNull(expertId, "expertId");
       Intrinsics.checkParameterIsNotNull(presenter, "presenter");
       Intent intent = new Intent(presenter, GenericFragmentActivity.class).putExtra("fragment_class",(Serializable)(Class)ExpertSettingsFragment.class); 
       Bundle bundle = new Bundle();
       bundle.putParcelable("expert", (Parcelable)expertId);
       intent.putExtra("arguments", bundle);
       presenter.startActivity(intent);
    }

    @Override
    public final void openSharingRequest(@NotNull Id expertId, @Nullable ExpertSharingRequest request, @NotNull Context presenter) {
       Intrinsics.checkParameterIsNotNull(expertId, "expertId");
       Intrinsics.checkParameterIsNotNull(presenter, "presenter");
       Intent intent = new Intent(presenter, GenericFragmentActivity.class).putExtra("fragment_class",  (Serializable)(Class)SharingExpert.class);
       Bundle bundle = new Bundle();
       bundle.putParcelable("expert", (Parcelable)expertId);
       // The request is optional; without it the bundle holds only the expert id.
       if(request != null) {bundle.putParcelable("sharing_request", (Parcelable)request);}
       intent.putExtra("arguments", bundle);
       presenter.startActivity(intent);
    }

    @Override
    public final void openScheduleSettings(@NotNull Id expertId, @NotNull  Context presenter) {
       Intrinsics.checkParameterIsNotNull(expertId, "expertId");
       Intrinsics.checkParameterIsNotNull(presenter, "presenter");
       Intent intent = new Intent(presenter, GenericFragmentActivity.class).putExtra("fragment_class", (Serializable)(Class)StripeConnectionFragment.class); 
       Bundle bundle = new Bundle();
       bundle.putParcelable("expert", (Parcelable)expertId);
       intent.putExtra("arguments", bundle);
       presenter.startActivity(intent);
    }

	@Override
	public void openBroadcastSettings(@NotNull Id expertId, @NotNull  Context presenter) {
		 Intrinsics.checkParameterIsNotNull(expertId, "expertId");
	       Intrinsics.checkParameterIsNotNull(presenter, "presenter");
	       Intent intent = new Intent(presenter, GenericFragmentActivity.class).putExtra("fragment_class",  (Serializable)(Class)ExpertManagementFragment.class);
	       Bundle bundle = new Bundle();
	       bundle.putParcelable("expert", (Parcelable)expertId);
	       bundle.putString("url", buildSignInUrl("broadcast").toString());
	       intent.putExtra("arguments", bundle);
	       presenter.startActivity(intent);
	}
	
	@Override
	public void openAvailabilitySettings(@NotNull Id expertId, @NotNull  Context presenter) {
	      Intrinsics.checkParameterIsNotNull(expertId, "expertId");
	      Intrinsics.checkParameterIsNotNull(presenter, "presenter");
	      Intent intent = new Intent(presenter, GenericFragmentActivity.class).putExtra("fragment_class", (Serializable)(Class)ExpertManagementFragment.class);
	      Bundle bundle = new Bundle();
	      bundle.putParcelable("expert", (Parcelable)expertId);
	      bundle.putString("url", buildSignInUrl("settings-availability").toString());
	      intent.putExtra("arguments", bundle);
	      presenter.startActivity(intent);
}

    @Override
    public final void openWidgetGroup(@Nullable String widgetGroupId, @NotNull Context presenter) {
       Intrinsics.checkParameterIsNotNull(presenter, "presenter");
       // A null tab host sends the flow to the standalone-activity branch below.
       TabNavigator navigator = context.getTabHost();
       if (navigator != null) {
          // Only scroll with animation when the experiences tab was already showing.
          boolean alreadySelected = Intrinsics.areEqual(navigator.getSelectedSection(), Destination.experiences);
          if (!alreadySelected) {
             navigator.selectSection(Destination.experiences);
          }
          if (widgetGroupId != null) {
             HomeTab tab = navigator.getSectionNavigator(Destination.experiences);
             // If the experiences section is not an ExpertsTab, this yields null and no scroll
             // happens, though the section stays selected.
             ExpertsTab expertsTab = (ExpertsTab) (!(tab instanceof ExpertsTab) ? null : tab);
             if (expertsTab != null) {
                // The second argument is true only when experiences was already the selected
                // section, so the scroll is animated. After a switch it is false.
                expertsTab.expertsFragment.scrollToGroup(widgetGroupId, alreadySelected);
             }
          }
       } else {
          // Without a tab host, the experiences list opens in its own activity, and the group id
          // travels in the bundle for an initial scroll. A null id leaves the bundle empty.
          Intent intent = new Intent(presenter, GenericFragmentActivity.class).putExtra("fragment_class", (Serializable)(Class)ExpertsFragment.class);
          Bundle bundle = new Bundle();
          if (widgetGroupId != null) {
             bundle.putString("widgetGroupIdForInitialScroll", widgetGroupId);
          }
          intent.putExtra("arguments", bundle);
          presenter.startActivity(intent);
       }
    }

    @Override
    public final void redeemCoupon(@NotNull String automaticallyRedeemingCode, @NotNull Context presenter) {
       Intrinsics.checkParameterIsNotNull(automaticallyRedeemingCode, "automaticallyRedeemingCode");
       Intrinsics.checkParameterIsNotNull(presenter, "presenter");
       Intent intent = new Intent(presenter, GenericFragmentActivity.class).putExtra("fragment_class", (Serializable)(Class)CouponEntryFragment.class);
       Bundle bundle = new Bundle();
       // Passes the code to the coupon fragment under "coupon".
       bundle.putString("coupon", automaticallyRedeemingCode);
       intent.putExtra("arguments", bundle);
       presenter.startActivity(intent);
    }

    @Override
    public final void openCouponForBookingResult(@NotNull Activity presenter) {
       Intrinsics.checkParameterIsNotNull(presenter, "presenter");
       // The "keyboard" flag sits on the intent itself, while "for_booking" goes in the fragment's
       // argument bundle.
       Intent intent = new Intent((Context)presenter, GenericFragmentActivity.class).putExtra("fragment_class", (Serializable)(Class)CouponEntryFragment.class).putExtra("keyboard", true);
       Bundle bundle = new Bundle();
       bundle.putBoolean("for_booking", true);
       intent.putExtra("arguments", bundle);
       // request code 1
       presenter.startActivityForResult(intent, 1);
    }

    @Override
    public final void openCouponScreen(@NotNull Context presenter) {
       Intrinsics.checkParameterIsNotNull(presenter, "presenter");
       // Plain coupon screen, with no arguments bundle and no result expected.
       presenter.startActivity(new Intent(presenter, GenericFragmentActivity.class).putExtra("fragment_class", (Serializable)(Class)CouponEntryFragment.class));
    }

    @Override
    public final void sendVerificationEmail(@NotNull  Id expertId, @NotNull final Context presenter, @NotNull  Function1<? super Boolean, Unit> completion) {
       Intrinsics.checkParameterIsNotNull(expertId, "expertId");
       Intrinsics.checkParameterIsNotNull(presenter, "presenter");
       Intrinsics.checkParameterIsNotNull(completion, "completion");
      // Wraps the caller's completion so that a success shows the inbox alert before
      // completion(true) runs.
      final Function1 callback = (Function1) (new VerificationEmailCallback(presenter, completion));
       String message = presenter.getString(R.string.state__sending_email);
       // Throws at once if getString returned null.
       Intrinsics.checkExpressionValueIsNotNull(message, "presenter.getString(R.string.state__sending_email)");
      // Trace for a failed send that is not permanent: the service Result carries an exception, so
      // the handler closes the progress dialog and shows Retry. Retry sends again under a new
      // dialog. The negative button gives callback false, and completion(false) runs without the
      // inbox alert.
      runWithProgress(message, presenter, callback, (Function1) (new ExpertEmailSender(expertId)));
    }
    
   // Sign-in URL that carries the current access token and the page to open afterwards.
   private final Uri buildSignInUrl(String referrer) {
      // buildUpon starts a new builder from the configured base, so appending here leaves
      // webBaseURL itself unchanged.
      Uri.Builder uriBuild = context.getAppConfiguration().webBaseURL.buildUpon();
      uriBuild = uriBuild.appendPath("sign-in");
      String accessToken = context.getUserService().getToken();
      // With no token, neither parameter is added and the result is the bare sign-in URL without
      // the referrer page.
      if (accessToken != null) {
         uriBuild.appendQueryParameter("accessToken", accessToken);
         uriBuild.appendQueryParameter("referrer", referrer);
      }
      Uri uri = uriBuild.build();
      Intrinsics.checkExpressionValueIsNotNull(uri, "context.appConfiguration\u2026h)\n\t\t\t\t}\n\t\t\t}\n\t\t\t.build()");
      return uri;
   }

	 /**
	  * Action for runWithProgress. Given the failure handler as next, it asks the expert service
	  * to send the verification email for expertId and routes the service's Result back through
	  * SessionResultCallback. It reads the outer navigator's context, so it is an inner class.
	  */
	 final class ExpertEmailSender extends Lambda implements Function1 {
	      @NotNull
	     final Id expertId;

	      @Override
	      public Object invoke(Object p1) {
	         this.invoke((Function1)p1);
	         return Unit.INSTANCE;
	      }

	      public final void invoke(@NotNull Function1 next) {
	         Intrinsics.checkParameterIsNotNull(next, "next");
	        context.getExpertService().sendVerificationEmail(expertId, (Function1)(new SessionResultCallback(next)));
	      }

	      
	      ExpertEmailSender(@NotNull Id expertId) {
	         super(1);
	         this.expertId = expertId;
	      }
	   }

}
