package source.home.view.activity

import android.Manifest
import com.fennetra.viewer.R
import app.dispatch.PermissionHelper
import intent.ButtonClickListener

class NotificationPermissionCallback(private val activity: HomeActivity) : ButtonClickListener {
    override fun onResult(o: Any?) {
        val permission = o as Boolean
        // A grant shows nothing; a denial shows the dialog only when the rationale check passes.
        if (!permission) {
            if (PermissionHelper.shouldShowRationale(activity, Manifest.permission.POST_NOTIFICATIONS)) {
                var title = activity.getString(R.string.notfication_failure_title)
                var msg =
                    "To allow notification go to App management and enable permission on your device."
                activity.showSimpleDialog(
                    activity,
                    msg,
                    title
                )
            }
        }
    }
}
