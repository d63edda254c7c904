/*
 * Envelope whose "message" object decodes into ConnectionID; status, code and payload are all
 * nullable.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as SerializedKey

data class CreateConnectionIDRes(
    @field:SerializedKey("status")  val status: String?,
    @field:SerializedKey("code")  val code: Int?,
    @field:SerializedKey("message")  val message: ConnectionID?
)
