package tasks

import com.fennetra.viewer.R
import com.fennetra.viewer.fileaccess.view.activities.FileAccessActivity
import com.fennetra.viewer.utils.ViewerUtils

/**
 * Host's answer to a delete request (kind 1), run on the UI thread: 0 means deleted. The next
 * queued delete goes out; after the last one the folder is listed again.
 */
class ProxyCheckTask(private val ack: Int, private val kind: Int, private val activity: FileAccessActivity) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                if (ack == 0) {
                    ViewerUtils.showToast(activity, R.string.deleted_successfully)
                } else {
                    activity.logMessage("Delete failed on HOST. Ack = $ack")
                    ViewerUtils.showToastMessage(activity, activity.getString(R.string.try_again))
                }
                val fragment = activity.findDownloadFragment() ?: return
                if (fragment.downloadQueue.isNotEmpty()) {
                    fragment.processNextDownload()
                } else {
                    fragment.deselectAllFiles()
                    fragment.openCurrentDirectory(true)
                }
            }
        }
    }
}
