/*
 * Gson fills a list of TimeZoneData entries and a list of reminder strings, and either list may be
 * null.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as JsonName

data class TimeZoneObject(
    @JsonName("time_zone_list")
    val timeZoneList: List<TimeZoneData>?,
    @JsonName("reminder_list")
    val reminderList: List<String>?
)
