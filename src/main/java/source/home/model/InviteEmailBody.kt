/*
 * Gson model for an invite that carries a customer_email value, with an explicit JSON key for each
 * property.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as JsonName

/**
 * It shares its first five keys with InviteMessageBody; only customer_email differs.
 */
data class InviteEmailBody(
    @JsonName("proxy_topic")
    val proxyTopic: String?,
    @JsonName("token")
    val token: String?,
    @JsonName("captcha_token")
    val captchaToken: String?,
    @JsonName("remote_type")
    val remoteType: String?,
    @JsonName("inviteType")
    val inviteType: String?,
    @JsonName("customer_email")
    val email: String?

)
