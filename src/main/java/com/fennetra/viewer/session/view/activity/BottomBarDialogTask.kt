package com.fennetra.viewer.session.view.activity

import com.fennetra.viewer.session.model.BottomBarDialogData

/**
 * Runnable that shows a bottom-bar dialog on the UI thread.
 *
 * - mode 0: shows the dialog.
 * - any other mode: refreshes the adapter items, then shows the dialog.
 */
class BottomBarDialogTask(
    private val activity: SessionActivity,
    private val dialogData: BottomBarDialogData,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> activity.showBottomBarDialog(dialogData, activity.bottomBarDefault)

            else -> {
                // With no adapter the items are not refreshed, but the dialog is still shown.
                activity.bottomBarAdapter?.let { adapter ->
                    adapter.listItems = activity.mSessionUtilityManager.buildExtraDialogData()
                }
                // Unlike mode 0, the second flag here follows the live streaming state.
                activity.showBottomBarDialog(dialogData, activity.isStreaming)
            }
        }
    }
}
