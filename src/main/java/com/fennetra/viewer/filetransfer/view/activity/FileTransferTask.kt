/*
 * Runs one of several file transfer connection and UI steps, chosen by the integer action given at
 * construction. Callers post it with runOnUiThread or run it on a scheduled executor. Several
 * branches chain further steps by posting new FileTransferTask instances with other action codes.
 * All branches share state through the static FTSocket object and fields of the owning activity.
 * Action 6 starts a once-per-second executor running action 10, which either retries the
 * connection or, after its limit, posts action 1 to tear down.
 */
package com.fennetra.viewer.filetransfer.view.activity

import tasks.ActivityMessageRunnable
import android.util.Base64
import app.broker.BrokerSocketListener
import com.fennetra.viewer.R
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.utils.socket.FTUDPSocket
import com.fennetra.viewer.filetransfer.utils.socket.FileTransferInfo
import com.fennetra.viewer.filetransfer.view.fragment.LocalFTFragment
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import java.net.URLEncoder
import java.nio.ByteBuffer
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Keeps a reference to the activity for its whole life; action codes 0 to 18 have their own
 * branches and any other value runs the final else branch.
 */
class FileTransferTask(private val activity: FileTransferActivity, private val action: Int) : Runnable {

    /**
     * Runs on whatever thread the caller chose; action 10 runs on the scheduler thread, not the UI
     * thread.
     */
    override fun run() {
        when (action) {
            0 -> {
                // Build the socket URL and open or resume the file transfer connection
                ViewerUtils.markHelpdesk()
                // Every failure in building the URL, including an exception, yields an empty
                // string, which the check below turns into a connection error dialog.
                val socketUrl: String = try {
                    val loggedInUsername = AppUtils.proxyTopic
                    val authToken = AppUtils.accessToken
                    // Picks the machine id by the first check that passes: device name, machine id
                    // and suffix (host "42" on device "devA" gives "devA_42_ft"), then machine id
                    // plus suffix, else an empty id that is still sent.
                    val machineId = if (ViewerUtils.isSupportedMajorVersion(activity.mHostDetail.version, activity.mHostDetail.hostOs)) {
                        ViewerUtils.getDeviceName(activity) + "_" + activity.mHostDetail.machineId + "_ft"
                    } else if (ViewerUtils.isFeatureSupported(activity.mHostDetail.hostOs, activity.mHostDetail.version, activity.mHostDetail.hostOsVersion)) {
                        activity.mHostDetail.machineId + "_ft"
                    } else {
                        ""
                    }
                    // A null token or proxy topic throws from the non-null assertion and is caught
                    // below, giving an empty URL; an empty value instead logs and returns an empty
                    // URL.
                    if (activity.socketServerUrl.isNotEmpty() && authToken!!.isNotEmpty() && loggedInUsername!!.isNotEmpty()) {
                        // Only the username and the helpdesk flag are URL-encoded before going
                        // into the map; token, machine id and token owner go in as they are.
                        val username = URLEncoder.encode(activity.mHostDetail.username, "UTF-8")
                        val params = HashMap<String, String>()
                        params["token"] = authToken
                        params["machine_id"] = machineId
                        params["username"] = username
                        params["helpdesk"] = URLEncoder.encode("yes", "UTF-8")
                        // token_owner is added only when the host username differs from the
                        // logged-in name ignoring case, so "Admin" against "admin" adds nothing.
                        if (!activity.mHostDetail.username.equals(loggedInUsername, ignoreCase = true)) {
                            params["token_owner"] = loggedInUsername
                        }
                        AppUtils.buildConnectUrl(activity.socketServerUrl, params)
                    } else {
                        FileTransferActivity.logMessage("Parameter for URL is empty")
                        ""
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }

                // The query part carries the token, so only the address is logged
                FileTransferActivity.logMessage("Socket URL : " + socketUrl.substringBefore('?'))
                // Three outcomes: an empty URL shows an error; an already active transfer, as set
                // by action 6, reconnects with the existing FTSocket state; otherwise FTSocket is
                // fully set up first.
                if (socketUrl.isEmpty()) {
                    val message = activity.getString(R.string.msg_connection_error)
                    activity.showErrorDialog(message, FileTransferActivity.DialogType.DEFAULT)
                } else if (activity.isTransferActive) {
                    // No FTSocket flags are reset on this path, so the paused transfer state is
                    // kept for the reconnect.
                    FTSocket.connect(socketUrl, activity.mHostDetail)
                } else {
                    val remotePathDivider = if (ViewerUtils.isWindowsOs(activity.mHostDetail.hostOs)) "\\" else "/"

                    // The auth key is resolved in order: host key, then the saved host key, then
                    // the username prefix when both auth credentials are set, overriding any
                    // earlier key, then the username prefix if still empty.
                    var authKey = activity.mHostDetail.authKey
                    FileTransferActivity.logMessage("AUTH key length: " + authKey?.length)
                    if (authKey.isNullOrEmpty()) {
                        // Fall back to the host key saved for this machine
                        val savedHostKey = ViewerUtils.getHostMachineData(activity, activity.mHostDetail.machineId!!)
                        if (savedHostKey != null && !savedHostKey.hostKey.isNullOrEmpty()) {
                            val bytes = savedHostKey.hostKey!!.toByteArray(Charsets.UTF_8)
                            // The saved host key is kept Base64-encoded; its decoded bytes are
                            // read back as UTF-8 text.
                            val decoded = Base64.decode(bytes, Base64.DEFAULT)
                            authKey = String(decoded, Charsets.UTF_8)
                            FileTransferActivity.logMessage("AUTH key saved. Sending length: " + authKey.length)
                        }
                    }
                    if (activity.mHostDetail.authUserName != null && activity.mHostDetail.authPassword != null) {
                        // Takes at most the first four characters, so username "operator" gives
                        // "oper" and a null username gives an empty key.
                        authKey = activity.mHostDetail.username?.take(4) ?: ""
                        FileTransferActivity.logMessage("Using username as AUTH length : " + authKey.length)
                    }
                    if (authKey.isNullOrEmpty()) {
                        authKey = activity.mHostDetail.username?.take(4) ?: ""
                        FileTransferActivity.logMessage("Using proxyTopic as AUTH length : " + authKey.length)
                    }
                    // Written back so FTSocket.hostKey below reads the resolved key.
                    activity.mHostDetail.authKey = authKey

                    // When a session is open, command 14 is sent on the session socket first, and
                    // command 1 as well for a Windows session host.
                    if (activity.isInSession) {
                        SessionSocketManager.writeLog("Sent FT - In Session message")
                        SessionSocketManager.sendCommand(14)
                        if (ViewerUtils.isWindowsOs(SessionSocketManager.hostDetail.hostOs)) {
                            SessionSocketManager.sendCommand(1)
                        }
                    }

                    // Every FTSocket field is assigned before the connect call at the end of this
                    // branch, so the connection starts with this host's settings.
                    FTSocket.hostDetail = activity.mHostDetail
                    FTSocket.hostKey = FTSocket.hostDetail.authKey ?: ""
                    FTSocket.remotePathDivider = remotePathDivider
                    FTSocket.activity = activity
                    val transferInfo = FileTransferInfo()
                    transferInfo.mode = 1
                    FTSocket.transferInfo = transferInfo
                    // FTSocket is a shared static object, so these flags are cleared to keep
                    // values from a previous transfer from carrying into this one.
                    FTSocket.isTransferPaused = false
                    FTSocket.isAuthenticated = false
                    FTSocket.isHandshakeCompleted = false
                    FTSocket.socketConnected = false
                    FTSocket.transferInProgress = false
                    FTSocket.stopRequested = false
                    FTSocket.isSocketClosed = false
                    FTSocket.hostDetail.version
                    // Host OS "6" gets 409600-byte chunks (400 KiB); any other host gets 51200
                    // bytes (50 KiB).
                    FTSocket.chunkSize = if (FTSocket.hostDetail.hostOs == "6") 409600 else 51200
                    // Linux hosts get 1; with 50 KiB chunks a host that is neither macOS nor
                    // Android with build 11 or later gets 10; all others get 5, e.g. Android build
                    // 12 gives 5 and build 9 gives 10.
                    FTSocket.packetsPerAck = if (ViewerUtils.isLinuxOs(FTSocket.hostDetail.hostOs)) {
                        1
                    } else if (FTSocket.chunkSize == 51200 &&
                        !ViewerUtils.isMacOs(FTSocket.hostDetail.hostOs) &&
                        (!ViewerUtils.isAndroidOs(FTSocket.hostDetail.hostOs) || FTSocket.hostBuildNumber < 11)
                    ) {
                        10
                    } else {
                        5
                    }
                    FTSocket.connect(socketUrl, FTSocket.hostDetail)
                }
            }
            // Posted by action 10 when the reconnection limit is reached.
            1 -> {
                // Give up after re-connection failed
                activity.stopConnection()

                // The closing dialog is shown only when the network is down; otherwise the
                // teardown is silent.
                if (!ViewerUtils.isNetworkConnected(activity)) {
                    val title = activity.getString(R.string.msg_connection_error)
                    val message = activity.getString(R.string.zh_ft_tool_closing_message)
                    activity.showDialog(title, message, FileTransferActivity.DialogType.RE_CONNECTION_ERROR)
                }

                activity.dismissProgressDialog()
                activity.hideProgressBar()

                activity.localFragment?.clearSelection()
                activity.remoteFragment?.clearAllSelectedFiles()

                // Called after the progress views and both fragment selections are cleared.
                activity.stopFileTransfer(false)
            }
            2 -> {
                // Dismiss the progress dialog
                activity.progressDialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                }
                // Cleared even when the dialog was not showing, so a later check sees no dialog.
                activity.progressDialog = null
            }
            3 -> {
                // Dismiss the dialog and refresh the local selection when no transfer is running
                if (activity.firstDialogListener?.isShowing == true) {
                    activity.firstDialogListener?.dismiss()
                }

                // While FTSocket reports a running transfer the local selection count is left as
                // it is.
                if (FTSocket.transferInProgress) {
                    return
                }

                activity.localFragment?.updateSelectionCount()
            }
            4 -> {
                // In-session connection timed out
                FileTransferActivity.logMessage("In-Session Connection time out occurred")
                activity.stopConnection()
                activity.updateProgressState(0)
                // Posts action 13, which shows the connection error toast.
                activity.runOnUiThread(FileTransferTask(activity, 13))
            }
            5 -> {
                // Ask for confirmation
                val title = activity.getString(R.string.msg_cancel)
                val confirmText = activity.getString(R.string.mm_copy_dialog_cancel)
                val rejectText = activity.getString(R.string.fm_no)
                val message = activity.getString(R.string.ms_yes_upper)

                // The four strings are passed in the order title, confirm text, reject text,
                // message.
                activity.showConfirmDialog(title, confirmText, rejectText, message)
            }
            6 -> {
                // Start re-connection
                FTUDPSocket.getInstance().mUDPRetryCounter = 0
                // Inside a session there is no reconnection: a toast is shown and the activity
                // finishes.
                if (activity.isInSession) {
                    ViewerUtils.showToast(activity, R.string.ft_connection_data_sharing_closed)
                    activity.finish()
                } else {
                    // Guarded so a second trigger during reconnection does nothing; setting
                    // isTransferActive also makes action 0 take its reconnect branch.
                    if (!activity.isTransferActive) {
                        FileTransferActivity.logMessage("Reconnection Invoked")
                        FTSocket.udpSwitchSent = false

                        activity.isTransferActive = true
                        activity.isConnectionStarted = true

                        activity.resetTransferState()
                        activity.runOnUiThread(FileTransferTask(activity, 7))

                        activity.hideProgressBar()
                        // Passing null removes every pending callback and message on both
                        // handlers, so no stale UI step runs during reconnection.
                        activity.uiHandler.removeCallbacksAndMessages(null)
                        activity.cancelNotification()

                        activity.remoteFragment?.refreshFileList()
                        activity.remoteFragment?.refreshHandler?.removeCallbacksAndMessages(null)

                        if (!activity.isFinishing) {
                            val title = activity.getString(R.string.dialog_progress_connecting)
                            activity.runOnUiThread(ActivityMessageRunnable(18, activity, title))
                        }

                        // The UDP socket is closed and destroyed before polling starts.
                        val socket = activity.udpSocket
                        socket.closeUDPForcefully()
                        socket.destory()

                        // Check once per second whether the connection can be restored
                        val executorService = Executors.newSingleThreadScheduledExecutor()
                        // Stored on the activity so action 10 can shut this executor down itself.
                        activity.executorService = executorService
                        // Initial delay 0 and a fixed one-second delay between the end of one run
                        // and the start of the next.
                        executorService.scheduleWithFixedDelay(FileTransferTask(activity, 10), 0, 1, TimeUnit.SECONDS)
                    }
                }
            }
            7 -> {
                // Dismiss the alert dialog
                if (activity.activityLauncher?.isShowing == true) {
                    activity.activityLauncher?.dismiss()
                }
            }
            8 -> {
                // Transfer stopped: show the remote folder again
                FTSocket.isTransferPaused = false

                activity.remoteFragment?.let {
                    it.navigateToPath(FTSocket.remoteFtPath)
                    it.clearAllSelectedFiles()
                }
            }
            9 -> {
                // Dismiss the dialog
                if (activity.secondDialogListener?.isShowing == true) {
                    activity.secondDialogListener?.dismiss()
                }
            }
            10 -> {
                // Re-connection check, runs once per second
                val isNetworkConnected = ViewerUtils.isNetworkConnected(activity)
                var closeLoadingMessage = false
                // Counts up from whatever value the activity holds, one per run.
                activity.pendingCount++

                if (isNetworkConnected && activity.pendingCount >= 8) {
                    closeLoadingMessage = true
                }

                // Retrying also needs the broker listener to report an in-session connection;
                // shutdown lets this run finish while stopping further runs.
                if (closeLoadingMessage && BrokerSocketListener.isConnectedInSession) {
                    FileTransferActivity.logMessage("Re-connection network available")
                    // Resetting here means the limit check below does not fire on the same run.
                    activity.pendingCount = 0

                    activity.executorService?.shutdown()
                    activity.retryConnection()
                }

                // After 90 runs, about 89 seconds from zero, polling stops, isTransferActive is
                // cleared so action 6 can start again, and action 1 tears down.
                if (activity.pendingCount >= 90) {
                    FileTransferActivity.logMessage("Re-connection time exceeded. Closing")
                    activity.pendingCount = 0
                    activity.executorService?.shutdownNow()
                    activity.isTransferActive = false

                    activity.runOnUiThread(FileTransferTask(activity, 1))
                }
            }
            11 -> {
                // Reconnect UDP
                FileTransferActivity.logMessage("Reconnect UDP invoked")
                // Restarts the UDP socket with true as its argument.
                activity.startUdpSocket(true)
            }
            12 -> {
                // Close the dialogs and refresh the remote list
                activity.runOnUiThread(FileTransferTask(activity, 9))
                activity.hideLoadingView()
                activity.runOnUiThread(FileTransferTask(activity, 7))
                activity.resetTransferState()
                activity.remoteFragment?.refreshFileList()
            }
            13 -> {
                // Show the connection error
                ViewerUtils.showToast(activity, R.string.msg_connection_error)
            }
            14 -> {
                // Dismiss the cancelling dialog
                activity.dismissProgressDialog()
            }
            15 -> {
                // File transfer stopped from host
                FileTransferActivity.logMessage("File transfer stopped from HOST")
                activity.dismissProgressDialog()
                activity.hideProgressBar()

                // For V2h transfers the remote folder is shown again; otherwise the alert is
                // dismissed, FTSocket is reset and the local folder reloads, but only if the local
                // fragment exists.
                if (FTSocket.isV2h) {
                    activity.remoteFragment?.let {
                        it.navigateToPath(FTSocket.remoteFtPath)
                        it.clearAllSelectedFiles()
                    }
                } else {
                    activity.runOnUiThread(FileTransferTask(activity, 7))
                    activity.localFragment?.let {
                        FTSocket.finishAndReset()
                        it.loadFolder(LocalFTFragment.getCurrentPath(), false)
                        it.clearSelection()
                    }
                }
                ViewerUtils.showToast(activity, R.string.message_file_transfer_stopped_by_host)
            }
            16 -> {
                // File transfer stopped from viewer
                if (FTSocket.socketConnected) {
                    FTSocket.flowExited = true

                    // Stop command to the host
                    val buffer = ByteBuffer.allocate(2)
                    buffer.put(47.toByte())
                    val data = buffer.array()

                    FTSocket.sendRawBytes(data, false)
                }

                val message = activity.getString(R.string.session_cancel_failure)
                ViewerUtils.showToastMessage(activity, message)
                // The toast and the stop run whether or not the stop bytes were sent.
                activity.stopFileTransfer(true)
            }
            17 -> {
                // File transfer cancelled from host
                FileTransferActivity.logMessage("File transfer cancelled from HOST machine")
                ViewerUtils.showToast(activity, R.string.message_file_transfer_canceled_for_client)
                // Stops the transfer with true, as action 16 does.
                activity.stopFileTransfer(true)
            }
            18 -> {
                // Mark the remote list for refresh and dismiss the progress dialog
                activity.remoteFragment?.let {
                    // The remote list is only flagged for refresh here rather than reloaded at
                    // once.
                    it.isRefreshPending = true
                }
                // Posts action 2 to dismiss and clear the progress dialog.
                activity.runOnUiThread(FileTransferTask(activity, 2))
                activity.resetTransferState()
            }
            else -> {
                // Dismiss the transfer dialog and clear the folder list
                if (activity.transferProgressDialog?.isShowing == true) {
                    activity.transferProgressDialog?.dismiss()
                }
                activity.resetTransferState()
                // Clears the shared folder list on FTSocket along with the transfer state.
                FTSocket.folderList.clear()
            }
        }
    }
}
