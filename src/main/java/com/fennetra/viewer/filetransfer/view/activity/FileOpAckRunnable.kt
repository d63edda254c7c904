/*
 * Applies an acknowledgement code to the file-transfer screen, with operation choosing what ack
 * means. Operation 0 treats it as a rename result and 1 as a delete result. Operation 2 treats it
 * as a compression value written into the open progress dialog's message. Any other value treats
 * it as a tab index to select after the connection-started flag is cleared. Rename and delete
 * return quietly when no remote fragment is present.
 */
package com.fennetra.viewer.filetransfer.view.activity

import com.fennetra.viewer.R
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.utils.ViewerUtils

class FileOpAckRunnable(
    private val activity: FileTransferActivity,
    private val ack: Int,
    private val operation: Int
) : Runnable {
    override fun run() {
        when (operation) {
            0 -> {
                val fragment = activity.getRemoteFragment() ?: return
                ViewerUtils.logDebug("FT -> Rename file/folder ack = $ack", "RemoteFTFragment")
                // Acks 7 and 13 both reload the current remote path, with 7 giving the success
                // toast and 13 the rename error. Any other ack only shows the override-not-allowed
                // toast and does not reload.
                if (ack == 7 || ack == 13) {
                    val message = when (ack) {
                        7 -> R.string.ft_success_rename
                        else -> R.string.ft_rename_error
                    }
                    ViewerUtils.showToast(fragment.requireContext(), message)
                    fragment.navigateToPath(FTSocket.remoteFtPath)
                } else {
                    ViewerUtils.showToast(
                        fragment.requireContext(),
                        R.string.ft_override_not_allowed
                    )
                }
            }

            1 -> {
                val fragment = activity.getRemoteFragment() ?: return
                ViewerUtils.logDebug("FT -> Delete file/folder ack = $ack", "RemoteFTFragment")
                // Every delete ack first calls postUiUpdate. Only 9 then navigates to the current
                // remote path to reload the listing.
                when (ack) {
                    -8 -> {
                        fragment.postUiUpdate()
                        ViewerUtils.showToast(fragment.requireContext(), R.string.ft_delete_error)
                    }
                    9 -> {
                        fragment.postUiUpdate()
                        ViewerUtils.showToast(fragment.requireContext(), R.string.ft_success_delete)
                        fragment.navigateToPath(FTSocket.remoteFtPath)
                    }
                    else -> {
                        fragment.postUiUpdate()
                        ViewerUtils.showToast(fragment.requireContext(), R.string.ft_delete_warning)
                    }
                }
            }

            2 -> {
                val progressDialog = activity.progressDialog
                if (progressDialog?.isShowing == true) {
                    progressDialog.setMessage(activity.getString(R.string.ft_compressing_progress, ack))
                }
            }

            else -> {
                activity.isConnectionStarted = false
                // getTabAt returns null for an index out of range, so such an ack selects nothing.
                activity.binding.tabLayout.getTabAt(ack)?.select()
            }
        }
    }
}
