/*
 * Gson fills these nullable fields from a user-type JSON object, so a key absent from the payload
 * can be left as null.
 */
package source.account.model

import com.google.gson.annotations.SerializedName as JsonField

data class UserTypeData(
    @field:JsonField("account_Status") val accountStatus: String?,
    @field:JsonField("subscription_info") val subscriptionInfo: SubscriptionInfo?,
    @field:JsonField("ecomFlag") val ecomFlag: String?,
    @field:JsonField("topic") val topic: String?,
    @field:JsonField("last_name") val lastName: String?,
    @field:JsonField("userType") val userType: String?,
    @field:JsonField("first_name") val firstName: String?,
    @field:JsonField("country") val country: String?,
    @field:JsonField("parent_proxytopic") val parentProxyTopic: String? = null
)
