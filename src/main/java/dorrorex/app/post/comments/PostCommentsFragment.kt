/*
 * Shows the comment list of one post with a footer input for adding a comment. onViewCreated
 * builds the footer and passes the "post" or "comment" id argument to loadPost, which resolves it
 * to a Post and points widgetList at that post's widget list. Sending needs that Post, so clicks
 * before the load are ignored. A successful send clears the input, sets pendingScroll and reloads,
 * and onDataApplied then scrolls to the newest item. All requests are kept in subscriptions, which
 * onDestroyView clears.
 */
package dorrorex.app.post.comments

import android.app.ProgressDialog
import android.graphics.Paint
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearSmoothScroller
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.RelativeLayout
import eu.callevo.fleet.android.KeyboardUtils
import dorrorex.app.interfaces.InterstateButton
import dorrorex.app.interfaces.datascreen.SectionState
import dorrorex.app.interfaces.errorHandler
import dorrorex.app.interfaces.toolbarHost
import dorrorex.app.model.entities.Entity
import dorrorex.app.model.entities.Post
import dorrorex.app.model.entities.Comment
import dorrorex.app.model.ids.Id
import dorrorex.app.model.style.WidgetListController
import dorrorex.app.model.e.source.ReloadableSource
import dorrorex.app.platform.TrackingEvents
import dorrorex.app.platform.observeOnMain
import dorrorex.app.post.R
import dorrorex.app.profile.WidgetListFragment
import dorrorex.app.ui.extensions.dpToPxFloat
import dorrorex.app.ui.extensions.getColorRes
import dorrorex.app.ui.extensions.getTypeface

class PostCommentsFragment : WidgetListFragment() {
    /**
     * Every request started here is added to its errorSubject so that onDestroyView can clear them
     * together.
     */
    private val subscriptions = SectionState()

    /**
     * Null when the screen was opened with a "comment" argument; loadPost then uses the loaded
     * post's id instead.
     */
    private val postId: Id? by lazy {
        arguments?.getParcelable<Id>("post")
    }

    /**
     * Assigned only in loadPost's success path, which is why the send click checks isInitialized.
     */
    private lateinit var post: Post

    private lateinit var buttonSend: InterstateButton
    private lateinit var inputMessage: EditText

    /**
     * Set after a send succeeds and consumed by onDataApplied, so the scroll waits for the
     * reloaded data rather than acting on the old list.
     */
    private var pendingScroll = false

    override val screenName: String
        get() = "Post: Comments"

    override fun onDataApplied() {
        super.onDataApplied()
        val widgetList = widgetList

        // Skipped while reloading, because the new comment is not in the list yet; the flag is
        // cleared first so each send scrolls only once.
        if (pendingScroll && widgetList != null && widgetList.loadState != WidgetListController.LoadState.reloading) {
            pendingScroll = false

            val itemCount = layoutManager.itemCount
            if (itemCount != 0) {
                var lastItem = data.items[itemCount - 1]
                // Targets the last position with its end snapped to the viewport's end and passes
                // that item's bottom inset; with 12 items this is index 11.
                val scroller = ScrollToPositionScroller(context!!, itemCount -1, LinearSmoothScroller.SNAP_TO_END, lastItem.insets.bottom)
                layoutManager.startSmoothScroll(scroller)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Inflated without a parent because it is attached as the list footer further down.
        val inputView = getLayoutInflater(null).inflate(R.layout.post_details_fragment_add_comment, null, false)
        inputMessage = inputView.findViewById<EditText>(R.id.comment_input)!!
        inputMessage.typeface = getTypeface(inputMessage.context, "interstate_regular.ttf")
        inputMessage.letterSpacing = -0.015f
        // Extra line spacing so that each line is 16dp high
        val lineHeight = dpToPxFloat(inputMessage.context, 16F)
        // Uses the same size and typeface as the input so its measured spacing matches the
        // rendered text.
        val paint = Paint().apply {
            textSize = dpToPxFloat(context!!, 16f)
            typeface = getTypeface(context!!, "interstate_regular.ttf")
        }
        val textHeight = paint.getFontMetricsInt(null)
        // If lineHeight is 32px and the font spacing is 37px, spaceHeight is -5, so each line
        // shrinks to 32px; the multiplier of 1 leaves the font's own spacing unscaled.
        val spaceHeight = lineHeight - textHeight
        inputMessage.setLineSpacing(spaceHeight, 1f)
        inputMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Any character counts, including whitespace, so a blank-looking comment can still
                // be sent.
                buttonSend.isEnabled = s.count() > 0
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })

        buttonSend = inputView.findViewById<InterstateButton>(R.id.btn_send)!!
        // Starts disabled because the field is empty at this point.
        buttonSend.isEnabled = false
        buttonSend.text = getString(R.string.pt_post)
        buttonSend.applyStyle(InterstateButton.Size.small, InterstateButton.Fill.solid, getColorRes(buttonSend.context, R.color.clementine))

        // An empty field only moves focus back to the input.
        buttonSend.setOnClickListener {
            val comment = inputMessage.text.toString()
            if (comment.isEmpty()) {
                inputMessage.requestFocus()
                return@setOnClickListener
            }
            if (!::post.isInitialized) {
                return@setOnClickListener
            }
            sendComment(comment)
        }

        contentView.footerView = inputView

        // The "post" argument wins over "comment"; if neither is present, the !! on the next line
        // throws.
        val postId = arguments!!.getParcelable<Id>("post")
                ?: arguments!!.getParcelable<Id>("comment")
        loadPost(postId!!)
    }

    private fun sendComment(commentText: String) {
        val progress = ProgressDialog.show(context,
            null,
            getString(R.string.msg_waitSendComment),
            true)

        // If the request fails, the error handler's retry resends the same text. The progress
        // dialog is closed both on completion and when the subscription is removed.
        subscriptions.errorSubject.add(
            toolbarHost.sharingService.commentOnPost(post, commentText)
                .observeOnMain()
                .doOnTerminate { progress.dismiss() }
                .doOnUnsubscribe { progress.dismiss() }
                .subscribe({
                    // Reports the created comment under this screen's name before the input is
                    // reset.
                    toolbarHost.refreshEvents.onNext(TrackingEvents.CommentEvent(
                        it,
                        "Post: Comments"
                    ))
                    inputMessage.text.clear()
                    KeyboardUtils.hideKeyboard(inputMessage)
                    pendingScroll = true
                    // The reload happens only if the list has finished loading. Otherwise
                    // pendingScroll stays set and the scroll happens on the next applied data.
                    widgetList?.apply {
                        if (isLoaded()) {
                            reload()
                        }
                    }
                },
                context!!.errorHandler(onRetry = {
                    sendComment(commentText)
                })::call)
        )
    }

    /**
     * The id may name either a post or a comment. The retry repeats the same lookup.
     */
    private fun loadPost(postOrCommentId: Id) {
        subscriptions.errorSubject.add(
            toolbarHost.entityLoader.getEntity<Entity>(postOrCommentId, false)
                .observeOnMain()
                .subscribe({ post ->
                    if (post !is Post && post !is Comment) {
                        // Any entity other than a Post or Comment cannot show comments, so
                        // the screen is closed once the user confirms.
                        AlertDialog.Builder(context!!)
                            .setCancelable(false)
                            .setMessage(R.string.err_wrong_entity_returned)
                            .setPositiveButton(android.R.string.ok, { dialog, _ ->
                                dialog.dismiss()
                                activity?.finish()
                            })
                            .show()
                    } else {
                        // For a Comment the comments belong to its post.
                        this@PostCommentsFragment.post = if (post is Comment) post.post!! else post as Post
                        // An explicit "post" argument takes precedence over the id of the loaded
                        // post.
                        val postId = this@PostCommentsFragment.postId ?: this@PostCommentsFragment.post.id
                        // The lambda runs again on every reload, so each send fetches fresh data.
                        widgetList = ReloadableSource {
                            toolbarHost.sharingService.getPostWidgetList(postId)
                        }
                        // With the "keyboard" argument set, the keyboard opens as soon as the post
                        // is ready.
                        if (arguments!!.getBoolean("keyboard", false)) {
                            activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                            KeyboardUtils.toggleKeyboard(inputMessage)
                        }
                    }
                }, context!!.errorHandler(onRetry = {
                    loadPost(postOrCommentId)
                })::call)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the requests still running when the view goes away.
        subscriptions.errorSubject.clear()
    }

    companion object {
        /**
         * These parameters wrap content in both directions and align the view to the parent's
         * bottom edge.
         */
        private val bottomRuleParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
    }
}
