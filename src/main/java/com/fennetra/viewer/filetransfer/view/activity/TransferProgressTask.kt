/*
 * Pushes one progress snapshot to the transfer dialog. While the activity is backgrounded, it also
 * sends a percentage and a file-count message to the background service notification. Nothing
 * happens at all unless the dialog exists and is showing.
 */
package com.fennetra.viewer.filetransfer.view.activity

class TransferProgressTask(
    private val activity: FileTransferActivity,
    private val bytesTransferred: Long,
    private val bytesTotal: Long,
    private val filesTransferred: Int,
    private val filesTotal: Int,
) : Runnable {
    override fun run() {
        val dialog = activity.transferProgressDialog
        if (dialog == null) {
            return
        } else if (dialog.isShowing) {
            dialog.updateProgress(filesTransferred, filesTotal, bytesTransferred, bytesTotal)
        } else {
            return
        }
        if (activity.isBackgrounded) {
            // Whole percent, rounded down: 512 of 2048 bytes gives 51200 / 2048 = 25. A zero total
            // gives 0 instead of dividing by zero.
            val progress = if (bytesTotal == 0L) 0 else (bytesTransferred * 100) / bytesTotal
            val message =
                "$filesTransferred of $filesTotal file(s) transferred successfully."
            activity.backgroundService?.updateNotification(progress.toInt(), message)
        }
    }
}
