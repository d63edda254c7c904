package com.fennetra.viewer.broker.model

import com.google.gson.annotations.SerializedName

/**
 * A broker message; type says which. Host-list messages carry hostDetails.
 */
data class HostDetailObject(
    @SerializedName("hostDetails") val hostDetails: List<HostDetail>? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("teamId") val teamId: String? = null,
    @SerializedName("fromUserName") val fromUserName: String? = null,
    @SerializedName("fromMachineID") val fromMachineID: String? = null
)
