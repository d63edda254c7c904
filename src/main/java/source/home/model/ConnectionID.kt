/*
 * Connection identifiers decoded from JSON; snake-case keys such as "remote_type" and "con_link"
 * map onto camel-case properties, and every field is nullable.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as SerializedKey

data class ConnectionID(
    @field:SerializedKey("remote_type")    val remoteType: Int?,
    @field:SerializedKey("connectionID")    val connectionID: String?,
    @field:SerializedKey("shareID") val shareID: String?,
    @field:SerializedKey("message") val message: String?,
    @field:SerializedKey("con_link") val conLink: String?
) {
    /**
     * Lists all five properties in declaration order; null values print as "null".
     */
    override fun toString(): String {
        return "ConnectionID(" +
                "remoteType=$remoteType, " +
                "connectionID=$connectionID, " +
                "shareID=$shareID, " +
                "message=$message, " +
                "conLink=$conLink)"
    }
}
