/*
 * Handles clicks in a SessionNoteDialog, choosing the behaviour by the action code given at
 * construction. Actions 0 and 1 both need the dialog's binding to be a SessionActivityRef. They
 * read the host name and username from its activity's mHostDetail and finish by dismissing that
 * activity's dialog. Action 0 continues the session on the UI thread. Action 1 marks the session
 * note accepted and sends a payload through BrokerSocketListener. Any other code just dismisses
 * the note dialog.
 */
package com.fennetra.viewer.session.view.dialog

import android.view.View
import app.broker.BrokerSocketListener
import com.bumptech.glide.f_2
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import com.fennetra.viewer.session.view.activity.SessionActivityRef
import com.fennetra.viewer.utils.ViewerUtils
import app.dialog.SessionNoteDialog

class SessionDialogClickListener(val dialog: SessionNoteDialog, val action:Int): View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // A null binding makes the click do nothing. A non-null binding of another type
                // makes this cast throw.
                val ref = dialog.binding as SessionActivityRef?
                if (ref != null) {
                    val context = ref.activity
                    context.mHostDetail.machineId
                    ViewerUtils.markHelpdesk()
                    val username = context.mHostDetail.username
                    // A null host name is passed on as an empty string.
                    val hostName = context.mHostDetail.hostName ?: ""
                    val userName = username ?: ""
                    context.runOnUiThread { context.continueSession(hostName, false, userName) }
                    context.dialog?.dismiss()
                }
            }
            1 -> {
                val ref = dialog.binding as SessionActivityRef?
                if (ref != null) {
                    val context = ref.activity
                    context.mHostDetail.machineId
                    ViewerUtils.markHelpdesk()
                    val username = context.mHostDetail.username
                    // The accepted flag is set before the payload is built and sent.
                    SessionSocketManager.sessionNoteAccepted = true
                    val hostName = context.mHostDetail.hostName ?: ""
                    // A missing username is passed on as an empty string.
                    val payloadString: String = f_2.h(hostName, username ?: "", "", "")
                    ViewerUtils.markHelpdesk()
                    BrokerSocketListener.sendMessage(payloadString)
                    context.dialog?.dismiss()
                }
            }
            else -> dialog.dismiss()
        }
    }

}
