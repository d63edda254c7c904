package com.fennetra.viewer.fileaccess.utils.socket

/**
 * Delayed task of an upload channel; kind 2 is the 15 s timeout armed with every chunk.
 */
class SocketRunnable(private val socket: UploadDownloadSocket, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            2 -> socket.onChunkTimeout()
        }
    }
}
