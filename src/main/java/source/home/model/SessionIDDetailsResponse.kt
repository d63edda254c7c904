/*
 * Status and code have non-null types, while the nested Message payload under the message key may
 * be null.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as JsonName

data class SessionIDDetailsResponse(
    @JsonName("status")
    val status: String,
    @JsonName("code")
    val code: Int,
    @JsonName("message")
    val message: Message?
)
