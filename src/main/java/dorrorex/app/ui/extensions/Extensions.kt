/*
 * Each function passes its receiver as the first argument to a static helper in ContextKt,
 * StringKt, ViewKt or ColorKt, or in DrawablesKt from dorrorex.app.interfaces, and returns that
 * helper's result unchanged. No checks or defaults are added, so behaviour on a bad resource id,
 * an empty string or a detached view is whatever the helper does. getColorRes and colorRes make
 * the identical call under two names.
 */
package dorrorex.app.ui.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.AttrRes
import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.StyleRes
import android.view.View
import android.view.ViewGroup
import dorrorex.app.interfaces.DrawablesKt
import dorrorex.app.o.extensions.ColorKt
import dorrorex.app.o.extensions.ContextKt
import dorrorex.app.o.extensions.StringKt
import dorrorex.app.o.extensions.ViewKt

// The extension form of the helpers in dorrorex.app.o.extensions, for Kotlin callers.

fun Context.getColorRes(@ColorRes colorRes: Int): Int = ContextKt.getColorRes(this, colorRes)

fun Context.colorRes(@ColorRes colorRes: Int): Int = ContextKt.getColorRes(this, colorRes)

fun Context.getDrawableRes(@DrawableRes drawableRes: Int): Drawable = ContextKt.getDrawableRes(this, drawableRes)

fun Context.hasPermission(permission: String): Boolean = ContextKt.hasPermission(this, permission)

fun Context.dpToPx(dp: Float): Int = ContextKt.dpToPx(this, dp)

fun Context.dpToPxFloat(dp: Float): Float = ContextKt.dpToPxFloat(this, dp)

fun Context.getScreenHeight(): Int = ContextKt.getScreenHeight(this)

fun Context.getScreenWidth(): Int = ContextKt.getScreenWidth(this)

fun Context.openAppSettings() = ContextKt.openAppSettings(this)

fun Context.getThemeDrawable(@AttrRes themeDrawable: Int): Drawable = ContextKt.getThemeDrawable(this, themeDrawable)

fun Context.getThemeDimensionPixelSize(@AttrRes theme: Int): Int = ContextKt.getThemeDimensionPixelSize(this, theme)

fun Context.wrapWithTheme(@StyleRes style: Int): Context = ContextKt.wrapWithTheme(this, style)

fun String.emptyToNull(): String? = StringKt.emptyToNull(this)

fun View.removeFromParent() = ViewKt.removeFromParent(this)

// Called as addViews(parent, ...) from inside views, so it takes the parent as an argument.
fun addViews(parent: ViewGroup, vararg views: View) = ViewKt.addViews(parent, *views)

/**
 * A getter with no backing field, so every read calls ViewKt.getTotalHeight again and nothing is
 * cached.
 */
val View.totalHeight: Int get() = ViewKt.getTotalHeight(this)

@ColorInt
fun Int.withAlpha(alpha: Float): Int = ColorKt.withAlpha(this, alpha)

fun Drawable.setAlphaFraction(alpha: Float) = DrawablesKt.setAlphaFraction(this, alpha)
