/*
 * Gson maps eight snake_case JSON keys onto nullable String properties, so a key missing from the
 * JSON leaves its property null.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Times, reminder and status stay raw strings, and this class does no parsing of their formats or
 * time zones.
 */
data class ScheduledData(
    @JsonName("created_time")
    val createdTime: String?,
    @JsonName("reminder")
    val reminder: String?,
    @JsonName("last_updated_time")
    val lastUpdatedTime: String?,
    @JsonName("service_queue_id")
    val serviceQueueId: String?,
    @JsonName("region_name")
    val regionName: String?,
    @JsonName("time_zone")
    val timeZone: String?,
    @JsonName("scheduled_time")
    val scheduledTime: String?,
    @JsonName("status")
    val status: String?
)
