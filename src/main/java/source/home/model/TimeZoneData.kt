/*
 * One entry of TimeZoneObject's time zone list, with region_name, time_zone and region_code mapped
 * onto nullable strings.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as JsonName

data class TimeZoneData(
    @JsonName("region_name")
    val regionName: String?,
    @JsonName("time_zone")
    val timeZone: String?,
    @JsonName("region_code")
    val regionCode: String?
)
