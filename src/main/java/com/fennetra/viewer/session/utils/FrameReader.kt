package com.fennetra.viewer.session.utils

import android.media.MediaCodec
import android.media.MediaFormat

/**
 * Software frame source used when the surface decoder fails: decodes H.264/H.265 frames to
 * buffers and keeps the luminance plane of the latest frame for FrameworkOpenHelper.
 */
class FrameReader private constructor() {
    var frameWidth = 0
    var frameHeight = 0
    @Volatile var latestFrame: ByteArray? = null
    private var codec: MediaCodec? = null

    @Synchronized
    fun start(width: Int, height: Int, h265: Boolean, reset: Boolean) {
        if (reset || width != frameWidth || height != frameHeight) { stop(); latestFrame = null }
        frameWidth = width
        frameHeight = height
        if (codec != null || width <= 0 || height <= 0) return
        try {
            val mime = if (h265) MediaFormat.MIMETYPE_VIDEO_HEVC else MediaFormat.MIMETYPE_VIDEO_AVC
            val format = MediaFormat.createVideoFormat(mime, width, height)
            codec = MediaCodec.createDecoderByType(mime).also {
                it.configure(format, null, null, 0)
                it.start()
            }
        } catch (e: Exception) {
            VideoDecoder.logDecoder("Frame reader could not start: ${e.message}")
            codec = null
        }
    }

    @Synchronized
    fun decode(data: ByteArray) {
        val decoder = codec ?: return
        try {
            val inIndex = decoder.dequeueInputBuffer(10000)
            if (inIndex >= 0) {
                decoder.getInputBuffer(inIndex)?.apply { clear(); put(data) }
                decoder.queueInputBuffer(inIndex, 0, data.size, System.nanoTime() / 1000, 0)
            }
            val info = MediaCodec.BufferInfo()
            var outIndex = decoder.dequeueOutputBuffer(info, 0)
            while (outIndex >= 0 || outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    outIndex = decoder.dequeueOutputBuffer(info, 0)
                    continue
                }
                val buffer = decoder.getOutputBuffer(outIndex)
                val lumaSize = frameWidth * frameHeight
                if (buffer != null && info.size >= lumaSize) {
                    val luma = ByteArray(lumaSize)
                    buffer.position(info.offset)
                    buffer.get(luma)
                    latestFrame = luma
                }
                decoder.releaseOutputBuffer(outIndex, false)
                outIndex = decoder.dequeueOutputBuffer(info, 0)
            }
        } catch (e: Exception) {
            VideoDecoder.logDecoder("Frame reader decode failed: ${e.message}")
        }
    }

    @Synchronized
    fun stop() {
        runCatching { codec?.stop() }
        runCatching { codec?.release() }
        codec = null
    }

    companion object {
        private val instance = FrameReader()

        @JvmStatic
        fun getInstance(): FrameReader = instance
    }
}
