/*
 * Handles the system back press on the session screen. It hides a visible overlay first, then an
 * open menu panel. Otherwise it asks for confirmation before ending an active session, or closes
 * an inactive one at once.
 */
package com.fennetra.viewer.session.view.activity

import android.view.View
import androidx.activity.OnBackPressedCallback
import com.fennetra.viewer.session.view.activity.SessionActivity.DialogType

class SessionBackPressedCallback(
    private val activity: SessionActivity
) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        if (activity.isOverlayVisible()) {
            activity.hideOverlay()
        } else if (activity.binding.menuLayout.menuPanel.visibility == View.VISIBLE) {
            activity.hideMenuPanel()
        } else {
            // The panel is not VISIBLE here, but it could be INVISIBLE, so it is forced to GONE
            // before the dialog appears.
            activity.binding.menuLayout.menuPanel.visibility = View.GONE
            if (activity.isSessionActive) {
                activity.dialogType = /*End session*/DialogType.END_SESSION
                val title = activity.getString(2131820939)
                val message = activity.getString(2131820646)
                val confirm = activity.getString(2131820939)
                val cancel = activity.getString(2131821083)
                activity.showConfirmationDialog(title, message, confirm, cancel)
            } else {
                activity.closeSession(true)
            }
        }
    }
}
