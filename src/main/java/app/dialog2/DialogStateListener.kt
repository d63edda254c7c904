/*
 * Closes the owning dialog when its bottom sheet reaches a given state: kind 0 dismisses a
 * MoreOptionsDialog at state 4, and any other kind cancels a BottomSheetDialog at state 5.
 */
package app.dialog2

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import android.view.View

class DialogStateListener(private val owner: Any, private val kind: Int) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(v: View, state: Int) {
        when (kind) {
            0 -> if (state == 4) (owner as MoreOptionsDialog).dismiss()

            else -> if (state == 5) (owner as BottomSheetDialog).cancel()
        }
    }

    override fun onSlide(v: View, slideOffset: Float) {
    }

    private fun hideView(view: View) {
    }
}
