/*
 * Follows an S3 TransferUtility upload of a feedback file and removes the local copy once it
 * completes; progress and errors are ignored.
 */
package com.fennetra.viewer.utils

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import java.io.File

class FeedbackUploadListener constructor(val file: File): TransferListener {
    override fun onStateChanged(id: Int, state: TransferState?) {
        when(state) {
            TransferState.COMPLETED -> {
                ViewerUtils.logDebug("Feedback uploaded to bucket - SUCCESS", "p")
                // Deletion happens only on COMPLETED, so a failed or interrupted upload leaves the
                // file on disk.
                file.delete()
            }
            TransferState.FAILED -> {
                ViewerUtils.logDebug("Feedback uploaded to bucket - FAILED", "p")
            }
            else -> {}
        }
    }

    override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {

    }

    override fun onError(id: Int, ex: Exception) {

    }
}
