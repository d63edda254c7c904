/*
 * Runs one step of the session's reconnect loop, or shows a new screen bitmap, depending on the
 * mode given at construction. In mode 0 the payload is a shared LongRef countdown, lowered by 1000
 * on each run and passed to ProxyCheckTask. The same run may reopen the attended broker web socket
 * and refresh mHostDetail from the broker host list. Once enough attempts have passed with the
 * network and broker up, it configures SessionSocketManager and starts a new SocketWorkerThread.
 * The reconnect state lives on SessionActivity (reconnectAttempts, shouldReconnect,
 * reconnectExecutor, isNetworkErrorShown), so repeated runs share it.
 */
package com.fennetra.viewer.session.view.activity

import android.graphics.Bitmap
import app.broker.AttendedBrokerListener
import app.broker.BrokerSocketListener
import com.bumptech.glide.f_2
import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import com.fennetra.viewer.session.utils.socket.SocketWorkerThread
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import intent.ProxyCheckTask
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Mode 0 expects payload to be a Ref.LongRef, and any other mode expects a Bitmap or null; a
 * payload of the wrong type fails with a ClassCastException at the cast.
 */
class ReconnectTask(
    val activity: SessionActivity,
    val payload: Any?,
    val mode: Int
) : Runnable {

    override fun run() {

        when (mode) {
            0 -> {
                // The same LongRef is changed on every run, so the countdown carries over between
                // runs; e.g. starting at 60000 it reads 59000 after the first run, and
                // ProxyCheckTask receives 59.
                val remainingTime = payload as Ref.LongRef
                var internetConnection = ViewerUtils.isNetworkConnected(activity)
                val waitTime = 1000
                remainingTime.element -= waitTime
                // Posted with runOnUiThread so ProxyCheckTask runs on the main thread, whichever
                // thread calls run().
                activity.runOnUiThread(
                    ProxyCheckTask(
                        (remainingTime.element / waitTime).toInt(),
                        activity
                    )
                )
                // isConnecting is set before the socket is created, so later runs do not open a
                // second attended socket while this attempt is still pending.
                if (activity.isAttendedSession && internetConnection && !AttendedBrokerListener.isConnecting) {
                    // Open the attended broker web socket
                    val url = activity.attendedSocketUrl
                    // The activity is registered to receive the listener's connection callbacks.
                    AttendedBrokerListener.connectionListener =
                        activity
                    AttendedBrokerListener.isConnecting = true
                    val unit = TimeUnit.SECONDS
                    // Connect timeout is 20 seconds; write and read timeouts are 30 seconds each.
                    val client = OkHttpClient.Builder()
                        .connectTimeout(20L, unit)
                        .writeTimeout(30L, unit)
                        .readTimeout(30L, unit)
                        .build()
                    val request = Request.Builder().url(url).build()
                    AttendedBrokerListener.webSocket = client.newWebSocket(request, AttendedBrokerListener)
                    // Like any ExecutorService, shutdown() rejects new tasks but lets tasks
                    // already submitted to the client's dispatcher finish.
                    client.dispatcher.executorService.shutdown()
                }
                // With a threshold of 12, attempts 1 to 11 force internetConnection to false, so
                // the reconnect block below cannot start before the 12th run.
                val connectionWaitCount = 12
                activity.reconnectAttempts++
                // Reconnection is only attempted once the wait count has passed
                if (activity.reconnectAttempts < connectionWaitCount) internetConnection = false
                // Attended sessions check the attended listener's connection; other sessions check
                // whether the broker socket is in session.
                val isBrokerConnected =
                    if (activity.isAttendedSession) AttendedBrokerListener.isConnected else BrokerSocketListener.inSession

                // Refresh the host details from the broker host list
                if (activity.isAttendedSession == false && BrokerSocketListener.inSession && !BrokerSocketListener.hostList.isEmpty()) {
                    // Takes the first host whose machineId matches the current host; if no host
                    // matches, mHostDetail is left unchanged.
                    var tempModel: HostDetail? = null

                    for (model in BrokerSocketListener.hostList) {
                        if (model.machineId == activity.mHostDetail.machineId) {
                            tempModel = model
                            break
                        }
                    }
                    // Copies the current authKey onto the broker entry, because that entry
                    // replaces mHostDetail below.
                    tempModel?.authKey = activity.mHostDetail.authKey


                    // Keep the user credentials of the current session
                    if (!activity.mHostDetail.authUserName.isNullOrEmpty()) {
                        tempModel?.authUserName = activity.mHostDetail.authUserName
                        tempModel?.authPassword = activity.mHostDetail.authPassword
                    }

                    if (tempModel != null) {
                        // After the swap, a null authKey becomes an empty string; the user name
                        // and password are normalised the same way, but only when the entry has a
                        // user name.
                        activity.mHostDetail = tempModel
                        activity.mHostDetail.authKey =
                            (if (tempModel.authKey != null) tempModel.authKey else "")
                        if (!tempModel.authUserName.isNullOrEmpty()) {
                            activity.mHostDetail.authUserName =
                                (if (tempModel.authUserName != null) tempModel.authUserName else "")
                            activity.mHostDetail.authPassword =
                                (if (tempModel.authPassword != null) tempModel.authPassword else "")
                        }
                    }
                }
                val socketManager = SessionSocketManager.instance
                // When the manager reports connected, the attempt counter is reset and the
                // executor is stopped; the rest of this run still executes.
                if (socketManager.connected) {
                    activity.reconnectAttempts = 0
                    activity.reconnectExecutor?.shutdownNow()
                    activity.writeSessionLog("Socket connected. Stopping reconnect thread")
                }
                // shouldReconnect is cleared at once, so a reconnect is started at most once until
                // it is set again.
                if (internetConnection && isBrokerConnected && activity.shouldReconnect) {
                    activity.writeSessionLog("Re-connection started")
                    SessionSocketManager.flag3 = activity.mHostDetail.flag3 ?: ""
                    activity.shouldReconnect = false
                    // Joins width, then height and a semicolon; e.g. width "1280" and height "720"
                    // give "1280720;", height "720" alone gives "720;", width "1280" alone gives
                    // "1280", and no saved prefs leave null.
                    var savedResolution: String? = null
                    val resolution = activity.resolutionPrefs
                    if (resolution != null) {
                        var widthstr = resolution.widthData ?: ""
                        var heightstr = resolution.heightData ?: ""
                        if (widthstr.length != 0) {
                            if (heightstr.isNotEmpty()) {
                                widthstr += "$heightstr;"
                            }
                            savedResolution = widthstr
                        } else if (heightstr.isNotEmpty()) {
                            savedResolution = "$heightstr;"
                        }
                    }
                    activity.mHostDetail.savedResolutionData = savedResolution
                    // The LAN socket path runs when the EnableLAN preference (default true) is on
                    // and the host is not Linux; otherwise the TCP path asks TEMPPROXY to
                    // broadcast the best proxy.
                    if (AppUtils.getBooleanPrefOrDefault(
                            "EnableLAN",
                            true
                        ) && !ViewerUtils.isLinuxOs(activity.mHostDetail.hostOs)
                    ) {
                        val proxy = activity.mHostDetail.proxy
                        val model = activity.mHostDetail
                        val listProxy =
                            model?.let { f_2.f(proxy, it) }

                        // The first entry of the returned list becomes bestProxy; a null or empty
                        // list keeps the previous bestProxy, and an empty bestProxy falls back to
                        // the fixed relay host.
                        if (!listProxy.isNullOrEmpty()) {
                            activity.bestProxy =
                                listProxy[0] as String
                        }
                        if (activity.bestProxy.length == 0) {
                            activity.bestProxy =
                                "relay.example"
                        }
                        activity.writeSessionLog("LAN -> Flow invoked. Best proxy = ${activity.bestProxy}")
                        // The attempt time is stored as epoch milliseconds.
                        SessionSocketManager.lastAttemptTime = Date().getTime()
                        // The version checks below read socketManager.hostDetail rather than
                        // mHostDetail, so they come after configure, which is given mHostDetail.
                        socketManager.configure(
                            activity,
                            activity.mHostDetail,
                            activity.isAttendedSession
                        )

                        ViewerUtils.logDebug("LAN -> Init called", "LAN Socket")
                        // protocolLevel is set by the first rule that matches: 13, then 12, 11 and
                        // 10 from per-OS version checks; e.g. for hostOs "2" where
                        // isVersionAtLeast is false for "7.7.25" but true for "7.7.18", the result
                        // is 11, provided the level 13 check fails.
                        val hostVersion = socketManager.hostDetail.version
                        if (ViewerUtils.isSupportedOsVersion(
                                hostVersion,
                                socketManager.hostDetail.hostOs
                            )
                        ) {
                            socketManager.protocolLevel = 13
                        } else if (
                            when (socketManager.hostDetail.hostOs) {
                                "1" -> ViewerUtils.isVersionAtLeast(hostVersion, "7.6.74")

                                "2" -> ViewerUtils.isVersionAtLeast(hostVersion, "7.7.25")

                                "4" -> ViewerUtils.isVersionAtLeast(hostVersion, "1.1.1")

                                else -> {
                                    false
                                }
                            }
                        ) {
                            socketManager.protocolLevel = 12
                        } else if (
                            when (socketManager.hostDetail.hostOs) {
                                "1" -> ViewerUtils.isVersionAtLeast(hostVersion, "7.6.68")

                                "2" -> ViewerUtils.isVersionAtLeast(hostVersion, "7.7.18")

                                else -> {
                                    false
                                }
                            }
                        ) {
                            socketManager.protocolLevel = 11
                        } else if (ViewerUtils.isSupportedMajorVersion(
                                hostVersion,
                                socketManager.hostDetail.hostOs
                            )
                        ) {
                            socketManager.protocolLevel = 10
                        } else if ((if (ViewerUtils.isMacOs(socketManager.hostDetail.hostOs))
                                !ViewerUtils.isVersionAtLeast(hostVersion, "7.6.33")
                            else if (ViewerUtils.isWindowsOs(socketManager.hostDetail.hostOs))
                                !ViewerUtils.isVersionAtLeast(hostVersion, "7.6.48")
                            else
                                true) && !ViewerUtils.isAndroidOs(socketManager.hostDetail.hostOs)
                        ) {
                            // Reached by non-Android hosts that fail the 7.6.33 check (macOS) or
                            // the 7.6.48 check (Windows), and by other OS types; if none of the
                            // checks below pass, protocolLevel keeps the value it already had.
                            if (ViewerUtils.isMacOs(socketManager.hostDetail.hostOs)) {
                                socketManager.isWindowAdjustSupported =
                                    ViewerUtils.isVersionAtLeast(hostVersion, "7.6.30")
                            } else if (ViewerUtils.isWindowsOs(socketManager.hostDetail.hostOs)) {
                                socketManager.isWindowAdjustSupported =
                                    ViewerUtils.isVersionAtLeast(hostVersion, "7.6.44")
                            } else if (ViewerUtils.isLinuxOs(socketManager.hostDetail.hostOs)) {
                                socketManager.isWindowAdjustSupported =
                                    ViewerUtils.isVersionAtLeast(hostVersion, "3.3.0")
                            }
                            // Support for window adjustment gives level 4; otherwise the macOS and
                            // Windows version checks pick level 3, 2 or 1, in that order.
                            if (socketManager.isWindowAdjustSupported) {
                                socketManager.protocolLevel = 4
                            } else if (if (ViewerUtils.isMacOs(socketManager.hostDetail.hostOs))
                                    ViewerUtils.isVersionAtLeast(hostVersion, "7.6.29")
                                else if (ViewerUtils.isWindowsOs(socketManager.hostDetail.hostOs))
                                    ViewerUtils.isVersionAtLeast(hostVersion, "7.6.43")
                                else
                                    false
                            ) {
                                socketManager.protocolLevel = 3
                            } else if (if (ViewerUtils.isMacOs(socketManager.hostDetail.hostOs))
                                    ViewerUtils.isVersionAtLeast(hostVersion, "7.6.18")
                                else if (ViewerUtils.isWindowsOs(socketManager.hostDetail.hostOs))
                                    ViewerUtils.isVersionAtLeast(hostVersion, "7.6.25")
                                else
                                    false
                            ) {
                                socketManager.protocolLevel = 2
                            } else if (if (ViewerUtils.isMacOs(socketManager.hostDetail.hostOs))
                                    ViewerUtils.isVersionAtLeast(hostVersion, "7.6.16")
                                else if (ViewerUtils.isWindowsOs(socketManager.hostDetail.hostOs))
                                    ViewerUtils.isVersionAtLeast(hostVersion, "7.6.23")
                                else
                                    false
                            ) {
                                socketManager.protocolLevel = 1
                            }
                        } else {
                            // Hosts that reach this point, such as Android hosts or macOS and
                            // Windows hosts that pass the 7.6.33 or 7.6.48 check, get level 6.
                            socketManager.protocolLevel = 6
                        }


                        // defaultPort is set to the fixed value 8000.
                        var port = 8000 // Default

                        socketManager.defaultPort = port
                        socketManager.attendedMode =
                            if (activity.isAttendedSession) 1 else 0
                        val flag2 = socketManager.hostDetail.flag2

                        var httpPort = 0
                        var publicIp: String? = null



                        // flag2 is read as publicIp:port; e.g. "host:8080" gives publicIp "host"
                        // and httpPort 8080. A non-numeric or missing port leaves httpPort at 0,
                        // and a value without a colon becomes publicIp as a whole.
                        if (flag2 != null && flag2.contains(":")) {
                            publicIp = flag2.split(":".toRegex())
                                .dropLastWhile { it.isEmpty() }.toTypedArray()[0]


                            val portStr =
                                flag2.split(":".toRegex()).dropLastWhile {
                                    it.isEmpty()
                                }.toTypedArray().getOrNull(1)

                            if (portStr != null && portStr.matches(Regex("[0-9]+"))) {
                                httpPort = portStr.toInt()
                            }
                        } else {
                            publicIp = flag2
                        }

                        // Init flags
                        socketManager.connected = false
                        // These connection flags are reset before the new worker thread starts, so
                        // state from the previous connection is not carried into this one.
                        socketManager.handshakeDone = false
                        socketManager.inputBlocked = false
                        socketManager.isStopped = false
                        socketManager.lastHostStatus = -1
                        socketManager.closed = false
                        socketManager.isAndroidHost =
                            ViewerUtils.isAndroidHostSupported(socketManager.hostDetail)

                        val devicePublicIpAddress =
                            AppUtils.securePrefs.getString(
                                "remotePublicIP", ""
                            )

                        // Host IP address from host
                        socketManager.localAddress = socketManager.hostDetail
                            .getHostIp()

                        ViewerUtils.logDebug(
                            "HostPublicIP = $publicIp Device PublicIP = $devicePublicIpAddress mInitDataVersion = ${socketManager.protocolLevel}",
                            "LAN Socket"
                        )
                        ViewerUtils.logDebug(
                            "HostIP = " + socketManager.localAddress + " Viewer IP = " +
                                    socketManager.hostDetail.getViewerIp(), "LAN Socket"
                        )

                        // At a nonzero level, matching host and device public IPs (after trimming)
                        // mark the manager authenticated; a mismatch blocks input instead. Level 0
                        // takes the old flow, which also blocks input and sets httpPort to 2356.
                        if (socketManager.protocolLevel != 0) {
                            if (publicIp != null && publicIp.trim { it <= ' ' } == devicePublicIpAddress!!.trim { it <= ' ' }
                            ) {
                                socketManager.authenticated = true;

                                AppUtils.appendLog("LAN -> New flow")
                            } else {
                                socketManager.inputBlocked = true
                            }
                        } else {
                            AppUtils.appendLog("LAN -> Old flow. Skipping LAN connection")
                            socketManager.authenticated = false
                            socketManager.inputBlocked = true
                            httpPort = 2356
                        }

                        // httpPort, taken from flag2 or from the old-flow value, is stored in
                        // pendingFrameCount.
                        socketManager.pendingFrameCount = httpPort
                        socketManager.proxyAddress = activity.bestProxy
                        socketManager.isWindowsHost =
                            ViewerUtils.isWindowsOs(socketManager.hostDetail.hostOs)
                        // isNewEncryption is true for mobile hosts, for hostOs "6", or when the
                        // host version passes the 7.4.0 check.
                        socketManager.isNewEncryption =
                            ViewerUtils.isMobileOs(socketManager.hostDetail.hostOs) ||
                                    socketManager.hostDetail.hostOs == "6" ||
                                    ViewerUtils.isVersionAtLeast(
                                        hostVersion,
                                        "7.4.0"
                                    )
                        socketManager.packetSize = f_2.g(
                            socketManager.isAndroidHost,
                            socketManager.hostDetail
                        )

                        AppUtils.appendLog("LAN -> Packet size " + socketManager.packetSize)

                        // A previous reader thread that is still alive is interrupted before the
                        // new thread is stored and started, so the manager refers only to the new
                        // thread.
                        val workerThread = socketManager.readerThread
                        if (workerThread != null && workerThread.isAlive) {
                            workerThread.interrupt()
                        }

                        AppUtils.appendLog("LAN -> Thread Started")
                        val newWorkerThread = SocketWorkerThread(
                            socketManager,
                            0
                        )
                        socketManager.readerThread = newWorkerThread
                        newWorkerThread.start()
                    } else {
                        activity.writeSessionLog("TCP -> Flow invoked")

                        activity.let { it.TEMPPROXY?.broadcastBestProxy() }
                    }
                }
                // The network is checked again here instead of reusing internetConnection, which
                // the wait count may have forced to false; isNetworkErrorShown limits the error to
                // one showing until it is reset.
                if (!ViewerUtils.isNetworkConnected(activity) && !activity.isNetworkErrorShown) {
                    activity.isNetworkErrorShown = true
                    activity.handleNetworkLoss()
                    val message = activity.getString(R.string.lbl_INTERNET_NW_ERROR)
                    activity.isSessionActive = false
                    activity.runOnUiThread(
                        HostInfoUpdater(activity, true, true, message)
                    )
                }
                // Gives up after 12 * 15 = 180 attempts if the network or broker is still down,
                // then resets the counter and flag and ends the session; a connected socket resets
                // the counter sooner.
                if (activity.reconnectAttempts >= connectionWaitCount * 15 && (!internetConnection || !isBrokerConnected)) {
                    activity.writeSessionLog("Re-Connection time exceeded")
                    activity.reconnectAttempts = 0
                    activity.reconnectExecutor?.shutdownNow()
                    activity.isNetworkErrorShown = false
                    activity.endSession(null)
                }
            }

            else -> {
                // Any mode other than 0 sets payload, as a nullable Bitmap, as the screen image
                // and then asks screenRenderer to refresh.
                activity.sessionBinding().screenImageView.setImageBitmap(payload as Bitmap?)
                activity.screenRenderer().refresh()
            }
        }
    }
}
