/*
 * Shows a full-screen photo viewer. onAttach lets the screen rotate with the sensor and, from
 * Lollipop on, makes the status bar translucent. onCreateView builds a ContentView that stacks a
 * centered progress bar, a swipe pager and a toolbar pushed below the top inset. onViewCreated
 * resolves the images from the argument ids through the toolbar host's entity registry and hands
 * them to ImagePagerAdapter. It then jumps to the requested page. The title shows the page
 * position when there is more than one image, and it is refreshed in onStart and on each page
 * change.
 */
package dorrorex.app.media

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import dorrorex.app.R
import dorrorex.app.interfaces.getToolbarHost
import dorrorex.app.interfaces.setToolbar
import dorrorex.app.interfaces.views.SwipeViewPager
import dorrorex.app.model.entities.Image
import dorrorex.app.model.ids.Id
import dorrorex.app.o.extensions.ContextKt.getColorRes
import dorrorex.app.o.extensions.ContextKt.getThemeDimensionPixelSize
import dorrorex.app.o.extensions.ContextKt.wrapWithTheme
import dorrorex.app.platform.PreferenceStore

class ImageFragment: Fragment() {

    /**
     * Assigned in onViewCreated; onStart and onStop use it, so they rely on onViewCreated having
     * run first.
     */
    private lateinit var screenTracker: PreferenceStore
    /**
     * Taken from ContentView in onViewCreated; updateTitle reads its current item.
     */
    private lateinit var viewPager: SwipeViewPager
    /**
     * Empty until onViewCreated; its size decides whether a page listener is added and whether the
     * title shows a position.
     */
    private var images: List<Image> = emptyList()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // activity!! throws if the fragment is not attached to an activity.
        with(activity!!) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR

            // The flag is only set from Lollipop on; ContentView keeps the reported insets so it
            // can place the toolbar below the top inset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ContentView(context!!).apply {
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onStart() {
        super.onStart()

        // Runs each time the fragment starts, after onViewCreated has assigned screenTracker, and
        // refreshes the title for the current page.
        screenTracker.clear()
        updateTitle()
    }

    override fun onStop() {
        super.onStop()

        screenTracker.remove()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(view as ContentView) {
            // Passes the ContentView toolbar, the photo title and the close icon to setToolbar.
            setToolbar(toolbar, getString(R.string.ttl_photo), R.drawable.ic_close_white_24)

            // The qualifier is required: inside with(view), plain viewPager would name
            // ContentView's property instead of the fragment's field.
            this@ImageFragment.viewPager = this.viewPager
        }
        val entityRegistry = getToolbarHost().entityRegistry
        val requestManager = getToolbarHost().requestManager
        screenTracker = getToolbarHost().accountService.getPreferences("Media Viewer")

        // A missing "images" list becomes an empty one, but missing arguments throw via
        // arguments!!.
        images = entityRegistry.findEntities<Image>(arguments!!.getParcelableArrayList<Id>("images") ?: emptyList(), false)

        // Only a position title needs refreshing on swipe, so a single image gets no listener.
        if (images.size > 1) {
            viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

                override fun onPageSelected(position: Int) = updateTitle()
            })
        }

        // The adapter is attached before the start position is checked, so count already reflects
        // the images.
        ImagePagerAdapter(context!!, requestManager).apply {
            images = this@ImageFragment.images
            viewPager.adapter = this

            notifyDataSetChanged()

            // The position is applied only when it is strictly between 0 and count; for example, 3
            // with 5 images selects page 3, while 5 or -1 leave the first page.
            arguments!!.getInt("position", 0).takeIf { it > 0 && it < count }?.let {
                viewPager.currentItem = it
            }
        }
    }

    /**
     * With 5 images and currentItem 2, it formats 3 and 5 into tpl_ttl_photoXFrom; with one image
     * or none it uses the plain photo title.
     */
    fun updateTitle() {
        if (images.size > 1) {
            activity!!.setTitle(getString(R.string.tpl_ttl_photoXFrom, viewPager.currentItem + 1, images.size))
        } else {
            activity!!.setTitle(R.string.ttl_photo)
        }
    }

    /**
     * Root view, laid out by hand: the pager fills the whole area, the progress bar is centered
     * and the toolbar strip sits at the top inset.
     */
    private class ContentView(context: Context) : ViewGroup(context) {

        private val avatarSize = resources.getDimensionPixelSize(R.dimen.material_avatar_image_size)
        /**
         * Child order sets drawing order: the progress bar goes under the pager, and the toolbar
         * is added last so it draws on top.
         */
        private val progressBar = ProgressBar(context).apply {
            isIndeterminate = true

            addView(this)
        }
        val viewPager = SwipeViewPager(context).apply {
            // Keeps one page on each side of the current page alive.
            offscreenPageLimit = 1

            this@ContentView.addView(this)
        }
        private val toolbarContainer = ToolbarContainer(context).apply {
            this@ContentView.addView(this)
        }
        val toolbar = toolbarContainer.toolbar

        init {
            setBackgroundColor(getColorRes(context, android.R.color.black))
        }

        /**
         * Insets captured from fitSystemWindows; while null, the toolbar is placed at top 0.
         */
        private var insets: Rect? = null

        /**
         * Returning true marks the insets as consumed here; only the rect is stored, for onLayout
         * to read.
         */
        override fun fitSystemWindows(insets: Rect): Boolean {
            this.insets = insets

            return true
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            val height = MeasureSpec.getSize(heightMeasureSpec)

            // The progress bar is a fixed avatarSize square and the pager matches this view
            // exactly. The toolbar container gets an exact width with spec 0, which is
            // UNSPECIFIED, and sizes its own height.
            progressBar.measure(
                    MeasureSpec.makeMeasureSpec(avatarSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(avatarSize, MeasureSpec.EXACTLY))
            viewPager.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
            toolbarContainer.measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, 0))

            setMeasuredDimension(width, height)
        }

        override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
            // Progress bar is centered in this view
            with(progressBar) {
                // With a 1080x1920 view and a 120px bar, l = 540 - 60 = 480 and t = 960 - 60 =
                // 900.
                val l = this@ContentView.measuredWidth / 2 - measuredWidth / 2
                val t = this@ContentView.measuredHeight / 2 - measuredHeight / 2

                layout(l, t, l + measuredWidth, t + measuredHeight)
            }
            with(viewPager) {
                layout(0, 0, measuredWidth, measuredHeight)
            }
            with(toolbarContainer) {
                // Shifting down by the top inset puts the toolbar below the status bar area; for
                // example, a 63px inset lays it out from 63 to 63 plus its height.
                val t = insets?.top ?: 0

                layout(0, t, measuredWidth, measuredHeight + t)
            }
        }

        /**
         * Holds one toolbar whose height is the theme's actionBarSize and whose width is whatever
         * width its parent passes.
         */
        private class ToolbarContainer(context: Context) : ViewGroup(context) {

            private val toolbarHeight: Int
            val toolbar = Toolbar(
                    wrapWithTheme(context, R.style.ThemeOverlay_AppCompat_Dark_ActionBar)
            ).apply {
                setBackgroundColor(getColorRes(context, R.color.toolbar_translucent_black))
                this@ToolbarContainer.addView(this)
            }

            init {
                toolbarHeight = getThemeDimensionPixelSize(context, R.attr.actionBarSize)

                // Its onMeasure and onLayout place the toolbar at 0,0 and do not read padding.
                fitsSystemWindows = true
            }

            override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
                with(toolbar) {
                    layout(0, 0, measuredWidth, measuredHeight)
                }
            }

            override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
                val width = MeasureSpec.getSize(widthMeasureSpec)

                with(toolbar) {
                    measure(
                            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(toolbarHeight, MeasureSpec.EXACTLY))
                }

                setMeasuredDimension(width, toolbar.measuredHeight)
            }
        }
    }
}
