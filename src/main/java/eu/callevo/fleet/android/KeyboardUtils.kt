package eu.callevo.fleet.android

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

/**
 * Simplifies keyboard operations for Views.
 */
object KeyboardUtils {
	private val softInputFlags = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
	private val forceFlags = 5

	fun getInputMethodManager(view: View): InputMethodManager {
		return fetchInputMethodManager(view)
	}

	/**
	 * Adds the soft input state flag (always hidden) to the activity's window.
	 */
	fun applySoftInputFlags(activity: Activity) {
		activity.window.apply {
			// The flags are ORed into the current mode, so existing soft input bits are kept.
			val softInputMode = attributes.softInputMode or softInputFlags
			setSoftInputMode(softInputMode)
		}
	}

	/**
	 * Hides the keyboard if it is currently visible.
	 */
	fun hideKeyboard(view: View) {
		fetchInputMethodManager(view).hideSoftInputFromWindow(view.windowToken, 0)
	}

	private fun fetchInputMethodManager(view: View): InputMethodManager {
		val context = view.context
		return context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
	}

	/**
	 * Toggles the keyboard visibility.
	 */
	fun toggleKeyboard(view: View) {
		// Posted so the toggle and focus request run after the view is attached and has a window
		// token.
		view.post {
			val inputMethodManager = getInputMethodManager(view)
			inputMethodManager.toggleSoftInputFromWindow(
					view.applicationWindowToken, InputMethodManager.SHOW_FORCED, 0)
			view.requestFocus()
		}
	}

	/**
	 * Detects whether the keyboard is visible by comparing the window's visible display frame
	 * with the screen height minus the status bar height.
	 */
	class KeyboardVisibilityListener(private val callback: ((Status) -> Unit)?,
	                                 private val activity: Activity
	) : ViewTreeObserver.OnGlobalLayoutListener {
		var keyboardVisible = false
		private var keyboardOpen = false
		/**
		 * Screen and status bar heights are read once at construction and not refreshed later.
		 */
		private val screenHeight = ScreenMetrics.getScreenHeight(activity.resources)
		private val statusBarHeight = ScreenMetrics.getStatusBarHeight(activity.resources)
		private val visibleFrame = Rect()

		override fun onGlobalLayout() {
			// Nothing is measured or reported until keyboardVisible is set to true from outside.
			if (keyboardVisible) {
				activity.window?.decorView?.getWindowVisibleDisplayFrame(visibleFrame)
				// The keyboard counts as open when more than 100 pixels of the screen below the
				// status bar are hidden from the visible frame.
				val isKeyboardOpen = screenHeight - statusBarHeight - visibleFrame.height() > 100
				// The callback fires only on a change of state, not on every layout pass.
				if (isKeyboardOpen != keyboardOpen) {
					keyboardOpen = isKeyboardOpen
					callback?.invoke(Status(isKeyboardOpen, visibleFrame.height()))
				}
			}
		}

		data class Status(
				val keyboardVisible: Boolean,
				val visibleAreaHeight: Int
		)
	}
}
