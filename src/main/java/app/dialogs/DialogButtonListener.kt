/*
 * Handles ConfirmDialog clicks by kind: 0 calls the confirm listener if one is set and then
 * dismisses, and any other kind only dismisses.
 */
package app.dialogs

import android.view.View

class DialogButtonListener(val owner: ConfirmDialog, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                if (owner.confirmListener != null) {
                    owner.confirmListener!!.onConfirm()
                }
                owner.dismiss()
            }
            else -> owner.dismiss()
        }
    }
}
