/*
 * Runs on the UI thread and picks its work by mode. Mode 0 tears the session down: it marks the
 * session closed, hides the panel, releases resources, clears queued socket-handler work, stops
 * the timer and loading, shuts down the executor, then replaces any open dialogs with the
 * disconnect dialog. Any other mode sets pendingDialog to AUTO_LOGIN and shows the login alert.
 */
package com.fennetra.viewer.session.view.activity

import com.fennetra.viewer.R
import com.fennetra.viewer.session.utils.socket.SessionSocketManager

/**
 * Runnable that shows session dialogs on the UI thread.
 *
 * - mode 0: session disconnected — resets the session and shows the disconnect dialog.
 * - any other mode: auto-login — shows the login dialog for the given user name.
 */
class SessionDialogTask(
    private val activity: SessionActivity,
    private val message: String?,
    private val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                activity.sessionClosed = true
                activity.pendingDialog = null
                if (activity.isPanelShown) activity.hidePanel()
                activity.releaseResources()
                // Passing null removes every pending callback and message on the shared socket
                // handler.
                SessionSocketManager.socketHandler.removeCallbacksAndMessages(null)
                activity.stopElapsedTimer()
                activity.showLoading(false)
                // retryCount is reset only when an executor exists; shutdownNow also tries to
                // interrupt running tasks.
                activity.executor?.let { activity.retryCount = 0; it.shutdownNow() }

                // A null or empty message falls back to the generic unknown-error text.
                val body = if (message.isNullOrEmpty()) {
                    activity.getString(R.string.unknown_error_msg)
                } else {
                    // This message also reports an error and sets pendingDialog to
                    // ACCOUNT_SUSPENDED, replacing the null set above; the message is still used
                    // as the dialog body.
                    if (message.contains("There is some problem. Try to login again")) {
                        activity.reportError("Error - Received invalid response from proxy")
                        activity.pendingDialog = SessionActivity.DialogType.ACCOUNT_SUSPENDED
                    }
                    message
                }

                SessionActivity.clearDialogs(activity, "", false)
                activity.showDialog(
                    activity,
                    activity.getString(R.string.streaming_off_title),
                    body,
                    activity.getString(R.string.streaming_off_btn_text)
                )
            }
            else -> {
                activity.pendingDialog = SessionActivity.DialogType.AUTO_LOGIN
                // message!! throws if message is null, so callers in this mode must pass a
                // non-null name.
                activity.showAlert(
                    message!!,
                    activity.getString(R.string.proxy_login_error_title),
                    activity.getString(R.string.proxy_login_error_descrpt),
                    activity.getString(R.string.proxy_login_error_btn_text)
                )
            }
        }
    }
}
