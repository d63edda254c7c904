/*
 * Gson fills status, code and message from the JSON reply, and message is declared nullable.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as JsonName

data class SaveFavoriteResponse(
    @JsonName("status")
    val status: String,
    @JsonName("code")
    val code: Int,
    @JsonName("message")
    val message: String?
)
