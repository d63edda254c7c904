/*
 * Listens for storage media broadcasts and reports them over the default EventBus: removal-type
 * actions show an error toast and post EventBusData(500), and a mounted action posts
 * EventBusData(501).
 */
package com.fennetra.viewer.filetransfer.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.fennetra.viewer.R
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.utils.ViewerUtils
import org.greenrobot.eventbus.EventBus

class MediaStateReceiver : BroadcastReceiver() {
    /**
     * Set by the first removal broadcast, so later unmount, bad-removal or eject actions add no
     * toast or event until a mounted action clears it.
     */
    var mediaUnmounted = false

    override fun onReceive(context: Context, intent: Intent?) {
        val action = intent?.action
        if (action != null && (action.startsWith(Intent.ACTION_MEDIA_UNMOUNTED) ||
            action.startsWith(Intent.ACTION_MEDIA_BAD_REMOVAL) ||
            action.startsWith(Intent.ACTION_MEDIA_EJECT)) && !mediaUnmounted) {
            mediaUnmounted = true
            ViewerUtils.showToast(context, R.string.error_unmounted)
            EventBus.getDefault().post(EventBusData(500))
        } else if (action != null && action.startsWith(Intent.ACTION_MEDIA_MOUNTED)) {
            mediaUnmounted = false
            EventBus.getDefault().post(EventBusData(501))
        }
    }
}
