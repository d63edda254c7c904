package com.fennetra.viewer.session.utils.sound

import android.Manifest
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaRecorder
import android.util.Log
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.utils.ViewerUtils
import kotlin.concurrent.thread
import androidx.core.content.ContextCompat

/**
 * Captures microphone PCM, encodes it to AAC and passes each encoded frame to
 * AudioPacketSender.sendPacket.
 */
class MICSoundDataCapture {
    val tag: String = MICSoundDataCapture::class.java.simpleName
    var recorder: AudioRecord? = null
    var captureThread: Thread? = null
    var activity: SessionActivity? = null
    var capturing = false

    fun startSoundCapture(mSessionActivity: SessionActivity) {
        activity = mSessionActivity
        // The encoder lives in the companion object, so it is created and configured once and
        // shared by later calls and instances.
        if (encoder == null) {
            ViewerUtils.logDebug("MIC Sound  -> Audio encoder initialized ", tag)
            encoder = AudioPacketSender()
            // A failure here is only logged; encoder is already non-null, so later calls skip this
            // block.
            try {
                encoder!!.encoder = MediaCodec.createEncoderByType("audio/mp4a-latm")
                val format = MediaFormat()
                format.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm")
                format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 2)
                format.setInteger(MediaFormat.KEY_SAMPLE_RATE, 44100)
                format.setInteger(MediaFormat.KEY_BIT_RATE, 128000)
                format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
                encoder!!.encoder?.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
                encoder!!.encoder?.start()
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(AudioPacketSender.TAG, "start method : Exception : $e")
            }
        }
        activity!!.isMicStopped = false
        capturing = true
        ViewerUtils.logDebug("MIC Sound  -> startSoundCapture ", tag)
        // The flags are set before this check, so without RECORD_AUDIO the method returns with
        // capturing true but no recorder or thread.
        if (ContextCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.RECORD_AUDIO,
            ) != 0
        ) {
            return
        }
        ViewerUtils.logDebug("MIC Sound  -> Permission enabled. Capture MIC sound started ", tag)
        val channelConfig =
            AudioFormat.CHANNEL_IN_LEFT or AudioFormat.CHANNEL_IN_RIGHT
        val audioFormat = AudioFormat.ENCODING_PCM_16BIT

        // 44100 Hz stereo 16-bit is 4 bytes per frame, so the 2048-byte internal buffer holds 512
        // frames, about 11.6 ms.
        recorder = AudioRecord(MediaRecorder.AudioSource.MIC, 44100, channelConfig, audioFormat, 2048)
        if (recorder!!.state == AudioRecord.STATE_INITIALIZED) {
            ViewerUtils.logDebug("MIC Sound  -> Recorder initialized ", tag)
            // Each read takes up to 1024 bytes: 256 stereo frames, about 5.8 ms of audio.
            val buffer = ByteArray(1024)
            recorder!!.startRecording()
            captureThread = thread(start = true) {
                // The loop ends on interrupt, session end or isMicStopped. While capturing or
                // micCaptureEnabled is false it keeps looping without reading.
                while (captureThread?.isInterrupted != true) {
                    if (SessionSocketManager.isSessionEnded) break
                    if (activity!!.isMicStopped) break
                    if (!capturing || !activity!!.micCaptureEnabled) continue
                    val dataRead = recorder!!.read(buffer, 0, buffer.size)

                    //after reading data from mic we have to encode it to br compress it

                    // Encode audio data
                    if (dataRead > 0 && encoder != null) {
                        val inputBuffers = encoder!!.encoder?.inputBuffers
                        val outputBuffers = encoder!!.encoder?.outputBuffers

                        try {
                            // With timeout 0, a chunk read when no input buffer is free is
                            // dropped, not queued.
                            val inputBufferIndex = encoder!!.encoder?.dequeueInputBuffer(0)!!
                            if (inputBufferIndex >= 0) {
                                val inputBuffer = inputBuffers!![inputBufferIndex]
                                inputBuffer.clear()
                                inputBuffer.put(buffer, 0, buffer.size)
                                encoder!!.encoder?.queueInputBuffer(inputBufferIndex, 0, buffer.size, 0, 0)
                            }

                            var bufferInfo = MediaCodec.BufferInfo()
                            // Drains every output frame ready now. A negative index (nothing
                            // ready, or a format or buffer change) ends the drain until the next
                            // read.
                            var outputBufferIndex = encoder!!.encoder?.dequeueOutputBuffer(bufferInfo, 0)

                            while (outputBufferIndex!! >= 0) {
                                val outputBuffer = outputBuffers!![outputBufferIndex]
                                val encodedData = ByteArray(bufferInfo.size)
                                outputBuffer.get(encodedData)
                                outputBuffer.clear()
                                AudioPacketSender.sendPacket(encodedData)
                                encoder!!.encoder?.releaseOutputBuffer(outputBufferIndex, false)
                                outputBufferIndex = encoder!!.encoder?.dequeueOutputBuffer(bufferInfo, 0)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Log.e(AudioPacketSender.TAG, "encodeAudio exception : $e")
                        }
                    }
                }
            }
        }
    }

    companion object {
        var encoder: AudioPacketSender? = null
    }
}
