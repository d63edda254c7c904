package com.fennetra.viewer.broker.model

import com.google.gson.annotations.SerializedName

/**
 * A broker message other than a host list: a best-proxy reply or an account notice.
 */
data class BestProxyData(
    @SerializedName("bestProxy") val bestProxy: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("desc") val desc: String? = null,
    @SerializedName("fromMachineId") val fromMachineId: String? = null
)
