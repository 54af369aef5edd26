/*
 * Shows a full-screen coupon entry screen on a colored background: a back icon, a title, a
 * single-line uppercase text field and a redeem button, with a dashed underline drawn under the
 * field. onMeasure gives the title and field the width between the side paddings and fixes the
 * button and icon sizes; onLayout then stacks title, field and button from a top margin. onDraw
 * places the dashed line from the field's laid-out bottom, so it depends on layout having run. The
 * redeem button stays disabled until the field holds non-blank text. Click and IME listeners are
 * set here only by setForEnterCouponCode, which also sends each submitted code into the caller's
 * subject.
 */
package dorrorex.app.expertInterface.coupon

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import eu.callevo.fleet.android.KeyboardUtils
import eu.callevo.fleet.layout.ExtendedTouchImageView
import eu.callevo.fleet.layout.TouchAreaViewGroup
import eu.callevo.fleet.layout.setExtendedTouchArea
import dorrorex.app.expertInterface.R
import dorrorex.app.interfaces.InterstateButton
import dorrorex.app.interfaces.InterstateButton.Fill
import dorrorex.app.interfaces.InterstateButton.Size
import dorrorex.app.interfaces.StyledTextView
import dorrorex.app.interfaces.StyledTextView.TextStyle.TITLE_1
import dorrorex.app.interfaces.StyledTextView.TextStyle.TITLE_2
import dorrorex.app.ui.extensions.dpToPxFloat
import dorrorex.app.o.extensions.ContextKt.getColorRes
import rx.subjects.PublishSubject

class CouponCodeView(context: Context) : TouchAreaViewGroup(context, null, 0) {
    private val titleView = StyledTextView(context).apply {
        maxLines = Integer.MAX_VALUE
        style = TITLE_2
        text = resources.getString(R.string.txt_coupon_code)

        setTextColor(getColorRes(context, R.color.snow))
    }

    private val redeemButton = InterstateButton(context).apply {
        applyStyle(Size.small, Fill.solidInverted, getColorRes(context, R.color.clementine))
        text = resources.getString(R.string.txt_redeem)
        // Starts disabled; the text watcher in init turns it on once the field holds non-blank
        // text.
        isEnabled=false
    }

    private val couponInput = EditText(context).apply {
        background=null

        setBackgroundTintMode(null)

        clipChildren = false

        // AllCaps uppercases letters as they enter the field, so the submitted code is upper case.
        filters = arrayOf(
                InputFilter.AllCaps()
        )
        id = R.id.inputCouponCode
        // The Done action is turned into a redeem click by the editor action listener that
        // setForEnterCouponCode installs.
        imeOptions = EditorInfo.IME_ACTION_DONE
        inputType = InputType.TYPE_CLASS_TEXT
        letterSpacing = TITLE_1.tracking
        maxLines = 1
        // Sets the cursor drawable through TextView's private mCursorDrawableRes field
        val cursorDrawableField = TextView::class.java.getDeclaredField("mCursorDrawableRes").apply {
            isAccessible = true
        }
        cursorDrawableField.set(this, R.drawable.cur_coupon_edit_text)

        // This assigns to the TITLE_1 style value itself, before its size, font and line metrics
        // are read below.
        TITLE_1.context = context.applicationContext
        textSize = TITLE_1.textSize
        typeface = TITLE_1.font
        // Extra spacing is the target line height in pixels minus the estimated one, with a
        // multiplier of 1; e.g. a 64px target and a 50px estimate add 14px per line.
        setLineSpacing(context.dpToPxFloat(TITLE_1.lineHeight) - TITLE_1.estimatedLineHeight, 1f)
        setSingleLine(true)

        setTextColor(getColorRes(context, R.color.snow))

        val params = LinearLayout.LayoutParams(
                ViewGroup
                        .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                        .WRAP_CONTENT)
        params.setMargins(0, 0, 0, 0)
        layoutParams = params

    }

    val editText: EditText get() = couponInput
    /**
     * Stroke of 2dp, dashes 4dp long with 2dp gaps, starting at phase 0; used only by onDraw for
     * the underline.
     */
    val paint = Paint().apply {
        strokeWidth = context.dpToPxFloat(2f)
        style = Paint.Style.FILL_AND_STROKE
        color = getColorRes(context, R.color.snow)
        pathEffect = DashPathEffect(floatArrayOf(context.dpToPxFloat(4f) /*solid*/,
                context.dpToPxFloat(2f) /*gap*/), 0f/*phase*/)
    }
    private val backIcon: ExtendedTouchImageView = ExtendedTouchImageView(context).also {
        // The touch area reaches three grid increments beyond the icon, so it is easier to hit
        // than its drawn size.
        it.setExtendedTouchArea(it.resources.getDimensionPixelSize(R.dimen.grid_increment) * 3)
        it.setImageResource(R.drawable.ic_back)
    }
    /**
     * Spacing is counted in grid increments; e.g. with an 8px increment: side padding 24px, title
     * top 72px, gap above button 48px, button 176px wide and 40px tall, gap below title 32px.
     */
    private val sidePadding = resources.getDimensionPixelSize(R.dimen.grid_increment) * 3
    val textViewMarginTop = resources.getDimensionPixelSize(R.dimen.grid_increment) * 9
    val buttonMarginTop = resources.getDimensionPixelSize(R.dimen.grid_increment) * 6
    /**
     * Used in onMeasure as the redeem button's exact width.
     */
    private val bottomSpacing = resources.getDimensionPixelSize(R.dimen.grid_increment) * 22
    private val buttonHeight = resources.getDimensionPixelSize(R.dimen.grid_increment) * 5
    private val iconGap = resources.getDimensionPixelSize(R.dimen.grid_increment) * 4
    private val iconSize = resources.getDimensionPixelSize(R.dimen.icon)
    private val iconMargin = resources.getDimensionPixelSize(R.dimen.toolbar_live_area)
    init {
        setBackgroundColor(getColorRes(context, R.color.clementine))
        // ViewGroups skip onDraw by default; without this the dashed underline is never drawn.
        setWillNotDraw(false)
        // Renders this view in a software layer, where the dash effect of paint is applied to
        // drawLine.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        addView(backIcon)
        addView(titleView)
        addView(couponInput)
        addView(redeemButton)

        couponInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //NO OP
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //NO OP
            }

            override fun afterTextChanged(s: Editable?) {
                // Null, empty or whitespace-only text keeps the button disabled.
                redeemButton.isEnabled = !s.isNullOrBlank()
            }
        })
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The spec sizes are used whatever their mode, so the view takes all the space its parent
        // offers.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // Title and field get an exact width with unbounded height, so they grow to fit their
        // text.
        titleView.measure(MeasureSpec.makeMeasureSpec(width - sidePadding * 2, MeasureSpec
                .EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        redeemButton.measure(MeasureSpec.makeMeasureSpec(bottomSpacing, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(buttonHeight, MeasureSpec.EXACTLY))

        couponInput.measure(MeasureSpec.makeMeasureSpec(width - sidePadding * 2, MeasureSpec
                .EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))

        backIcon.measure(MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY))

        setMeasuredDimension(width, height)
    }

    /**
     * Children are placed in this view's own coordinates; e.g. title 40px tall and field 60px tall
     * at 8px per increment: title 72 to 112, field 144 to 204, button 252 to 292.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        titleView.layout(
                sidePadding,
                textViewMarginTop,
                sidePadding + titleView.measuredWidth,
                textViewMarginTop + titleView.measuredHeight)

        couponInput.layout(
                sidePadding,
                textViewMarginTop + titleView.measuredHeight + iconGap,

                measuredWidth - sidePadding,
                textViewMarginTop + + titleView.measuredHeight + iconGap + couponInput.measuredHeight)


        redeemButton.layout(
                sidePadding,
                textViewMarginTop + + titleView.measuredHeight + iconGap + couponInput.measuredHeight + buttonMarginTop,
                sidePadding + redeemButton.measuredWidth,
                textViewMarginTop + + titleView.measuredHeight + iconGap + couponInput.measuredHeight + buttonMarginTop + redeemButton.measuredHeight)

        // The back icon sits at the top-left corner, inset by iconMargin on both axes.
        backIcon.layout(iconMargin, iconMargin, iconMargin + backIcon.measuredWidth, iconMargin + backIcon.measuredHeight)

        setMeasuredDimension(measuredWidth, measuredHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Dashed underline just below the text, spanning the width between the side paddings
        val y = couponInput.bottom - couponInput.textSize / 2.5
        canvas.drawLine(sidePadding.toFloat(), y.toFloat(), (measuredWidth - sidePadding).toFloat(), y.toFloat(), paint)
    }

    /**
     * Wires the field's Done action, the redeem button and the back icon; a repeated call replaces
     * the earlier listeners.
     */
    fun setForEnterCouponCode(submitCouponCodeSubject: PublishSubject<String>) {
        couponInput.apply {
            setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
                var handled = false
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // performClick runs the redeem button's click listener, so Done also hides the
                    // keyboard and emits the text.
                    redeemButton.performClick()
                    handled = true
                }
                handled
            })

        }
        redeemButton.setOnClickListener {
            KeyboardUtils.hideKeyboard(editText)
            // Emits the field's text as it stands at click time.
            submitCouponCodeSubject.onNext(editText.text.toString())
        }

        backIcon.setOnClickListener {
            (context as Activity).onBackPressed()
        }
        requestLayout()
    }
}
