package com.fennetra.viewer.broker.model

import com.google.gson.annotations.SerializedName

/**
 * One host of the broker's host list. Two entries are the same host when machine id and host
 * name match, so a fresh list entry replaces the old one in place.
 */
class HostDetail {
    @SerializedName("hostName") var hostName: String? = null
    @SerializedName("hostStatus") var hostStatus: String? = null
    @SerializedName("hostOs") var hostOs: String? = null
    @SerializedName("hostOsVersion") var hostOsVersion: String? = null
    @SerializedName("osName") var osName: String? = null
    @SerializedName("version") var version: String? = null
    @SerializedName("machineId") var machineId: String? = null
    @SerializedName("username") var username: String? = null
    @SerializedName("title") var title: String? = null
    @SerializedName("customerEmail") var customerEmail: String? = null
    @SerializedName("scheduledDate") var scheduledDate: String? = null
    @SerializedName("createdAt") var createdAt: String? = null
    var createdTimeInMillis: Long = 0
    @SerializedName("groupInfo") var groupInfo: String? = null
    @SerializedName("viewerSessionCloseTime") var viewerSessionCloseTime: String? = null
    @SerializedName("viewerLastSessionTime") var viewerLastSessionTime: String? = null
    @SerializedName("proxy") var proxy: String? = null
    @SerializedName("flag1") var flag1: String? = null
    @SerializedName("flag2") var flag2: String? = null
    @SerializedName("flag3") var flag3: String? = null
    @SerializedName("flag4") var flag4: String? = null
    @SerializedName("flag12") var flag12: String? = null
    @SerializedName("hostIp") private var hostIp: String? = null
    @SerializedName("viewerIp") private var viewerIp: String? = null
    var authKey: String? = null
    var authUserName: String? = null
    var authPassword: String? = null
    var savedResolutionData: String? = null

    fun getHostIp(): String? = hostIp

    fun getViewerIp(): String? = viewerIp

    override fun equals(other: Any?): Boolean =
        other is HostDetail && other.machineId == machineId && other.hostName == hostName

    override fun hashCode(): Int = 31 * (machineId?.hashCode() ?: 0) + (hostName?.hashCode() ?: 0)
}
