/*
 * Shows one booking button on a white background and turns its clicks into the book stream.
 * setExpertSession writes the price label into the button and asks for a new layout. onMeasure
 * gives the button a fixed 36dp height and the full width less keyline2 on each side, and onLayout
 * places it in the middle.
 */
package dorrorex.app.expertInterface.view

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.ViewGroup
import android.widget.Button
import dorrorex.app.expertInterface.R
import dorrorex.app.model.payment.BookingPreconditions
import dorrorex.app.ui.centerInParent
import dorrorex.app.ui.extensions.colorRes
import dorrorex.app.ui.extensions.dpToPx
import rx.Observable
import rx.subjects.PublishSubject
import java.util.Locale

class ExpertSessionView private constructor(context: Context) : ViewGroup(context, null, 0) {

    /**
     * The marker byte is ignored; this constructor only delegates to the private one.
     */
    constructor(context: Context, marker: Byte) : this(context)
    
    private val bookButton = Button(context).apply {
        isAllCaps = false
        
        setBackgroundResource(R.drawable.ripple_primary_round_6)
        
        // Top and bottom padding are set to zero and the current left and right padding is kept,
        // so the label has the whole fixed button height to sit in.
        setPadding(paddingLeft, 0, paddingRight, 0)
        
        setOnClickListener {
            bookSubject.onNext(null)
        }
        
        setTextColor(context.colorRes(android.R.color.white))
    }
    
    init {
        addView(bookButton)
        
        setBackgroundColor(context.colorRes(android.R.color.white))
    }
    
    private val bookSubject = PublishSubject.create<Any>()
    /**
     * Clicks that arrive while a subscriber has no outstanding request are discarded rather than
     * buffered.
     */
    val book: Observable<*> = this.bookSubject.onBackpressureDrop()
    
    private val keyline1 = resources.getDimensionPixelSize(R.dimen.material_keyline_1)
    private val keyline2 = resources.getDimensionPixelSize(R.dimen.material_keyline_2)
    
    private val buttonHeight = context.dpToPx(36F)
    
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        
        // For example, a 400px width with a 32px keyline2 gives a button 336px wide.
        bookButton.measure(MeasureSpec.makeMeasureSpec(width - keyline2 * 2, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(buttonHeight, MeasureSpec.EXACTLY))
        
        // The parent's height spec is ignored; the height is the button plus keyline1 above and
        // below it.
        val height = keyline1 + bookButton.measuredHeight + keyline1
        
        setMeasuredDimension(width, height)
    }
    
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        bookButton.centerInParent(this)
    }
    
    fun setExpertSession(preconditions: BookingPreconditions) {
        val priceInformation = preconditions.relatedInformation
        
        // A discount shows the uppercased template with the sale price in bold, followed by the
        // list price struck through. Otherwise the template is shown plain.
        if(priceInformation.listPrice != priceInformation.salePrice) {
            bookButton.setText(SpannableStringBuilder().apply {
                append(resources.getString(R.string.tpl_bookFor, preconditions.relatedInformation.salePrice.formattedText).uppercase(Locale.getDefault()))
                
                // The bold span is counted back from the end of the text by the sale price's
                // length. For example, a 14-character text with a 5-character price is bold on
                // 9..14.
                val sellPriceSpanStart = length - preconditions.relatedInformation.salePrice.formattedText.length
                setSpan(StyleSpan(Typeface.BOLD), sellPriceSpanStart, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                
                append(" ")
                
                val listPriceSpanStart = length
                
                append(preconditions.relatedInformation.listPrice.formattedText.uppercase(Locale.getDefault()))
                // EXCLUSIVE_INCLUSIVE would let later appended text extend the strikethrough;
                // nothing more is appended after this.
                setSpan(StrikethroughSpan(), listPriceSpanStart, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            })
        } else {
            bookButton.text = resources.getString(R.string.tpl_bookFor, preconditions.relatedInformation.salePrice.formattedText)
        }
        
        requestLayout()
    }
}
