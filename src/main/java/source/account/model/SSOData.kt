/*
 * Gson model pairing an email with an SSO token, both nullable.
 */
package source.account.model

import com.google.gson.annotations.SerializedName

data class SSOData(
    @SerializedName("email") val email: String?,
    @SerializedName("ssoToken") val ssoToken: String?
)
