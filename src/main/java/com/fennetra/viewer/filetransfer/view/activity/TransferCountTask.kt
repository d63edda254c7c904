/*
 * Writes the count line of the transfer progress dialog, showing startCount out of totalCount. It
 * does nothing if there is no dialog or the dialog is not showing.
 */
package com.fennetra.viewer.filetransfer.view.activity

import com.fennetra.viewer.R

class TransferCountTask(
    private val activity: FileTransferActivity,
    private val totalCount: Int,
) : Runnable {
    // The count shown always starts from zero
    private val startCount = 0
    override fun run() {
        val dialog = activity.transferProgressDialog ?: return
        if (!dialog.isShowing) return
        val binding = dialog.binding
        binding.sizeView.text = dialog.context.getString(
            R.string.file_transfer_progress_dialog_count,
            startCount,
            totalCount
        )
    }
}
