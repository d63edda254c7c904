/*
 * Gson maps both JSON keys into Any? properties, so a value of any JSON type fits.
 */
package source.home.model

import com.google.gson.annotations.SerializedName as JsonName

data class RPCTwilioUser(
    @JsonName("twilioUserID")
    val twilioUserID: Any?,
    @JsonName("twilioUserIdentifier")
    val twilioUserIdentifier: Any?
)
