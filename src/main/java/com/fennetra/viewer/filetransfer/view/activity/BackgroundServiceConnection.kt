package com.fennetra.viewer.filetransfer.view.activity

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.fennetra.viewer.filetransfer.utils.FTBackgroundService

/**
 * Connection to FTBackgroundService while the file transfer screen is in the background (kind 2):
 * hands the bound service to the activity, whose progress updates then reach its notification.
 */
class BackgroundServiceConnection(
    private val activity: FileTransferActivity,
    private val kind: Int
) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        when (kind) {
            2 -> activity.backgroundService = (service as? FTBackgroundService.LocalBinder)?.service
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        when (kind) {
            2 -> activity.backgroundService = null
        }
    }
}
