/*
 * Keeps one process-wide broker WebSocket session. OkHttp callbacks from the current socket pass
 * text frames, or gzip-decompressed binary frames, to handleMessage. handleMessage sorts each
 * message by its type field: it updates the shared hostList and hands it to the home screen on the
 * UI thread, posts an EventBus event, or passes the raw text to HomeBrokerTask. The flags
 * inSession, pending and cancelledByUser are shared by every callback, and other screens reach
 * them through the alias properties at the end. mListener must be set to a HomeActivity before
 * messages or failures arrive, because message handling and onFailure cast it.
 */
package app.broker

import android.annotation.SuppressLint
import android.os.Build
import android.util.Log
import com.google.gson.Gson
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.broker.model.HostDetailObject
import com.fennetra.viewer.utils.ViewerUtils
import org.greenrobot.eventbus.EventBus
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.util.zip.GZIPInputStream
import source.home.view.activity.HomeActivity
import source.home.view.activity.HomeBrokerTask
import source.home.view.activity.HomeDelayedTask
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

object BrokerSocketListener : WebSocketListener() {

    private val TAG: String = BrokerSocketListener::class.java.simpleName

    /**
     * Must be assigned before the first message or failure arrives, because reading it earlier
     * throws and the handlers below cast it to HomeActivity.
     */
    @SuppressLint("StaticFieldLeak")
    lateinit var mListener: BrokerListener
    /**
     * Exposed as a plain Java field; handleMessage sometimes changes this list in place and
     * sometimes replaces it with a new one.
     */
    @JvmField
    var hostList = mutableListOf<HostDetail>()
    /**
     * Set on every incoming message and cleared on close, failure or an empty message type;
     * sendCloseInSession sends nothing while it is false.
     */
    var inSession = false
    /**
     * Cleared when a message, close, failure or undecodable binary frame arrives; in this object
     * only the isConnecting and isSubscribed setters can set it to true.
     */
    var pending = false
    /**
     * Only callbacks from this exact socket instance are handled; frames from any other socket are
     * dropped.
     */
    var socket: WebSocket? = null
    /**
     * Set just before this object cancels the socket itself, so the onFailure that follows skips
     * the reconnect and resets the flag.
     */
    var cancelledByUser: Boolean = false

    /**
     * Never returns null: a null parse result or empty hostDetails both give a new empty list.
     * Null entries are left out.
     */
    private fun parseHostDetails(response: String): MutableList<HostDetail> {
        val gson = Gson()
        val detailObject = gson.fromJson(response, HostDetailObject::class.java) as HostDetailObject?
        return if (detailObject?.hostDetails.isNullOrEmpty()) mutableListOf() else detailObject!!.hostDetails!!.filterNotNull().toMutableList()
    }


    /**
     * True only for a Windows host that passes isFeatureSupported and has a non-blank version at
     * or below 7.6.53, compared with the dots removed: "7.6.53" becomes 7653.0, so "7.6.50"
     * (7650.0) counts as old and "7.6.60" (7660.0) does not.
     */
    fun isOldVersion(hostDetail: HostDetail): Boolean {
        if (ViewerUtils.isWindowsOs(hostDetail.hostOs) && ViewerUtils.isFeatureSupported(
                hostDetail.hostOs,
                hostDetail.version, hostDetail.hostOsVersion
            )
        ) {
            val lastOldVersion = "7.6.53"
            if (!hostDetail.version.isNullOrBlank()) {
                val currentVersion = hostDetail.version!!.replace(".", "").toDouble()
                lastOldVersion.replace(".", "").toDouble().let {
                    return currentVersion <= it
                }
            }
        }
        return false
    }

    /**
     * Every message counts as session activity, so the flags are set before parsing; a null parse
     * result returns with inSession left true.
     */
    private fun handleMessage(text: String) {
        inSession = true
        pending = false

        val gson = Gson()
        val detailObject = gson.fromJson(text, HostDetailObject::class.java) as HostDetailObject? ?: return
        val msgType = detailObject.type ?: ""
        Log.e(TAG, "BROKER -> Message Type = $msgType")
        // A message with no type ends the session: the flags are reset and the socket is
        // cancelled, with cancelledByUser set first so that onFailure does not reconnect.
        if (msgType.isEmpty()) {
            inSession = false
            pending = false
            cancelledByUser = true
            socket?.cancel()
            return
        }
        // Must be tested before the host_details branch, because "incremental_host_details" also
        // contains "host_details" and would otherwise replace the whole list.
        if (msgType.contains("incremental_host_details")) {
            val response = parseHostDetails(text)
            ViewerUtils.markHelpdesk()
            if (!response.isNullOrEmpty()) {
                // Merges by equality: with hostList [A, B] and a response [B2, C] where B2 equals
                // B, the list becomes [A, B2, C], with B replaced in place and C appended.
                for (i in 0 until response.size) {
                    val index = hostList.indexOf(response[i])
                    if (index == -1) {
                        hostList.add(response[i])
                    } else {
                        hostList[index] = response[i]
                    }
                }
                if (hostList.isNullOrEmpty()) hostList = response
            }
            // Posted to the UI thread because OkHttp calls listeners on its own thread; the last
            // argument is true here and false for the full list below.
            val activity = mListener as HomeActivity
            activity.runOnUiThread(androidx.work.impl.g(activity, 4, hostList, true))
        } else if (msgType.contains("host_details")) {
            ViewerUtils.markHelpdesk()
            // The list is cleared before it is replaced, so any holder of the old reference also
            // sees it empty.
            hostList.clear()
            hostList = parseHostDetails(text)
            val activity = mListener as HomeActivity
            activity.runOnUiThread(androidx.work.impl.g(activity, 4, hostList, false))
        } else if (msgType.contains("UPDATE_BROKER_SERVER_DETAILS")) {
            // Server detail updates are not acted on
            mListener as HomeActivity
        } else if (msgType.contains("ValidateCred")) {
            ViewerUtils.markHelpdesk()
            // Forwards the sender's user name and machine id, each converted with toString, to
            // EventBus subscribers as a two-element string array.
            EventBus.getDefault().post(
                EventBusData(
                    504,
                    arrayOf(
                        detailObject.fromUserName.toString(),
                        detailObject.fromMachineID.toString()
                    )
                )
            )

        } else {
            // Any other type goes to HomeBrokerTask as raw, unparsed text, run on the UI thread.
            val activity = mListener as HomeActivity
            activity.runOnUiThread(HomeBrokerTask(text, activity, 0))
        }
    }


    fun logMessage(message: String) {
        ViewerUtils.logDebug("BROKER Socket -> $message", TAG)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        logMessage("onClosed called. CODE =  $code")
        inSession = false
        pending = false
        // Subscribers receive the close code; the socket field is left unchanged.
        EventBus.getDefault().post(EventBusData(318, code))
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        logMessage("OnFailure called : ${t.message}")
        inSession = false
        pending = false
        // A cancel started by this object is expected here, so the flag is consumed and only the
        // next unexpected failure reconnects.
        if (cancelledByUser) {
            logMessage("OnFailure called : CANCELLED by user")
            cancelledByUser = false
            return
        }
        // SSL errors are only logged; they then take the same reconnect path as any other failure.
        if (t is SSLPeerUnverifiedException || t is SSLHandshakeException) {
            logMessage("ERROR : SSL exception")
        }
        (mListener as HomeActivity).apply {
            mViewModel.socket = null
            if (ViewerUtils.isNetworkConnected(this)) {
                isRefreshRequested = true
                invokeRemotePublicIPAPI()
                connectToProxy()
            } else {
                handler.postDelayed(HomeDelayedTask(this, 1), 2000L)
            }
        }
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        if (socket === webSocket) {
            Log.e(TAG, "BROKER -> onMessage Received [string]: $text")
            handleMessage(text)
        }
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        if (socket !== webSocket) return
        try {
            // Binary frames are treated as gzip-compressed text; after decompression they follow
            // the same path as text frames.
            GZIPInputStream(ByteArrayInputStream(bytes.toByteArray())).bufferedReader().use { it.readText() }.apply {
                handleMessage(this)
            }
        } catch (e: Exception) {
            // A frame that fails to decompress, or whose handling throws, only clears pending;
            // inSession keeps its value.
            pending = false
            e.printStackTrace()
        }
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        logMessage("onOpen")
    }

    /**
     * Sends an EndInsession notice inside a MESSAGE_TO envelope addressed to the host's username
     * and machine id. It does nothing unless a session is active, and JSON errors are logged
     * rather than thrown.
     */
    fun sendCloseInSession(hostDetail: HostDetail) {
        if (inSession) {
            try {
                val data2 = JSONObject()
                // computerName carries the device manufacturer.
                data2.put("computerName", Build.MANUFACTURER)
                data2.put("type", "EndInsession")
                if (isOldVersion(hostDetail)) ViewerUtils.markHelpdesk()
                data2.put("hostdesc", hostDetail.hostName)
                val metaData = JSONObject()

                with(metaData) {
                    put("message_type", "MESSAGE_TO")
                    put("to_username", hostDetail.username)
                    put("message_details", data2)
                    if (ViewerUtils.isSupportedMajorVersion(hostDetail.version, hostDetail.hostOs)) {
                        ViewerUtils.markHelpdesk()
                    }
                    put("to_machine_id", hostDetail.machineId)
                    sendMessage(metaData.toString())
                    logMessage("Close in-session json data : $metaData")
                }
            } catch (e: Exception) {
                logMessage("ERROR : Close in-session json exception : ${e.localizedMessage}")
            }
        }
    }

    /**
     * Does nothing when no socket is set.
     */
    fun sendMessage(message: String) {
        socket?.send(message)
    }

    /** The host list last pushed to the home screen (the same list as hostList). */
    val groupListFormat: List<HostDetail>
        get() = hostList

    fun log(message: String) = logMessage(message)

    /** Names the other screens use for the flags above. */
    var listener: BrokerListener
        get() = mListener
        set(value) {
            mListener = value
        }
    var webSocket: WebSocket?
        get() = socket
        set(value) {
            socket = value
        }
    /**
     * isConnected, isInSession and isConnectedInSession all read inSession, so a write through any
     * of them is seen through the others.
     */
    var isConnected: Boolean
        get() = inSession
        set(value) {
            inSession = value
        }
    @set:JvmName("setIsInSession")
    var isInSession: Boolean
        get() = inSession
        set(value) {
            inSession = value
        }
    val isConnectedInSession: Boolean
        get() = inSession
    /**
     * isConnecting and isSubscribed are two names for pending.
     */
    var isConnecting: Boolean
        get() = pending
        set(value) {
            pending = value
        }
    var isSubscribed: Boolean
        get() = pending
        set(value) {
            pending = value
        }
    /**
     * isClosed and isUnsubscribe both read and write cancelledByUser, so setting either to true
     * makes the next onFailure skip its reconnect.
     */
    var isClosed: Boolean
        get() = cancelledByUser
        set(value) {
            cancelledByUser = value
        }
    var isUnsubscribe: Boolean
        get() = cancelledByUser
        set(value) {
            cancelledByUser = value
        }
    /**
     * Returns the same socket as webSocket.
     */
    val mqttAsyncClient: WebSocket?
        get() = socket
}
