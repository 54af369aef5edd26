package dorrorex.app.expertInterface.view

import android.content.Context
import android.content.res.ColorStateList
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import eu.callevo.fleet.layout.ExtendedTouchSwitch
import eu.callevo.fleet.layout.TouchAreaViewGroup
import eu.callevo.fleet.layout.applyExtendedTouchArea
import dorrorex.app.expertInterface.R
import dorrorex.app.ui.centerVertically
import dorrorex.app.ui.extensions.colorRes
import dorrorex.app.ui.extensions.dpToPx
import dorrorex.app.ui.extensions.getThemeDrawable
import rx.Observable
import rx.subjects.PublishSubject
import java.util.Locale

class WaiverView private constructor(context: Context) : TouchAreaViewGroup(context, null, 0) {

    /**
     * The marker byte is ignored; this constructor only delegates to the private one.
     */
    constructor(context: Context, marker: Byte) : this(context)
    
    private val shieldIcon = ImageView(context).apply {
        setImageResource(R.drawable.ic_shield_accept_white_24)
        // The tint uses the same accent colour as links and the highlighted waiver title, so the
        // icon matches the text.
        imageTintList = ColorStateList.valueOf(context.colorRes(R.color.accent))
    }
    
    private val iconSize: Int = resources.getDimensionPixelSize(R.dimen.icon)
    
    private val waiverText = TextView(context).apply {
        setLinkTextColor(context.colorRes(R.color.accent))
        setTextColor(context.colorRes(R.color.text))
        
        this.text = SpannableStringBuilder().apply {
            append(resources.getString(R.string.tpl_iAcceptTheWaiver))
            append(" ")
            
            val spannableStart = length
            
            append(resources.getString(R.string.ttl_waiver).lowercase(Locale.getDefault()))
            
            // Only the appended lowercased waiver title is coloured. The preceding template and
            // the space keep the normal text colour.
            setSpan(ForegroundColorSpan(context.colorRes(R.color.accent)), spannableStart, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
    }
    
    private val acceptWaiverSubject = PublishSubject.create<Boolean>()
    val acceptWaiver: Observable<Boolean> = acceptWaiverSubject.onBackpressureDrop()
    
    /**
     * The item type is Void, so each emission is null and only signals that the row was tapped.
     */
    private val showWaiverSubject = PublishSubject.create<Void>()
    val showWaiver: Observable<Void> = showWaiverSubject.onBackpressureDrop()
    
    private val waiverCheckBox: ExtendedTouchSwitch = ExtendedTouchSwitch(context)
    
    init {
        addView(shieldIcon)
        addView(waiverText)
        addView(waiverCheckBox)
        
        background = context.getThemeDrawable(R.attr.selectableItemBackground)
        // A tap anywhere on the row asks for the waiver to be shown. The switch has its own
        // listener for acceptance.
        setOnClickListener { showWaiverSubject.onNext(null) }
    }
    
    private val keyline2 = resources.getDimensionPixelSize(R.dimen.material_keyline_2)
    private val keyline4 = resources.getDimensionPixelSize(R.dimen.material_keyline_4)
    
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // The height is whatever size the parent's spec carries, in any mode; the children's
        // heights do not change it.
        val height = MeasureSpec.getSize(heightMeasureSpec)
        
        shieldIcon.measure(MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY))
        
        // The switch is measured unconstrained so it takes its natural size, which the text width
        // below depends on.
        waiverCheckBox.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        
        
        // The text starts at keyline4 and ends keyline2 before the switch, which itself ends
        // keyline2 from the right. For example, 400 - 72 - 50 - 2*16 = 246px; AT_MOST lets short
        // text stay narrower.
        val waiverTextWidth = width - keyline4 - waiverCheckBox.measuredWidth - 2 * keyline2
        waiverText.measure(MeasureSpec.makeMeasureSpec(waiverTextWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        
        setMeasuredDimension(width, height)
    }
    
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The offsets are left x positions, as the switch's value shows: its right edge sits
        // keyline2 from the view's right edge.
        shieldIcon.centerVertically(this, offset = keyline2)
        waiverText.centerVertically(this, offset = keyline4)
        
        waiverCheckBox.centerVertically(this, offset = measuredWidth - keyline2 - waiverCheckBox.measuredWidth)
        // The arguments are the gaps from the switch to this view's top, right and bottom edges,
        // plus 32dp.
        waiverCheckBox.applyExtendedTouchArea(waiverCheckBox.top, r - l - waiverCheckBox.right, b - t - waiverCheckBox.bottom, context.dpToPx(32F))
    }
    
    fun setWaiverAccepted(waiver: Boolean) {
        // Removing the listener first keeps a programmatic change from being emitted on
        // acceptWaiver. Re-adding it afterwards means only user toggles are reported.
        waiverCheckBox.setOnCheckedChangeListener(null)
        waiverCheckBox.isChecked = waiver
        waiverCheckBox.setOnCheckedChangeListener { _, isChecked ->
            acceptWaiverSubject.onNext(isChecked)
        }
    }
    
}
