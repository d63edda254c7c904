/*
 * Gson model for one history entry, with each property bound to an explicit JSON key.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Every property is nullable except fav, which is also the only var, so it can be changed in place
 * after parsing.
 */
data class HistoryData(
    @JsonName("connection_id")
    val connectionId: String?,
    @JsonName("customer_name")
    val customerName: String?,
    @JsonName("customer_email")
    val customerEmail: String?,
    @JsonName("creation_date")
    val creationDate: String?,
    @JsonName("resolved_date")
    val resolvedDate: String?,
    @JsonName("remoteType")
    val remoteType: Int?,
    @JsonName("fav")
    var fav: Boolean,
    @JsonName("duration")
    val duration: String?,
    @JsonName("assigneedGroupName")
    val assigneedGroupName: String?,
    @JsonName("assigneedUsername")
    val assigneedUsername: String?
)
