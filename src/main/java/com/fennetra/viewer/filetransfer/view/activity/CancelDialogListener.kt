/*
 * When the dialog is cancelled, schedules the socket keep-alive unless the host's OS name is
 * Android, then hides the activity's progress bar. These are the same steps as the fallback branch
 * in ConfirmClickListener.
 */
package com.fennetra.viewer.filetransfer.view.activity

import android.content.DialogInterface
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.utils.ViewerUtils

class CancelDialogListener(
    private val activity: FileTransferActivity
) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        val hostDetail = activity.hostDetail
        if (!ViewerUtils.isAndroidOs(hostDetail.osName))
            FTSocket.scheduleKeepAlive()
        activity.hideProgressBar()
    }
}
