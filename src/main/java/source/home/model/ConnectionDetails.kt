/*
 * Wraps the single con_link string from Gson, or null when absent.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as JsonKey

data class ConnectionDetails(
    @JsonKey("con_link")
    val conLink: String?,
)
