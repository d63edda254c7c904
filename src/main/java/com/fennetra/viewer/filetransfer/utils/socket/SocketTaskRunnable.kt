/*
 * Runs a deferred socket task: type 0 restarts hole punching for an FTUDPSocket payload, and any
 * other type sends the byte-array payload through FTSocket and reschedules the keep-alive.
 */
package com.fennetra.viewer.filetransfer.utils.socket

import android.util.Log

class SocketTaskRunnable(val `object`: Any, val taskType: Int) : Runnable {
    override fun run() {
        when (taskType) {
            0 -> RestartHolePunch.run(`object` as FTUDPSocket)

            else -> {
                val host = FTSocket
                val data = `object` as ByteArray
                FTSocket.sendRawBytes(data, false)
                Log.e(FTSocket.logTag, "startSessionAliveTimer: sent 171")
                host.scheduleKeepAlive()
            }
        }
    }
}
