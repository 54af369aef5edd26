/*
 * Binds ExpertReview items into ExpertReviewView rows of a list: avatar and name of the author, a
 * menu button only on the viewer's own reviews, a relative date, and a body that opens with five
 * star images tinted by rating and then the message. Clicks on avatar or name push the author into
 * one subject and clicks on the menu button push the review and button into another. Both are
 * exposed with drop backpressure, so events a subscriber has not requested are dropped rather than
 * queued. The adapter must be built after the fragment's view exists, since the constructor reads
 * the list view from it.
 */
package dorrorex.app.expertInterface.rating

import android.graphics.PorterDuff
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import eu.callevo.fleet.view.format.Separator
import eu.callevo.fleet.list.ItemAdapter
import eu.callevo.fleet.list.ItemDecorator
import dorrorex.app.expertInterface.R
import dorrorex.app.expertInterface.rating.ExpertReviewView.ReviewStarSpan
import dorrorex.app.interfaces.RelativeDates
import dorrorex.app.interfaces.SubjectClickListener
import dorrorex.app.interfaces.datascreen.SectionDividerDecoration
import dorrorex.app.interfaces.getToolbarHost
import dorrorex.app.model.entities.ExpertReview
import dorrorex.app.model.entities.User
import dorrorex.app.model.entities.User.UserRelationship
import dorrorex.app.model.enums.PictureSize
import dorrorex.app.o.extensions.ContextKt.getColorRes
import rx.subjects.PublishSubject

class ReviewAdapter(fragment: Fragment) : ItemAdapter<ExpertReview, RecyclerView.ViewHolder>() {

    private val reviewAuthorClickedSubject = PublishSubject.create<User>()
    val reviewAuthorClicked = reviewAuthorClickedSubject.onBackpressureDrop()
    private val contextMenuButtonClickedSubject = PublishSubject.create<Pair<ExpertReview, View>>()
    val contextMenuClicked = contextMenuButtonClickedSubject.onBackpressureDrop()

    /**
     * fragment.view!! throws if the fragment's view has not been created yet.
     */
    private val listHolder = SectionDividerDecoration(fragment.view!!.findViewById<View>(android.R.id.list) as RecyclerView)
    private val requestManager = fragment.getToolbarHost().requestManager

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ExpertReviewViewHolder(ExpertReviewView(parent.context, 0))
    }

    override fun onBindViewHolder(expertReview: ExpertReview, viewHolder: RecyclerView.ViewHolder) {
        // Every holder comes from onCreateViewHolder, so this cast holds for all rows.
        viewHolder as ExpertReviewViewHolder
        val reviewView = viewHolder.reviewView
        val user = expertReview.author
        val keyline = reviewView.keyline
        with(reviewView) {
            avatar.bindUser(user, requestManager, PictureSize.USER_104X104, keyline)
            nameView.text = user?.name ?: "?"

            // A null author or any relationship other than SELF hides the button.
            menuButton.visibility = if (user?.relationship == UserRelationship.SELF) View.VISIBLE else View.GONE

            // Shows the modification day if present, else the creation day, else "?".
            companyView.text = (expertReview.modificationDate?.let { RelativeDates.describeDay(it, resources) } ?:
                    expertReview.creationDate?.let { RelativeDates.describeDay(it, resources) })
                    ?: "?"
            // Star n uses the primary color when rating minus (n - 1) is above zero; e.g. rating 3
            // lights stars 1 to 3 and leaves 4 and 5 in the divider color, and rating 0 lights
            // none.
            star1Drawable.setColorFilter(getColorRes(context, if (expertReview.rating > 0) R.color.primary else R.color.divider), PorterDuff.Mode.SRC_ATOP)
            star2Drawable.setColorFilter(getColorRes(context, if ( expertReview.rating - 1 > 0) R.color.primary else R.color.divider), PorterDuff.Mode.SRC_ATOP)
            star3Drawable.setColorFilter(getColorRes(context, if (expertReview.rating - 2 > 0) R.color.primary else R.color.divider), PorterDuff.Mode.SRC_ATOP)
            star4Drawable.setColorFilter(getColorRes(context, if (expertReview.rating - 3 > 0) R.color.primary else R.color.divider), PorterDuff.Mode.SRC_ATOP)
            star5Drawable.setColorFilter(getColorRes(context, if ( expertReview.rating - 4 > 0) R.color.primary else R.color.divider), PorterDuff.Mode.SRC_ATOP)

            this.bodyView.apply {
                // Stars are drawn as squares whose side is the body's text size in pixels.
                val drawableSize = textSize.toInt()

                val spanBuilder = SpannableStringBuilder()

                // Each star takes one no-break space, covered by a ReviewStarSpan, so the five
                // stars occupy characters 0 to 4, a plain space follows at 5 and the message
                // starts at 6; exclusive spans do not grow over text appended after them.
                star1Drawable.setBounds(0, 0, drawableSize, drawableSize)
                var spannableStart = spanBuilder.length
                spanBuilder.append(Separator.NO_BREAK_SPACE)
                var previousSpanEnd = spannableStart + 1
                spanBuilder.setSpan(ReviewStarSpan(star1Drawable), spannableStart, previousSpanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableStart = spanBuilder.length
                star2Drawable.setBounds(0, 0, drawableSize, drawableSize)
                spanBuilder.append(Separator.NO_BREAK_SPACE)
                previousSpanEnd = spannableStart + 1
                spanBuilder.setSpan(ReviewStarSpan(star2Drawable), spannableStart, previousSpanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableStart = spanBuilder.length
                star3Drawable.setBounds(0, 0, drawableSize, drawableSize)
                spanBuilder.append(Separator.NO_BREAK_SPACE)
                previousSpanEnd = spannableStart + 1
                spanBuilder.setSpan(ReviewStarSpan(star3Drawable), spannableStart, previousSpanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableStart = spanBuilder.length
                star4Drawable.setBounds(0, 0, drawableSize, drawableSize)
                spanBuilder.append(Separator.NO_BREAK_SPACE)
                previousSpanEnd = spannableStart + 1
                spanBuilder.setSpan(ReviewStarSpan(star4Drawable), spannableStart, previousSpanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableStart = spanBuilder.length
                star5Drawable.setBounds(0, 0, drawableSize, drawableSize)
                spanBuilder.append(Separator.NO_BREAK_SPACE)
                previousSpanEnd = spannableStart + 1
                spanBuilder.setSpan(ReviewStarSpan(star5Drawable), spannableStart, previousSpanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                spanBuilder.append(" ")
                // A null message leaves only the stars and the trailing space.
                spanBuilder.append(expertReview.message ?: "")

                setText(spanBuilder)

            }

            // The value is set again on each bind, so it reflects the review and menu button this
            // row currently shows.
            SubjectClickListener.attach(contextMenuButtonClickedSubject, menuButton).value = Pair(expertReview, menuButton)

            // Avatar and name both feed the same author subject, so either click emits the same
            // user, which may be null.
            SubjectClickListener.attach(reviewAuthorClickedSubject, avatar).value = user

            SubjectClickListener.attach(reviewAuthorClickedSubject, nameView).value = user

            requestLayout()
        }
    }

    /**
     * The section header is the divider decoration built on the fragment's list in the
     * constructor.
     */
    override fun getSectionHeader(): ItemDecorator = listHolder

}
