/*
 * Fragment base whose getActivityModel casts the host activity's backHandler to a
 * PermissionDialogHost.
 */
package dorrorex.app.interfaces

import android.support.v4.app.Fragment
import dorrorex.app.platform.PermissionDialogHost

open class BaseFragment : Fragment() {
    fun getActivityModel() : PermissionDialogHost {
        return (activity as GenericFragmentActivity).backHandler as PermissionDialogHost
    }
}
