package source.account.model

import json.SerializedName

/**
 * Both fields are nullable. This is carried as SSOResponse.message.
 */
data class SSOData(
    @SerializedName("email") val email: String?,
    @SerializedName("ssoToken") val ssoToken: String?
)
