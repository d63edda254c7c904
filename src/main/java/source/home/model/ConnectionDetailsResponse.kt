/*
 * Gson-mapped envelope whose JSON "message" key holds a ConnectionDetails object; every field is
 * nullable.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as SerializedKey

data class ConnectionDetailsResponse(
    @field:SerializedKey("status") val status: String?,
    @field:SerializedKey("code") val code: Int?,
    @field:SerializedKey("message") val message: ConnectionDetails?
)
