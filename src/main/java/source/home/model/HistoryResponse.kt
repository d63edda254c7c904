/*
 * Gson envelope whose message holds a nullable list of HistoryData entries.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as JsonName

data class HistoryResponse(
    @JsonName("status")
    val status: String,
    @JsonName("code")
    val code: Int,
    @JsonName("message")
    val message: List<HistoryData>?
)
