/*
 * Handles clicks for LocalFTFragment, with the action code given at construction choosing the
 * branch. Action 0 runs the drop flow: it ignores rapid repeat clicks using the fragment's
 * timestamp field. It sends the user to tab 1 while a transfer is shown, refuses a default-heading
 * listing, and on Android 11+ asks for all-files access before calling dropFiles. Action 1 clears
 * the selection, and any other code reloads the folder.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import android.os.Build
import android.os.Environment
import android.os.SystemClock
import android.view.View
import com.fennetra.viewer.R
import com.fennetra.viewer.filetransfer.model.FTData
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.utils.ViewerUtils

class LocalFTClickListener(private val fragment: LocalFTFragment, private val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Ignore clicks that follow each other within 500 ms
                if (SystemClock.elapsedRealtime() - fragment.timestamp >= 500L) {
                    // The timestamp moves only when a click is accepted, so clicks at 0, 300 and
                    // 600 ms run at 0 and 600 only.
                    fragment.timestamp = SystemClock.elapsedRealtime()

                    // Transfer state is read from the visible action text, so this test depends on
                    // that text containing the transferring string.
                    val currentStatus = fragment.binding.actionLayout.actionText.text.toString()
                    if (currentStatus.contains(fragment.getString(R.string.transferring))) {
                        val activity = fragment.activity as FileTransferActivity
                        activity.selectTab(1)
                    } else if (fragment.fileList.size > 0 && (fragment.fileList[0] as FTData).isDefaultHeading) {
                        ViewerUtils.showToast(
                            fragment.requireContext(),
                            R.string.cannot_paste_here
                        )
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (Environment.isExternalStorageManager()) {
                            fragment.dropFiles()
                        } else {
                            // The dialog type is set before the dialog opens, so it is already
                            // recorded when the user answers.
                            fragment.pendingDialogType = LocalFTFragment.DialogType.STORAGE_PERMISSION

                            val title = fragment.getString(R.string.allow_storage_permission)
                            val message = fragment.getString(R.string.allow_storage_permission_summary)
                            val storagePermissionText = fragment.getString(R.string.all_files_access)
                            fragment.showConfirmDialog(
                                title,
                                message,
                                storagePermissionText,
                                fragment.getString(R.string.not_now)
                            )
                        }
                    } else {
                        // Below API 30 no all-files check is made and files are dropped at once.
                        fragment.dropFiles()
                    }
                }
            }

            1 -> fragment.clearSelection()

            else -> {
                // Any action other than 0 or 1 lands here.
                fragment.loadFolder(null, true)
            }
        }
    }

}
