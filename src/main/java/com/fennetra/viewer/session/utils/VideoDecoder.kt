/*
 * Holds the MediaCodec instance and the frame size that DecoderCallback works with. release shuts
 * the codec down and clears the shared queue of input indices. switchToFfmpeg hands decoding to
 * the LAN connection's FFmpeg decoder.
 */
package com.fennetra.viewer.session.utils

import android.media.MediaCodec
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import com.fennetra.viewer.utils.ViewerUtils

class VideoDecoder {
    companion object { var debugTag = ""
        @JvmStatic
        fun logDecoder(message: String) {
            ViewerUtils.logDebug("DECODER-> $message", "h")
        }
    }
    var codec: MediaCodec? = null
    var lastFrameTime = 0L
    var width = 0
    var height = 0
    var isFormatChanged = false
    val callback = DecoderCallback(this)

    fun release() {
        try {
            val lanConnection = SessionSocketManager.lanConnection
            // The queued input indices belong to this codec, so they are dropped before it goes
            // away.
            lanConnection.pendingMessages.clear()
            // A failing flush is ignored so that stop and release still run; any other exception
            // still leaves codec set to null.
            runCatching {
                codec?.flush()
            }

            codec?.stop()
            codec?.release()
        } catch (e: Exception) { e.printStackTrace() }
        codec = null
    }
    fun switchToFfmpeg() {
        val lanConnection = SessionSocketManager.lanConnection
        lanConnection.firstConnect = false
        // The last argument is true whenever isFormatChanged is false, including after
        // onOutputFormatChanged.
        lanConnection.startFfmpegDecoder(width, height, lanConnection.h265Enabled, !isFormatChanged)
        logDecoder("Switching to FFMPEG")
    }
}
