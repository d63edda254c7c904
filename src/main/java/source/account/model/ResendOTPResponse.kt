/*
 * Gson model of a resend-OTP reply: status text, numeric code and message, each nullable.
 */
package source.account.model

import com.google.gson.annotations.SerializedName

data class ResendOTPResponse(
    @SerializedName("status") val status: String?,
    @SerializedName("code") val code: Int?,
    @SerializedName("message") val message: String?
)
