/*
 * Gson envelope whose message is a required String rather than a list.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as JsonName

data class IDStatusResponse(
    @JsonName("status")
    val status: String,
    @JsonName("code")
    val code: Int,
    @JsonName("message")
    val message: String
)
