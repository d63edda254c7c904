package com.fennetra.viewer.session.utils.sound

import android.util.Log
import com.google.gson.Gson
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.session.model.SessionSocketData
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import com.fennetra.viewer.session.utils.sound.SoundSocket.SoundRequest
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.utils.ViewerUtils
import okhttp3.OkHttpClient
import okhttp3.P_2
import okhttp3.Response
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * Parses the sound stream as repeating triples: a one-byte 'A' type frame, a header frame, then a
 * data frame, after which it expects a type frame again.
 */
object SoundSocketListener : WebSocketListener() {

    val tag: String = SoundSocketListener::class.java.simpleName
    var webSocket: m4.f_2? = null
    lateinit var mClient: OkHttpClient
    var closing = false
    var streamTimestamp: Long = 0L
    var connected = false
    var sessionActivity: SessionActivity? = null
    var audioDecoder: AudioDecoder? = null

    var requestState = SoundRequest.MSG_TYPE
    /**
     * Reused for every header. It holds only the 8 timestamp bytes, which are passed to
     * bytesToLong.
     */
    val headerBuffer = ByteArray(8)

    override fun h(webSocket: P_2, t: Throwable, response: Response?) {
        ViewerUtils.logDebug("SOUND -> OnFailure called : ${response?.e}", tag)
        connected = false
        // disconnect sets closing first, so a failure caused by our own close posts no event.
        if (!closing) {
            x4.d.b().f(EventBusData(317))
        }
        audioDecoder?.stop()
        audioDecoder = null
    }

    override fun i(data: String, webSocket: m4.f_2) {
        ViewerUtils.logDebug("SOUND -> On Message Text Response : $data", tag)
        val response: SessionSocketData? = Gson().fromJson(data, SessionSocketData::class.java)
        sessionActivity?.awaitingSoundResponse = false
        if (response != null) {
            // An empty result or one containing "error" counts as failure. A null parse, as Gson
            // gives for empty input, only clears the awaiting flag.
            if (response.result.isNullOrEmpty() || response.result?.contains("error") == true) {
                x4.d.b().f(EventBusData(317))
            } else {
                ViewerUtils.logDebug("SOUND -> Success. Stopping handler ", tag)
                requestState = SoundRequest.MSG_TYPE
                connected = true
                // Clearing started makes sendBytes write to this socket instead of the session
                // socket.
                SessionSocketManager.sessionSocket.started = false
                sessionActivity?.let { activity ->
                    activity.writeLog("SOUND -> Connection check handler Stopped")
                    activity.connectionCheckHandler.removeCallbacksAndMessages(null)
                }
            }
        }
    }

    override fun j(webSocket: m4.f_2, bytes: ByteString) {
        val data = bytes.toByteArray()
        try {
            when (requestState) {
                SoundRequest.MSG_TYPE -> {
                    connected = true
                    // Any other frame in this state is ignored, and the state stays MSG_TYPE.
                    if (data.size == 1 && data[0] == 'A'.code.toByte()) {
                        requestState = SoundRequest.STRUCT
                    } else if (data.size == 1 && data[0] == '<'.code.toByte()) {
                        // A lone '<' is answered with '<' and then "<r", without leaving MSG_TYPE.
                        sendBytes(byteArrayOf('<'.code.toByte()))
                        sendBytes(byteArrayOf('<'.code.toByte(), 'r'.code.toByte()))
                    }
                }
                SoundRequest.STRUCT -> {
                    requestState = SoundRequest.DATA
                    // Bytes 8 to 15 of the header hold the timestamp for the next data frame. A
                    // header shorter than 16 bytes throws, which is caught below.
                    data.copyInto(headerBuffer, 0, 8, 16)
                    streamTimestamp = ViewerUtils.bytesToLong(headerBuffer)
                }
                SoundRequest.DATA -> {
                    requestState = SoundRequest.MSG_TYPE
                    audioDecoder?.decode(data, data.size, streamTimestamp)
                    sessionActivity?.onSoundData(data, streamTimestamp)
                }
                else -> {}
            }
        } catch (e: Exception) {
            Log.e(tag, "SOUND -> onMessage bytes Exception : $e")
        }
    }

    override fun k(webSocket: m4.f_2, response: Response) {
        ViewerUtils.logDebug("SOUND -> socket Opened : ${response.e}", tag)
        // If a decoder already exists, it is stopped and cleared, and none is started on this
        // open. A fresh one starts only when the field was null.
        audioDecoder?.let {
            it.stop()
            ViewerUtils.logDebug("SOUND -> AUDIO Decoder stop ", tag)
            audioDecoder = null
            return
        }
        audioDecoder = AudioDecoder()
        audioDecoder?.start()
        ViewerUtils.logDebug("SOUND -> AUDIO Decoder start ", tag)
    }

    fun disconnect() {
        connected = false
        // Set before closing so the failure callback skips its event.
        closing = true
        webSocket?.a()
        webSocket?.c(1000, "Exit")
        // runCatching also absorbs the exception thrown if mClient was never initialised.
        runCatching { mClient.d_2.v() }
    }

    /**
     * Synchronized so concurrent callers cannot interleave writes.
     */
    @Synchronized
    fun sendBytes(bytes: ByteArray) {
        if (SessionSocketManager.sessionSocket.started) {
            SessionSocketManager.sessionSocket.writeSoundBytes(bytes)
        } else {
            webSocket?.i(ByteString.of(*bytes), 2)
        }
    }
}
