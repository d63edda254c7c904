/*
 * Closes the chat through ChatDialog.closeChat each time the dialog is cancelled.
 */
package com.fennetra.viewer.session.view.dialog

import android.content.DialogInterface

class ChatDialogCancelListener(val dialog: ChatDialog) : DialogInterface.OnCancelListener {

    public override fun onCancel(d: DialogInterface?) {
        dialog.closeChat()
    }
}
