/*
 * Finishes a transfer on the activity. If the screen was backgrounded, it unbinds the background
 * service, cancels that notification and posts a completion notification that opens
 * NotificationActivity. It then shows a toast chosen by mode and dismisses the progress dialog.
 * Unless notifyUi is set, it also refreshes the pane that received the files and schedules a log
 * upload.
 */
package com.fennetra.viewer.filetransfer.view.activity

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.Context
import android.os.Build
import com.fennetra.viewer.fileaccess.utils.FileAccessService.NotificationHelper
import androidx.core.app.NotificationCompat
import compat.ColorCompat
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.view.fragment.LocalFTFragment
import com.fennetra.viewer.session.view.activity.NotificationActivity
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils

class TransferCompleteTask(
    private val mode: Int,
    private val activity: FileTransferActivity,
    private val notifyUi: Boolean
) : Runnable {
    override fun run() {
        FileTransferActivity.logMessage("Transfer completed")
        if (activity.isBackgrounded) {
            // Clearing the flag first means a later TransferProgressTask no longer pushes updates
            // to the background notification.
            activity.isBackgrounded = false
            activity.unbindBackgroundService()
            activity.cancelNotification()
            // Transfer finished while in the background: post a completion notification
            val notificationHelper = NotificationHelper(activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager, NotificationCompat.Builder(activity, "FileTransfer Complete"))
            activity.notificationHelper = notificationHelper
            val pendingIntent = PendingIntent.getActivity(
                activity,
                0,
                Intent(activity, NotificationActivity::class.java),
                201326592
            )
            val builder = notificationHelper.builder
            val hostName = AppUtils.getStringPref("host_name", "")
            builder.setContentTitle(hostName)
            builder.setContentText("File Transfer completed successfully")
            builder.priority = 2
            builder.setSmallIcon(2131231110)
            builder.color = ColorCompat.getColor(activity, 2131099679)
            builder.setAutoCancel(true)
            builder.setContentIntent(pendingIntent)
            val manager = notificationHelper.notificationManager as NotificationManager?
            if (Build.VERSION.SDK_INT >= 26) manager?.createNotificationChannel(NotificationChannel("FileTransfer Complete", "FileTransfer Complete", NotificationManager.IMPORTANCE_HIGH))
            // A fixed id, so a later completion notification replaces this one rather than adding
            // another.
            manager?.notify(999, builder.build())
        }
        ViewerUtils.showToast(activity, mode)
        activity.dismissProgressDialog()

        if (!notifyUi) {
            // When FTSocket.isV2h is set, the remote pane reloads FTSocket.remoteFtPath and drops
            // its selection. Otherwise the local pane reloads its current folder.
            if (FTSocket.isV2h) {
                val remote = activity.getRemoteFragment()
                if (remote != null) {
                    remote.navigateToPath(FTSocket.remoteFtPath)
                    remote.clearAllSelectedFiles()
                }
            } else {
                val local = activity.getLocalFragment()
                if (local != null) {
                    // FTSocket.finishAndReset runs before the local folder is reloaded.
                    FTSocket.finishAndReset()
                    local.loadFolder(LocalFTFragment.getCurrentPath(), false)
                    local.clearSelection()
                }
            }
            // Runs whenever notifyUi is false, even when the target fragment is missing.
            activity.scheduleUploadLogs()
        }
    }
}
