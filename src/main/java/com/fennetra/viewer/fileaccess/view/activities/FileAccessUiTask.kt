package com.fennetra.viewer.fileaccess.view.activities

import android.view.View
import com.fennetra.viewer.R

/**
 * UI step of FileAccessActivity posted from the sockets, picked by code: 1 key rejected, 2 ask for
 * all-files access, 3 open the control socket, 4 upload bar, 6 and 12 no channel URL, 7 key
 * accepted, 8 hide the download bar, 9 ask for all-files access before a download, 10 host user
 * denied, 11 hide loading, 13 everything stopped, 14 host gone or reconnect asked.
 */
class FileAccessUiTask(private val activity: FileAccessActivity, private val code: Int) : Runnable {

    override fun run() {
        when (code) {
            1 -> {
                activity.hideLoading()
                NotificationUpdateTask(activity, true, 0).run()
            }

            2, 9 -> activity.showConfirmDialog(
                activity.getString(R.string.all_files_access),
                activity.getString(R.string.allow_storage_permission_summary),
                activity.getString(R.string.ok),
                activity.getString(R.string.cancel)
            )

            3 -> {
                val url = activity.buildControlUrl()
                if (url.isEmpty()) {
                    activity.showDefaultError()
                } else {
                    activity.isConnecting = true
                    val socket = activity.fileAccessSocket
                    socket.mActivity = activity
                    socket.connect(url, activity.mHostDetail)
                }
            }

            4 -> {
                if (activity.pendingCount > 0) {
                    activity.binding.footer.root.visibility = View.VISIBLE
                    activity.binding.footer.textView1.text =
                        "Uploading (${activity.uploadCount - 1}/${activity.uploadTotal})"
                } else {
                    activity.binding.footer.root.visibility = View.GONE
                }
                activity.findUploadFragment()?.updateProgressData(null)
            }

            6, 12 -> activity.showDefaultError()

            7 -> {
                activity.personalKeyRetryCount = 0
                activity.retryCount = 0
                activity.hostKey = activity.mHostDetail.authKey ?: ""
                activity.hostDetailDialog?.dismiss()
                activity.hostDetailDialog = null
            }

            8 -> activity.binding.actionBar.root.visibility = View.GONE

            10 -> {
                activity.disconnectAll()
                activity.showErrorDialog(
                    activity.getString(R.string.access_denied),
                    activity.getString(R.string.access_denied_title),
                    FileAccessActivity.DialogType.DEFAULT
                )
            }

            11 -> activity.dismissAlertDialog()

            13 -> {
                activity.dismissAlertDialog()
                activity.binding.footer.root.visibility = View.GONE
                activity.binding.actionBar.root.visibility = View.GONE
                activity.cancelNotifications()
            }

            else -> {
                if (activity.isStopFileTransfer || activity.isFinishing) return
                // Up to three reconnects in a row; the proxy search finds the way back.
                if (activity.retryCount >= 3) {
                    activity.retryCount = 0
                    activity.disconnectAll()
                    activity.showErrorDialog(
                        activity.getString(R.string.unable_to_connect),
                        activity.getString(R.string.try_again),
                        FileAccessActivity.DialogType.RE_CONNECTION_ERROR
                    )
                } else {
                    activity.retryCount++
                    activity.isReconnecting = true
                    activity.ignoreFailure = true
                    activity.fileAccessSocket.webSocket?.cancel()
                    activity.proxyUrl = ""
                    activity.startConnection()
                }
            }
        }
    }
}
