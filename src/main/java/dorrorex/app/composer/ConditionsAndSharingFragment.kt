/*
 * Runs the second composer step inside a ConditionSliderGroup view. onViewCreated subscribes to
 * the view's condition, media, message and privacy streams on the main thread. Each change builds
 * a copy of the fragment's CreatePostData and passes it to bindData, which stores it, tells
 * dataChangedListener and refreshes the view. The host activity pushes outside changes in through
 * bindPostData and keyboard changes through bindTarget. A back handler registered on the
 * navigation manager hides the keyboard, and the targeting screen's result comes back through
 * onActivityResult.
 */
package dorrorex.app.composer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import eu.callevo.fleet.android.KeyboardUtils
import dorrorex.app.composer.targeting.TargetingFragment
import dorrorex.app.platform.PermissionDialogHost as FragmentNavigationManager
import dorrorex.app.platform.RetryKt as RxUtils
import dorrorex.app.platform.PreferenceStore as ScreenTracker
import dorrorex.app.interfaces.GenericFragmentActivity
import dorrorex.app.interfaces.getToolbarHost
import dorrorex.app.model.datastructures.CreatePostData
import dorrorex.app.model.datastructures.PostConfiguration
import dorrorex.app.model.datastructures.PostCreationImage
import dorrorex.app.model.datastructures.PostCreationVideo
import rx.subscriptions.CompositeSubscription

/**
 * Takes the navigation manager in its constructor, so the host builds it itself instead of the
 * fragment manager re-creating it.
 */
class ConditionsAndSharingFragment(private val navigationManager:FragmentNavigationManager)
    : ComposerFragment()
{
    /**
     * CreatePostActivity sets this to its updateData with bind false, so a change made here
     * reaches the activity without being bound back into this fragment.
     */
    var dataChangedListener: ((CreatePostData) -> Unit)? = null
    /**
     * Assigned in onViewCreated, which runs before onStart, the first place it is used.
     */
    private lateinit var screenTracker: ScreenTracker
    /**
     * Replaced by a copy on every change and never mutated in place; each stream handler reads it
     * at the moment its event arrives.
     */
    private var createPostData = CreatePostData()

    /**
     * onDestroyView uses clear rather than unsubscribe, so the same composite still accepts the
     * subscriptions of a later view.
     */
    private val subscriptions = CompositeSubscription()

    // Hide the keyboard when navigating away from this screen
    private val fragmentNavigationListener = object: FragmentNavigationManager.PermissionHandler {
        // Called by the host on back presses; once the view is destroyed it is null and nothing is
        // hidden.
        override fun handle(fm:FragmentManager, fnm:FragmentNavigationManager) : Boolean {
            (view as ConditionSliderGroup?)?.let { KeyboardUtils.hideKeyboard(it) }
            // Returning false means the event is not consumed, so navigation goes on after the
            // keyboard is hidden.
            return false
        }
    }

    override fun onActivityResult(requestCode:Int, resultCode:Int, data:Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled targeting screen leaves the data unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 is the one passed when starting the targeting screen for a result.
            if (requestCode == 1) {
                // If the result carries no configuration, the current one is kept, so an empty
                // result still rebinds.
                val postConfiguration = data?.getParcelableExtra<PostConfiguration>("postconfiguration")
                    ?: createPostData.postConfiguration

                // Passes true so the listener hears of a configuration coming back from targeting.
                bindData(createPostData.copy(postConfiguration = postConfiguration), true)
            }
        }
    }

    override fun onCreateView(inflater:LayoutInflater, container:ViewGroup?, savedInstanceState:Bundle?) : View =
        ConditionSliderGroup(context!!)

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with addHandler in onViewCreated so a destroyed view's handler is not left on the
        // shared manager.
        navigationManager.removeHandler(fragmentNavigationListener)
        subscriptions.clear()
    }

    override fun onStart() {
        super.onStart()
        screenTracker.clear()
    }

    override fun onStop() {
        super.onStop()
        screenTracker.remove()
    }

    /**
     * Called by CreatePostActivity's keyboard listener while this is the shown fragment; the view
     * collapses while the keyboard is up.
     */
    override fun bindTarget(status: KeyboardUtils.KeyboardVisibilityListener.Status) {
        val v = view as ConditionSliderGroup?
        v?.run {
            collapsed = status.keyboardVisible
            cachedMeasuredHeight = status.visibleAreaHeight
            // Forces an exact measure at the reported keyboard height and lays out again at once,
            // rather than waiting for the next layout pass.
            measure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(status.visibleAreaHeight, View.MeasureSpec.EXACTLY))
            layout(0, 0, measuredWidth, measuredHeight)
        }

    }

    override fun bindPostData(data:CreatePostData) {
        // Passes false because the change came from outside, so the listener is not fired back
        // with it.
        bindData(data, false)
    }

    override fun onViewCreated(view:View, savedInstanceState:Bundle?) {
        // The streams are subscribed before the data in the arguments is bound, and that first
        // bind passes false, so the data the activity handed over is not reported back to it.
        val v = this.view as ConditionSliderGroup?
        v?.run {
            // Screen tracker
            screenTracker = this@ConditionsAndSharingFragment.getToolbarHost().accountService.getPreferences("Composer: Step 2")

            // Navigation manager
            navigationManager.addHandler(fragmentNavigationListener)

            // Subscribe
            subscriptions.add(RxUtils.observeOnMain(conditionValueChanged).subscribe { (clazz, value) ->
                val newConditions = if (value == null) {
                    // Each condition class holds at most one entry: the old entry of the changed
                    // class is always dropped, so a null value clears that condition.
                    createPostData.conditions.filter { it::class.java != (clazz as Class<*>) }.toSet()
                } else {
                    // A non-null value replaces the previous entry of the same class, e.g. {A1,
                    // B1} with B2 gives {A1, B2}.
                    createPostData.conditions.filter { it::class.java != (clazz as Class<*>) }.toMutableSet().also{ it.add(value) }
                }
                // Passes true so every slider change is reported to the activity, which stores it
                // and hands it to the media uploader.
                bindData(createPostData.copy(conditions = newConditions), true)
            })

            subscriptions.add(RxUtils.observeOnMain(mediaClicked).subscribe {
                // Only the first item decides the preview type; images open the whole list, while
                // a video opens just that one item.
                val selectedMedia = it.firstOrNull()
                // An empty list opens nothing.
                if (selectedMedia != null) {
                    // Any other media type is ignored.
                    when(selectedMedia) {
                        is PostCreationImage -> {
                            startActivity(Intent(this@ConditionsAndSharingFragment.context, GenericFragmentActivity::class.java)
                                .putExtra("fragment_class", ImagePreviewFragment::class.java)
                                .putExtra("arguments", Bundle().apply {
                                    // The cast assumes that a list whose first item is an image
                                    // holds only images.
                                    putParcelableArrayList("images", ArrayList(it as List<PostCreationImage>))
                                })
                            )
                        }
                        is PostCreationVideo -> {
                            startActivity(Intent(this@ConditionsAndSharingFragment.context, GenericFragmentActivity::class.java)
                                .putExtra("fragment_class", VideoPreviewFragment::class.java)
                                .putExtra("arguments", Bundle().apply {
                                    // Only the first item is passed, even when the list holds
                                    // more.
                                    putParcelable("video", selectedMedia)
                                })
                            )
                        }
                        else -> {}
                    }
                }
            })

            subscriptions.add(RxUtils.observeOnMain(messageChanged).subscribe {
                // Each message edit makes its own copy and report, so the activity gets the data
                // on every change rather than once at the end.
                bindData(createPostData.copy(message = it), true)
            })

            // Items without an id open nothing; the id becomes the "privacy" argument of the
            // targeting screen.
            subscriptions.add(RxUtils.observeOnMain(privacyItemClicked).subscribe { targetingItem ->
                targetingItem.id?.run {
                    val postConfiguration = createPostData.postConfiguration
                    // The configuration reaches this fragment later, from the activity; until it
                    // has been bound, taps on privacy items do nothing.
                    if (postConfiguration != null) {
                        startActivityForResult(Intent(this@ConditionsAndSharingFragment.context, GenericFragmentActivity::class.java)
                                .putExtra("fragment_class", TargetingFragment::class.java)
                                .putExtra("arguments", Bundle().apply {
                                    putString("privacy", this@run)
                                    // The targeting screen returns its configuration under the
                                    // same "postconfiguration" key, which onActivityResult reads
                                    // back with request code 1.
                                    putParcelable("postconfiguration", postConfiguration)
                                })
                            , 1)
                    }
                }
            })

            // Check if we've got data to bind
            arguments!!.getParcelable<CreatePostData>("data")?.run { bindData(this, false) } ?: Unit
        }
    }

    /**
     * When fireChangedListener is true, the listener is told before the views update, and it is
     * told even when no view exists.
     */
    private fun bindData(newData:CreatePostData, fireChangedListener:Boolean) {
        val toolbarHost = getToolbarHost()
        // Stored first, so the new data is kept and reported even when there is no view or no
        // sport to show.
        createPostData = newData
        if (fireChangedListener) dataChangedListener?.invoke(createPostData)
        (view as ConditionSliderGroup?)?.run {
            val imgLoader = toolbarHost.requestManager
            val units = toolbarHost.userService.unitSystem
            // Without a sport the views are not updated, but the new data is still stored.
            val sport = createPostData.sport ?: return@run

            // Update the data related views
            collapsedHeader.bind(createPostData.conditions, units)

            messageInput.bind(createPostData, imgLoader)

            // Update the condition sliders
            conditionSliders.forEach { slider ->
                val condition = createPostData.conditions.firstOrNull { it::class.java == slider.conditionClass }
                // Only sliders whose value differs are reset, so unchanged sliders keep their
                // position and are not redrawn.
                if (condition != slider.value) {
                    // Example: with conditions {A1}, a slider for class B finds no match, so if it
                    // held B1 it is reset to null; a slider for class A already holding A1 is left
                    // alone.
                    slider.value = condition
                    slider.selectValue(condition, false)
                    slider.updatePosition(false)
                    slider.invalidate()
                }
            }

            // Update the post privacy option button
            setPostConfiguration(createPostData.postConfiguration)

            // Rebuilt last, once the conditions and configuration above have been applied.
            rebuildConditionSliders(sport, units)
        }
    }
}
