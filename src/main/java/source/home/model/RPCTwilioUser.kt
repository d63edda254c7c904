package source.home.model

import serialization.JsonName

/**
 * Both IDs are typed Any?, so callers must check the runtime type before use.
 */
data class RPCTwilioUser(
    @JsonName("twilioUserID")
    val twilioUserID: Any?,
    @JsonName("twilioUserIdentifier")
    val twilioUserIdentifier: Any?
)
