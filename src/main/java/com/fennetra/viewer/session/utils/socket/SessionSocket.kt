package com.fennetra.viewer.session.utils.socket

/** Session socket states reported by the protocol handler. */
class SessionSocket {
    enum class SocketRequest {
        PROTOCOL_ERROR, ALLOW_DENY_VALIDATION
    }

    /** Connection settings shared by the session and file transfer sockets. */
    class Settings {
        /** When set, transfers stay on the websocket and no UDP channel is opened. */
        var udpDisabled = false
    }

    companion object {
        val settings = Settings()
    }
}
