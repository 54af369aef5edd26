/*
 * Top-level Kotlin functions that each delegate straight to ContextKt, EditTextKt or ViewKt,
 * taking the Context, EditText or View as their first parameter. They add no logic, so their
 * results and failures are those of the helpers they call.
 */
package dorrorex.app.ui.extensions

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.support.annotation.AttrRes
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.StyleRes
import android.view.View
import android.widget.EditText
import dorrorex.app.o.extensions.ContextKt
import dorrorex.app.o.extensions.EditTextKt
import dorrorex.app.o.extensions.ViewKt

// The same helpers in the form that takes the receiver as the first argument, for Kotlin callers
// that call them that way.

fun getColorRes(context: Context, @ColorRes colorRes: Int): Int = ContextKt.getColorRes(context, colorRes)

fun getDrawableRes(context: Context, @DrawableRes drawableRes: Int): Drawable = ContextKt.getDrawableRes(context, drawableRes)

/**
 * For the same dp input, dpToPx returns an Int and dpToPxFloat a Float; choose by whether the
 * caller needs whole pixels.
 */
fun dpToPx(context: Context, dp: Float): Int = ContextKt.dpToPx(context, dp)

fun dpToPxFloat(context: Context, dp: Float): Float = ContextKt.dpToPxFloat(context, dp)

fun getScreenHeight(context: Context): Int = ContextKt.getScreenHeight(context)

fun getScreenWidth(context: Context): Int = ContextKt.getScreenWidth(context)

fun getStatusBarHeight(context: Context): Int = ContextKt.getStatusBarHeight(context)

fun getThemeDrawable(context: Context, @AttrRes themeDrawable: Int): Drawable = ContextKt.getThemeDrawable(context, themeDrawable)

fun getThemeDimensionPixelSize(context: Context, @AttrRes theme: Int): Int = ContextKt.getThemeDimensionPixelSize(context, theme)

fun wrapWithTheme(context: Context, @StyleRes style: Int): Context = ContextKt.wrapWithTheme(context, style)

/**
 * The only nullable return here, so callers must handle a null Typeface.
 */
fun getTypeface(context: Context, assetFileName: String): Typeface? = ContextKt.getTypeface(context, assetFileName)

fun setEnabledStyled(editText: EditText, value: Boolean) = EditTextKt.setEnabledStyled(editText, value)

fun removeFromParent(view: View) = ViewKt.removeFromParent(view)
