/*
 * Drives the early RFB handshake on the TCP session socket. It answers the server's version string
 * with a chosen minor version, acts on the host's auth result code, and sends the host key. Every
 * method reads the host details and activity from the shared SessionSocketManager instance and
 * writes results back into its static fields (protocolError, version numbers, authResult). Bytes
 * go out only through SessionSocketManager.instance.sendBytes.
 */
package com.fennetra.viewer.session.utils.socket

import com.fennetra.viewer.R
import com.fennetra.viewer.fileaccess.utils.socket.FileAccessStrings
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.session.view.activity.SessionStateTask
import com.fennetra.viewer.utils.ViewerUtils
import database.DatabaseClient
import java.nio.ByteBuffer
import kotlin.text.Charsets

/**
 * Builds host-key payloads, processes RFB version handshakes, and dispatches
 * auth-result codes received from the host.
 */
class RfbProtocolHandler {
    /**
     * Tag for debug logs, taken from the runtime class name.
     */
    val logTag = this::class.java.simpleName

    /** Answers the server's RFB version string with the version this viewer uses. */
    fun handleVersionData(data: ByteArray) {
        // Major and minor are read from fixed indices up to 10, so at least 11 bytes are needed;
        // shorter input sets PROTOCOL_ERROR and stops without sending anything.
        if (data.size <= 10) {
            logMessage("<---ERROR---> Unknown msg type received instead of RFB")
            SessionSocketManager.protocolError = SessionSocket.SocketRequest.PROTOCOL_ERROR
            return
        }

        val server = String(data, Charsets.UTF_8)
        logMessage("Init Data received = $server")
        // For "RFB 003.008\n", chars 4..6 give "003", leading zeros are trimmed to "3", and the
        // major is 3; chars 8..10 give the minor the same way (8).
        val serverMajor = "".let { server[4].toString() + server[5] + server[6] }.trimStart('0').toInt()
        val serverMinor = "".let { server[8].toString() + server[9] + server[10] }.trimStart('0').toInt()
        logMessage("Received ServerMajor = $serverMajor and ServerMinor = $serverMinor")

        // Majors outside 3..8 end the handshake with PROTOCOL_ERROR, and no version is sent back.
        if (serverMajor !in 3..8) {
            logMessage("<---ERROR---> Server major not in expected range")
            SessionSocketManager.protocolError = SessionSocket.SocketRequest.PROTOCOL_ERROR
            return
        }

        // Default minor to send back; the branches below may lower it to 0x23 (35) or 0x24 (36).
        var serverMinorOnWrite = 38
        when (serverMajor) {
            // For majors 3 and 4 the reply minor stays 38, and the alternate protocol flag is set
            // only when the server's minor is 0x25 (37).
            3, 4 -> SessionSocketManager.useAltProtocol = serverMinor == 0x25
            else -> {
                val mgr = SessionSocketManager.instance
                val hostProdVersion = mgr.hostDetail!!.version
                val isLinuxHost = ViewerUtils.isLinuxOs(mgr.hostDetail!!.hostOs)
                // Non-Linux hosts whose product version is below 7.4.0 always get minor 0x23.
                if (!isLinuxHost && !ViewerUtils.isVersionAtLeast(hostProdVersion, "7.4.0")) {
                    serverMinorOnWrite = 0x23
                } else {
                    val hostOsVersion = mgr.hostDetail!!.hostOsVersion
                    val hostProdVersion = mgr.hostDetail!!.version
                    val hostOs = mgr.hostDetail!!.hostOs
                    var useAT = false
                    // useAT stays false when the OS version or product version is null or empty,
                    // which leads to minor 0x24.
                    if (!(hostOsVersion.isNullOrEmpty() || hostProdVersion.isNullOrEmpty())) {
                        if (ViewerUtils.isMacOs(hostOs)) {
                            useAT = ViewerUtils.isVersionAtLeast(hostProdVersion, "7.5.8")
                        } else if (ViewerUtils.isLinuxOs(hostOs)) {
                            useAT = true
                        } else if (ViewerUtils.isWindowsOs(hostOs)) {
                            // Dots are stripped and the result is compared as a number, so "10.0"
                            // becomes 100.0 and passes the check against "6.1" (61.0).
                            val onum: Double = hostOsVersion.replace(".", "").toDouble()
                            useAT = onum.compareTo("6.1".replace(".", "").toDouble()) >= 0 &&
                                ViewerUtils.isVersionAtLeast(hostProdVersion, "7.5.5")
                        }
                    }
                    // When useAT is true the default minor 38 is kept.
                    if (!useAT) serverMinorOnWrite = 0x24
                }
            }
        }

        // For example, major 3 with minor 38 gives "RFB 003.038\n", and major 5 with minor 0x23
        // gives "RFB 005.035\n".
        val updatedVersion = "RFB 00$serverMajor.0$serverMinorOnWrite\n"
        SessionSocketManager.instance.sendBytes(updatedVersion.toByteArray(Charsets.UTF_8))
        logMessage("sending ServerMajor = $serverMajor and ServerMinor = $serverMinorOnWrite")
        logMessage("sent version data = $updatedVersion")

        // The stored minor is the one written back to the server, not the one it offered.
        SessionSocketManager.serverMajorVersion = serverMajor
        SessionSocketManager.serverMinorVersion = serverMinorOnWrite
    }

    /** Handles the authentication result code sent by the host. */
    fun handleAuthResult(value: Int) {
        val mgr = SessionSocketManager.instance
        // The raw code is stored before dispatch, so it is recorded even for unknown failure
        // values.
        SessionSocketManager.authResult = value
        when (value) {
            // Code 5: loading is hidden, the error state is set to allow/deny validation, and a
            // status dialog shows while the host decides.
            5 -> {
                logMessage("Auth result -> Allow/Deny  value = 5")
                mgr.sessionActivity.hideLoading()
                SessionSocketManager.protocolError = SessionSocket.SocketRequest.ALLOW_DENY_VALIDATION
                val activity = mgr.sessionActivity
                SessionActivity.showStatusDialog(activity, mgr.sessionActivity.getString(R.string.waiting_for_authorization), true)
            }
            // Code 3 starts Windows authentication with argument 0.
            3 -> {
                logMessage("Auth result -> WIN AUTH  value = 3")
                mgr.startWindowsAuth(0)
            }
            0 -> {
                logMessage("Auth result -> SUCCESS  value = 0")
                SessionSocketManager.onAuthSuccess()
            }
            else -> {
                logMessage("Auth result -> FAILURE  value = $value")
                mgr.sessionActivity.hideLoading()
                val activity = mgr.sessionActivity
                // On failure the saved record for this machine id is removed from the local
                // database, and SessionStateTask 5 then runs on the UI thread.
                DatabaseClient.getInstance(activity).database.hostMachineDao().clearByMachineId(activity.mHostDetail.machineId)
                activity.runOnUiThread(SessionStateTask(5, activity))
            }
        }
    }

    /** Sends the host key, each character shifted by the auth type, in a 16-byte block. */
    fun sendHostKey(data: ByteArray) {
        val mgr = SessionSocketManager.instance
        val hostOsVersion = mgr.hostDetail!!.hostOsVersion
        val hostOs = mgr.hostDetail!!.hostOs
        val hostProdVersion = mgr.hostDetail!!.version
        var hcode = SessionSocketManager.hostKey
        val activity = mgr.sessionActivity
        // Any dialog that is still showing is dismissed before the key is sent.
        if (activity != null) {
            val dialog = activity.activeDialog
            if (dialog != null && dialog.isShowing) {
                activity.activeDialog?.dismiss()
            }
        }
        // With no stored key, the first four characters of the host username are used, or an empty
        // string if the username is null.
        if (hcode.isEmpty()) {
            ViewerUtils.markHelpdesk()
            hcode = mgr.hostDetail!!.username?.take(4) ?: ""
        }
        // The first four bytes are read as a big-endian int and used as the per-character offset.
        val diff = bytesToInt(data)
        logMessage("Auth type = $diff")
        if (ViewerUtils.isFeatureSupported(hostOs, hostProdVersion, hostOsVersion)) {
            ViewerUtils.markHelpdesk()
        }
        // The block is always 16 bytes; positions past the key stay zero, so the key must have at
        // most 16 characters.
        val keyBytes = ByteArray(16)
        for (i in hcode.indices) {
            // For example, with offset 3, 'a' (97) is sent as 100; toByte keeps only the low 8
            // bits of the sum.
            keyBytes[i] = (hcode[i].code + diff).toByte()
        }
        SessionSocketManager.instance.sendBytes(keyBytes)
        logMessage("Host key length sent. Length = ${hcode.length}")
    }

    fun logMessage(message: String) {
        ViewerUtils.logDebug(FileAccessStrings.concat("TCP Socket-> ", message), logTag)
    }

    companion object {
        /**
         * ByteBuffer defaults to big-endian byte order, so {0,0,0,3} gives 3.
         */
        fun bytesToInt(bytes: ByteArray): Int =
            ByteBuffer.wrap(bytes).int

        /**
         * The search starts at idx + 1, so a star at index 0 is never counted: "ab*cd*ef" gives
         * "ab*cd", and "*a*b*" gives "*a*b".
         */
        fun prefixBeforeSecondStar(s: String): String {
            var idx = 0
            for (i in 0 until 2) {
                idx = s.indexOf("*", idx + 1)
                if (idx == -1) break
            }
            // With fewer than two stars after index 0, idx is -1 here and substring throws
            // StringIndexOutOfBoundsException.
            return s.substring(0, idx)
        }
    }
}
