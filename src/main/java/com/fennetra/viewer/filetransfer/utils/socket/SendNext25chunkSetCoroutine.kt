/*
 * Sends a chunk from resumePoint. A result of -1 stops the transfer, 0 advances currentIndex and
 * calls sendFiles again, and any other code does nothing.
 */
package com.fennetra.viewer.filetransfer.utils.socket

suspend fun sendNext25chunkSetCoroutine(resumePoint: Long) {
    val instance = FTSocket
    val result = FTSocket.sendNextChunk(resumePoint)
    when (result) {
        -1 -> FTFunctions.stopTransfer()
        0 -> {
            FTSocket.currentIndex += 1
            instance.sendFiles()
        }
        else -> {}
    }
}
