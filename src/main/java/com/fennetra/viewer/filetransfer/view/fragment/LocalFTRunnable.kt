/*
 * Runs one UI step for LocalFTFragment, chosen by the action code, and touches binding views, so
 * it must run on the main thread. Action 0 empties the list and shows loading text, then starts
 * loadDefaultListing on Dispatchers.Default. Action 1 resets after an SD card event, or reloads
 * when FTSocket.pathListB is empty. Other codes scroll the breadcrumbs, hide the processing
 * layout, call postUiUpdate, or show progress again. FTSocket's path lists are shared state:
 * action 0 clears pathListB and pathListC, and actions 1 and 2 branch on pathListB's size.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import android.view.View
import com.fennetra.viewer.R
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LocalFTRunnable(private val fragment: LocalFTFragment, private val action: Int) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                fragment.binding.progressLayout.visibility = View.VISIBLE

                // runCatching swallows any failure, and steps after a failing one are skipped. If
                // stopScroll throws, fileList is not cleared.
                runCatching {
                    fragment.binding.recyclerView.stopScroll()
                    fragment.binding.recyclerView.getRecycledViewPool().clear()
                    fragment.fileList.clear()
                    // With a null adapter only the backing list is cleared.
                    fragment.adapter?.notifyDataSetChanged()
                }

                fragment.binding.emptyLayout.visibility = View.GONE

                // The action layout is hidden only when pathListA has entries; otherwise it keeps
                // its current visibility.
                if (FTSocket.pathListA.size > 0) {
                    fragment.binding.actionLayout.root.visibility = View.GONE
                }

                val loadingMessage = fragment.getString(R.string.prepare_folder_data)
                fragment.binding.loadingText.visibility = View.VISIBLE
                fragment.binding.loadingText.text = loadingMessage

                // After this, action 1 takes its reload path and action 2 does nothing until
                // pathListB is filled again.
                FTSocket.pathListB.clear()
                FTSocket.pathListC.clear()

                // Show loading indicator
                fragment.setLoadingVisible(true)

                // Load the default listing in the background
                CoroutineScope(Dispatchers.Default).launch {
                    // The scope is created here and not tied to the fragment, so
                    // loadDefaultListing runs off the main thread.
                    fragment.loadDefaultListing()
                }
            }

            1 -> {
                if (LocalFTFragment.isOnSdCard()) {
                    (fragment.activity as FileTransferActivity).dismissProgressDialog()

                    // Close any ongoing socket activity
                    if (FTSocket.socketConnected && FTSocket.inSession) {
                        // Both calls run only when the socket is connected and in a session: the
                        // transfer is aborted, then the socket is reset.
                        FTSocket.abortTransfer()
                        FTSocket.finishAndReset()
                    }
                    // The selection and any confirm dialog are cleared before the reload, so
                    // neither is left showing over the new listing.
                    fragment.clearSelection()

                    fragment.dismissConfirmDialog()

                    // Reload the folder contents
                    fragment.loadFolder(null, true)
                } else if (FTSocket.pathListB.size <= 0) {
                    // When not on the SD card, the folder reloads only if pathListB is empty;
                    // otherwise nothing happens.
                    fragment.loadFolder(null, true)
                }
            }

            2 -> {
                // The guard tests pathListB, but the target comes from getBreadcrumbs(): with 3
                // breadcrumbs it scrolls to position 2.
                if (FTSocket.pathListB.size > 0) {
                    // Scroll to the last item in the current breadcrumb navigation
                    fragment.binding.pathRecyclerView.scrollToPosition(LocalFTFragment.getBreadcrumbs().size - 1)
                }
            }

            3 -> {
                fragment.binding.processingLayout.root.visibility = View.GONE
            }

            4 -> {
                fragment.postUiUpdate()
            }

            else -> {
                // Show the loading state again
                fragment.binding.progressLayout.visibility = View.VISIBLE

                // Unlike action 0, this keeps fileList and the adapter untouched and only resets
                // scrolling and recycled views.
                runCatching {
                    fragment.binding.recyclerView.stopScroll()
                    fragment.binding.recyclerView.getRecycledViewPool().clear()
                }
            }
        }
    }
}
