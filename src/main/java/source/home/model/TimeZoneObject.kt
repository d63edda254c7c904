package source.home.model

import serialization.JsonName

/**
 * Either list may be null, which callers must treat separately from empty.
 */
data class TimeZoneObject(
    @JsonName("time_zone_list")
    val timeZoneList: List<TimeZoneData>?,
    @JsonName("reminder_list")
    val reminderList: List<String>?
)
