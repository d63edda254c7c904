/*
 * Handles a click on an AuthDialog: action 0 submits the credentials, and any other value
 * dismisses the dialog.
 */
package com.fennetra.viewer.session.view.dialog

import android.view.View
import app.dialog.AuthDialog

class DismissActionListener(
    private val dialogHost: AuthDialog,
    private val actionToPerform: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (actionToPerform) {
            0 -> dialogHost.submitCredentials()
            else -> dialogHost.dismiss()
        }
    }
}
