/*
 * Handles the answer to the notification-permission request: when it is denied and the system says
 * a rationale should be shown, it opens a titled dialog telling the user to enable the permission
 * in app management, while a grant does nothing.
 */
package source.home.view.activity

import android.Manifest
import com.fennetra.viewer.R
import androidx.activity.result.ActivityResultCallback
import androidx.core.app.ActivityCompat

class NotificationPermissionCallback(private val activity: HomeActivity) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(o: Boolean?) {
        val permission = o as Boolean
        if (!permission) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)) {
                var title = activity.getString(R.string.notfication_failure_title)
                var msg =
                    "To allow notification go to App management and enable permission on your device."
                activity.showTitledDialog(
                    activity,
                    title,
                    msg,
                    activity.getString(R.string.db_ok)
                )
            }
        }
    }
}
