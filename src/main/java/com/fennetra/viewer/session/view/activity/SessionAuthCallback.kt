/*
 * Handles the host authentication dialog. On submit it counts the attempt, stores the key, user
 * name and password on the activity's host detail, shows progress, and then chooses how to retry
 * from the session socket's state. On cancel it closes the socket and the session.
 */
package com.fennetra.viewer.session.view.activity

import app.dialog.HostActionCallback
import com.fennetra.viewer.R
import com.fennetra.viewer.session.utils.socket.SessionSocketManager

class SessionAuthCallback @JvmOverloads constructor(val activity: SessionActivity, val onReconnect: Boolean = false) :
    HostActionCallback {
    override fun onSubmit(authKey: String?, userName: String?, password: String?) {
        activity.authAttempts++
        activity.mHostDetail.authKey = authKey
        activity.mHostDetail.authUserName = userName
        activity.mHostDetail.authPassword = password
        activity.showProgress(activity.getString(R.string.please_wait), true)
        // If the socket is active and started, the whole connection restarts. If it is active
        // only, the key is sent on the open socket, and a null key throws. If it is inactive, a
        // new connection starts, and the old session is closed first when onReconnect is set.
        if (SessionSocketManager.sessionSocket.active) {
            if (SessionSocketManager.sessionSocket.started) {
                activity.closeSession(false)
                activity.startConnection()
            } else {
                SessionSocketManager.authenticate(authKey!!)
            }
        } else if (!onReconnect) {
            activity.startConnection()
        } else {
            activity.closeSession(false)
            activity.startConnection()
        }
    }

    override fun onCancel() {
        SessionSocketManager.sessionSocket.close()
        activity.closeSession(true)
    }
}
