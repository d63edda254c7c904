package com.fennetra.viewer.filetransfer.view.activity

/**
 * The bound FTBackgroundService's notification as the socket drives it while the screen is in
 * the background: the connected state after the handshake, then the progress of each file.
 */
class TransferNotification(private val activity: FileTransferActivity) {

    /** Shows text; an ongoing notification starts with an empty progress bar. */
    fun show(text: String, ongoing: Boolean) {
        val service = activity.backgroundService ?: return
        if (ongoing) service.updateNotification(0, text)
    }

    /** sentBytes of fileSize of fileName, as a percentage; a zero size gives 0. */
    fun updateProgress(sentBytes: Long, fileSize: Long, fileName: String) {
        val service = activity.backgroundService ?: return
        val progress = if (fileSize == 0L) 0 else (sentBytes * 100 / fileSize).toInt()
        service.updateNotification(progress, fileName)
    }
}
