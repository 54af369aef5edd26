/*
 * Binds each User into a UserRowView row and reports taps through two Rx PublishSubjects: one for
 * the whole row and one for the follow button. Subscribers get the bound user and, for follow
 * taps, the button view too. The section decorator wraps the fragment's android.R.id.list
 * RecyclerView, so the fragment's view must already exist when the adapter is built. Each bind
 * fills the avatar, title, location, a follower and post subtitle, and the follow-button state.
 */
package dorrorex.app.interfaces.datascreen

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import eu.callevo.fleet.list.ItemAdapter
import eu.callevo.fleet.list.ItemDecorator
import dorrorex.app.interfaces.R
import dorrorex.app.interfaces.SubjectClickListener
import dorrorex.app.interfaces.getToolbarHost
import dorrorex.app.model.entities.User
import dorrorex.app.model.enums.PictureSize
import dorrorex.app.ui.extensions.emptyToNull
import rx.subjects.PublishSubject
import java.text.NumberFormat

class UserListAdapter(fragment: Fragment) : ItemAdapter<User, UserViewHolder>() {

    private val provider = fragment.getToolbarHost()
    /**
     * fragment.view!! throws if the adapter is built before the fragment has created its view.
     */
    private val recycler = SectionDividerDecoration(fragment.view!!.findViewById<View>(android.R.id.list) as RecyclerView)

    override fun getSectionHeader(): ItemDecorator = recycler
    @JvmField
    val userClicks: PublishSubject<User> = PublishSubject.create<User>()
    @JvmField
    val followClicks: PublishSubject<Pair<User, FollowButton>> = PublishSubject.create<Pair<User, FollowButton>>()

    override fun onCreateViewHolder(parent: ViewGroup): UserViewHolder {
        return UserViewHolder(UserRowView(parent.context))
    }

    override fun onBindViewHolder(user: User, viewHolder: UserViewHolder) {
        with(viewHolder.userView) {
            // The value is reassigned on every bind, so a recycled row emits the user it now
            // shows, not an earlier one.
            SubjectClickListener.attach(userClicks, this).value = user
            // Taps are taken from followingButtonClickView, but the pair carries followingButton.
            SubjectClickListener.attach(followClicks, followingButtonClickView).value = user to followingButton

            avatarView.bindUser(user, provider.requestManager, PictureSize.USER_104X104, avatarSize)
            // A null name, or one that emptyToNull turns into null, shows "?".
            titleView.text = user.name?.emptyToNull() ?: "?"
            nameView.text = user.location?.emptyToNull() ?: resources.getString(R.string.txt_planetEarth)

            // Uses the default locale's grouping, e.g. 12345 becomes "12,345" in an English
            // locale.
            val numberFormat = NumberFormat.getIntegerInstance()
            numberFormat.format(user.followerCount).let { followers ->
                subtitleView.text = buildString {
                    // A count of zero or less uses the "none" template. Any other count goes into
                    // the "other" template, which is not plural-aware.
                    append(when (user.followerCount > 0) {
                        true -> resources.getString(R.string.tpl_user_followers_other, followers)
                        else -> resources.getString(R.string.tpl_user_followers_none)
                    })
                    // The post part is always appended, even for zero posts, giving "<followers
                    // text> · <posts text>".
                    user.statistics.postCount.also { posts ->
                        append(" · ")
                        append(resources.getQuantityString(R.plurals.tpl_posts, posts, numberFormat.format(posts)))
                    }
                }
                subtitleView.visibility = when (subtitleView.text?.isNullOrBlank() == false) {
                    true -> View.VISIBLE
                    else -> View.GONE
                }
            }

            // SELF hides the button. FOLLOWEE and MUTUALLY_FOLLOWED show it selected, and any
            // other relationship shows it unselected.
            when (user.relationship) {
                User.UserRelationship.SELF -> {
                    followingButton.visibility = View.GONE
                }
                else -> {
                    followingButton.visibility = View.VISIBLE
                    followingButton.isSelected = user.relationship == User.UserRelationship.FOLLOWEE ||
                            user.relationship == User.UserRelationship.MUTUALLY_FOLLOWED
                }
            }

            // Asks the recycled row to measure again, because text lengths and visibilities may
            // have changed.
            requestLayout()
        }
    }
}
