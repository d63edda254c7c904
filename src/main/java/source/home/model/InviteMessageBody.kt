/*
 * Gson model for an invite that carries a ph_num value, with an explicit JSON key for each
 * property.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as JsonName

/**
 * It matches InviteEmailBody except that ph_num replaces customer_email.
 */
data class InviteMessageBody(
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
    @JsonName("ph_num")
    val number: String?
)
