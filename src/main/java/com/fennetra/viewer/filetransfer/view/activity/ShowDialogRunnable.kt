/*
 * Sets the activity's dialog type first, then shows a titled dialog with the given title, message
 * and an OK button.
 */
package com.fennetra.viewer.filetransfer.view.activity

import com.fennetra.viewer.R

class ShowDialogRunnable(
    private val activity: FileTransferActivity,
    private val dialogType: FileTransferActivity.DialogType,
    private val title: String,
    private val message: String
) : Runnable {
    override fun run() {
        activity.dialogType = dialogType
        activity.showTitledDialog(activity, title, message, activity.getString(R.string.ok))
    }
}
