/*
 * Fragment extensions that set a toolbar's title, navigation icon and up button and install it as
 * the activity's support action bar. setToolbarTitle and setNavigationUp find the toolbar inside
 * the fragment's view and do nothing if either is missing; setToolbar takes one directly. These
 * paths end in configureToolbar, which needs an AppCompatActivity host.
 */
@file:JvmName("FragmentToolbarsKt")

package dorrorex.app.interfaces

import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar

fun Fragment.getToolbarHost(): AppComponent {
    return ActivityToolbar.get(activity)
}

val Fragment.toolbarHost: AppComponent
    @JvmName("toolbarHost") get() = getToolbarHost()

fun Fragment.setTitle2(title: String) {
    // Requires the fragment to be attached, since activity is forced non-null.
    activity!!.title = title
    if (activity is AppCompatActivity) {
        (activity as? AppCompatActivity)?.supportActionBar?.setTitle(title)
    }
}
@JvmOverloads
fun Fragment.setToolbarTitle(title: String?, @DrawableRes iconRes: Int = AppResources.Dimens.abc_ic_ab_back_material, upEnabled: Boolean = true) {
    applyToolbar(title, iconRes, upEnabled)
}

@JvmOverloads
fun Fragment.setNavigationUp(@StringRes titleRes: Int, @DrawableRes iconRes: Int = AppResources.Dimens.abc_ic_ab_back_material, upEnabled: Boolean = true) {
    applyToolbar(getString(titleRes), iconRes, upEnabled)
}

fun Fragment.setToolbar(toolbar: Toolbar, title: String?, @DrawableRes iconRes: Int) {
    configureToolbar(toolbar, title, iconRes, true)
}

private fun Fragment.applyToolbar(title: String?, @DrawableRes iconRes: Int, upEnabled: Boolean) {
    // view is null before onCreateView and after the view is destroyed, so calls then have no
    // effect.
    val v = view ?: return
    val toolbar = v.findViewById<Toolbar>(AppResources.Ids.toolbar) ?: return
    configureToolbar(toolbar, title, iconRes, upEnabled)
}

private fun Fragment.configureToolbar(toolbar: Toolbar, title: String?, @DrawableRes iconRes: Int, upEnabled: Boolean) {
    val activity = activity as AppCompatActivity
    toolbar.setNavigationIcon(iconRes)
    toolbar.title = title
    activity.setSupportActionBar(toolbar)

    val actionBar = activity.supportActionBar
    if (actionBar != null) {
        actionBar.setDisplayHomeAsUpEnabled(upEnabled)
        // A null or empty title hides the title area, as with setToolbar(toolbar, null, icon).
        actionBar.setDisplayShowTitleEnabled(!title.isNullOrEmpty())
    }
}
