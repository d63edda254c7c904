/*
 * Gson model of a subscription: type, plan and plan-type names, hosts allowed and trial days left
 * as strings, plus the highest_plan number.
 */
package source.account.model

import com.google.gson.annotations.SerializedName

data class SubscriptionInfo(
    @SerializedName("type") val type: String?,
    @SerializedName("plan_name") val planName: String?,
    @SerializedName("plan_typeName") val planTypeName: String?,
    @SerializedName("hosts_allowed") val hostsAllowed: String?,
    @SerializedName("trialDaysLeft") val trailDaysLeft: String?,
    @SerializedName("highest_plan") val highestPlan: Int?,
)
