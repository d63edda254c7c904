package source.home.model

import serialization.JsonKey

/**
 * conLink is nullable, so callers must handle a missing link before using it.
 */
data class ConnectionDetails(
    @JsonKey("con_link")
    val conLink: String?,
)
