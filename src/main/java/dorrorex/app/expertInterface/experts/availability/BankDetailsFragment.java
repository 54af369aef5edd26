/*
 * Shows and saves an expert's bank account details in a BankDetailsView built in code. Once the
 * view exists, onViewCreated starts a load through the toolbar host's expert service, and the
 * first account returned fills the view. The save menu item reads BankDetails back from the view,
 * sends them through the same service and finishes the activity on success. Both requests run
 * under a progress dialog the user cannot cancel and are tracked in one CompositeSubscription that
 * onDestroyView clears. On failure, each request hands the error handler a function that repeats
 * the whole request.
 */
package dorrorex.app.expertInterface.experts.availability;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import eu.callevo.fleet.android.KeyboardUtils;

import dorrorex.app.expertInterface.AppResourceIds;
import dorrorex.app.expertInterface.experts.booking.BankDetailsView;
import dorrorex.app.interfaces.DialogsKt;
import dorrorex.app.interfaces.FragmentToolbarsKt;
import dorrorex.app.model.datastructures.BankDetails;
import dorrorex.app.platform.RetryKt;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;

public final class BankDetailsFragment extends Fragment {

    /**
     * Holds the load and save subscriptions. onDestroyView clears it rather than unsubscribing it,
     * so requests started after the view is created again can still be added.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the save item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Context context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        // The view is built in code, and the inflater and container go unused. The casts of
        // getView() to BankDetailsView elsewhere rely on this object being the fragment's root
        // view.
        return (View) new BankDetailsView(context, (byte) 0);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(AppResourceIds.MenuResources.save, menu);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops pending load and save callbacks so they do not run against a detached view; their
        // progress dialogs are dismissed as they are unsubscribed.
        subscriptions.clear();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        boolean handled;
        // Saving needs a live view and a non-null BankDetails from it. If either is null, the
        // click is reported as unhandled and no dialog or request is started.
        if (item.getItemId() == AppResourceIds.IdResources.act_save) {
            BankDetailsView bankDetailsView = (BankDetailsView) getView();
            if (bankDetailsView == null) {
                handled = false;
            } else {
                BankDetails bankDetails = bankDetailsView.getBankDetails();
                if (bankDetails == null) {
                    handled = false;
                } else {
                    saveBankDetails(bankDetails);
                    handled = true;
                }
            }
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentToolbarsKt.setNavigationUp(this, AppResourceIds.StringResources.ttl_payment,
                AppResourceIds.DrawableResources.ic_close_white_24);
        // Loading starts here rather than in onCreate because loadBankDetails reads getView() and
        // does nothing while it is null.
        loadBankDetails();
    }

    public final void loadBankDetails() {
        final BankDetailsView view = (BankDetailsView) getView();
        // With no view, the whole load is skipped, including the progress dialog.
        if (view != null) {
            // The dialog is indeterminate and not cancelable, so it closes only through the
            // terminate or unsubscribe callbacks below.
            final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null,
                    getString(AppResourceIds.StringResources.msg_loading), true,
                    false);

            // Offered by the error dialog to load again
            final class Retry extends Lambda implements Function0 {
                private final ProgressDialog progressDialog;
                private final BankDetailsView view;

                @Override
                public final Object invoke() {
                    retry();
                    return Unit.INSTANCE;
                }

                public final void retry() {
                    // Runs the full load again, which shows a fresh progress dialog and adds a new
                    // subscription.
                    loadBankDetails();
                }

                Retry(ProgressDialog progressDialog,
                        BankDetailsView view) {
                    super(0);
                    this.progressDialog = progressDialog;
                    this.view = view;
                }
            }
            // Results arrive on the main thread so the callbacks can touch the view. doOnTerminate
            // covers both success and error, while doOnUnsubscribe covers the subscription being
            // cleared before either happens.
            subscriptions.add(RetryKt.observeOnMain(FragmentToolbarsKt.getToolbarHost(this).getExpertService()
                    .loadBankDetails()).doOnTerminate((Action0) new Action0() {
                @Override
                public final void call() {
                    progressDialog.dismiss();
                }
            }).doOnUnsubscribe((Action0) new Action0() {
                @Override
                public final void call() {
                    progressDialog.dismiss();
                }
            }).subscribe((Action1) new Action1() {
                @Override
                public final void call(Object o) {
                    List bankAccounts = (List) o;
                    // The service returns a list of accounts and only the first is shown. An empty
                    // list leaves the view's fields as they were.
                    if (!bankAccounts.isEmpty()) {
                        view.setBankDetails((BankDetails) CollectionsKt.firstOrNull(bankAccounts));
                    }
                    // The view is unhidden only in this success callback, including for an empty
                    // list. After an error it is left as it was.
                    view.setHidden(false);
                }
            }, DialogsKt.errorHandler(getContext(), null, null, null, (Function0) new Retry(progressDialog,
                    view))));
        }
    }

    public final void saveBankDetails(final BankDetails bankDetails) {
        Intrinsics.checkParameterIsNotNull(bankDetails, "bankDetails");
        BankDetailsView view = (BankDetailsView) getView();
        if (view != null) {
            // Of these five fields, only the ones holding focus are collected, so the keyboard is
            // hidden for the field being edited. If none has focus, nothing is hidden.
            TextInputEditText[] editTexts = {
                    view.getContentView().getEditTextCardContainer().getAccountHolderNameEditText(),
                    view.getContentView().getEditTextCardContainer().getBankNameEditText(),
                    view.getContentView().getEditTextCardContainer().getAgencyNumberEditText(),
                    view.getContentView().getEditTextCardContainer().getAccountNumberEditText(),
                    view.getContentView().getEditTextCardContainer().getTaxNumberEditText()};
            ArrayList<TextInputEditText> fields = new ArrayList<>();
            // The bound of five matches the fixed size of editTexts.
            for (int i = 0; i < 5; i++) {
                TextInputEditText editText = editTexts[i];
                if (editText.hasFocus()) {
                    fields.add(editText);
                }
            }
            for (TextInputEditText field : fields) {
                KeyboardUtils.INSTANCE.hideKeyboard((View) field);
            }
        }
        // The dialog and request go ahead even when the view is gone, because bankDetails was
        // already taken from the view by the caller.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null,
                getString(
                        AppResourceIds.StringResources.msg_saving), true,
                false);

        // Offered by the error dialog to save again
        final class Save extends Lambda implements Function0 {
            private final BankDetails bankDetails;
            private final ProgressDialog progressDialog;

            @Override
            public final Object invoke() {
                save();
                return Unit.INSTANCE;
            }

            public final void save() {
                // Retries with the same BankDetails object, so edits made in the view after the
                // failed attempt are not sent.
                saveBankDetails(
                        this.bankDetails);
            }

            Save(BankDetails bankDetails, ProgressDialog progressDialog) {
                super(0);
                this.bankDetails = bankDetails;
                this.progressDialog = progressDialog;
            }
        }
        subscriptions.add(RetryKt.observeOnMain(FragmentToolbarsKt.getToolbarHost(this).getExpertService()
                .saveBankDetails(bankDetails)).doOnTerminate((Action0) new Action0() {
            @Override
            public final void call() {
                progressDialog.dismiss();
            }
        }).doOnUnsubscribe((Action0) new Action0() {
            @Override
            public final void call() {
                progressDialog.dismiss();
            }
        }).subscribe((Action1) new Action1() {
            @Override
            public final void call(Object it) {
                // A successful save closes the whole hosting activity, not only this fragment.
                getActivity().finish();
            }
        }, DialogsKt.errorHandler(getContext(), null, null, null, (Function0) new Save(bankDetails,
                progressDialog))));
    }
}
