package eu.callevo.fleet.android

import android.content.pm.PackageManager
import android.os.Build
import java.lang.reflect.Method

/**
 * Looked up once by reflection at first use; on API 23 and above a missing method throws here.
 */
private val shouldShowRationaleMethod: Method? = if (Build.VERSION.SDK_INT >= 23) {
	PackageManager::class.java
			.getDeclaredMethod("shouldShowRequestPermissionRationale", String::class.java)
			.apply { isAccessible = true }
} else {
	// Below API 23 the method is not looked up and the rationale is never shown.
	null
}

/**
 * Provides the shouldShowRequestPermissionRationale method on all API versions.
 */
fun PackageManager.shouldShowRationale(permission: String): Boolean {
	// Returns false whenever the method could not be looked up.
	return shouldShowRationaleMethod?.let { it.invoke(this, permission) as Boolean } ?: false
}
