package com.fennetra.viewer.session.view.activity

import android.view.View
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils

/**
 * Runnable that switches the session UI from the connecting panel to the session panel.
 *
 * - Hides the connecting panel and shows the session panel content.
 * - Shows or hides the fullscreen button and, when shown, the controls panel.
 * - Shows either the split view or the full view.
 * - Sets the status icon, title, host name and host OS icon.
 *
 * @param activity       The parent [SessionActivity] hosting the UI.
 * @param showControls   If `true`, shows the fullscreen button and the controls panel.
 * @param useSplitLayout `true` to show the split view; `false` to show the full view.
 * @param title          The title to display in the session panel.
 */
class HostInfoUpdater(
    private val activity: SessionActivity,
    private val showControls: Boolean,
    private val useSplitLayout: Boolean,
    private val title: String
) : Runnable {

    override fun run() {
        // Stop the connecting timer before leaving the connecting panel.
        activity.stopElapsedTimer()
        if (activity.isPanelShown) activity.hidePanel()
        activity.binding().sessionPanel.contentContainer.visibility = View.VISIBLE
        activity.binding().connectingPanel.connectingContainer.visibility = View.GONE

        if (showControls) {
            activity.binding().sessionPanel.fullscreenButton.visibility = View.VISIBLE
            activity.showControlsPanel()
        } else {
            // INVISIBLE, not GONE, so the button keeps its layout space.
            activity.binding().sessionPanel.fullscreenButton.visibility = View.INVISIBLE
        }
        // Exactly one of the split and full views is visible after this.
        if (useSplitLayout) {
            activity.binding().sessionPanel.splitView.visibility = View.VISIBLE
            activity.binding().sessionPanel.fullView.visibility = View.GONE
        } else {
            activity.binding().sessionPanel.splitView.visibility = View.GONE
            activity.binding().sessionPanel.fullView.visibility = View.VISIBLE
        }

        // Show the host info in the session panel.
        ViewerUtils.markHelpdesk()
        activity.binding().sessionPanel.statusIcon.setImageResource(R.drawable.icon_helpdesk)
        activity.binding().sessionPanel.titleText.text = title
        activity.binding().sessionPanel.hostNameView.text = activity.mHostDetail.hostName

        // Icon for the host OS type code.
        activity.binding().sessionPanel.osIcon.setImageResource(
            when (activity.mHostDetail.hostOs ?: "") {
                "1"  -> 2131231065
                "2"  -> 2131231064
                "3"  -> 2131231062
                "6"  -> 2131231063
                else -> 2131231060
            }
        )
    }
}
