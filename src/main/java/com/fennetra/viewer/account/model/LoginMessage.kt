/*
 * Holds a login response as Gson maps it from JSON, one nullable property per key named in its
 * annotation. Nothing here checks the values, so callers decide what null or each string means.
 */
package com.fennetra.viewer.account.model

import com.google.gson.annotations.SerializedName as JsonField

data class LoginMessage(
    @field:JsonField("access_token") var accessToken: String? = null,
    @field:JsonField("plan_type") var planType: String? = null,
    @field:JsonField("ecomFlag") var ecomFlag: String? = null,
    @field:JsonField("sys_auth") var sysAuth: String? = null,
    @field:JsonField("hosts_allowed") var hostsAllowed: String? = null,
    @field:JsonField("creation_date") var creationDate: String? = null,
    @field:JsonField("userType") var userType: String? = null,
    @field:JsonField("error") var error: Int? = null,
    @field:JsonField("proxy_topic") var proxyTopic: String? = null,
    @field:JsonField("broker_server") var brokerServer: String? = null,
    @field:JsonField("desc") var desc: String? = null,
    @field:JsonField("maskPhoneNum") var maskPhoneNum: String? = null,
    @field:JsonField("maskEmail") var maskEmail: String? = null,
    @field:JsonField("account_status") var accountStatus: String? = null,
    @field:JsonField("paid_subscription") var paidSubscription: String? = null,
    @field:JsonField("plan_desc") val planDescription: String? = null,
    @field:JsonField("first_name") var firstName: String? = null,
    @field:JsonField("last_name") var lastName: String? = null,
    @field:JsonField("file_transfer") val fileTransfer: String? = null,
    @field:JsonField("blank_host_screen") val blankHostScreenFlag: String? = null,
    @field:JsonField("block_remote_input") val blockRemoteInputFlag: String? = null,
    @field:JsonField("remote_reboot") val remoteRebootFlag: String? = null,
    @field:JsonField("app_password") val appPassword: String? = null,
    @field:JsonField("userPreferences") val userPreferences: String? = null,
    @field:JsonField("parent_proxytopic") val parentProxyTopic: String? = null,
    @field:JsonField("username") val userName: String? = null
)
