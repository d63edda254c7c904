/*
 * Wraps the user-type reply: a status and a numeric code, plus a message object parsed as
 * UserTypeData.
 */
package source.account.model

import com.google.gson.annotations.SerializedName as JsonField

data class UserTypeResponse(
    @field:JsonField("status") val status: String,
    @field:JsonField("code") val code: Int,

    @field:JsonField("message") val message: UserTypeData?
)
