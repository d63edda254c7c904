/*
 * Runs one of several deferred UI jobs on the download fragment, chosen by the task number given
 * at construction. The jobs cancel pending handler work and close the options dialog, end action
 * and search modes, reopen the current directory and reset the list view. Job 6 schedules job 0 on
 * the UI thread.
 */
package com.fennetra.viewer.fileaccess.view.fragments

import android.view.View

class DownloadFragmentTask(
    private val fragment: DownloadFragment,
    private val taskId: Int
) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> {
                // Passing null removes every pending callback and message on the handler before
                // the options dialog is dismissed and released.
                fragment.mainHandler.removeCallbacksAndMessages(null)
                val optionsDialog = fragment.optionsHelper
                if (optionsDialog != null && optionsDialog.isShowing) {
                    optionsDialog.dismiss()
                }
                fragment.optionsHelper = null
            }

            1 -> {
                fragment.actionMode?.finish()
                fragment.updateSelectionCount()
            }

            2 -> fragment.openCurrentDirectory(false)

            3 -> fragment.actionMode?.finish()

            4 -> {
                fragment.mActivity.searchActive = false
                fragment.adapter?.selectionMode = false
                fragment.setupToolbar()
                fragment.searchMenuItem?.isVisible = true
                fragment.toolbarMenuItem?.isVisible = true
                fragment.selectedFilePaths.clear()
                fragment.fileAccessSocket.pendingUploads.clear()
                val searchBar = fragment.binding.layoutSearchBar
                if (searchBar.visibility == View.VISIBLE) {
                    fragment.toggleSearchBar(show = false)
                }
                fragment.exitSearchMode(false)
            }

            5 -> {
                runCatching {
                    fragment.binding.recyclerView.stopScroll()
                    fragment.binding.recyclerView.recycledViewPool.clear()
                }
            }

            6 -> {
                // runOnUiThread runs task 0 at once when already on the UI thread and otherwise
                // posts it, so it may run after the loading indicator is shown.
                fragment.requireActivity().runOnUiThread(
                    DownloadFragmentTask(fragment, 0)
                )
                fragment.mActivity.setLoading(true)
            }

            7 -> fragment.binding.pendingList.scrollToPosition(
                fragment.pendingItems.size - 1
            )

            else -> {
                runCatching {
                    fragment.binding.recyclerView.stopScroll()
                    fragment.binding.recyclerView.recycledViewPool.clear()
                }
            }
        }
    }
}
