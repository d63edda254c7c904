package app.dialog2

import a2.BaseBottomSheetCallback
import a2.BaseSessionDialog
import android.view.View

/**
 * kind picks the owner type: 0 casts owner to MoreOptionsDialog and dismisses on state 4; any
 * other value casts to BaseSessionDialog and cancels on state 5.
 */
class DialogStateListener(private val owner: Any, private val kind: Int) : BaseBottomSheetCallback() {
    override fun onStateChanged(v: View, state: Int) {
        when (kind) {
            0 -> if (state == 4) (owner as MoreOptionsDialog).dismiss()

            else -> if (state == 5) (owner as BaseSessionDialog).cancel()
        }
    }

    override fun onViewCaptured(v: View) {
    }

    private fun hideView(view: View) {
    }
}
