/*
 * Builds a scrollable credit card form, checks what the user typed through a PaymentService and
 * reports user actions as RxJava streams. CreditCardFormView creates a single CreditCardFormLayout
 * as its content and re-measures it at its own width with unbounded height so the whole form can
 * scroll. The layout stacks a resident switch row, the card fields, optional cardholder detail
 * fields and an add/edit button from top to bottom. The nested listeners read the layout's fields.
 * Save validates the input and, if nothing fails, emits on addCard; edit emits on editCard; the
 * switch shows or hides the details and emits on brazilianResidentChanges. `card` must be set
 * before a save or switch event, because getCardData dereferences it with !!.
 */
package dorrorex.app.expertInterface.view

import android.content.Context
import android.support.v4.widget.TextViewCompat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import dorrorex.app.expertInterface.R
import dorrorex.app.interfaces.views.ScrollContentView
import dorrorex.app.model.payment.CardData
import dorrorex.app.model.payment.EbanxCreditCardParts
import dorrorex.app.platform.PaymentService
import dorrorex.app.ui.extensions.dpToPx
import dorrorex.app.o.extensions.ContextKt.getColorRes
import dorrorex.app.o.extensions.ContextKt.getDrawableRes
import dorrorex.app.ui.extensions.totalHeight
import dorrorex.app.o.extensions.EditTextKt.setEnabledStyled
import rx.Observable
import rx.subjects.PublishSubject

/**
 * Gets the credit card info from the user
 *
 */
class CreditCardFormView(context: Context) : ScrollContentView<CreditCardFormView.CreditCardFormLayout>(context) {
    /**
     * Exposed as a getter, so it reads addCardEvents when accessed, even though that field is
     * declared further down.
     */
    val addCard: Observable<CardData> get() = this.addCardEvents
    private var layout: CreditCardFormLayout? = null
    private val addCardSubject = PublishSubject.create<CardData>()
    /**
     * SaveClickListener pushes into the subject. onBackpressureDrop discards items that arrive
     * before a subscriber has requested more, so a slow consumer misses saves instead of buffering
     * them.
     */
    private val addCardEvents = this.addCardSubject.onBackpressureDrop()
    private val editCardSubject = PublishSubject.create<Any>()
    private val editCardEvents = this.editCardSubject.onBackpressureDrop()
    private val brazilianResidentSubject = PublishSubject.create<Boolean>()
    /**
     * Each switch toggle is paired with a snapshot of the whole form. The map runs when the item
     * is emitted, so getCardData, and with it the non-null `card`, is needed at toggle time and
     * not at subscription.
     */
    val brazilianResidentChanges = this.brazilianResidentSubject
            .onBackpressureDrop()
            .map { Pair(it, getCardData()) }
    /**
     * Assigned in init from the content layout, which forwards the card container's
     * questionClicked stream.
     */
    val question: Observable<Void>
    /**
     * Base record for getCardData. Every CardData property that getCardData doesn't overwrite is
     * carried over unchanged from this value.
     */
    var card: CardData? = null
    val editCard: Observable<*> get() = this.editCardEvents

    /**
     * Creates the layout on first access and then returns the cached one, so init, getCardData and
     * onMeasure all work on the same instance. The !! holds because the field is set just above
     * when it was null.
     */
    override fun getContentView(): CreditCardFormLayout {
            if (this.layout == null) {
                this.layout = CreditCardFormLayout(context)
            }
            return this.layout!!

        }

    /**
     * Copies `card` with ten properties replaced by what is currently in the form. Birth date
     * comes from the container's dateOfBirth property; the others are the raw edit-text strings,
     * and empty fields give empty strings. Throws if `card` is null.
     */
    private fun getCardData(): CardData {
        return this.card!!.copy(
                birthDate = this.contentView.additionalInformationContainer.dateOfBirth,
                buildingNumber = this.contentView.additionalInformationContainer.streetNumberEditText.text.toString(),
                cardHolderName = this.contentView.creditCardInformationContainer.cardHolderNameEditText.text.toString(),
                cityName = this.contentView.additionalInformationContainer.cityEditText.text.toString(),
                securityCode = this.contentView.creditCardInformationContainer.securityCodeEditText.text.toString(),
                dueDate = this.contentView.creditCardInformationContainer.dueDateEditText.text.toString(),
                number = this.contentView.creditCardInformationContainer.cardNumberEditText.text.toString(),
                streetName = this.contentView.additionalInformationContainer.streetNameEditText.text.toString(),
                taxpayerId = this.contentView.additionalInformationContainer.taxNumberEditText.text.toString(),
                postalCode = this.contentView.additionalInformationContainer.zipEditText.text.toString()
        )
    }

    /**
     * Runs after the property initializers above it, so the subjects and derived streams already
     * exist when the content layout is first fetched here.
     */
    init {
        this.question = this.contentView.question
    }

    /**
     * After the scroll container measures itself, the content is measured again at exactly this
     * view's width with UNSPECIFIED height. The content then reports its full natural height,
     * which is what lets it scroll.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        this.contentView.measure(
                View.MeasureSpec.makeMeasureSpec(this.measuredWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
    }


    /**
     * Save Button Click Listener
     */
    class SaveClickListener(private val layout: CreditCardFormLayout,
                                    private val formView: CreditCardFormView,
                                    private val creditCardService: PaymentService,
                                    private val cardData: CardData) : View.OnClickListener {
        private val enabled = true

        /**
         * Builds card parts from the form, runs validation, shows or clears an error on each
         * field, moves focus to a failing field, and only emits when every check passed.
         */
        override fun onClick(v: View) {
            var isValid = false

            // Uses the service stored on the layout, not the one passed to this listener. If it is
            // null, isValid stays false, no errors are updated and nothing is emitted.
            val service = this.layout.creditCardService
            if (service != null) {
                // Arguments are passed in the order due date, holder name, card number, security
                // code.
                val cardParts = service.createCreditCard(
                        this.layout.creditCardInformationContainer.dueDateEditText.text.toString(),
                        this.layout.creditCardInformationContainer.cardHolderNameEditText.text.toString(),
                        this.layout.creditCardInformationContainer.cardNumberEditText.text.toString(),
                        this.layout.creditCardInformationContainer.securityCodeEditText.text.toString())

                // Only Ebanx card parts carry the address and tax fields. Other part types are
                // validated on the four card fields alone.
                if (cardParts is EbanxCreditCardParts) {
                    cardParts.birthDate =this.layout.additionalInformationContainer.dateOfBirth
                    cardParts.cpfNumber =this.layout.additionalInformationContainer.taxNumberEditText.text.toString()
                    cardParts.streetName = this.layout.additionalInformationContainer.streetNameEditText.text.toString()
                    cardParts.streetNumber =this.layout.additionalInformationContainer.streetNumberEditText.text.toString()
                    cardParts.zipCode = this.layout.additionalInformationContainer.zipEditText.text.toString()
                    cardParts.city = this.layout.additionalInformationContainer.cityEditText.text.toString()
                }

                // The result has one nullable value per field, used below as a string resource id.
                // Non-null means that field failed.
                val pair = service.getValidation(cardParts)

                // Same pattern for each of the ten fields. A non-null id sets the error text, and
                // null clears the text and turns error mode off, so the layout can drop its error
                // line.
                pair.birthDay?.let {
                    this.layout.additionalInformationContainer.birthDateTextInputLayout.error = layout.additionalInformationContainer.resources.getString(it)
                } ?: run {
                    this.layout.additionalInformationContainer.birthDateTextInputLayout.error = null
                    this.layout.additionalInformationContainer.birthDateTextInputLayout.isErrorEnabled = false
                }

                pair.cpf?.let {
                    this.layout.additionalInformationContainer.taxNumberTextInputLayout.error = layout.additionalInformationContainer.resources.getString(it)
                } ?: run {
                    this.layout.additionalInformationContainer.taxNumberTextInputLayout.error = null
                    this.layout.additionalInformationContainer.taxNumberTextInputLayout.isErrorEnabled = false
                }

                pair.cvc?.let {
                    this.layout.creditCardInformationContainer.securityCodeTextInputLayout.error = layout.creditCardInformationContainer.resources.getString(it)
                } ?: run {
                    this.layout.creditCardInformationContainer.securityCodeTextInputLayout.error = null
                    this.layout.creditCardInformationContainer.securityCodeTextInputLayout.isErrorEnabled = false
                }

                pair.expires?.let {
                    this.layout.creditCardInformationContainer.dueDateTextInputLayout.error = layout.creditCardInformationContainer.resources.getString(it)
                } ?: run {
                    this.layout.creditCardInformationContainer.dueDateTextInputLayout.error = null
                    this.layout.creditCardInformationContainer.dueDateTextInputLayout.isErrorEnabled = false
                }

                pair.name?.let {
                    this.layout.creditCardInformationContainer.cardHolderNameTextInputLayout.error = layout.creditCardInformationContainer.resources.getString(it)
                } ?: run {
                    this.layout.creditCardInformationContainer.cardHolderNameTextInputLayout.error = null
                    this.layout.creditCardInformationContainer.cardHolderNameTextInputLayout.isErrorEnabled = false
                }

                pair.number?.let {
                    this.layout.creditCardInformationContainer.cardNumberTextInputLayout.error = layout.creditCardInformationContainer.resources.getString(it)
                } ?: run {
                    this.layout.creditCardInformationContainer.cardNumberTextInputLayout.error = null
                    this.layout.creditCardInformationContainer.cardNumberTextInputLayout.isErrorEnabled = false
                }

                pair.city?.let {
                    this.layout.additionalInformationContainer.cityTextInputLayout.error = layout.additionalInformationContainer.resources.getString(it)
                } ?: run {
                    this.layout.additionalInformationContainer.cityTextInputLayout.error = null
                    this.layout.additionalInformationContainer.cityTextInputLayout.isErrorEnabled = false
                }


                pair.zip?.let {
                    this.layout.additionalInformationContainer.zipTextInputLayout.error = layout.additionalInformationContainer.resources.getString(it)
                } ?: run {
                    this.layout.additionalInformationContainer.zipTextInputLayout.error = null
                    this.layout.additionalInformationContainer.zipTextInputLayout.isErrorEnabled = false
                }


                pair.streetName?.let {
                    this.layout.additionalInformationContainer.streetNameTextInputLayout.error = layout.additionalInformationContainer.resources.getString(it)
                } ?: run {
                    this.layout.additionalInformationContainer.streetNameTextInputLayout.error = null
                    this.layout.additionalInformationContainer.streetNameTextInputLayout.isErrorEnabled = false
                }


                pair.streetNumber?.let {
                    this.layout.additionalInformationContainer.streetNumberTextInputLayout.error = layout.additionalInformationContainer.resources.getString(it)
                } ?: run {
                    this.layout.additionalInformationContainer.streetNumberTextInputLayout.error = null
                    this.layout.additionalInformationContainer.streetNumberTextInputLayout.isErrorEnabled = false
                }

                // Focus goes to the first failing field in this fixed order, which is neither the
                // order the errors were set above nor the on-screen order. For example, if only
                // cvc and zip fail, the security code field gets focus.
                if(pair.birthDay != null) this.layout.additionalInformationContainer.birthDateTextInputLayout.requestFocus()
                else if(pair.city != null) this.layout.additionalInformationContainer.cityTextInputLayout.requestFocus()
                else if(pair.cpf != null) this.layout.additionalInformationContainer.taxNumberTextInputLayout.requestFocus()
                else if(pair.cvc != null) this.layout.creditCardInformationContainer.securityCodeTextInputLayout.requestFocus()
                else if(pair.expires != null) this.layout.creditCardInformationContainer.dueDateTextInputLayout.requestFocus()
                else if(pair.name != null) this.layout.creditCardInformationContainer.cardHolderNameTextInputLayout.requestFocus()
                else if(pair.number != null) this.layout.creditCardInformationContainer.cardNumberTextInputLayout.requestFocus()
                else if(pair.streetName != null) this.layout.additionalInformationContainer.streetNameTextInputLayout.requestFocus()
                else if(pair.streetNumber != null) this.layout.additionalInformationContainer.streetNumberTextInputLayout.requestFocus()
                else if(pair.zip != null) this.layout.additionalInformationContainer.zipTextInputLayout.requestFocus()

                // True only when all ten result values are null. Any single error blocks the emit.
                isValid = pair.birthDay == null && pair.city == null && pair.cpf == null && pair.cvc == null && pair.expires == null && pair.name == null && pair.number == null && pair.streetName == null && pair.streetNumber == null && pair.zip == null
            }

            // Emits getCardData(), which is `card` copied with the form text, not the validated
            // cardParts. The cardData given to this listener is not used.
            if (isValid) {
                this.formView.addCardSubject.onNext(this.formView.getCardData())
            }
        }
    }

    /**
     * Edit Button Click Listener
     */
    class EditClickListener(private val formView: CreditCardFormView,
                                    private val creditCardService: PaymentService,
                                    private val cardData: CardData) : View.OnClickListener {
        private val enabled = false

        /**
         * Emits a null item, so subscribers to editCard get only the signal and no payload.
         */
        override fun onClick(v: View) {
            this.formView.editCardSubject.onNext(null)
        }
    }


    /**
     * Switch Check Listener
     */
    class SwitchCheckListener(private val layout: CreditCardFormLayout,
                                      private val formView: CreditCardFormView,
                                      private val creditCardService: PaymentService,
                                      private val cardData: CardData,
                                      private val enabled: Boolean) : CompoundButton.OnCheckedChangeListener {

        /**
         * Updates visibility before emitting, so subscribers reacting to the change already see
         * the details shown or hidden.
         */
        override fun onCheckedChanged(v: CompoundButton, isChecked: Boolean) {
            this.layout.setDetailsVisible(isChecked)
            this.formView.brazilianResidentSubject.onNext(isChecked)
        }
    }


    /**
     * Card Payment Form Layout
     *
     */
    class CreditCardFormLayout(context: Context) : ViewGroup(context, null, 0) {
        /**
         * Switch row at the top. Its checked state decides in onMeasure whether the detail
         * section's height is counted.
         */
        internal val iconTextSwitchContainer: ResidentSwitchView
        private val creditCardTitle: TextView
        val creditCardInformationContainer: CardPaymentView
        private val additionalInfoTitle: TextView
        val additionalInformationContainer: PersonalDataView
        val addEditCardButton: Button
        val question: Observable<Void>
        val cardViewButtonSpacing: Int
        val horizontalMargin: Int
        val sectionSpacing: Int
        val topSpacing: Int
        /**
         * Set from outside. SaveClickListener reads it on every click, and while it is null,
         * saving does nothing.
         */
        var creditCardService: PaymentService? = null

        /**
         * Reads the spacing dimensions first, then builds the children in display order and
         * attaches them.
         */
        init {

            this.cardViewButtonSpacing = this.resources.getDimensionPixelSize(R.dimen.material_keyline_3)
            this.horizontalMargin = this.resources.getDimensionPixelSize(R.dimen.material_keyline_2)
            this.sectionSpacing = this.resources.getDimensionPixelSize(R.dimen.material_keyline_2)
            this.topSpacing = this.resources.getDimensionPixelSize(R.dimen.material_keyline_1)

            this.iconTextSwitchContainer = ResidentSwitchView(context, 0)

            // Both section titles share the same medium style, 14sp size and secondary text color.
            val creditCardTitle = TextView(context)
            creditCardTitle.setText(R.string.ttl_creditCard)
            TextViewCompat.setTextAppearance(creditCardTitle, R.style.RobotoMedium)
            creditCardTitle.textSize = 14f
            creditCardTitle.setTextColor(getColorRes(context, R.color.textSecondary))

            this.creditCardTitle = creditCardTitle

            this.creditCardInformationContainer = CardPaymentView(context)

            val additionalInfoTitle = TextView(context)
            additionalInfoTitle.setText(R.string.ttl_cardHolderInformation)
            TextViewCompat.setTextAppearance(additionalInfoTitle, R.style.RobotoMedium)
            additionalInfoTitle.textSize = 14f
            additionalInfoTitle.setTextColor(getColorRes(context, R.color.textSecondary))

            this.additionalInfoTitle = additionalInfoTitle
            this.additionalInformationContainer = PersonalDataView(context, 0)

            val addEditCardButton = Button(context)
            TextViewCompat.setTextAppearance(addEditCardButton, R.style.RobotoMedium)
            addEditCardButton.setTextColor(getColorRes(context, android.R.color.white))
            addEditCardButton.textSize = 15f
            addEditCardButton.textAlignment = View.TEXT_ALIGNMENT_CENTER

            addEditCardButton.background = getDrawableRes(context, R.drawable.ripple_primary_round_6)

            addEditCardButton.gravity = Gravity.CENTER

            // Adds 64dp padding on each side of the button and keeps its existing top and bottom
            // padding. The button is measured at its natural size, so this padding sets its width.
            val horizontalPadding = context.dpToPx(64f)
            addEditCardButton.setPadding(horizontalPadding, addEditCardButton.paddingTop, horizontalPadding, addEditCardButton.paddingBottom)
            this.addEditCardButton = addEditCardButton
            // Forwards the card container's question clicks, which CreditCardFormView then exposes
            // as `question`.
            this.question = this.creditCardInformationContainer.questionClicked

            // Add order is also the drawing order. Where each child sits is decided in onLayout,
            // not here.
            this.addView(this.iconTextSwitchContainer)
            this.addView(creditCardTitle)
            this.addView(this.creditCardInformationContainer)
            this.addView(this.additionalInfoTitle)
            this.addView(this.additionalInformationContainer)
            this.addView(this.addEditCardButton)
        }

        /**
         * Places children one below another, starting topSpacing below t and advancing currentTop
         * by each child's measured height plus a gap.
         */
        override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
            var currentTop = t + this.topSpacing

            // The switch row takes up space only when visible. If it is hidden, the card title
            // moves up to the first slot.
            if (this.iconTextSwitchContainer.visibility == VISIBLE) {
                this.iconTextSwitchContainer.layout(l, currentTop, r, currentTop + this.iconTextSwitchContainer.measuredHeight)
                currentTop += this.iconTextSwitchContainer.measuredHeight + this.sectionSpacing
            }

            // Titles are inset by horizontalMargin on both sides, while the containers span the
            // full width from l to r.
            this.creditCardTitle.layout(l + this.horizontalMargin, currentTop, r - this.horizontalMargin, currentTop + this.creditCardTitle.measuredHeight)
            currentTop += this.creditCardTitle.measuredHeight + this.topSpacing

            this.creditCardInformationContainer.layout(l, currentTop, r, currentTop + this.creditCardInformationContainer.measuredHeight)
            currentTop += this.creditCardInformationContainer.measuredHeight + this.sectionSpacing

            // The detail title and container are placed together, keyed on the title's visibility,
            // which setDetailsVisible toggles along with the container.
            if (this.additionalInfoTitle.visibility == VISIBLE) {
                this.additionalInfoTitle.layout(l + this.horizontalMargin, currentTop, r - this.horizontalMargin, currentTop + this.additionalInfoTitle.measuredHeight)
                currentTop += this.additionalInfoTitle.measuredHeight + this.topSpacing

                this.additionalInformationContainer.layout(l, currentTop, r, currentTop + this.additionalInformationContainer.measuredHeight)
                currentTop += this.additionalInformationContainer.measuredHeight
            }

            currentTop += this.cardViewButtonSpacing
            // Centers the button horizontally. With a width of 1080 and a button of 400, left is
            // (1080 - 400) / 2 = 340.
            val buttonLeft = (this.measuredWidth - this.addEditCardButton.measuredWidth) / 2
            this.addEditCardButton.layout(buttonLeft, currentTop, buttonLeft + this.addEditCardButton.measuredWidth, currentTop + this.addEditCardButton.measuredHeight)
        }

        /**
         * Measures every child except the button at exactly the given width with unbounded height.
         * It then sums a total height that doesn't depend on the parent's height spec.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            var currentHeight = 0
            val width = View.MeasureSpec.getSize(widthMeasureSpec)

            this.iconTextSwitchContainer.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )

            this.creditCardTitle.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )

            this.creditCardInformationContainer.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )

            this.additionalInfoTitle.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )

            this.additionalInformationContainer.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )

            // The button is measured unconstrained in both directions, so its size comes from its
            // text and the 64dp side padding.
            this.addEditCardButton.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )

            // With, say, topSpacing 16, title 20, card container 300, sectionSpacing 32, switch
            // hidden, button spacing 48 and button 48: 16+20, then 16+300+32, then 48+48+32,
            // totalling 512.
            currentHeight += this.topSpacing + this.creditCardTitle.measuredHeight
            currentHeight += this.topSpacing + this.creditCardInformationContainer.totalHeight + this.sectionSpacing

            // The detail section's height is counted only when the switch row is visible and its
            // switch is checked. This follows the switch state, not the visibility of the detail
            // views.
            if (this.iconTextSwitchContainer.visibility == View.VISIBLE) {
                currentHeight += this.iconTextSwitchContainer.totalHeight + this.sectionSpacing
                if (this.iconTextSwitchContainer.switch.isChecked) {
                    currentHeight += this.topSpacing + this.additionalInfoTitle.measuredHeight + this.additionalInformationContainer.totalHeight + this.sectionSpacing
                }
            }

            currentHeight += this.cardViewButtonSpacing + this.addEditCardButton.measuredHeight + this.sectionSpacing

            // Width is taken from the spec size whatever its mode. Height is always the computed
            // sum.
            this.setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), currentHeight)
        }

        /**
         * GONE removes the views from layout instead of only hiding them. The cardholder name
         * field in the card section is toggled together with the detail section.
         */
        fun setDetailsVisible(visible: Boolean) {
            val visibility = if (visible) View.VISIBLE else View.GONE

            this.creditCardInformationContainer.cardHolderNameTextInputLayout.visibility = visibility
            this.additionalInfoTitle.visibility = visibility
            this.additionalInformationContainer.visibility = visibility
        }

        /**
         * Moves focus to the switch row before the edit texts are disabled, so focus isn't left on
         * a field that can no longer be edited.
         */
        fun setFieldsEnabled(enabled: Boolean) {
            this.iconTextSwitchContainer.requestFocus()

            setEnabledStyled(this.creditCardInformationContainer.cardHolderNameEditText, enabled)
            setEnabledStyled(this.creditCardInformationContainer.cardNumberEditText, enabled)
            setEnabledStyled(this.creditCardInformationContainer.dueDateEditText, enabled)
            setEnabledStyled(this.creditCardInformationContainer.securityCodeEditText, enabled)
            // When the fields are disabled, the question button is both disabled and removed from
            // layout.
            this.creditCardInformationContainer.questionButton.isEnabled = enabled
            this.creditCardInformationContainer.questionButton.visibility = if (enabled) View.VISIBLE else View.GONE

            // The birth date edit text is toggled here, while getCardData reads the birth date
            // through the container's dateOfBirth property.
            setEnabledStyled(this.additionalInformationContainer.taxNumberEditText, enabled)
            setEnabledStyled(this.additionalInformationContainer.birthDateEditText, enabled)
            setEnabledStyled(this.additionalInformationContainer.streetNameEditText, enabled)
            setEnabledStyled(this.additionalInformationContainer.streetNumberEditText, enabled)
            setEnabledStyled(this.additionalInformationContainer.zipEditText, enabled)
            setEnabledStyled(this.additionalInformationContainer.cityEditText, enabled)

        }
    }
}
