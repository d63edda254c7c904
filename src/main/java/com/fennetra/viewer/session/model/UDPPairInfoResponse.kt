package com.fennetra.viewer.session.model

import com.google.gson.annotations.SerializedName

/** Pair info the native UDP layer reports: {"pairInfo":[...]}. */
data class UDPPairInfoResponse(@SerializedName("pairInfo") val pairInfo: List<Any>? = null)
