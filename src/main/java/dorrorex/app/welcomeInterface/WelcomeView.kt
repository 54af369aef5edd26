/*
 * Stacks full-screen background pictures and a video behind a ViewPager of onboarding pages, with
 * a back button, logo, page indicator and login and signup buttons on top. onMeasure computes a
 * rectangle for each child. onLayout and every pager scroll call layoutPages, which shifts the
 * backgrounds by the pager's fractional scroll, crossfades and slides the controls, and updates
 * system UI and video. setMode and layoutPages rebuild two lists: updateIntroVisibility picks the
 * background views, and updatePages picks the WelcomeScreen entries the adapter serves. Page views
 * come from the PageFactory assigned to adapter and are tagged with their WelcomeScreen, so the
 * adapter and findPageView can find them again.
 */
package dorrorex.app.welcomeInterface

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import eu.callevo.fleet.layout.ExtendedTouchImageView
import eu.callevo.fleet.layout.TouchAreaViewGroup
import eu.callevo.fleet.layout.applyExtendedTouchArea
import eu.callevo.fleet.layout.childViews
import eu.callevo.fleet.layout.layoutInFrame
import eu.callevo.fleet.layout.measureExactly
import eu.callevo.fleet.layout.measureHeightForWidth
import eu.callevo.fleet.layout.measureUnbounded
import eu.callevo.fleet.layout.setBottomFromHeight
import eu.callevo.fleet.layout.setCenterX
import eu.callevo.fleet.layout.setTopFromHeight
import eu.callevo.fleet.layout.setWidthFromLeft
import eu.callevo.fleet.layout.setWidthFromRight
import dorrorex.app.ui.extensions.setAlphaFraction
import dorrorex.app.interfaces.views.PageIndicatorView
import dorrorex.app.ui.Option
import dorrorex.app.o.extensions.ContextKt.getColorRes
import dorrorex.app.welcomeInterface.views2.ActionButton
import dorrorex.app.welcomeInterface.views2.VideoView2
import kotlin.math.abs

class WelcomeView(context: Context, private val onPageChanged: () -> Unit, private val pool: Option) : TouchAreaViewGroup(context) {
	var videoResourceId: Int
		get() {
			return videoView.resourceId
		}
		set(value) {
			videoView.resourceId = value
		}
	/**
	 * Background views laid out side by side, one pageRect each; at most three intro images plus
	 * the video, which matches the four pageRects. The setter hides images left out of the list
	 * and relayouts only when the list actually changes.
	 */
	private var pages = emptyList<View>()
		set(value) {
			if (value != field) {
				field = value
				introImage1.visibility = if (field.contains(introImage1))
					View.VISIBLE
				else
					View.GONE
				introImage2.visibility = if (field.contains(introImage2))
					View.VISIBLE
				else
					View.GONE
				introImage3.visibility =
						if (field.contains(introImage3)) View.VISIBLE else View.GONE
				requestLayout()
			}
		}
	/**
	 * Together with introCount, decides which screens exist; introCount stays within 1..3.
	 */
	private var mode = WelcomeMode.signup
	private var introCount = 3

	/**
	 * Notifying the adapter makes the pager rebuild its pages with the new factory.
	 */
	var adapter: PageFactory?
		get() {
			return pagerAdapter.factory
		}
		set(value) {
			pagerAdapter.factory = value
			pagerAdapter.notifyDataSetChanged()
		}
	/**
	 * Fractional pager position, e.g. scrollX 1620 at width 1080 gives 1.5, halfway between pages
	 * 1 and 2.
	 */
	private val currentIndex: Float
        get() = pager.scrollX.toFloat() / pager.width

	private val introImage1: ImageView
	private val introImage2: ImageView
	private val introImage3: ImageView
	private val videoView: VideoView2
	private val pageRects: Array<Rect>
	private val backButton: ExtendedTouchImageView
	private val backButtonRect: Rect
	private val overlay: View
	private val overlayRect: Rect
	private val gradientView: View
	private val gradientRect: Rect
	/**
	 * Screens served by the adapter; a pager position is an index into this list.
	 */
	private var visiblePages = emptyList<WelcomeScreen>()
	private val pageIndicator: PageIndicatorView
	private val pageIndicatorRect: Rect
	private val loginButton: ActionButton
	private val loginButtonRect: Rect
	private val logo: ImageView
	private val logoRect: Rect
	private val signupButton: ActionButton
	private val signupButtonRect: Rect
	private val pager: ViewPager
	private val pagerRect: Rect
	private val pagerAdapter = PagesAdapter()
	/**
	 * Last insets received, handed to pages the adapter creates later.
	 */
	private var windowInsets: WindowInsets? = null

	init {
		introImage1 = ImageView(context)
		introImage1.scaleType = ImageView.ScaleType.CENTER_CROP
		introImage1.setImageResource(R.drawable.welcome_introduction1)
		introImage2 = ImageView(context)
		introImage2.scaleType = ImageView.ScaleType.CENTER_CROP
		introImage2.setImageResource(R.drawable.welcome_introduction2)
		introImage3 = ImageView(context)
		introImage3.scaleType = ImageView.ScaleType.CENTER_CROP
		introImage3.setImageResource(R.drawable.welcome_introduction3)
		videoView = VideoView2(context)
		pageRects = arrayOf(
						Rect(),
						Rect(),
						Rect(),
						Rect()
		)
		backButton = ExtendedTouchImageView(context).also {
			it.setColorFilter(getColorRes(context, R.color.snow))
			it.setImageResource(R.drawable.ic_back)
			it.setOnClickListener {
				goBack()
			}
		}
		backButtonRect = Rect()
		overlay = View(context).also {
			it.background = GradientDrawable().also {
				it.setAlphaFraction(0.8f)
				it.setColors(intArrayOf(0xff7ee0e5.toInt(), 0xff00bcc8.toInt(), 0xff1c696e.toInt()))
				it.orientation = GradientDrawable.Orientation.TOP_BOTTOM
			}
		}
		overlayRect = Rect()
		gradientView = View(context).also {
			it.background = GradientDrawable().also {
				// A colour int of 0 is fully transparent, so the gradient fades from clear to sky.
				it.setColors(intArrayOf(0, getColorRes(context, R.color.sky)))
				it.orientation = GradientDrawable.Orientation.TOP_BOTTOM
			}
		}
		gradientRect = Rect()
		loginButton = ActionButton(context, ActionButton.ButtonStyle.secondary).also {
			it.text = context.getString(R.string.btn_logIn)
			it.setOnClickListener {
				// The mode must be set first: the login screen only enters visiblePages once
				// setMode rebuilds it, and showPage ignores absent screens.
				setMode(WelcomeMode.login)
				showPage(WelcomeScreen.login)
			}
		}
		loginButtonRect = Rect()
		logo = ImageView(context)
		logo.setColorFilter(getColorRes(context, R.color.snow))
		logo.setImageResource(R.drawable.welcome_logo)
		logoRect = Rect()
		pageIndicator = PageIndicatorView(context).also {
			// Matches the at most three intro screens.
			it.pageCount = 3
		}
		pageIndicatorRect = Rect()
		signupButton = ActionButton(context, ActionButton.ButtonStyle.primary).also {
			it.text = context.getString(R.string.btn_signUp)
			it.setOnClickListener {
				setMode(WelcomeMode.signup)
				showPage(WelcomeScreen.signup)
			}
		}
		signupButtonRect = Rect()
		pager = ViewPager(context).also {
			it.adapter = pagerAdapter
			it.overScrollMode = View.OVER_SCROLL_NEVER
			it.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
				override fun onPageScrollStateChanged(state: Int) {
				}

				// Reads pager.currentItem, focuses the new page, and shows the soft keyboard only
				// if something inside took focus; otherwise it hides it.
				override fun onPageSelected(position: Int) {
					var imm = this@WelcomeView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
					findPageView(visiblePages[pager.currentItem])?.let { view ->
						val viewToFocus = if (view.requestFocus()) view.findFocus() else null
						if (viewToFocus != null) {
							imm.showSoftInput(viewToFocus, InputMethodManager.SHOW_IMPLICIT)
						} else {
							imm.hideSoftInputFromWindow(windowToken, 0)
						}
					}
					onPageChanged()
				}

				// Runs on every scroll frame so backgrounds, logo and controls follow the finger.
				override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
					layoutPages()
				}
			})
		}
		pagerRect = Rect()
		val increment = resources.getDimensionPixelSize(R.dimen.grid_increment)
		setBackgroundColor(getColorRes(context, R.color.sky))
		// Stores the insets and forwards them to pages already present, then returns them
		// unchanged.
		setOnApplyWindowInsetsListener { _, insets ->
			windowInsets = insets
			childViews(pager).forEach { view ->
				(view as? InsetsAwareView)?.windowInsets = insets
			}
			insets
		}
		backButton.applyExtendedTouchArea(3 * increment, 6 * increment, 6 * increment, 3 * increment)
		loginButton.applyExtendedTouchArea(2 * increment, increment / 2, increment, 2 * increment)
		signupButton.applyExtendedTouchArea(2 * increment, 2 * increment, increment, increment / 2)
		// Add order is drawing order: backgrounds, then overlay and gradient, then the pager, then
		// the controls on top.
		addView(introImage1)
		addView(introImage2)
		addView(introImage3)
		addView(videoView)
		addView(overlay)
		addView(gradientView)
		addView(pager)
		addView(backButton)
		addView(loginButton)
		addView(logo)
		addView(pageIndicator)
		addView(signupButton)
		updateIntroVisibility()
		updatePages()
	}

	/**
	 * Null when there are no visible screens.
	 */
	val page: WelcomeScreen?
		get() {
			return visiblePages.getOrNull(pager.currentItem)
		}
	/**
	 * Gates playback in updateVideo.
	 */
	@JvmField var hasVideo = false

	/**
	 * Pages, logo, indicator and buttons are placed in layoutPages, because their x position
	 * depends on scroll.
	 */
	override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
		backButton.layoutInFrame(backButtonRect)
		overlay.layoutInFrame(overlayRect)
		gradientView.layoutInFrame(gradientRect)
		pager.layoutInFrame(pagerRect)
		layoutPages()
	}

	/**
	 * Uses the spec sizes as given, whatever the mode. Example with width 1080 and increment 8:
	 * guideTop is 40 and buttonWidth is (1080 − 40) / 2 = 520, so login spans 16..536 and signup
	 * spans 544..1064. Five increments cover two outer margins plus a one-increment gap.
	 */
	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		val gridIncrement = resources.getDimensionPixelSize(R.dimen.grid_increment)
		val windowWidth = View.MeasureSpec.getSize(widthMeasureSpec)
		val windowHeight = View.MeasureSpec.getSize(heightMeasureSpec)
		val guideTop = 5 * gridIncrement
		backButton.measureUnbounded()
		backButtonRect.left = 2 * gridIncrement
		backButtonRect.top = guideTop
		backButtonRect.setWidthFromLeft(backButton.measuredWidth)
		backButtonRect.setBottomFromHeight(backButton.measuredHeight)
		logo.measureUnbounded()
		logoRect.top = guideTop
		logoRect.setWidthFromLeft(logo.measuredWidth)
		logoRect.setBottomFromHeight(logo.measuredHeight)
		logoRect.setCenterX(windowWidth / 2)
		val guideBottom = windowHeight - 2 * gridIncrement
		val buttonWidth = (windowWidth - guideTop) / 2
		loginButtonRect.bottom = guideBottom
		loginButtonRect.left = 2 * gridIncrement
		loginButtonRect.setWidthFromLeft(buttonWidth)
		loginButtonRect.setTopFromHeight(loginButton.measureHeightForWidth(loginButtonRect.width()))
		signupButtonRect.bottom = guideBottom
		signupButtonRect.right = windowWidth - 2 * gridIncrement
		signupButtonRect.setWidthFromRight(buttonWidth)
		signupButtonRect.setTopFromHeight(signupButton.measureHeightForWidth(signupButtonRect.width()))
		// The indicator sits three increments above the top of the login button.
		val indicatorBottom = loginButtonRect.top - 3 * gridIncrement
		pageIndicator.measureUnbounded()
		pageIndicatorRect.bottom = indicatorBottom
		pageIndicatorRect.setWidthFromLeft(pageIndicator.measuredWidth)
		pageIndicatorRect.setTopFromHeight(pageIndicator.measuredHeight)
		pageIndicatorRect.setCenterX(windowWidth / 2)
		// Pages are tiled left to right at full window size, e.g. at width 1080 the lefts are 0,
		// 1080, 2160 and 3240.
		pages.forEachIndexed { i, view ->
			pageRects[i].let { pageRect ->
				pageRect.left = if (i == 0) 0 else pageRects[i - 1].right
				pageRect.setWidthFromLeft(windowWidth)
				pageRect.setBottomFromHeight(windowHeight)
				view.measureExactly(pageRect)
			}
		}
		gradientRect.bottom = windowHeight
		gradientRect.setWidthFromLeft(windowWidth)
		// The gradient covers the bottom 45%, e.g. 864 px of a 1920 px height.
		gradientRect.setTopFromHeight(Math.round(windowHeight * 0.45f))
		gradientView.measureExactly(gradientRect)
		overlayRect.setWidthFromLeft(windowWidth)
		overlayRect.setBottomFromHeight(windowHeight)
		overlay.measureExactly(overlayRect)
		pagerRect.setWidthFromLeft(windowWidth)
		pagerRect.setBottomFromHeight(windowHeight)
		pager.measureExactly(pagerRect)
		setMeasuredDimension(windowWidth, windowHeight)
	}

	/**
	 * Returns false on the first page so the caller can handle back itself.
	 */
	fun goBack(): Boolean {
		val newIndex = pager.currentItem - 1
		if (newIndex < 0) {
			return false
		}
		setPagerItem(newIndex)
		return true
	}

	fun showEmailLogin() {
		setMode(WelcomeMode.emailLogin)
		showPage(WelcomeScreen.emailLogin)
	}

	/**
	 * Does nothing if the screen isn't in visiblePages.
	 */
	fun showPage(page: WelcomeScreen) {
		visiblePages.indexOf(page).takeIf { index ->
			index >= 0
		}?.let { index ->
			setPagerItem(index)
		}
	}

	private fun setPagerItem(index: Int) {
		pager.currentItem = index
	}

	/**
	 * Intro screens after the current item are dropped: on item 1 with introCount 3, newIntroCount
	 * is 2, so the list becomes intro1, intro2 and the mode's screens. Because the upper bound is
	 * introCount, it can only shrink here.
	 */
	fun setMode(newMode: WelcomeMode) {
		val newIntroCount = (pager.currentItem + 1).coerceIn(1..introCount)
		if (newMode != mode || newIntroCount != introCount) {
			mode = newMode
			introCount = newIntroCount
			updateIntroVisibility()
			updatePages()
		}
	}

	/**
	 * Only Option.A gets intro images; any other pool shows only the video, which always comes
	 * last.
	 */
	private fun updateIntroVisibility() {
		val newPages = ArrayList<View>().also {
			when (pool) {
				Option.A -> {
					it.add(introImage1)
					if (introCount >= 2) {
						it.add(introImage2)
						if (introCount >= 3) {
							it.add(introImage3)
						}
					}
				}
				else -> {
				}
			}
			it.add(videoView)
		}
		if (newPages != pages) {
			pages = newPages
		}
	}

	/**
	 * Keeps layoutPages from reacting to scroll callbacks while the adapter is being refreshed.
	 */
	private var updatingPages = false

	private fun updatePages() {
		updatingPages = true
		// introCount intro screens, then the mode's screens; e.g. passwordReset with introCount 1
		// gives intro1, login, emailLogin, passwordReset.
		val newVisiblePages = ArrayList<WelcomeScreen>().also {
			it.add(WelcomeScreen.introduction1)
			if (introCount > 1) {
				it.add(WelcomeScreen.introduction2)
				if (introCount > 2) {
					it.add(WelcomeScreen.introduction3)
				}
			}
			when (mode) {
				WelcomeMode.emailLogin -> {
					it.add(WelcomeScreen.login)
					it.add(WelcomeScreen.emailLogin)
				}
				WelcomeMode.emailSignup -> {
					it.add(WelcomeScreen.signup)
					it.add(WelcomeScreen.emailSignup)
				}
				WelcomeMode.login -> {
					it.add(WelcomeScreen.login)
				}
				WelcomeMode.passwordReset -> {
					it.add(WelcomeScreen.login)
					it.add(WelcomeScreen.emailLogin)
					it.add(WelcomeScreen.passwordReset)
				}
				WelcomeMode.signup -> {
					it.add(WelcomeScreen.signup)
				}
			}
		}
		visiblePages = newVisiblePages
		// Notifies only when a factory is set, since instantiateItem dereferences it with !!.
		adapter?.also {
			pagerAdapter.notifyDataSetChanged()
		}
		updatingPages = false
	}

	/**
	 * Matches by tag; returns null for screens the pager hasn't instantiated.
	 */
	fun findPageView(page: WelcomeScreen): View? {
		return childViews(pager).firstOrNull { it.tag == page }
	}

	private fun layoutPages() {
		if (!updatingPages) {
			if (!isInLayout) {
				val currentIndex = currentIndex
				// Settled on an intro page again: restore the default signup flow with all intro pages.
				if (abs(currentIndex - pager.currentItem) < 1f && (mode != WelcomeMode.signup || introCount != 3)
						&& currentIndex <= introCount - 1) {
					// The fields are set directly because setMode would clamp introCount to the
					// current item instead of restoring 3.
					mode = WelcomeMode.signup
					introCount = 3
					updateIntroVisibility()
					updatePages()
				}
			}

			val windowWidth = width
			val currentIndex = currentIndex
			// Clamped to the last background so it stays put past it, e.g. with four pages at
			// width 1080 and currentIndex 5.3 the shift stays −3240 and the video remains in view.
			val pagerScrollX = -Math.round(currentIndex.coerceAtMost(pages.size - 1f) * windowWidth)
			pages.forEachIndexed { i, view ->
				pageRects[i].let { pageRect ->
					view.layout(
									pageRect.left + pagerScrollX,
									pageRect.top,
									pageRect.right + pagerScrollX,
									pageRect.bottom
					)
				}
			}

			val pageIndex = currentIndex.toInt()
			val currentPage = visiblePages.getOrNull(pageIndex)
			val nextPage = visiblePages.getOrNull((currentIndex + 1f).toInt())
			// Progress into the transition, e.g. 1.25 gives current page 1, next page 2 and
			// xOffset 0.25.
			val xOffset = currentIndex - pageIndex

			// Slides the page indicator and buttons out once the user scrolls past the intro pages.
			val skip3Offset = (currentIndex - introCount + 1f).coerceIn(0f..1f)
			// When both pages agree, the alpha is fixed; otherwise it fades out from a page that
			// shows the button or in toward one that does. Separately, with introCount 3 and
			// currentIndex 2.5, skip3Offset is 0.5 and the controls below sit half a width to the
			// left.
			val currentBackAlpha = if (currentPage?.showsBackButton == true) 1f else 0f
			val nextBackAlpha = if (nextPage?.showsBackButton == true) 1f else 0f
			backButton.alpha = if (currentBackAlpha == nextBackAlpha)
				currentBackAlpha
			else if (currentPage?.showsBackButton == true)
				1f - xOffset
			else
				xOffset
			// A page without the logo parks it one width to the left; between pages that differ,
			// it slides proportionally to xOffset.
			val xOffset3 = if (currentPage?.showsLogo == true) 0 else -windowWidth
			val xOffset4 = if (nextPage?.showsLogo == true) 0 else -windowWidth

			(if (xOffset3 == xOffset4)
				xOffset3
			else if (currentPage?.showsLogo == true)
				Math.round(-windowWidth * xOffset)
			else
				Math.round(windowWidth * (1f - xOffset))
					).let { offset ->
				logo.layout(
								logoRect.left + offset,
								logoRect.top,
								logoRect.right + offset,
								logoRect.bottom
				)
			}
			(-Math.round(windowWidth * skip3Offset)).let { offset ->
				pageIndicator.layout(
								pageIndicatorRect.left + offset,
								pageIndicatorRect.top,
								pageIndicatorRect.right + offset,
								pageIndicatorRect.bottom
				)
			}
			(-Math.round(windowWidth * skip3Offset)).let { offset ->
				loginButton.layout(
								loginButtonRect.left + offset,
								loginButtonRect.top,
								loginButtonRect.right + offset,
								loginButtonRect.bottom
				)
			}
			(-Math.round(windowWidth * skip3Offset)).let { offset ->
				signupButton.layout(
								signupButtonRect.left + offset,
								signupButtonRect.top,
								signupButtonRect.right + offset,
								signupButtonRect.bottom
				)
			}

			// The overlay and the gradient crossfade: their alphas always sum to 1.
			val overlayAlpha = if (currentPage?.showsBackgroundOverlay == true) 1f else 0f
			val backAlphaIsSame = overlayAlpha == (if (nextPage?.showsBackgroundOverlay == true) 1f else 0f)
			val backAlpha = if (backAlphaIsSame) {
				if (currentPage?.showsBackgroundOverlay == true) 1f else 0f
			} else if (currentPage?.showsBackgroundOverlay == true) {
				1f - xOffset
			} else {
				xOffset
			}
			gradientView.alpha = 1f - backAlpha
			overlay.alpha = backAlpha

			// The rounded index is clamped to the indicator's 0..2 range.
			pageIndicator.currentPage = Math.round(currentIndex).coerceIn(
							0..pageIndicator.pageCount - 1
			)

			updateSystemUi()
			updateVideo()
		}
	}

	/**
	 * Posted while in layout. Full screen holds while the rounded index is still on an intro
	 * screen and is cleared from introCount on; this only applies when attached and the context is
	 * an Activity.
	 */
	fun updateSystemUi() {
		if (isInLayout) {
			post(::updateSystemUi)
		} else {
			(if (isAttachedToWindow)
				(context as? Activity)?.window
			else null)?.also { window ->
				window.decorView?.also { decor ->
					val currentIndex = currentIndex
					if (Math.round(currentIndex) >= introCount) {
						decor.systemUiVisibility = decor.systemUiVisibility and View.SYSTEM_UI_FLAG_FULLSCREEN.inv()
					} else {
						decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_FULLSCREEN
					}
				}
			}
		}
	}

	/**
	 * round(currentIndex + 0.5) ≥ pageIndex holds once currentIndex ≥ pageIndex − 1, e.g. with the
	 * video at 3, looping starts at index 2.0. At index 0, the case for pools other than Option.A,
	 * it holds whenever hasVideo is set.
	 */
	fun updateVideo() {
		val currentIndex = currentIndex
		val pageIndex = pages.indexOf(videoView)
		if (hasVideo && pageIndex >= 0 && Math.round(currentIndex + 0.5f) >= pageIndex) {
			videoView.loopEnabled = true
			videoView.updatePlayback()
		} else {
			videoView.loopEnabled = false
			videoView.updatePlayback()
		}
	}

	enum class WelcomeMode {
		emailLogin,
		emailSignup,
		login,
		passwordReset,
		signup
	}

	/**
	 * Supplies the view for each screen; the adapter sets its insets and tag.
	 */
	interface PageFactory {
		fun createPageView(page: WelcomeScreen): InsetsAwareView
	}

	/**
	 * Pager items are WelcomeScreen values; their views are matched through the tag by identity.
	 */
	private inner class PagesAdapter : PagerAdapter() {
		var factory: PageFactory? = null

		override fun getCount(): Int {
			return visiblePages.size
		}

		/**
		 * Screens no longer listed return POSITION_NONE, so after a notify the pager destroys them
		 * and moves the rest to their new indexes.
		 */
		override fun getItemPosition(`object`: Any): Int {
			return visiblePages.indexOf(`object` as WelcomeScreen).takeIf { index -> index >= 0 }
							?: POSITION_NONE
		}

		/**
		 * Requires a factory. Passes the current insets because the insets listener only reaches
		 * children that already exist.
		 */
		override fun instantiateItem(container: ViewGroup, position: Int): Any {
			var welcomePage = visiblePages[position]
			var page = factory!!.createPageView(welcomePage)
			page.windowInsets = windowInsets
			page.tag = welcomePage
			container.addView(page)
			return welcomePage
		}

		override fun isViewFromObject(view: View, `object`: Any): Boolean {
			return view.tag === `object`
		}

		/**
		 * Removes the view tagged with this screen, if present.
		 */
		override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
			childViews(container).firstOrNull { it.tag === `object` }?.let(container::removeView)
		}
	}
}
