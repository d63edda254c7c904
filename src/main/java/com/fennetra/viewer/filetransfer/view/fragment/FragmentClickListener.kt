/*
 * Handles clicks for the remote file-transfer fragment, with the behaviour fixed by the click type
 * given at construction. Type 0 starts a transfer: clicks are ignored within 500 ms of the last
 * accepted one, shared FTSocket and FileTransferUtils state is reset, a progress dialog is shown
 * on the activity, and the fragment's handleFileTransfer runs on a background coroutine. Type 1
 * clears the selected files, and any other type resets the remote path and reloads it.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.SystemClock
import android.view.View
import com.fennetra.viewer.R
import com.fennetra.viewer.filetransfer.utils.FileTransferUtils
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.view.activity.CancelDialogListener
import com.fennetra.viewer.filetransfer.view.activity.ConfirmClickListener
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.utils.ViewerUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FragmentClickListener : View.OnClickListener {
    val fragment: RemoteFTFragment
    /**
     * 0 starts a transfer, 1 clears the selection, and any other value reloads the path.
     */
    val mClickType: Int

    constructor(fragment: RemoteFTFragment, clickType: Int) {
        this.fragment = fragment
        this.mClickType = clickType
    }

    override fun onClick(v: View) {

        when (mClickType) {
            // Ignores repeat clicks: if startTime is 1000 and a click comes at 1400, the 400 ms
            // gap is under 500, so nothing happens; a click at 1600 is accepted.
            0 -> if (SystemClock.elapsedRealtime() - fragment.startTime >= 500) {
                // The new time is stored before the branches below run, so a click that only shows
                // the root toast also restarts the 500 ms window.
                fragment.startTime = SystemClock.elapsedRealtime()
                // The branches are checked in order: a strip already titled as progress only asks
                // the activity for progress state 0, and root navigation blocks a new transfer.
                when {
                    // Accessing binding properties from RemoteFTFragment
                    fragment.binding.selectedStrip.title.text.toString()
                        .contains(fragment.getString(R.string.progress_title)) -> {
                        (fragment.activity as? FileTransferActivity)?.updateProgressState(0)
                    }
                    fragment.isNavigatingRoot -> {
                        ViewerUtils.showToast(
                            fragment.requireContext(),
                            R.string.navigating_root_message
                        )
                    }
                    else -> {
                        // The ack handler is cancelled only when the host OS is not Android.
                        if (!ViewerUtils.isAndroidOs(fragment.mHostDetail.hostOs)) {
                            // This will only execute if the host is NOT an Android OS.
                            FTSocket.cancelAckHandler()
                        }

                        FileTransferUtils.fileCount = 0 // Reset the file count to zero

                        val activity = fragment.activity as? FileTransferActivity // Cast the host activity to FileTransferActivity

                        activity?.let { safeActivity ->
                            // This block will only execute if 'activity' is not null.
                            val i = FileTransferUtils.fileCount // Retrieve the file count

                            val remoteFragment = safeActivity.remoteFragment // Get the remote fragment
                            remoteFragment?.isRefreshPending = false // Reset the refresh flag

                            // The refresh and retry flags are cleared before each new transfer so
                            // that state from an earlier run is not carried over.
                            FTSocket.suppressRetry = false // Reset the retry suppression flag

                            // Given the reset above, the title is formatted with a count of 0.
                            val text = safeActivity.getString(
                                R.string.title_progress_bar,
                                i
                            ) // Format the title text

                            // An existing dialog is reused as it stands, so its message is not
                            // refreshed here.
                            if (safeActivity.progressDialog == null) {
                                // The dialog is only built when none exists yet.

                                safeActivity.progressDialog = ProgressDialog(
                                    safeActivity,
                                    R.style.DialogTheme
                                )
                                safeActivity.progressDialog?.setCancelable(true)
                                // The back key can cancel the dialog and trigger
                                // CancelDialogListener, but a touch outside it cannot.
                                safeActivity.progressDialog?.setCanceledOnTouchOutside(false)
                                safeActivity.progressDialog?.setMessage(text)
                                safeActivity.progressDialog?.isIndeterminate = true
                                safeActivity.progressDialog?.setButton(
                                    DialogInterface.BUTTON_NEGATIVE,
                                    safeActivity.getString(R.string.string_id_for_cancel),
                                    ConfirmClickListener(
                                        safeActivity,
                                        2
                                    )
                                )
                                safeActivity.progressDialog?.setOnCancelListener(
                                    CancelDialogListener(
                                        safeActivity
                                    )
                                )
                                safeActivity.progressDialog?.show()

                                // The negative button is fetched after show(), because an
                                // AlertDialog creates its buttons only when it is shown.
                                val buttonNegative =
                                    safeActivity.progressDialog?.getButton(DialogInterface.BUTTON_NEGATIVE)
                                buttonNegative?.setTextColor(
                                    safeActivity.resources.getColor(
                                        R.color.black
                                    )
                                )
                            }
                        }
                        // The job is kept on the fragment and runs on Dispatchers.Default, so the
                        // transfer starts only after the dialog is set up on the click's thread.
                        fragment.runningJob = CoroutineScope(Dispatchers.Default).launch {
                            fragment.handleFileTransfer()
                        }
                    }
                }
            }

            1 ->  fragment.clearAllSelectedFiles()
            else -> {

                // The remote path is cleared before the reload, so the fragment reloads from an
                // empty path.
                FTSocket.remoteFtPath = ""
                fragment.reloadCurrentPath()
            }

        }

    }
}
