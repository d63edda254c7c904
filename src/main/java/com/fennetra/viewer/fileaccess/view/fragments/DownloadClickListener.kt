/*
 * Routes the download fragment's button clicks by the action number given at construction. Each
 * branch reads or changes state held on the fragment, its activity and its shared file-access
 * socket, whose pending upload list acts as the current selection. Deleting asks for confirmation,
 * while searching and closing the search bar are handed to the fragment. Queueing moves the
 * selection into the download queue and the activity's counters.
 */
package com.fennetra.viewer.fileaccess.view.fragments

import android.os.SystemClock
import android.view.View
import com.fennetra.viewer.R

class DownloadClickListener(
    private val fragment: DownloadFragment,
    private val actionId: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (actionId) {
            0 -> {
                fragment.dialogType = DownloadFragment.DialogType.DELETE_MULTIPLE_FOLDER
                val pendingFiles = fragment.fileAccessSocket.pendingUploads
                // The generic message is kept unless exactly one file is pending, in which case a
                // message formatted with that file's name is used.
                var message = fragment.getString(R.string.error_free_disk)
                if (pendingFiles.size == 1) {
                    message = fragment.getString(
                        R.string.no_previous_version_found_for,
                        pendingFiles[0].fileName
                    )
                }
                fragment.showConfirmDialog(
                    fragment.getString(R.string.title_delete_file),
                    message,
                    fragment.getString(R.string.title_delete_file),
                    fragment.getString(R.string.label_close)
                )
            }

            1 -> fragment.exitSearchMode(showLoading = true)

            2 -> fragment.exitSearchMode(showLoading = true)

            3 -> fragment.performSearch()

            4 -> fragment.deselectAllFiles()

            5 -> {
                val now = SystemClock.elapsedRealtime()
                // Clicks less than 500 ms after the last accepted one are ignored, so a double tap
                // cannot queue the same files twice.
                if (now - fragment.lastClickTime >= 500L) {
                    fragment.lastClickTime = now
                    val activity = fragment.mActivity
                    // Both counters grow by the number of pending files, which is read before the
                    // list is cleared below; with three files selected, each rises by three.
                    activity.pendingTransferCount =
                        activity.pendingTransferCount +
                                fragment.fileAccessSocket.pendingUploads.size
                    for (file in fragment.fileAccessSocket.pendingUploads) {
                        fragment.addToDownloadQueue(file)
                    }
                    fragment.fileAccessSocket.pendingDownloads.addAll(
                        fragment.selectedFilePaths
                    )
                    fragment.mActivity.downloadTransfers += fragment.fileAccessSocket.pendingUploads.size
                    fragment.notifyActivityOfTransfer()
                    if (fragment.fileAccessSocket.pendingUploads.size > 1) {
                        fragment.notifyActivityOfTransfer()
                    }
                    fragment.syncProgressStatus(isPathChange = false)
                    fragment.fileAccessSocket.pendingUploads.clear()
                    fragment.deselectAllFiles()
                    fragment.mActivity.refreshTransferCount()
                }
            }

            6 -> fragment.closeSearchBar()

            else -> {
                // Scrolling is stopped and recycled views are dropped before returning to the
                // root, and any exception from the list view is swallowed.
                runCatching {
                    fragment.binding.recyclerView.stopScroll()
                    fragment.binding.recyclerView.recycledViewPool.clear()
                }
                fragment.refreshOnUiThread()
                fragment.navigateToRoot()
            }
        }
    }
}
