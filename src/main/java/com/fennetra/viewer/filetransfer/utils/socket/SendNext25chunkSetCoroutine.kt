package com.fennetra.viewer.filetransfer.utils.socket

suspend fun sendNext25chunkSetCoroutine(resumePoint: Long) {
    val instance = FTSocket.instance
    val result = FTSocket.sendFileChunks(resumePoint)
    // Only -1 and 0 act; any other result leaves transfer state untouched.
    when (result) {
        -1 -> FTSocket.mFTFunctions.sendCompletionMessage()
        0 -> {
            FTSocket.currentIndex += 1
            FTSocket.sendNextFile(instance)
        }
        else -> {}
    }
}
