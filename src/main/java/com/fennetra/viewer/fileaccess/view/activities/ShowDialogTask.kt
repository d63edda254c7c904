package com.fennetra.viewer.fileaccess.view.activities

import com.fennetra.viewer.R

/**
 *  A Runnable class to show Title Dialog on the FileAccessActivity
 */
class ShowDialogTask(
    private val activity: FileAccessActivity,
    private val dialogType: FileAccessActivity.DialogType,
    private val title: String,
    private val message: String
) : Runnable {

    override fun run() {
        // The type is stored before the dialog is shown, so it is already set when the dialog
        // appears.
        activity.dialogType = dialogType
        activity.showTitledDialog(activity, title, message, activity.getString(R.string.button_text_ok))
    }

}
