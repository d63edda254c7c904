/*
 * Gson-mapped response carrying a status string, a numeric code and an optional TimeZoneObject
 * payload.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as JsonKey

data class TimeZoneResponse (
    @field:JsonKey("status") val status: String,
    @field:JsonKey("code") val code: Int,
    @field:JsonKey("message") val message: TimeZoneObject?
)
