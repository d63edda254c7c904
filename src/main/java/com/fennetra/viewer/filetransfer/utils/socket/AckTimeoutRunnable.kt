package com.fennetra.viewer.filetransfer.utils.socket

/**
 * Kind 1 runs when the host has sent no ack or chunk header for 15 seconds (scheduleAckTimeout):
 * the socket is cancelled, so onFailure aborts the transfer and the activity reconnects and
 * resumes. Any other kind does nothing.
 */
class AckTimeoutRunnable(private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val socket = FTSocket.webSocket ?: return
                FTSocket.logFtEvent("No response from HOST for 15 seconds")
                socket.cancel()
            }
        }
    }
}
