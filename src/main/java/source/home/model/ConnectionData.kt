/*
 * Holds one connection record decoded by Gson from JSON, with each property bound to its JSON key
 * through SerializedName, imported under the alias JsonKey. Every property is nullable, so a key
 * missing from the payload just leaves null instead of failing.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * The JSON key, not the Kotlin name, decides which value lands in each property. Properties typed
 * Any? take whatever Gson builds for that value, such as a String, a Double for any number, or a
 * map for an object, so callers must check the type first.
 */
data class ConnectionData(
    @JsonKey("connection_id")
    val connectionId: String?,
    @JsonKey("customer_name")
    val customerName: String?,

    @JsonKey("customer_email")
    val customerEmail: String?,

    @JsonKey("description")
    val description: String?,

    @JsonKey("owner_id")
    val ownerId: String?,

    @JsonKey("creator_id")
    val creatorId: String?,

    @JsonKey("assigned_userid")
    val assignedUserid: String?,

    @JsonKey("assigned_groupid")
    val assignedGroupId: String?,

    @JsonKey("status")
    val status: Int?,

    @JsonKey("creation_date")
    val creationDate: String?,

    @JsonKey("resolved_date")
    val resolvedDate: String?,

    @JsonKey("resolved_by")
    val resolvedBy: Any?,

    @JsonKey("region_name")
    val regionName: Any?,

    @JsonKey("group")
    val group: Any?,

    @JsonKey("assingeeProxyTopic")
    val assigneeProxyTopic: Any?,

    @JsonKey("remoteIPAddr")
    val remoteIPAddr: Any?,

    @JsonKey("assignedStatus")
    val assignedStatus: Any?,

    @JsonKey("rPCTwilioUser")
    val rPCTwilioUser: RPCTwilioUser?,

    @JsonKey("createdFrom")
    val createdFrom: String?,

    @JsonKey("time_zone")
    val timeZone: Any?,

    @JsonKey("scheduled_date")
    val scheduledDate: Any?,

    @JsonKey("scheduled_time")
    val scheduledTime: Any?,

    @JsonKey("scheduled_timestamp")
    val scheduledTimestamp: Any?,

    @JsonKey("reminder")
    val reminder: Any?,

    @JsonKey("title")
    val title: String?,

    @JsonKey("assignValue")
    val assignValue: Any?,

    @JsonKey("user")
    val user: Any?,

    @JsonKey("schedule")
    val schedule: Boolean?,

    @JsonKey("remoteType")
    val remoteType: Int?,

    @JsonKey("fav")
    val fav: Boolean?,
)
