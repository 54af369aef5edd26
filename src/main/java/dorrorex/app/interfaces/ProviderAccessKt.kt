/*
 * Gives every Activity the app-wide InterfaceContext by casting its application context to
 * InterfaceContext.Provider and reading its component.
 */
@file:JvmName("ProviderAccessKt")

package dorrorex.app.interfaces

import android.app.Activity

val Activity.appComponent: InterfaceContext
    @JvmName("getInterfaceContext") get() {
        return (applicationContext as InterfaceContext.Provider).component
    }
