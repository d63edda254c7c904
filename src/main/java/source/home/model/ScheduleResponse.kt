/*
 * Here the JSON message key holds a nested ScheduleData object rather than a string.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as JsonName

data class ScheduleResponse(
    @JsonName("status")
    val status: String,
    @JsonName("code")
    val code: Int,
    @JsonName("message")
    val message: ScheduleData
)
