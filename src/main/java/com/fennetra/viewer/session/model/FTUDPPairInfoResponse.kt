package com.fennetra.viewer.session.model

/**
 * A JSON text message on the file transfer socket: protocol 137 carries the host's UDP pair info
 * in information, 138 asks the viewer to close UDP.
 */
data class FTUDPPairInfoResponse(
    val protocol: Int? = null,
    val information: Any? = null
)
