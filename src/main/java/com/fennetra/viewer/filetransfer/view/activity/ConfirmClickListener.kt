/*
 * Dialog button handler where operation decides what target must be. For operations 0 and 1,
 * target is cast to CheckBox, and a yes or no file-exists choice is reported to the socket with
 * the box's checked state. Any other value casts target to FileTransferActivity instead, and a
 * mismatched target makes the cast throw.
 */
package com.fennetra.viewer.filetransfer.view.activity

import android.content.DialogInterface
import android.view.KeyEvent
import android.widget.CheckBox
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.utils.ViewerUtils

class ConfirmClickListener(
    private val target: KeyEvent.Callback,
    private val operation: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (operation) {
            0 -> {
                dialog?.dismiss()
                FTSocket.handleFileExistChoice(true, (target as CheckBox).isChecked)
            }

            1 -> {
                FTSocket.handleFileExistChoice(false, (target as CheckBox).isChecked)
                dialog?.dismiss()
            }

            else -> {
                val activity = target as FileTransferActivity
                val hostDetail = activity.hostDetail
                if (!ViewerUtils.isAndroidOs(hostDetail.osName)) FTSocket.scheduleKeepAlive()
                activity.hideProgressBar()
            }
        }
    }
}
