/*
 * Wraps the JSON "countryList" array; the list itself may be null.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as SerializedKey

data class CountryList(
    @field:SerializedKey("countryList") val countryList: List<Country>?
)
