/*
 * Connects MediaCodec's asynchronous callbacks to a VideoDecoder and the shared LAN connection.
 * Free input buffer indices are queued on lanConnection.pendingMessages, each index once. Decoded
 * output is rendered immediately, a codec error switches decoding to FFmpeg, and a format change
 * clears the decoder's isFormatChanged flag.
 */
package com.fennetra.viewer.session.utils

import android.media.MediaCodec
import android.media.MediaFormat
import com.fennetra.viewer.session.utils.socket.SessionSocketManager

class DecoderCallback(val decoder: VideoDecoder): MediaCodec.Callback() {
    override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
        val manager = SessionSocketManager.lanConnection
        // The queue lives on SessionSocketManager.lanConnection and is emptied by
        // VideoDecoder.release.
        if (!manager.pendingMessages.contains(index))
            manager.pendingMessages.add(index)
    }

    override fun onOutputBufferAvailable(
        codec: MediaCodec,
        index: Int,
        info: MediaCodec.BufferInfo
    ) {
        try {
            // Passing true renders the buffer to the codec's output surface as it is released.
            decoder.codec?.releaseOutputBuffer(index, true)
        } catch (e: Exception) {
            VideoDecoder.logDecoder("Media Codec onOutputBufferAvailable exception. Index = $index EXCEPTION = ${e.localizedMessage}")
        }
    }

    override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
        VideoDecoder.logDecoder("Media Codec onError. Error = ${e.message}")
        decoder.switchToFfmpeg()
    }

    override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
        VideoDecoder.logDecoder("Media Codec Output format changed")
        // After this, switchToFfmpeg passes true as its last argument.
        decoder.isFormatChanged = false
    }
}
