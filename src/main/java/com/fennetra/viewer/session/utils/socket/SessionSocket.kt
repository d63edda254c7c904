package com.fennetra.viewer.session.utils.socket

/** Session socket states reported by the protocol handler. */
class SessionSocket {
    enum class SocketRequest {
        PROTOCOL_ERROR, ALLOW_DENY_VALIDATION
    }
}
