package com.fennetra.viewer.fileaccess.view.activities

import android.view.View

/**
 * Close buttons of the activity: 0 the upload progress bar, 1 the download progress bar,
 * 2 the connection-error screen.
 */
class RemoteFtClickListener(private val activity: FileAccessActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> activity.cancelUpload()
            1 -> activity.cancelDownload()
            else -> activity.stopAllTransfers(true)
        }
    }
}
