package app.base

import android.content.Context
import app.dialog.SessionNoteDialog

/**
 * Shows a non-cancelable message dialog (a loader text such as "Please wait") and keeps it in
 * the owner's callback field, where refreshOnUiThread / postUiUpdate dismiss it.
 * Kind 0: the owner is a BaseActivity; kind 1: a BaseFragment2.
 */
class ShowMessageRunnable(
    private val owner: Any,
    private val kind: Int,
    private val context: Context,
    private val message: String?
) : Runnable {

    override fun run() {
        val dialog = SessionNoteDialog(context)
        dialog.message = message ?: ""
        when (kind) {
            0 -> {
                val activity = owner as BaseActivity
                if (activity.isFinishing || activity.isDestroyed) return
                activity.callback?.takeIf { it.isShowing }?.dismiss()
                activity.callback = dialog
            }
            else -> {
                val fragment = owner as BaseFragment2
                if (!fragment.isAdded) return
                fragment.callback?.takeIf { it.isShowing }?.dismiss()
                fragment.callback = dialog
            }
        }
        dialog.show()
    }
}
