package com.fennetra.viewer.filetransfer.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.fennetra.viewer.R
import com.fennetra.viewer.fileaccess.utils.FileAccessService.NotificationHelper

/**
 * Bound by FileTransferActivity while it is in the background. It keeps notification 333 up: the
 * transfer progress while a transfer runs (extra IS_FT_PROGRESS), otherwise that file transfer is
 * open. The activity cancels 333 itself when it unbinds.
 */
class FTBackgroundService : Service() {

    inner class LocalBinder : Binder() {
        val service: FTBackgroundService
            get() = this@FTBackgroundService
    }

    private val binder = LocalBinder()
    var notificationHelper: NotificationHelper? = null

    override fun onBind(intent: Intent?): IBinder {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.file_transfer), NotificationManager.IMPORTANCE_LOW)
            )
        }
        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.file_transfer))
            .setOnlyAlertOnce(true)
        notificationHelper = NotificationHelper(manager, builder)
        if (intent != null && intent.getBooleanExtra("IS_FT_PROGRESS", false)) {
            updateNotification(intent.getIntExtra("PROGRESS_COUNT", 0), intent.getStringExtra("NOTIFICATION_TXT") ?: "")
        } else {
            manager.notify(NOTIFICATION_ID, builder.build())
        }
        return binder
    }

    /**
     * Shows [progress] percent and [text], e.g. "3 of 10 file(s) transferred successfully.".
     */
    fun updateNotification(progress: Int, text: String) {
        val helper = notificationHelper ?: return
        helper.builder.setContentText(text).setProgress(100, progress, false)
        helper.notificationManager.notify(NOTIFICATION_ID, helper.builder.build())
    }

    override fun onDestroy() {
        notificationHelper?.notificationManager?.cancel(NOTIFICATION_ID)
        super.onDestroy()
    }

    companion object {
        const val CHANNEL_ID = "FileTransfer"
        const val NOTIFICATION_ID = 333
    }
}
