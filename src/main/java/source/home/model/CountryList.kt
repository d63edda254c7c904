package source.home.model

import serialization.SerializedKey

/**
 * Callers must handle a null list as well as an empty one.
 */
data class CountryList(
    @field:SerializedKey("countryList") val countryList: List<Country>?
)
