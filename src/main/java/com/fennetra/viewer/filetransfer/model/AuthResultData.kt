package com.fennetra.viewer.filetransfer.model

import com.fennetra.viewer.broker.model.HostDetail

/**
 * Result of ViewerUtils.resolveAuth: whether the personal key dialog must be shown, and the host
 * detail with any saved key or credentials applied.
 */
class AuthResultData(val needsAuth: Boolean, val hostDetail: HostDetail) {

    /** The same flag as [needsAuth], under the name the file transfer screen reads. */
    val showPersonalKeyDialog: Boolean
        get() = needsAuth
}
