package com.fennetra.viewer.fileaccess.view.activities

import app.dialog.HostActionCallback

/**
 * Answer of the host key dialog: the entered key (or user name and password) is taken for the
 * next connection attempt; cancelling ends file access.
 */
class PersonalKeyCallback(private val activity: FileAccessActivity) : HostActionCallback {
    override fun onSubmit(auth: String?, user: String?, pwd: String?) {
        activity.personalKeyRetryCount++
        if (auth != null) {
            activity.mHostDetail.authKey = auth
            activity.hostKey = auth
        } else {
            activity.mHostDetail.authUserName = user
            activity.mHostDetail.authPassword = pwd
        }
        activity.startConnection()
    }

    override fun onCancel() {
        activity.stopAllTransfers(true)
    }
}
