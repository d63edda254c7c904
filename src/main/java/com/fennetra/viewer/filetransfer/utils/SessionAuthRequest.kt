package com.fennetra.viewer.filetransfer.utils

/**
 * What AuthDialog's re-auth form (mode 2) needs to answer the broker: the host and connection the
 * credentials are for, and the session screen whose reconnect dialog closes once they are sent.
 */
class SessionAuthRequest(
    @JvmField val hostId: Any?,
    @JvmField val connectionId: Any?,
    @JvmField val activity: Any?
)
