package com.fennetra.viewer.session.model

import com.google.gson.annotations.SerializedName

/** Text frame of the session websockets: {result, desc}. */
data class SessionSocketData(
    @SerializedName("result") val result: String? = null,
    @SerializedName("desc") val desc: String? = null
)
