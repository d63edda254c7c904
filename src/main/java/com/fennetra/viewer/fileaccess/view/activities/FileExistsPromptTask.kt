package com.fennetra.viewer.fileaccess.view.activities

import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import com.fennetra.viewer.R
import com.fennetra.viewer.fileaccess.utils.socket.UploadDownloadSocket

/**
 * Asks whether a file that already exists on the device is replaced or skipped. With more files
 * to come, the answer can be applied to all of them.
 */
class FileExistsPromptTask(
    private val activity: FileAccessActivity,
    private val hasPendingFiles: Boolean,
    private val fileName: String,
    private val socket: UploadDownloadSocket
) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        val checkBox = CheckBox(activity)
        checkBox.text = activity.getString(R.string.apply_to_all)
        val builder = AlertDialog.Builder(activity)
            .setCancelable(false)
            .setMessage(activity.getString(R.string.ft_file_exists_message, fileName))
            .setPositiveButton(activity.getString(R.string.ft_replace)) { _, _ -> answer(true, checkBox.isChecked) }
            .setNegativeButton(activity.getString(R.string.ft_skip)) { _, _ -> answer(false, checkBox.isChecked) }
        if (hasPendingFiles) builder.setView(checkBox)
        builder.show()
    }

    private fun answer(overwrite: Boolean, applyAll: Boolean) {
        socket.handleFileExistsChoice(overwrite, applyAll)
        activity.processOverrideQueue(overwrite)
    }
}
