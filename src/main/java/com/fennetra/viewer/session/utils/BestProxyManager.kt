/*
 * Builds and sends the connect request that tells a remote host which proxy the viewer will use,
 * and reports the result to a ButtonClickListener. broadcastBestProxy takes the proxy at the
 * 1-based proxyIndex and checks the device IP. It then sends a MESSAGE_TO JSON, either over
 * AttendedBrokerListener's web socket for attended hosts or through BrokerSocketListener for
 * unattended sessions. When there are several proxies, a chain of ProxyCheckTask runnables on
 * proxyCheckHandler moves proxyIndex forward every 12 seconds, and a later broadcast uses the new
 * index. stopProxyChecks clears every pending runnable on both handlers.
 */
package com.fennetra.viewer.session.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.broker.AttendedBrokerListener
import app.broker.BrokerSocketListener
import com.bumptech.glide.f_2
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.utils.ViewerUtils
import org.json.JSONObject

class BestProxyManager(
    val hostDetail: HostDetail,
    val context: Context,
    val listener: ButtonClickListener,
    val isAttended: Boolean,
    val isLocalConnection: Boolean,
    val isWebConnection: Boolean
) {
    val logTag = BestProxyManager::class.java.simpleName
    /**
     * Evaluated once at construction from hostDetail.proxy, so later changes to hostDetail do not
     * change this list.
     */
    var proxyList = f_2.f(hostDetail.proxy, hostDetail)
    /**
     * 1-based position in proxyList; it is also sent as "pno" when a proxy is used, so index 3
     * sends "3".
     */
    var proxyIndex = 1
    var proxyTimerFlag = 1
    /**
     * Two separate main-thread handlers let the failure paths clear only the proxy checks, while
     * stopProxyChecks clears both.
     */
    val proxyCheckHandler = Handler(Looper.getMainLooper())
    val requestHandler = Handler(Looper.getMainLooper())
    var isReconnecting = false
    /** File transfer's name for [isReconnecting]: a connection was already made before. */
    var isConnectionStarted: Boolean
        get() = isReconnecting
        set(value) {
            isReconnecting = value
        }
    init {
        // With a single proxy there is nothing to rotate to, so the check chain is turned off.
        if (proxyList.size == 1) proxyTimerFlag = 0
        logBestProxy("Best Proxy List : $proxyList")
    }
    fun logBestProxy(message: String) {
        ViewerUtils.logDebug("BEST PROXY -> $message", logTag)
    }
    // Copy of the message for logging, with the host OS password hidden
    private fun maskPassword(message: JSONObject): String {
        // Parsing the string gives an independent copy, so putting "***" never changes the JSON
        // that is actually sent.
        val masked = JSONObject(message.toString())
        val details = masked.optJSONObject("message_details")
        if (details != null && details.has("hostOspass")) details.put("hostOspass", "***")
        return masked.toString()
    }
    /**
     * Only advances proxyIndex and re-posts itself; it sends nothing, so the new index takes
     * effect only on the next broadcastBestProxy call.
     */
    private inner class ProxyCheckTask(private val initialCount: Int, private val callNumber: Int) : Runnable {
        override fun run() {
            val nextIndex = proxyIndex + 1
            // Example with initialCount 3 and proxyIndex 1: the first run sees nextIndex 2,
            // re-posts and moves to 2; the second sees 3, re-posts and moves to 3; the third sees
            // 4 and stops, leaving proxyIndex equal to the list size.
            if (proxyIndex <= initialCount && proxyTimerFlag == 1 && nextIndex <= initialCount) {
                logBestProxy("$callNumber Best proxy check timer started")
                proxyCheckHandler.postDelayed(ProxyCheckTask(initialCount, callNumber + 1), 12000)
                proxyIndex++
            }
        }
    }
    fun broadcastBestProxy() {
        // Yields null when the index has run past the list, including when the list is empty; a
        // null proxy changes both the "pno" value and the follow-up below.
        val proxy = if (proxyIndex <= proxyList.size) proxyList[proxyIndex-1] else null

        if (isReconnecting) {
            ViewerUtils.markHelpdesk()
        }
        if (proxy != null) {
            ViewerUtils.logDebug("Best Proxy to connect = $proxy", logTag)
            ViewerUtils.markHelpdesk()
            if (proxyList.size != 1) {
                val count = proxyList.size
                logBestProxy("5 Best proxy check timer started")
                // Starts the rotation 12 seconds after each broadcast that has a proxy and a list
                // longer than one.
                proxyCheckHandler.postDelayed(ProxyCheckTask(count, 2), 12000)
            }
        }

        val localIpAddress = ViewerUtils.getLocalIpAddress(context)
        var bestProxyData: String? = null

        // The removal also cancels the check chain that may have just been posted above, so a
        // failed broadcast leaves no rotation running.
        if (localIpAddress.isNullOrEmpty()) {
            logBestProxy("ERROR -> Device IP is null")
            proxyCheckHandler.removeCallbacksAndMessages(null)
            listener.onBestProxyFailed(null)
            return
        }

        // Four outcomes: attended with a connected socket sends; attended without one fails;
        // unattended sends only while BrokerSocketListener.inSession; anything else fails and
        // resets the index.
        if (isAttended && AttendedBrokerListener.isConnected) {
            val appVersion = ViewerUtils.getAppVersionName(context)
            val serverType = proxyIndex
            val hasProxy = proxy != null
            val isReconnect = isReconnecting
            val deviceName = ViewerUtils.getDeviceName(context)
            val toMachineId = hostDetail.machineId
            val messageType = "MESSAGE_TO"
            val toUsername = hostDetail.username

            val bestProxyJson = org.json.JSONObject()
            val messageJson = org.json.JSONObject()
            try {
                // "unicode" is omitted entirely when the feature check fails; otherwise it is "2"
                // with the device name on a supported major version, or "1" without the name.
                if (ViewerUtils.isFeatureSupported(hostDetail.hostOs, hostDetail.version, hostDetail.hostOsVersion)) {
                    if (ViewerUtils.isSupportedMajorVersion(hostDetail.version, hostDetail.hostOs)) {
                        messageJson.put("unicode", "2")
                        messageJson.put("viewer_u_desc", deviceName)
                    } else {
                        messageJson.put("unicode", "1")
                    }
                }
                // Linux hosts get "2" and all others "0"; the unattended branch always sends "0".
                val icp = if (ViewerUtils.isLinuxOs(hostDetail.hostOs)) "2" else "0"
                messageJson.put("icp", icp)
                messageJson.put("ver", appVersion)
                messageJson.put("hostdesc", hostDetail.hostName)
                messageJson.put("type", "connect")
                messageJson.put("ip", localIpAddress)
                messageJson.put("conntype", "0")
                // WinL, mn and video_fmt are sent only to hosts that are not legacy Windows, and
                // WinL also needs the f_2.a check or a Windows or Mac host.
                if (!ViewerUtils.isLegacyWindows(hostDetail.hostOs, hostDetail.hostOsVersion)) {
                    val hostVersion = hostDetail.hostOsVersion ?: ""
                    val appVer = hostDetail.version ?: ""
                    if (f_2.a(hostVersion, appVer, hostDetail.hostOs) || ViewerUtils.isWindowsOs(hostDetail.hostOs) || ViewerUtils.isMacOs(hostDetail.hostOs)) {
                        messageJson.put("WinL", "1")
                    }
                    messageJson.put("mn", "1")
                    messageJson.put("video_fmt", "1")
                }
                messageJson.put("RA", "1")
                messageJson.put("blk", "1")
                messageJson.put("icon", "2")
                messageJson.put("hostOsname", hostDetail.authUserName)
                messageJson.put("hostOspass", hostDetail.authPassword)
                messageJson.put("allow_deny", "1")

                val hostProxy = hostDetail.proxy
                // Uses the proxy only if the host also has a non-empty proxy string; otherwise
                // "pno" falls back to index parity, so index 1 or 3 sends "1" and 2 or 4 sends
                // "2".
                if (hasProxy && hostProxy != null && hostProxy.isNotEmpty()) {
                    messageJson.put("vproxy", proxy)
                    messageJson.put("pno", serverType.toString())
                } else {
                    messageJson.put("pno", if (serverType % 2 != 0) "1" else "2")
                }
                if (com.fennetra.viewer.utils.AppUtils.isEnterprisePlan)
                    messageJson.put("firstname", com.fennetra.viewer.utils.AppUtils.securePrefs.getString("first_name", null))
                messageJson.put("reconnect", if (isReconnect) "1" else "0")

                // Requires AppUtils.proxyTopic to be set; a null throws NullPointerException,
                // which the JSONException handler below does not catch.
                val topic = com.fennetra.viewer.utils.AppUtils.proxyTopic!!
                // The viewer's name and topic are added only when the topic is non-empty, differs
                // from the host's username, and a stored userName exists.
                if (topic.isNotEmpty() && topic != hostDetail.username) {
                    val title = com.fennetra.viewer.utils.AppUtils.securePrefs.getString("userName", null)
                    if (!title.isNullOrEmpty()) {
                        messageJson.put("viewer_username", title)
                        messageJson.put("viewer_topicid", topic)
                    }
                }

                bestProxyJson.put("message_details", messageJson)
                bestProxyJson.put("to_machine_id", toMachineId)
                bestProxyJson.put("message_type", messageType)
                bestProxyJson.put("to_username", toUsername)
                bestProxyData = bestProxyJson.toString()
                AttendedBrokerListener.logMessage("Best Proxy Data Sent for Attended : ${maskPassword(bestProxyJson)}")
                // When webSocket is null nothing is sent, but the listener call below still runs.
                AttendedBrokerListener.webSocket?.send(bestProxyData)
            } catch (e: org.json.JSONException) {
                e.printStackTrace()
            }
            // With a proxy the caller is told at once; without one, a CancelListener runs after 12
            // seconds unless stopProxyChecks clears requestHandler first.
            if (proxy != null) {
                listener.onBestProxyFound(proxy)
            } else {
                logBestProxy("Request Best proxy from HOST timer started")
                requestHandler.postDelayed(CancelListener(this), 12000)
            }
        } else if (isAttended) {
            logBestProxy("ERROR -> Attended broker socket is not connected. Cannot broadcast best proxy data")
            proxyCheckHandler.removeCallbacksAndMessages(null)
            listener.onBestProxyFailed(null)
        } else if (BrokerSocketListener.inSession) {
            // A local connection takes precedence when both flags are true.
            val connType = when {
                isLocalConnection -> "0"
                isWebConnection -> "8"
                else -> "2"
            }
            ViewerUtils.markHelpdesk()
            val serverType = proxyIndex
            val hasProxy = proxy != null
            val isReconnect = isReconnecting
            val deviceName = ViewerUtils.getDeviceName(context)
            try {
                val first_name = com.fennetra.viewer.utils.AppUtils.securePrefs.getString("first_name", "")
                val last_name = com.fennetra.viewer.utils.AppUtils.securePrefs.getString("lastName", "")

                val jsonObjectMessagedetails = org.json.JSONObject()
                jsonObjectMessagedetails.put("type", "connect")
                jsonObjectMessagedetails.put("ip", localIpAddress)
                jsonObjectMessagedetails.put("conntype", connType)
                jsonObjectMessagedetails.put("blk", "1")
                jsonObjectMessagedetails.put("icon", "2")
                jsonObjectMessagedetails.put("icp", "0")
                jsonObjectMessagedetails.put("hostdesc", hostDetail.hostName)
                jsonObjectMessagedetails.put("issoundenabled", "0")
                jsonObjectMessagedetails.put("viewer_username", com.fennetra.viewer.utils.AppUtils.securePrefs.getString("userName", ""))
                jsonObjectMessagedetails.put("name", "$first_name $last_name")
                jsonObjectMessagedetails.put("country", com.fennetra.viewer.utils.AppUtils.securePrefs.getString("country", ""))
                jsonObjectMessagedetails.put("viewer_topicid", com.fennetra.viewer.utils.AppUtils.proxyTopic)
                jsonObjectMessagedetails.put("WinL", "1")
                jsonObjectMessagedetails.put("rscp", "1")
                jsonObjectMessagedetails.put("video_fmt", "1")
                jsonObjectMessagedetails.put("RA", "1")
                jsonObjectMessagedetails.put("hostOsname", hostDetail.authUserName ?: "")
                jsonObjectMessagedetails.put("hostOspass", hostDetail.authPassword ?: "")
                if (hasProxy) {
                    jsonObjectMessagedetails.put("vproxy", proxy)
                    jsonObjectMessagedetails.put("pno", serverType.toString())
                } else {
                    jsonObjectMessagedetails.put("pno", if (serverType%2 == 0) "2" else "1")
                }
                if (!hostDetail.savedResolutionData.isNullOrEmpty()) jsonObjectMessagedetails.put("res", hostDetail.savedResolutionData)
                jsonObjectMessagedetails.put("allow_deny", "1")
                jsonObjectMessagedetails.put("reconnect", if (isReconnect) "1" else "0")
                // Mobile hosts get "unicode" "0" and no device description; every other host gets
                // "2" together with the device name.
                if (ViewerUtils.isMobileOs(hostDetail.hostOs)) {
                    jsonObjectMessagedetails.put("unicode", "0")
                } else {
                    jsonObjectMessagedetails.put("unicode", "2")
                    jsonObjectMessagedetails.put("viewer_u_desc", deviceName)
                }
                jsonObjectMessagedetails.put("customer_name", "")
                jsonObjectMessagedetails.put("customer_email", "")
                jsonObjectMessagedetails.put("customer_comment", "")
                jsonObjectMessagedetails.put("customer_group", "-1")

                val jsonObjectMessage = org.json.JSONObject()
                jsonObjectMessage.put("message_details", jsonObjectMessagedetails)
                jsonObjectMessage.put("to_machine_id", hostDetail.machineId)
                jsonObjectMessage.put("message_type", "MESSAGE_TO")
                jsonObjectMessage.put("to_username", hostDetail.username)
                bestProxyData = jsonObjectMessage.toString()
                BrokerSocketListener.sendMessage(bestProxyData)
                BrokerSocketListener.logMessage("Best proxy json data : ${maskPassword(jsonObjectMessage)}")
            } catch (e: Exception) {
                e.printStackTrace()
                BrokerSocketListener.logMessage("ERROR : Best proxy json exception : ${e.localizedMessage}")
            }
            if (proxy != null) {
                listener.onBestProxyFound(proxy)
            } else {
                logBestProxy("Request Best proxy from HOST timer started")
                requestHandler.postDelayed(CancelListener(this), 12000)
            }
        } else {
            logBestProxy("ERROR -> Broker socket is not connected. Cannot broadcast best proxy data")
            // Removing pending callbacks stops any ProxyCheckTask from advancing. The next
            // broadcast starts again at the first proxy.
            proxyCheckHandler.removeCallbacksAndMessages(null)
            // This is the only path that resets the index.
            proxyIndex = 1
            listener.onBestProxyFailed(null)
        }
    }
    /**
     * proxyIndex is left unchanged, so a later broadcast continues from the proxy reached so far.
     */
    fun stopProxyChecks() {
        logBestProxy("Proxy check timers stopped")
        proxyCheckHandler.removeCallbacksAndMessages(null)
        requestHandler.removeCallbacksAndMessages(null)
    }

    /** File transfer's names: start sends the connect request, stop cancels the proxy checks. */
    fun start() = broadcastBestProxy()

    fun stop() = stopProxyChecks()
}
