/*
 * Handles an authentication step for a file-transfer host, with mode choosing the step. Mode 0
 * opens an authentication dialog loaded with the host details as JSON. If the activity's
 * permission wait count has passed the limit, it instead resets the count, clears the socket's
 * transfer flag and shows a key error. Any other mode re-runs this class with mode 0 on the UI
 * thread when the stored user name or password is missing. Otherwise it shows a login-failed
 * dialog, and then it deletes the machine's saved host key record.
 */
package com.fennetra.viewer.filetransfer.view.activity

import com.google.gson.Gson
import database.DatabaseClient
import app.dialog.AuthDialog
import com.fennetra.viewer.R
import com.fennetra.viewer.filetransfer.utils.FileTransferCallbackAdapter
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket

class AuthCheckRunnable(
    private val mode: Int,
    private val activity: FileTransferActivity,
    private val flag: Boolean
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                // The test is strictly greater. With the limit of 3, a count of 3 still opens the
                // dialog, while 4 resets the count to 0 and shows the error.
                if (activity.permissionWaitCount > MAX_PERMISSION_WAIT) {
                    activity.permissionWaitCount = 0
                    FTSocket.transferInProgress = false
                    activity.showDialog(
                        activity.getString(R.string.error),
                        activity.getString(R.string.personal_key_error),
                        FileTransferActivity.DialogType.PERSONAL_KEY_ERROR
                    )
                } else {
                    val authDialog = AuthDialog(activity, R.style.CustomDialogTheme, 1)
                    activity.secondDialogListener = authDialog
                    authDialog.loadHostDetail(Gson().toJson(activity.hostDetail), flag)
                    // The callback is set on the dialog through the activity's
                    // secondDialogListener field after the details are loaded and before show is
                    // called.
                    activity.secondDialogListener?.callback = FileTransferCallbackAdapter(activity, 2)
                    activity.secondDialogListener?.show()
                }
            }

            else -> {
                if (activity.hostDetail.authUserName == null || activity.hostDetail.authPassword == null) {
                    // The flag is passed on unchanged, so the mode 0 run hands the same value to
                    // loadHostDetail.
                    activity.runOnUiThread(AuthCheckRunnable(0, activity, flag))
                } else {
                    FileTransferActivity.showDefaultDialog(
                        activity,
                        activity.getString(R.string.user_login_failed),
                        FileTransferActivity.DialogType.PERSONAL_KEY_ERROR
                    )
                }
                // This runs in both branches, so this machine's saved host key is removed either
                // way.
                val hostKeyDao = DatabaseClient.getInstance(activity)
                    .database.hostMachineDao()
                hostKeyDao.clearByMachineId(activity.hostDetail.machineId)
            }
        }
    }

    private companion object {
        const val MAX_PERMISSION_WAIT = 3
    }
}
