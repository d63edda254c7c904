/*
 * Envelope where "message" carries the country list; status and code are non-null, the payload
 * nullable.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as SerializedKey

data class CountryCodeResponse(
    @field:SerializedKey("status") val status: String,
    @field:SerializedKey("code") val code: Int,
    @field:SerializedKey("message") val countryData: CountryList?
)
