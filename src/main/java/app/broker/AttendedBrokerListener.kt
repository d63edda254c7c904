package app.broker

import android.util.Log
import com.google.gson.e_2
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.broker.model.BestProxyData
import com.fennetra.viewer.broker.model.HostDetailObject
import com.fennetra.viewer.fileaccess.utils.socket.FileAccessStrings
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.utils.ViewerUtils
import m4.f_2
import okhttp3.J_2
import okhttp3.P_2
import okhttp3.o_2
import x4.d

object AttendedBrokerListener : o_2() {
    val tag = this::class.java.simpleName
    var webSocket: f_2? = null
    var activityRef: com.google.android.material.internal.b_2? = null
    fun logMessage(msg: String) {
        ViewerUtils.logDebug(FileAccessStrings.concat("ATTENDED Socket -> ", msg), tag)
    }

    override fun k(webSocket: f_2, response: J_2) {
        logMessage("Open")
    }

    override fun i(text: String, webSocket: f_2) {
        logMessage("message : $text")
        // Any incoming text marks the socket connected, before parsing and even when activityRef
        // is null.
        isConnected = true
        // Without an activity reference, the message is logged but not parsed.
        activityRef?.let { activityRef ->
            val hostDetailObject = e_2().b(
                HostDetailObject::class.java,
                text
            ) as HostDetailObject
            val proxyList = hostDetailObject.component1()
            val action = hostDetailObject.component2()
            if (action != null && action.d("host_details")) {
                if (proxyList != null) {
                    for (hostDetail in proxyList) {
                        // activityRef.g_2 must be a SessionActivity, or this cast throws
                        // ClassCastException.
                        val sessionActivity = activityRef.g_2 as SessionActivity
                        val hostName = sessionActivity.mHostDetail.hostName
                        if (hostName != null
                            && !hostName.isEmpty()
                        ) {
                            if (sessionActivity.mHostDetail.hostName.h(hostDetail.hostName)) {
                                // Stops at the first matching entry; a missing flag3 is stored as
                                // an empty string.
                                val flag3 = hostDetail.flag3 ?: ""
                                SessionSocketManager.flag3 = flag3
                                break
                            }
                        }
                    }
                }
            } else {
                // Any action other than "host_details", including a null one, is parsed as
                // BestProxyData. Event 306 is posted only when bestProxy is present.
                val bestProxyData =
                    e_2().b(BestProxyData::class.java, text) as BestProxyData?
                if (bestProxyData != null && bestProxyData.bestProxy != null) {
                    d.b().f(EventBusData(306, bestProxyData.bestProxy))
                }
            }
        }
    }

    override fun g(webSocket: f_2, code: Int, reason: String) {
        Log.e(tag, "Attended Broker Socket onClosed")
        // Both close and failure clear both flags.
        isConnected = false
        isConnecting = false
    }

    override fun h(webSocket: P_2, t: Throwable, response: J_2?) {
        Log.e(tag, FileAccessStrings.concat("Attended Broker Socket onFailure ", t.message))
        isConnected = false
        isConnecting = false
    }

    @JvmField
    var isConnected: Boolean = false

    @JvmField
    var isConnecting: Boolean = false
}
