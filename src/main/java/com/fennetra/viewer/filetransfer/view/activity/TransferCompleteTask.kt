package com.fennetra.viewer.filetransfer.view.activity

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import androidx.work.impl.model.r_2
import app.dispatch.NotificationCompatBuilder
import compat.ColorCompat
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.view.fragment.LocalFTFragment
import com.fennetra.viewer.session.view.activity.NotificationActivity
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils

/**
 * Runs once a transfer ends. When notifyUi is true, only the notification, toast and dialog steps
 * run, with no pane refresh or log upload.
 */
class TransferCompleteTask(
    private val mode: Int,
    private val activity: FileTransferActivity,
    private val notifyUi: Boolean
) : Runnable {
    override fun run() {
        FileTransferActivity.logMessage("Transfer completed")
        // The flag is cleared first, so later progress runs stop updating the background
        // notification. The service is unbound and its notification cancelled before the
        // completion one is posted.
        if (activity.isBackgrounded) {
            activity.isBackgrounded = false
            activity.unbindBackgroundService()
            activity.cancelNotification()
            // Transfer finished while in the background: post a completion notification
            val notificationHelper = r_2(activity)
            activity.notificationHelper = notificationHelper
            notificationHelper.h = NotificationCompatBuilder(activity, "FileTransfer Complete")
            val pendingIntent = PendingIntent.getActivity(
                activity,
                0,
                Intent(activity, NotificationActivity::class.java),
                201326592
            )
            val builder = notificationHelper.h as NotificationCompatBuilder
            // With no stored host name, the title is an empty string rather than null.
            val hostName = AppUtils.getStringPref("host_name", "")
            builder.contentTitle = NotificationCompatBuilder.limitLength(hostName)
            builder.contentText = NotificationCompatBuilder.limitLength("File Transfer completed successfully")
            builder.priority = 2
            r_2.d()
            builder.notification.icon = 2131231110
            builder.color = ColorCompat.getColor(activity, 2131099679)
            builder.setFlag(16, true)
            builder.contentIntent = pendingIntent
            // If the manager is null, no completion notification is posted. The fixed id 999 means
            // a later completion replaces an earlier one.
            val manager = notificationHelper.g_2 as NotificationManager?
            manager?.notify(999, r_2.o(notificationHelper, "FileTransfer Complete"))
        }
        ViewerUtils.showToast(activity, mode)
        activity.dismissProgressDialog()

        if (!notifyUi) {
            // If the needed fragment is missing, the refresh is skipped, but log upload is still
            // scheduled.
            if (FTSocket.isV2h) {
                val remote = activity.getRemoteFragment()
                if (remote != null) {
                    remote.navigateToPath(FTSocket.remoteFtPath)
                    remote.clearAllSelectedFiles()
                }
            } else {
                val local = activity.getLocalFragment()
                if (local != null) {
                    // The socket is reset before the local folder is reloaded.
                    FTSocket.finishAndReset()
                    local.loadFolder(LocalFTFragment.getCurrentPath(), false)
                    local.clearSelection()
                }
            }
            activity.scheduleUploadLogs()
        }
    }
}
