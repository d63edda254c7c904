/*
 * One favorite entry from JSON; "last_con_date_time" stays an unparsed string and status is a
 * non-null Int.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as SerializedKey

data class FavoriteListData(
    @field:SerializedKey("last_con_date_time") val lastConDateTime: String?,
    @field:SerializedKey("customer_email") val customerEmail: String?,
    @field:SerializedKey("status") val status: Int
)
