/*
 * Country entry decoded from JSON, with "calling_code" mapped to callingCode; all three fields may
 * be null.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as SerializedKey

data class Country(
    @field:SerializedKey("code") val code: String?,
    @field:SerializedKey("name") val name: String?,
    @field:SerializedKey("calling_code") val callingCode: String?
) {
    /**
     * Null fields print as "null".
     */
    override fun toString(): String {
        return "Country(" +
                "code=$code, " +
                "name=$name, " +
                "callingCode=$callingCode)"
    }
}
