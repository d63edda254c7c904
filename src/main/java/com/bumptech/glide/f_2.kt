package com.bumptech.glide

import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.utils.ViewerUtils
import org.json.JSONObject

/**
 * App helpers for the session and file transfer screens (filed under this name by the build that
 * the code was recovered from; not part of Glide): the host's proxy list, host capability tests and
 * the broker credential message.
 */
object f_2 {

    /**
     * The relay proxies the broker listed for the host, in order. hostDetail.proxy is a comma
     * separated list; blanks are dropped, so a null or empty value gives an empty list.
     */
    @JvmStatic
    fun f(proxy: String?, hostDetail: HostDetail): List<String> {
        if (proxy.isNullOrBlank()) return emptyList()
        return proxy.split(",").map { it.trim() }.filter { it.isNotEmpty() }
    }

    /**
     * Whether the host agent handles the auto-login ("WinL") data itself: the same version table as
     * the other host features (Android always; Linux, macOS and Windows from their minimum agent
     * versions).
     */
    @JvmStatic
    fun a(hostOsVersion: String?, version: String?, hostOs: String?): Boolean {
        return ViewerUtils.isFeatureSupported(hostOs, version, hostOsVersion)
    }

    /** True for mobile hosts (Android, iOS), which take no desktop handshake flag. */
    @JvmStatic
    fun k(hostDetail: HostDetail): Boolean {
        return ViewerUtils.isMobileOs(hostDetail.hostOs)
    }

    /**
     * Read buffer size for the LAN connection: Android hosts send smaller packets than desktop
     * agents; desktop agents from the current protocol level send the larger size.
     */
    @JvmStatic
    fun g(isAndroidHost: Boolean, hostDetail: HostDetail): Int {
        return when {
            isAndroidHost -> 8 * 1024
            ViewerUtils.isSupportedOsVersion(hostDetail.version, hostDetail.hostOs) -> 64 * 1024
            else -> 32 * 1024
        }
    }

    /**
     * Whether lock-on-session-end is kept in the host's session settings: flag12 is set by the
     * broker for hosts that manage it (an empty value means the viewer keeps a local preference).
     */
    @JvmStatic
    fun j(flag12: String): Boolean {
        return flag12.isNotEmpty()
    }

    /**
     * The broker MESSAGE_TO envelope that hands the host OS credentials to a host (empty strings
     * when none are given).
     */
    @JvmStatic
    fun h(toMachineId: String?, toUsername: String?, username: String, password: String): String {
        val details = JSONObject()
        details.put("type", "auth")
        details.put("hostOsname", username)
        details.put("hostOspass", password)
        val message = JSONObject()
        message.put("message_type", "MESSAGE_TO")
        message.put("to_machine_id", toMachineId ?: "")
        message.put("to_username", toUsername ?: "")
        message.put("message_details", details)
        return message.toString()
    }

    /** Whether the host agent can take the UDP (hole-punched) channel. */
    @JvmStatic
    fun n(hostDetail: HostDetail): Boolean {
        return ViewerUtils.isSupportedMajorVersion(hostDetail.version, hostDetail.hostOs)
    }
}
