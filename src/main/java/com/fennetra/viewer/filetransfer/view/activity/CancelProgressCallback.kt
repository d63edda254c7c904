/*
 * Handles a cancel request from the transfer progress dialog by showing a yes/no confirmation.
 * dialogType is set to CANCEL_FT_PROGRESS first, so the open dialog is marked as the cancel
 * confirmation.
 */
package com.fennetra.viewer.filetransfer.view.activity

import com.fennetra.viewer.R
import app.dialogs.DialogActionListener

class CancelProgressCallback(private val activity: FileTransferActivity) : DialogActionListener {
    override fun showCancelConfirm() {
        activity.dialogType = FileTransferActivity.DialogType.CANCEL_FT_PROGRESS
        activity.showConfirmDialog(
            activity.getString(R.string.transfer_cancelling),
            activity.getString(R.string.file_transfer_cancel_description),
            activity.getString(R.string.btn_yes),
            activity.getString(R.string.btn_no)
        )
    }
}
