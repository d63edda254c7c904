/*
 * Gson model of an SSO reply whose message field holds an SSOData object.
 */
package source.account.model

import com.google.gson.annotations.SerializedName

data class SSOResponse(
    @SerializedName("status") val status: String?,
    @SerializedName("code") val code: Int?,
    @SerializedName("message") val message: SSOData?
)
