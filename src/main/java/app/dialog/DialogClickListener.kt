package app.dialog

import android.view.View

/**
 * Custom Listener class to handle click events from dialog
 *
 * Index 0 handles the confirm button, any other index the cancel button.
 */
class DialogClickListener(val dialog: MessageDialog, val index: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            // The callback runs before dismissing. With no callback set, the dialog is still
            // dismissed.
            0 -> {
                dialog.callback?.onRetry()
                dialog.dismiss()
            }
            else -> {
                dialog.callback?.onClose()
                dialog.dismiss()
            }
        }
    }
}
