package com.fennetra.viewer.session.utils.sound

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.util.Log
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import com.fennetra.viewer.session.utils.socket.UDPSocket
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Collections
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Decodes incoming AAC frames to PCM, queues them with their timestamps and writes them to an
 * AudioTrack, paced against the cursor timestamp.
 */
class AudioDecoder {
    companion object {
        val TAG: String? = AudioDecoder::class.simpleName
    }

    var track: AudioTrack? = null
    var decoder: MediaCodec? = null
    var bypassSync = false
    val pendingFrames = Collections.synchronizedList(ArrayList<RemoteFtRunnable>())
    var audioEnabled = true
    val maxGapMs = 300

    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Computed once at construction. When true, playPendingFrames never recomputes bypassSync, so
     * it keeps its current value.
     */
    val isMacHost: Boolean = ViewerUtils.isAndroidOs(SessionSocketManager.LanConnection.hostDetail?.hostOs)
    || ViewerUtils.isMacOs(SessionSocketManager.LanConnection.hostDetail?.hostOs)

    /**
     * buf[0, length) is one encoded frame. Every PCM frame it yields carries the same timestamp.
     */
    fun decodeAudio(buf: ByteArray, length: Int, timestamp: Long) {
        val inputBuffers = decoder?.inputBuffers
        val outputBuffers = decoder?.outputBuffers

        try {
            // With timeout 0, a frame that arrives when no input buffer is free is dropped.
            val index = decoder?.dequeueInputBuffer(0)!!
            if (index >= 0) {
                val inputBuffer = inputBuffers!![index]
                inputBuffer.clear()
                inputBuffer.put(buf, 0, length)
                decoder?.queueInputBuffer(index, 0, length, 0, 0)
            }

            var bufferInfo = MediaCodec.BufferInfo()
            var indexDecoder = decoder?.dequeueOutputBuffer(bufferInfo, 0)
            while (indexDecoder!! >= 0) {
                val outputBuffer = outputBuffers!![indexDecoder]
                val data = ByteArray(bufferInfo.size)
                outputBuffer.get(data)
                outputBuffer.clear()

                val mRemoteFtRunnable = RemoteFtRunnable()
                mRemoteFtRunnable.timestamp = timestamp
                mRemoteFtRunnable.data = data
                pendingFrames.add(mRemoteFtRunnable)
                // Each decoded frame triggers one playback attempt, which plays at most one
                // pending frame.
                playPendingFrames(false)

                decoder?.releaseOutputBuffer(indexDecoder, false)
                indexDecoder = decoder?.dequeueOutputBuffer(bufferInfo, 0)
            }
        } catch (e: Exception) {
            AppUtils.appendLog("Decode audio failed : " + e.localizedMessage)
            Log.e(TAG, "decode method exception : " + e.localizedMessage)
        }
    }

    fun startPlayback() {
        track?.release()
        val sampleRate = 44100
        val channelConfig = AudioFormat.CHANNEL_IN_LEFT or AudioFormat.CHANNEL_IN_RIGHT
        val audioFormat = AudioFormat.ENCODING_PCM_16BIT
        val bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat)
        track = (AudioTrack(
            AudioManager.STREAM_MUSIC,
            sampleRate,
            channelConfig,
            audioFormat,
            bufferSize,
            AudioTrack.MODE_STREAM,
        ))
        track?.play()

        try {
            // Configured for 44.1 kHz stereo AAC-LC at 128 kbit/s, the same settings as the mic
            // encoder.
            decoder = MediaCodec.createDecoderByType("audio/mp4a-latm")
            val format = MediaFormat()
            format.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm")
            format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 2)
            format.setInteger(MediaFormat.KEY_SAMPLE_RATE, 44100)
            format.setInteger(MediaFormat.KEY_BIT_RATE, 128000)
            if(ViewerUtils.isMacOs(SessionSocketManager.LanConnection.hostDetail?.hostOs)) {
                // Only for Mac hosts is the input declared as ADTS-framed.
                format.setInteger(MediaFormat.KEY_IS_ADTS, 1)
            }
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)

            val csd0 = byteArrayOf(0x11.toByte(), 0x90.toByte())
            val csd0ByteBuffer = ByteBuffer.wrap(csd0)
            // The decoder is given fixed codec-specific data in csd-0 instead of data read from
            // the stream.
            format.setByteBuffer("csd-0", csd0ByteBuffer)

            decoder?.configure(format, null, null, 0)
            decoder?.start()

        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "start method : Exception : $e")
        }
    }

    fun stopPlayback() {
        try {
            // track is cleared before the decoder is torn down, so an exception from the decoder
            // does not leave a released track reachable.
            track?.apply {
                stop()
                release()
            }
            track = null
            decoder?.stop()
            decoder?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun playPendingFrames(isSkip: Boolean) {
        if (pendingFrames.isEmpty()) return
        val lanConnection = SessionSocketManager.LanConnection
        val cursorTime = lanConnection.cursorTimestamp
        // For other hosts bypassSync is recomputed on every call. Any one of these conditions
        // turns off timestamp pacing.
        if (!isMacHost) {
            bypassSync =
                ViewerUtils.isLinuxOs(lanConnection.hostDetail?.hostOs)
                    || SessionSocketManager.isForceAudioSync
                    || lanConnection.sessionActivity?.relayActive == true
                    || lanConnection.isSoundEnabled || UDPSocket.getInstance().isUDPReady()
        }
        // Skip video/audio frames if timestamp gap is too large
        val audioTS = pendingFrames[0].timestamp
        val maxGap = if (isSkip && maxGapMs == 300) 300 else maxGapMs

        // Example: cursor 1000, frame 600 gives a gap of 400, which is over 300. The frame is
        // dropped and the next one is checked by recursion, one level per stale frame.
        if (!bypassSync && cursorTime > audioTS) {
            val gap = cursorTime - audioTS
            if (gap > maxGap) {
                // video is ahead of audio by more than the allowed gap, skip audio
                Log.e(TAG, "Video is faster than audio, GAP = $gap")
                pendingFrames.removeAt(0)
                playPendingFrames(true)
                return
            }
        }
        // Example: frame 1500, cursor 1000 gives a gap of 500. The frame stays queued and nothing
        // plays until the cursor catches up.
        if (!bypassSync && audioTS > cursorTime) {
            val gap = audioTS - cursorTime
            if (gap > maxGapMs) {
                // audio is ahead of video by more than the allowed gap, wait for video to catch up
                Log.e(TAG, "Audio is faster than Video, GAP =  $gap")
                return
            }
        }

        // The frame is removed even when it will not be written, so muted audio does not build up
        // in the queue.
        val remoteFtRunnable = pendingFrames.removeAt(0)
        // Written when audioEnabled is true, or when it is false but the background audio state is
        // ON.
        if ((!audioEnabled
                    && SessionSocketManager.BackgroundAudioState
                == SessionActivity.BackgroundAudioState.ON)
            || audioEnabled) {
            val data: ByteArray = remoteFtRunnable!!.data
            val length = data.size

            if (track != null && data.isNotEmpty()) {
                try {
                    track!!.write(data, 0, length)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e("MyAudioTrack", "AudioTrack Exception : $e")
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusData) {
        // Type 304 clears audioEnabled, 305 and 328 set it, and all other types leave it
        // unchanged.
        when (event.type) {
            304 -> audioEnabled = false

            305,
            328 -> audioEnabled = true

            else -> {
            }
        }
    }
}
