/*
 * Handles the two buttons of a HintDialog. Action 0 only closes it. Any other value saves the
 * checkbox to the isShowHintChecked preference and, when a session host is attached, shows or
 * hides the session container before closing.
 */
package app.dialog

import android.view.View
import com.fennetra.viewer.utils.AppUtils

class DialogClickListener2(val dialog: HintDialog, val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> dialog.dismiss()
            else -> {
                val isChecked = dialog.binding.checkBox.isChecked
                AppUtils.putBooleanPref("isShowHintChecked", isChecked)
                val sessionState = dialog.sessionHost
                if (sessionState != null) {
                    val showMouseButtons = sessionState.onReconnect
                    val activity = sessionState.activity
                    // The container shows only when onReconnect and the showMouseButtons
                    // preference are both true.
                    if (showMouseButtons && AppUtils.getBooleanPref("showMouseButtons")) {
                        activity.showSessionContainer(true)
                        activity.checkSessionContainerButtons()
                    } else {
                        activity.showSessionContainer(false)
                    }
                }
                dialog.dismiss()
            }
        }
    }
}
