package source.account.model

import json.SerializedName

/**
 * Here message is an SSOData object, not the plain text it is in ResendOTPResponse.
 */
data class SSOResponse(
    @SerializedName("status") val status: String?,
    @SerializedName("code") val code: Int?,
    @SerializedName("message") val message: SSOData?
)
