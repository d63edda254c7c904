/*
 * Gson maps snake_case JSON keys such as remote_type and con_link onto camelCase properties, and
 * only remoteType is non-nullable.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as JsonName

data class ScheduleData(
    @JsonName("remote_type")
    val remoteType: Int,
    @JsonName("connectionID")
    val connectionID: String?,
    @JsonName("shareID")
    val shareID: String?,
    @JsonName("message")
    val message: String?,
    @JsonName("con_link")
    val conLink: String?
)
