/*
 * Manages the wait-for-admin dialog of RemoteFTFragment, with the action code picking the step.
 * The default branch shows an AuthDialog, stores it in dialogController and posts action 1 on
 * refreshHandler after 120000 ms. Action 2 cancels everything pending on that handler and
 * dismisses the stored dialog. Action 1 is the timeout: it runs action 2, then reports a
 * connection failure to the activity. The remaining codes hide the processing layout, scroll the
 * path list, or stop recycler scrolling.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import android.app.Dialog
import android.view.View
import com.fennetra.viewer.R
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.filetransfer.utils.FileTransferCallbackAdapter
import app.dialog.AuthDialog

class RemoteFTRunnable(private val fragment: RemoteFTFragment, private val action: Int) :
    Runnable {
    override fun run() {
        when (action) {
            0 -> {
                fragment.binding.processingLayout.root.visibility = View.GONE
            }

            1 -> {
                // runOnUiThread runs the cleanup at once when already on the UI thread, before the
                // failure is reported.
                fragment.requireActivity().runOnUiThread(RemoteFTRunnable(fragment, 2))
                (fragment.getActivity() as? FileTransferActivity)?.handleConnectionFailure(true)

            }

            2 -> {
                // Passing null removes every pending callback and message on this handler,
                // including the two-minute timeout.
                fragment.refreshHandler.removeCallbacksAndMessages(null)
                val controller: Dialog? = fragment.dialogController
                if (controller != null && controller.isShowing()) {
                    controller.dismiss()
                }

                // Clearing the field lets a later action 2 skip the dismiss.
                fragment.dialogController = null
            }

            3 -> {
                // The target is recentFiles.size - 1; with 5 entries it scrolls to position 4.
                fragment.binding.pathRecyclerView.scrollToPosition(fragment.recentFiles.size - 1)
            }

            4 -> {
                try {
                    fragment.binding.recyclerView.stopScroll()
                    fragment.binding.recyclerView.getRecycledViewPool().clear()
                } catch (ignored: Throwable) {
                }
            }

            else -> {
                // Action 2 drops any earlier dialog and pending callbacks before a new wait
                // begins.
                fragment.requireActivity().runOnUiThread(RemoteFTRunnable(fragment, 2))
                // Stop waiting after two minutes
                fragment.refreshHandler.postDelayed(
                    RemoteFTRunnable(fragment, 1),
                    120000L
                )
                val dialog = AuthDialog(fragment.requireContext())
                val message = fragment.getString(R.string.waiting_for_admin)
                val cancel = fragment.getString(R.string.cancel)
                dialog.setMessageAndButton(message, cancel)
                // The dialog's button reports through FileTransferCallbackAdapter with code 4.
                dialog.setCallback(FileTransferCallbackAdapter(fragment, 4))
                dialog.show()
                // The dialog is stored so that action 2 can dismiss it later.
                fragment.dialogController = dialog
            }
        }
    }
}
