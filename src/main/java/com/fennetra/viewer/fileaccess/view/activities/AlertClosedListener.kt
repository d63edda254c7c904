package com.fennetra.viewer.fileaccess.view.activities

import app.dialog.ConnectionListener

/**
 * OK on the activity's message alert: the dialog is gone, so the activity drops it.
 */
class AlertClosedListener(private val activity: FileAccessActivity) : ConnectionListener {
    override fun onRefreshed() {
        activity.alertDialog = null
    }
}
