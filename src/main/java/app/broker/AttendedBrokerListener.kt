/*
 * Singleton WebSocket listener for the attended broker socket, logging each lifecycle event and
 * parsing each text message with Gson. Messages whose action contains "host_details" set
 * SessionSocketManager.flag3 from the proxy entry whose hostName matches the session activity's
 * mHostDetail. Any other message is read as BestProxyData, and its bestProxy is posted on the
 * default EventBus. isConnected turns true on any message, and both flags are cleared on close or
 * failure. This object never sets isConnecting to true.
 */
package app.broker

import android.util.Log
import com.google.gson.Gson
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.broker.model.BestProxyData
import com.fennetra.viewer.broker.model.HostDetailObject
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.utils.ViewerUtils
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.greenrobot.eventbus.EventBus

object AttendedBrokerListener : WebSocketListener() {
    val tag = this::class.java.simpleName
    var webSocket: WebSocket? = null
    /**
     * The screen messages are applied to. While it is null, onMessage still logs and marks the
     * socket connected but parses nothing.
     */
    var activityRef: SessionActivity? = null

    /** The session screen the attended socket reports to (the same as activityRef). */
    var connectionListener: SessionActivity?
        get() = activityRef
        set(value) {
            activityRef = value
        }

    fun logMessage(msg: String) {
        ViewerUtils.logDebug("ATTENDED Socket -> $msg", tag)
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        logMessage("Open")
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        logMessage("message : $text")
        // Set on every message, before the activityRef check, so it can be true even when nothing
        // is parsed.
        isConnected = true
        activityRef?.let { activityRef ->
            val hostDetailObject = Gson().fromJson(
                text,
                HostDetailObject::class.java
            ) as HostDetailObject
            // The first and second components are taken as the proxy list and the action.
            val proxyList = hostDetailObject.component1()
            val action = hostDetailObject.component2()
            if (action != null && action.contains("host_details")) {
                if (proxyList != null) {
                    for (hostDetail in proxyList) {
                        val sessionActivity = activityRef
                        val hostName = sessionActivity.mHostDetail.hostName
                        // If the session's own hostName is null or empty, no entry can match and
                        // flag3 keeps its previous value. Only the first match is used, and a
                        // match with a null flag3 stores an empty string.
                        if (hostName != null
                            && !hostName.isEmpty()
                        ) {
                            if (sessionActivity.mHostDetail.hostName == hostDetail.hostName) {
                                val flag3 = hostDetail.flag3 ?: ""
                                SessionSocketManager.flag3 = flag3
                                break
                            }
                        }
                    }
                }
            } else {
                val bestProxyData =
                    Gson().fromJson(text, BestProxyData::class.java) as BestProxyData?
                if (bestProxyData != null && bestProxyData.bestProxy != null) {
                    // Subscribers on the default EventBus receive the proxy wrapped in
                    // EventBusData with code 306.
                    EventBus.getDefault().post(EventBusData(306, bestProxyData.bestProxy))
                }
            }
        }
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        Log.e(tag, "Attended Broker Socket onClosed")
        // Both flags are reset so the socket reads as neither connected nor connecting.
        isConnected = false
        isConnecting = false
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        Log.e(tag, "Attended Broker Socket onFailure ${t.message}")
        // Reset the same way as in onClosed, and the failure message is logged.
        isConnected = false
        isConnecting = false
    }

    @JvmField
    var isConnected: Boolean = false

    @JvmField
    var isConnecting: Boolean = false
}
