package permission

import android.app.Activity
import android.content.Context
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** Runtime permission checks used by the session and file transfer screens. */
object PermissionHelper {

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the permission. */
    @JvmStatic
    fun checkPermission(context: Context, permission: String): Int {
        return ContextCompat.checkSelfPermission(context, permission)
    }

    /** True when the user denied the permission before and the app should explain why. */
    @JvmStatic
    fun shouldShowRationale(activity: Activity, permission: String): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }
}
