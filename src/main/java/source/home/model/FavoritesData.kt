/*
 * Nullable favorites list plus the non-null "total_count" integer from one JSON object.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as SerializedKey

data class FavoritesData(
    @field:SerializedKey("favoriteList") val favoriteList: List<FavoriteListData>?,
    @field:SerializedKey("total_count") val totalCount: Int
)
