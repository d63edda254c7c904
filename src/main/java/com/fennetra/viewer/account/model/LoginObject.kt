package com.fennetra.viewer.account.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Login reply. message is kept as JSON and read into LoginMessage by the caller.
 */
data class LoginObject(
    @SerializedName("status") val status: String? = null,
    @SerializedName("code") val code: Int? = null,
    @SerializedName("message") val message: JsonElement? = null
)
