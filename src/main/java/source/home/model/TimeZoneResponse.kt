package source.home.model

import serialization.JsonKey

/**
 * The message field holds the time zone payload and may be null.
 */
data class TimeZoneResponse (
    @field:JsonKey("status") val status: String,
    @field:JsonKey("code") val code: Int,
    @field:JsonKey("message") val message: TimeZoneObject?
)
