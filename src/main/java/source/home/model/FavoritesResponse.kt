/*
 * Envelope whose "message" key decodes into FavoritesData; status and code are non-null, payload
 * nullable.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as SerializedKey

data class FavoritesResponse(
    @field:SerializedKey("status") val status: String,
    @field:SerializedKey("code") val code: Int,
    @field:SerializedKey("message") val message: FavoritesData?
)
