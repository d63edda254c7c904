package com.fennetra.viewer.fileaccess.utils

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

/**
 * Bound by FileAccessActivity once the host handshake is done. It keeps the file access
 * notification (555) up while bound; uploads (666) and downloads (777) reuse its builder.
 */
class FileAccessService : Service() {

    /**
     * The notification manager and the builder the activity updates the transfer notifications
     * with.
     */
    class NotificationHelper(
        val notificationManager: NotificationManager,
        val builder: NotificationCompat.Builder
    )

    inner class LocalBinder : Binder() {
        val service: FileAccessService
            get() = this@FileAccessService
    }

    private val binder = LocalBinder()
    var notificationHelper: NotificationHelper? = null

    override fun onCreate() {
        super.onCreate()
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.connecting_host))
            .setOnlyAlertOnce(true)
        notificationHelper = NotificationHelper(manager, builder)
        manager.notify(555, builder.build())
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onDestroy() {
        notificationHelper?.notificationManager?.cancel(555)
        super.onDestroy()
    }

    companion object {
        const val CHANNEL_ID = "FileAccess"
    }
}
