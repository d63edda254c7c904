/*
 * Receives a host's audio over an OkHttp websocket and passes it to an AudioDecoder and to the
 * session activity. connect stores the activity and opens the socket, and onOpen toggles the
 * decoder. Binary frames then move through a three-step state machine in requestState: type byte,
 * header, then payload. Text frames carry a JSON result; a good result stops the activity's
 * connection check. Outgoing bytes go through sendBytes, which uses the session socket once it has
 * started and this websocket otherwise.
 */
package com.fennetra.viewer.session.utils.sound

import android.util.Log
import com.google.gson.Gson
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.session.model.SessionSocketData
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import com.fennetra.viewer.session.utils.socket.UDPSocket
import com.fennetra.viewer.session.utils.sound.SoundSocket.SoundRequest
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.utils.ViewerUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.Response
import okhttp3.WebSocketListener
import okio.ByteString
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

object SoundSocketListener : WebSocketListener() {

    val tag: String = SoundSocketListener::class.java.simpleName
    var webSocket: WebSocket? = null
    lateinit var mClient: OkHttpClient
    var closing = false
    var streamTimestamp: Long = 0L
    var connected = false

    /** True while the sound comes over the UDP channel instead of this websocket. */
    val isUdpChannel: Boolean
        get() = UDPSocket.getInstance().isUDPReady()
    var sessionActivity: SessionActivity? = null
    var audioDecoder: AudioDecoder? = null

    /**
     * Says which part of the next binary frame is expected; connect and a successful text reply
     * both reset it to MSG_TYPE.
     */
    var requestState = SoundRequest.MSG_TYPE
    /**
     * Holds bytes 8..15 of a STRUCT frame, which are then decoded into streamTimestamp.
     */
    val headerBuffer = ByteArray(8)

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        ViewerUtils.logDebug("SOUND -> OnFailure called : ${response?.code}", tag)
        connected = false
        // disconnect sets closing before cancelling, so a failure caused by a requested close
        // posts no event.
        if (!closing) {
            EventBus.getDefault().post(EventBusData(317))
        }
        audioDecoder?.stopPlayback()
        audioDecoder = null
    }

    override fun onMessage(webSocket: WebSocket, data: String) {
        ViewerUtils.logDebug("SOUND -> On Message Text Response : $data", tag)
        val response: SessionSocketData? = Gson().fromJson(data, SessionSocketData::class.java)
        sessionActivity?.awaitingSoundResponse = false
        if (response != null) {
            // A missing result, an empty result or one containing "error" posts the same event as
            // a failure; a reply that Gson parses to null changes nothing.
            if (response.result.isNullOrEmpty() || response.result?.contains("error") == true) {
                EventBus.getDefault().post(EventBusData(317))
            } else {
                ViewerUtils.logDebug("SOUND -> Success. Stopping handler ", tag)
                requestState = SoundRequest.MSG_TYPE
                connected = true
                // Clearing started makes sendBytes write to this websocket rather than to the
                // session socket.
                SessionSocketManager.sessionSocket.started = false
                sessionActivity?.let { activity ->
                    activity.writeLog("SOUND -> Connection check handler Stopped")
                    activity.connectionCheckHandler.removeCallbacksAndMessages(null)
                }
            }
        }
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        val data = bytes.toByteArray()
        try {
            // Frames must arrive in order. A one-byte 'A' moves to STRUCT, the next frame supplies
            // the timestamp and moves to DATA, and the frame after that is played and returns to
            // MSG_TYPE. A one-byte '<' is answered with '<' and then '<r', and the state does not
            // change.
            when (requestState) {
                SoundRequest.MSG_TYPE -> {
                    connected = true
                    if (data.size == 1 && data[0] == 'A'.code.toByte()) {
                        requestState = SoundRequest.STRUCT
                    } else if (data.size == 1 && data[0] == '<'.code.toByte()) {
                        sendBytes(byteArrayOf('<'.code.toByte()))
                        sendBytes(byteArrayOf('<'.code.toByte(), 'r'.code.toByte()))
                    }
                }
                SoundRequest.STRUCT -> {
                    requestState = SoundRequest.DATA
                    // A frame shorter than 16 bytes throws here and the catch below logs it, but
                    // the state has already moved to DATA.
                    data.copyInto(headerBuffer, 0, 8, 16)
                    streamTimestamp = ViewerUtils.bytesToLong(headerBuffer)
                }
                SoundRequest.DATA -> {
                    requestState = SoundRequest.MSG_TYPE
                    // The same payload and timestamp go to both the decoder and the activity.
                    audioDecoder?.decodeAudio(data, data.size, streamTimestamp)
                    sessionActivity?.onSoundData(data, streamTimestamp)
                }
                else -> {}
            }
        } catch (e: Exception) {
            Log.e(tag, "SOUND -> onMessage bytes Exception : $e")
        }
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        ViewerUtils.logDebug("SOUND -> socket Opened : ${response.code}", tag)
        // If a decoder already exists, this open stops and drops it and starts no new one;
        // playback starts only when an open finds no decoder.
        audioDecoder?.let {
            it.stopPlayback()
            ViewerUtils.logDebug("SOUND -> AUDIO Decoder stop ", tag)
            audioDecoder = null
            return
        }
        audioDecoder = AudioDecoder()
        audioDecoder?.startPlayback()
        ViewerUtils.logDebug("SOUND -> AUDIO Decoder start ", tag)
    }

    /**
     * Opens the sound websocket at url for activity (20 s timeouts, as the other session
     * websockets); the stream then arrives in onMessage.
     */
    fun connect(activity: SessionActivity, url: String) {
        sessionActivity = activity
        closing = false
        requestState = SoundRequest.MSG_TYPE
        // Each connect builds a new client; disconnect evicts that client's pooled connections.
        mClient = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build()
        webSocket = mClient.newWebSocket(Request.Builder().url(url).build(), this)
    }

    fun disconnect() {
        connected = false
        closing = true
        webSocket?.cancel()
        webSocket?.close(1000, "Exit")
        // runCatching covers a disconnect that comes before any connect, when the lateinit mClient
        // is not yet initialized.
        runCatching { mClient.connectionPool.evictAll() }
    }

    /**
     * Serializes sends, so replies from the socket thread and other callers do not interleave.
     */
    @Synchronized
    fun sendBytes(bytes: ByteArray) {
        if (SessionSocketManager.sessionSocket.started) {
            SessionSocketManager.sessionSocket.writeSoundBytes(bytes)
        } else {
            webSocket?.send(ByteString.of(*bytes))
        }
    }
}
