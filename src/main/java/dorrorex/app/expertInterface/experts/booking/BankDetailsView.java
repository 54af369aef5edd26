/*
 * Shows a titled card form for an account holder name, bank, agency number, account number and tax
 * number, and converts between that form and a BankDetails value. BankDetailsView builds one
 * BankDetailsContent on first use; it stacks a title TextView above a BankAccountFormCard that
 * holds five TextInputLayout and TextInputEditText pairs. setBankDetails copies a BankDetails into
 * the edit texts. getBankDetails reads them back, checks them in a fixed order, and either returns
 * a new BankDetails or puts an error on the first bad field. Each container gives its children an
 * exact width and lets them choose their height, then adds those heights and its margins to get
 * its own.
 */
package dorrorex.app.expertInterface.experts.booking;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.CardView;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import dorrorex.app.expertInterface.AppResourceIds;
import dorrorex.app.expertInterface.view.TaxNumberWatcher;
import dorrorex.app.expertInterface.view.TextInputErrorClearer;
import dorrorex.app.interfaces.views.ScrollContentView;
import dorrorex.app.model.datastructures.BankDetails;
import dorrorex.app.o.extensions.ContextKt;
import dorrorex.app.text.RegexInputFilter;

/**
 * Scrollable wrapper around a single BankDetailsContent. It adds a hidden flag whose public setter
 * also switches the content's visibility.
 */
public final class BankDetailsView extends ScrollContentView<BankDetailsView.BankDetailsContent> {
    /**
     * Null until getContentView first runs. From then on it is the only content instance this view
     * hands out.
     */
    private BankDetailsContent contentView;

    /**
     * Starts as true, but the content's visibility is only updated by setHidden. The stored flag
     * and what is on screen can therefore differ until setHidden is called.
     */
    private boolean hiddenFlag;
    private BankDetailsView(final Context context) {
        super(context);
        this.hiddenFlag = true;
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public BankDetailsView(final Context context, final byte ignored) {
        this(context);
    }

    /**
     * Creates the content lazily on the first call and returns the same instance afterwards. The
     * second null check cannot fail once the assignment above has run.
     */
    @Override public final BankDetailsContent getContentView() {
        final BankDetailsContent contentView = this.contentView;
        if (contentView == null) {
            final Context context = this.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            this.contentView = new BankDetailsContent(context, (byte)0x0);
        }
        final BankDetailsContent bankDetailsContent = this.contentView;
        if (bankDetailsContent == null) {
            Intrinsics.throwNpe();
        }
        return bankDetailsContent;
    }

    public final boolean get_hidden() {
        return this.hiddenFlag;
    }

    /**
     * Stores the flag only and does not touch visibility. Use setHidden to keep the flag and the
     * screen in step.
     */
    public final void set_hidden(final boolean flag) {
        this.hiddenFlag = flag;
    }
    public final boolean getHidden() {
        return this.get_hidden();
    }
    /**
     * GONE rather than INVISIBLE, so a hidden form also takes up no layout space.
     */
    public final void setHidden(final boolean value) {
        this.set_hidden(value);
        this.getContentView().setVisibility(value ? View.GONE : View.VISIBLE);
    }

    /**
     * super.onMeasure runs first so getMeasuredWidth is already set. The content then gets exactly
     * that width and an unspecified height (mode 0), so it reports its full natural height.
     */
    @Override protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.getContentView().measure(
                View.MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0x0, 0x0)
        );
    }

    /**
     * Overwrites all five edit texts, which fires their text watchers. Because TextView.setText
     * applies input filters, a taxpayerId longer than the tax field's 14-character LengthFilter is
     * cut to 14 characters.
     */
    public final void setBankDetails(final BankDetails bankDetails) {
        Intrinsics.checkParameterIsNotNull(bankDetails, "bankDetails");
        final BankDetailsContent.BankAccountFormCard editTextCardContainer = this.getContentView().getEditTextCardContainer();
        editTextCardContainer.getAccountHolderNameEditText().setText((CharSequence)bankDetails.accountHolderName);
        editTextCardContainer.getBankNameEditText().setText((CharSequence)bankDetails.bankName);
        editTextCardContainer.getAgencyNumberEditText().setText((CharSequence)bankDetails.agencyNumber);
        editTextCardContainer.getAccountNumberEditText().setText((CharSequence)bankDetails.accountNumber);
        editTextCardContainer.getTaxNumberEditText().setText((CharSequence)bankDetails.taxpayerId);
    }

    // Every field must be non-blank and at most 255 characters long; the first invalid field gets an error and null is returned.
    public final BankDetails getBankDetails() {
        // Fields are checked in order: holder name, bank name, agency number, account number, tax
        // number. The first failure sets that field's error and returns null, so later fields keep
        // their old error state.
        final String accountHolderName = this.getContentView().getEditTextCardContainer().getAccountHolderNameEditText().getText().toString();
        final CharSequence accountHolderNameText = (CharSequence)accountHolderName;
        // A field passes when it is not blank and has 1 to 255 characters. For example "   " fails
        // as blank, and a 300-character name fails on length.
        if (accountHolderNameText != null && !kotlin.text.StringsKt.isBlank(accountHolderNameText) && accountHolderName.length() > 0 && accountHolderName.length() <= 255) {
            final String bankName = this.getContentView().getEditTextCardContainer().getBankNameEditText().getText().toString();
            final CharSequence bankNameText = (CharSequence)bankName;
            if (bankNameText != null && !kotlin.text.StringsKt.isBlank(bankNameText) && bankName.length() > 0 && bankName.length() <= 255) {
                final String agencyNumber = this.getContentView().getEditTextCardContainer().getAgencyNumberEditText().getText().toString();
                final CharSequence agencyNumberText = (CharSequence)agencyNumber;
                if (agencyNumberText != null && !kotlin.text.StringsKt.isBlank(agencyNumberText) && agencyNumber.length() > 0 && agencyNumber.length() <= 255) {
                    final String accountNumber = this.getContentView().getEditTextCardContainer().getAccountNumberEditText().getText().toString();
                    final CharSequence accountNumberText = (CharSequence)accountNumber;
                    if (accountNumberText != null && !kotlin.text.StringsKt.isBlank(accountNumberText) && accountNumber.length() > 0 && accountNumber.length() <= 255) {
                        final String taxNumber = this.getContentView().getEditTextCardContainer().getTaxNumberEditText().getText().toString();
                        final CharSequence taxNumberText = (CharSequence)taxNumber;
                        BankDetails bankDetails;
                        if (taxNumberText != null && !kotlin.text.StringsKt.isBlank(taxNumberText) && taxNumber.length() > 0 && taxNumber.length() <= 255) {
                            // The country passed to BankDetails is always "BR". Arguments go in
                            // the order holder, account number, agency number, bank name, country,
                            // tax number, which is not the order of the form fields.
                            bankDetails = new BankDetails(accountHolderName, accountNumber, agencyNumber, bankName, "BR", taxNumber);
                        } else {
                            // A blank value gets the generic err_required message. A non-blank
                            // value that failed can only be over 255 characters, and it gets the
                            // field-specific message instead.
                            this.getContentView().getEditTextCardContainer().getTaxNumberTextInputLayout().setError((CharSequence)this.getContext().getString(taxNumberText == null || kotlin.text.StringsKt.isBlank(taxNumberText) ? AppResourceIds.StringResources.err_required : AppResourceIds.StringResources.err_invalidCpfNumber));
                            bankDetails = null;
                        }
                        return bankDetails;
                    }
                    this.getContentView().getEditTextCardContainer().getAccountNumberTextInputLayout().setError((CharSequence)this.getContext().getString(accountNumberText == null || kotlin.text.StringsKt.isBlank(accountNumberText) ? AppResourceIds.StringResources.err_required : AppResourceIds.StringResources.err_invalidAccountNumber));
                    return null;
                }
                this.getContentView().getEditTextCardContainer().getAgencyNumberTextInputLayout().setError((CharSequence)this.getContext().getString(agencyNumberText == null || kotlin.text.StringsKt.isBlank(agencyNumberText) ? AppResourceIds.StringResources.err_required : AppResourceIds.StringResources.err_invalidAgencyNumber));
                return null;
            }
            this.getContentView().getEditTextCardContainer().getBankNameTextInputLayout().setError((CharSequence)this.getContext().getString(bankNameText == null || kotlin.text.StringsKt.isBlank(bankNameText) ? AppResourceIds.StringResources.err_required : AppResourceIds.StringResources.err_invalidBankCode));
            return null;
        }
        // Same message choice as the other fields: blank gives err_required, too long gives
        // err_invalidAccountHolderName.
        this.getContentView().getEditTextCardContainer().getAccountHolderNameTextInputLayout().setError((CharSequence)this.getContext().getString(accountHolderNameText == null || kotlin.text.StringsKt.isBlank(accountHolderNameText) ? AppResourceIds.StringResources.err_required : AppResourceIds.StringResources.err_invalidAccountHolderName));
        return null;
    }
    /**
     * Lays out the title and the form card as a vertical stack. horizontalMargin insets only the
     * title, and topMargin is used both above the title and below the card.
     */
    public static final class BankDetailsContent extends ViewGroup
    {
        private final TextView titleView;
        private final BankAccountFormCard card;
        /**
         * Pixel size of material_keyline_2. It is taken off each side of the title, but the card
         * spans the full width.
         */
        private final int horizontalMargin;
        /**
         * Gap between the title and the card: 12 dp turned into pixels for the current display.
         */
        private final int verticalSpacing;
        /**
         * Used twice, as the space above the title and again as the space below the card in
         * onMeasure.
         */
        private final int topMargin;
        public final BankAccountFormCard getEditTextCardContainer() {
            return this.card;
        }
        public final TextView getTitleTextView() {
            return this.titleView;
        }
        public final int getHorizontalMargin() {
            return this.horizontalMargin;
        }
        public final int getVerticalSpacing() {
            return this.verticalSpacing;
        }
        public final int getTopMargin() {
            return this.topMargin;
        }
        /**
         * The card is added before the title, so child order does not match the drawn order.
         * Position comes only from onLayout.
         */
        private BankDetailsContent(final Context context) {
            super(context, null, 0, 0);
            Intrinsics.checkParameterIsNotNull(context, "context");
            final BankAccountFormCard card = new BankAccountFormCard(context, (byte)0x0);
            this.addView((View)card);
            this.card = card;
            final TextView titleTextView = new TextView(context);
            titleTextView.setText(AppResourceIds.StringResources.ttl_bankAccount);
            titleTextView.setTextSize(14.0f);
            titleTextView.setTextColor(ContextKt.getColorRes(context, AppResourceIds.ColorResources.textSecondary));
            TextViewCompat.setTextAppearance(titleTextView, AppResourceIds.StyleResources.RobotoRegular);
            this.addView((View)titleTextView);
            this.titleView = titleTextView;
            this.horizontalMargin = this.getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_keyline_2);
            this.verticalSpacing = ContextKt.dpToPx(context, 12.0f);
            this.topMargin = this.getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_keyline_3);
        }

        public BankDetailsContent(final Context context, final byte ignored) {
            this(context);
        }

        /**
         * Positions are computed from the left and top values passed in rather than from 0, so the
         * title and card are offset by where this group sits inside its parent.
         */
        @Override
        protected final void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
            final int childLeft = this.horizontalMargin + left;
            final int childRight = right - this.horizontalMargin;
            final int titleTop = top + this.topMargin;
            this.titleView.layout(childLeft, titleTop, childRight, titleTop + this.titleView.getMeasuredHeight());
            final int cardTop = titleTop + (this.titleView.getMeasuredHeight() + this.verticalSpacing);
            // The card is laid out from x = 0 to right at its measured height, directly below the
            // title plus verticalSpacing.
            this.card.layout(0x0, cardTop, right, cardTop + this.card.getMeasuredHeight());
            this.card.getMeasuredHeight();
        }

        /**
         * The title is measured at the width minus both horizontal margins; the card is measured
         * at the full width. Both get an unspecified height.
         */
        @Override
        protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
            final int size = View.MeasureSpec.getSize(widthMeasureSpec);
            this.titleView.measure(View.MeasureSpec.makeMeasureSpec(size - this.horizontalMargin * 0x2, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0x0, 0x0));
            this.card.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0x0, 0x0));
            // Height is topMargin + title + verticalSpacing + card + topMargin. For example 24 +
            // 20 + 12 + 400 + 24 = 480 px.
            this.setMeasuredDimension(size, this.topMargin + this.titleView.getMeasuredHeight() + this.verticalSpacing + this.card.getMeasuredHeight() + this.topMargin);
        }
        /**
         * CardView that stacks the five input layouts vertically with even spacing. The getters
         * expose each TextInputLayout, used for errors, and each TextInputEditText, used for text,
         * to the enclosing view.
         */
        public static final class BankAccountFormCard extends CardView
        {
            private final TextInputLayout accountHolderNameLayout;
            private final TextInputEditText accountHolderNameEdit;
            private final TextInputLayout bankNameLayout;
            private final TextInputEditText bankNameEdit;
            private final TextInputLayout agencyNumberLayout;
            private final TextInputEditText agencyNumberEdit;
            private final TextInputLayout accountNumberLayout;
            private final TextInputEditText accountNumberEdit;
            private final TextInputLayout taxNumberLayout;
            private final TextInputEditText taxNumberEdit;
            /**
             * Pixel size of material_keyline_2, taken off each side of every field.
             */
            private final int horizontalMargin;
            /**
             * Pixel size of material_keyline_1. It goes above the first field, between fields and
             * below the last one.
             */
            private final int verticalSpacing;
            public final TextInputLayout getAccountHolderNameTextInputLayout() {
                return this.accountHolderNameLayout;
            }
            public final TextInputEditText getAccountHolderNameEditText() {
                return this.accountHolderNameEdit;
            }
            public final TextInputLayout getAccountNumberTextInputLayout() {
                return this.accountNumberLayout;
            }
            public final TextInputEditText getAccountNumberEditText() {
                return this.accountNumberEdit;
            }
            public final TextInputLayout getAgencyNumberTextInputLayout() {
                return this.agencyNumberLayout;
            }
            public final TextInputEditText getAgencyNumberEditText() {
                return this.agencyNumberEdit;
            }
            public final TextInputLayout getBankNameTextInputLayout() {
                return this.bankNameLayout;
            }
            public final TextInputEditText getBankNameEditText() {
                return this.bankNameEdit;
            }
            public final TextInputLayout getTaxNumberTextInputLayout() {
                return this.taxNumberLayout;
            }
            public final TextInputEditText getTaxNumberEditText() {
                return this.taxNumberEdit;
            }
            public final int getHorizontalMargin() {
                return this.horizontalMargin;
            }
            public final int getVerticalViewSpacing() {
                return this.verticalSpacing;
            }
            /**
             * Each field is built the same way: create the layout, add it to the card, create an
             * edit text themed with PaymentEditText, add it inside the layout, then store both in
             * fields. Views are added in a different order than they appear on screen; onLayout
             * alone sets the visual order.
             */
            private BankAccountFormCard(final Context context) {
                super(context, null, 0x0);
                Intrinsics.checkParameterIsNotNull(context, "context");
                final TextInputLayout accountHolderNameLayout = new TextInputLayout(context);
                this.addView((View)accountHolderNameLayout);
                this.accountHolderNameLayout = accountHolderNameLayout;
                final TextInputEditText accountHolderNameEdit = new TextInputEditText(ContextKt.wrapWithTheme(context, AppResourceIds.StyleResources.PaymentEditText));
                accountHolderNameEdit.setHint(AppResourceIds.StringResources.hint_accountHolderName);
                accountHolderNameEdit.setInputType(8289);
                // Each edit text gets its own TextInputErrorClearer built with its own layout.
                // getBankDetails puts errors on that same layout.
                accountHolderNameEdit.addTextChangedListener((TextWatcher)new TextInputErrorClearer(this.accountHolderNameLayout));
                // Only this edit text gets explicit LinearLayout params: MATCH_PARENT width and
                // WRAP_CONTENT height. The others use the layout's defaults.
                this.accountHolderNameLayout.addView((View)accountHolderNameEdit, (ViewGroup.LayoutParams)new LinearLayout.LayoutParams(-0x1, -0x2));
                this.accountHolderNameEdit = accountHolderNameEdit;
                final TextInputLayout accountNumberLayout = new TextInputLayout(context);
                this.addView((View)accountNumberLayout);
                this.accountNumberLayout = accountNumberLayout;
                final TextInputEditText accountNumberEdit = new TextInputEditText(ContextKt.wrapWithTheme(context, AppResourceIds.StyleResources.PaymentEditText));
                accountNumberEdit.setHint(AppResourceIds.StringResources.hint_accountNumber);
                accountNumberEdit.setInputType(0x3);
                accountNumberEdit.addTextChangedListener((TextWatcher)new TextInputErrorClearer(this.accountNumberLayout));
                // Account and agency numbers each get a RegexInputFilter built from the
                // one-character class [0-9.-], which covers digits, dot and hyphen.
                accountNumberEdit.setFilters((InputFilter[])new RegexInputFilter[] { new RegexInputFilter(new kotlin.text.Regex("[0-9\\.-]")) });
                this.accountNumberLayout.addView((View)accountNumberEdit);
                this.accountNumberEdit = accountNumberEdit;
                final TextInputLayout agencyNumberLayout = new TextInputLayout(context);
                this.addView((View)agencyNumberLayout);
                this.agencyNumberLayout = agencyNumberLayout;
                final TextInputEditText agencyNumberEdit = new TextInputEditText(ContextKt.wrapWithTheme(context, AppResourceIds.StyleResources.PaymentEditText));
                agencyNumberEdit.setHint(AppResourceIds.StringResources.hint_agencyNumber);
                agencyNumberEdit.setInputType(0x3);
                agencyNumberEdit.addTextChangedListener((TextWatcher)new TextInputErrorClearer(this.agencyNumberLayout));
                agencyNumberEdit.setFilters((InputFilter[])new RegexInputFilter[] { new RegexInputFilter(new kotlin.text.Regex("[0-9\\.-]")) });
                this.agencyNumberLayout.addView((View)agencyNumberEdit);
                this.agencyNumberEdit = agencyNumberEdit;
                final TextInputLayout bankNameLayout = new TextInputLayout(context);
                this.addView((View)bankNameLayout);
                this.bankNameLayout = bankNameLayout;
                final TextInputEditText bankNameEdit = new TextInputEditText(ContextKt.wrapWithTheme(context, AppResourceIds.StyleResources.PaymentEditText));
                bankNameEdit.setHint(AppResourceIds.StringResources.hint_bankCode);
                bankNameEdit.setInputType(8289);
                bankNameEdit.addTextChangedListener((TextWatcher)new TextInputErrorClearer(this.bankNameLayout));
                this.bankNameLayout.addView((View)bankNameEdit);
                this.bankNameEdit = bankNameEdit;
                final TextInputLayout taxNumberLayout = new TextInputLayout(context);
                this.addView((View)taxNumberLayout);
                this.taxNumberLayout = taxNumberLayout;
                final TextInputEditText taxNumberEdit = new TextInputEditText(ContextKt.wrapWithTheme(context, AppResourceIds.StyleResources.PaymentEditText));
                taxNumberEdit.setHint(AppResourceIds.StringResources.hint_cpfNumber);
                taxNumberEdit.setInputType(0x3);
                // Caps the tax number at 14 characters, both for typing and for text set in code.
                taxNumberEdit.setFilters((InputFilter[])new InputFilter.LengthFilter[] { new InputFilter.LengthFilter(0xe) });
                // TaxNumberWatcher is registered before the error clearer, so it is called first
                // on each text change.
                taxNumberEdit.addTextChangedListener((TextWatcher)new TaxNumberWatcher());
                taxNumberEdit.addTextChangedListener((TextWatcher)new TextInputErrorClearer(this.taxNumberLayout));
                this.taxNumberLayout.addView((View)taxNumberEdit);
                this.taxNumberEdit = taxNumberEdit;
                // Both spacing values are read once here, after all the fields exist.
                this.horizontalMargin = this.getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_keyline_2);
                this.verticalSpacing = this.getResources().getDimensionPixelSize(AppResourceIds.Dimens.material_keyline_1);
            }

            public BankAccountFormCard(final Context context, final byte ignored) {
                this(context);
            }

            /**
             * On screen the order is holder name, bank name, agency number, account number, tax
             * number, each inset by horizontalMargin. The first top is verticalSpacing measured
             * inside the card, not the top argument.
             */
            @Override
            protected final void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
                final int childLeft = this.horizontalMargin + left;
                final int childRight = right - this.horizontalMargin;
                int childTop = this.verticalSpacing;
                this.accountHolderNameLayout.layout(childLeft, childTop, childRight, childTop + this.accountHolderNameLayout.getMeasuredHeight());
                childTop += this.accountHolderNameLayout.getMeasuredHeight() + this.verticalSpacing;
                this.bankNameLayout.layout(childLeft, childTop, childRight, childTop + this.bankNameLayout.getMeasuredHeight());
                // For example, with spacing 16 and every field 56 px tall: holder 16–72, bank
                // 88–144, agency 160–216, account 232–288, tax 304–360.
                final int agencyNumberTop = childTop + (this.bankNameLayout.getMeasuredHeight() + this.verticalSpacing);
                this.agencyNumberLayout.layout(childLeft, agencyNumberTop, childRight, agencyNumberTop + this.agencyNumberLayout.getMeasuredHeight());
                final int accountNumberTop = agencyNumberTop + (this.agencyNumberLayout.getMeasuredHeight() + this.verticalSpacing);
                this.accountNumberLayout.layout(childLeft, accountNumberTop, childRight, accountNumberTop + this.accountNumberLayout.getMeasuredHeight());
                final int taxNumberTop = accountNumberTop + (this.accountNumberLayout.getMeasuredHeight() + this.verticalSpacing);
                this.taxNumberLayout.layout(childLeft, taxNumberTop, childRight, taxNumberTop + this.taxNumberLayout.getMeasuredHeight());
            }

            /**
             * Every field gets the same exact width, the card width minus both margins, and an
             * unspecified height. Measure order does not matter because each field is measured on
             * its own.
             */
            @Override
            protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
                final int size = View.MeasureSpec.getSize(widthMeasureSpec);
                final int childWidth = size - this.horizontalMargin * 0x2;
                this.accountHolderNameLayout.measure(View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0x0, 0x0));
                this.bankNameLayout.measure(View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0x0, 0x0));
                this.accountNumberLayout.measure(View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0x0, 0x0));
                this.agencyNumberLayout.measure(View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0x0, 0x0));
                this.taxNumberLayout.measure(View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0x0, 0x0));
                // Six spacings cover one above the first field, four between the five fields and
                // one below the last. In the example above that is 5 × 56 + 6 × 16 = 376 px,
                // leaving 16 px under the tax field.
                this.setMeasuredDimension(size, this.accountHolderNameLayout.getMeasuredHeight() + this.bankNameLayout.getMeasuredHeight() + this.accountNumberLayout.getMeasuredHeight() + this.agencyNumberLayout.getMeasuredHeight() + this.taxNumberLayout.getMeasuredHeight() + this.verticalSpacing * 0x6);
            }
        }
    }
}
