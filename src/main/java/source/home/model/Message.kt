/*
 * Gson model with two nullable sections, read from the scheduled_data and connecton_data keys.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as JsonName

data class Message (
    @JsonName("scheduled_data") val scheduledData: ScheduledData?,
    @JsonName("connecton_data") val connectionData: ConnectionData?,
)
