/*
 * Maps a click to EmailInviteDialog: id 0 closes the sheet, any other id submits the email.
 */
package app.invite.dialog

import android.view.View

class DialogClickListener(private val dialog: EmailInviteDialog, private val id: Int): View.OnClickListener {

    override fun onClick(v: View?) {
        when (id) {
            0 -> dialog.closeSheet()
            else -> dialog.submitEmail()
        }
    }
}
