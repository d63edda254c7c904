/*
 * Runs a two-pane file-transfer screen for one host: tabs swap a local and a remote pane into one
 * frame, while the connection lives in FTSocket's static state, an optional UDP socket and a
 * best-proxy lookup. validateHostAndConnect checks policy, host version and auth, then
 * startConnectionFlow either reuses the in-session proxy under a 15-second watchdog or starts
 * BestProxyManager, whose onBestProxyReceived starts FileTransferTask. Each error alert sets the
 * shared dialogType first, and onDone, onRetry and onClose branch on it. stopConnection drops the
 * link but keeps the screen, while stopFileTransfer tears everything down. Outside a session,
 * onStop binds a background service that onStart unbinds.
 */
package com.fennetra.viewer.filetransfer.view.activity

import android.Manifest
import android.app.NotificationManager
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.core.app.NotificationCompat
import androidx.databinding.DataBindingUtil
import androidx.activity.result.contract.ActivityResultContracts
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.fennetra.viewer.fileaccess.utils.FileAccessService.NotificationHelper
import app.base.BaseActivity
import app.base.BaseFragment2
import app.broker.BrokerSocketListener
import compat.ColorCompat
import database.DatabaseClient
import app.databinding.TabToolbarBinding
import app.dialog.AuthDialog
import app.dialogs.TransferProgressDialog
import entity.HostKeyInfo
import entity.TransferLogData
import androidx.appcompat.app.AlertDialog as ActivityLauncher
import com.fennetra.viewer.filetransfer.view.activity.BackgroundServiceConnection
import com.google.android.material.tabs.TabLayout.Tab as TabItem
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener as TabSelectionListener
import com.google.gson.Gson
import com.fennetra.viewer.R
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.base.model.HostListData
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.filetransfer.model.FTData
import com.fennetra.viewer.filetransfer.utils.FTBackgroundService
import com.fennetra.viewer.filetransfer.utils.FileTransferUtils
import com.fennetra.viewer.filetransfer.utils.IncludedLayouts
import com.fennetra.viewer.filetransfer.utils.MediaStateReceiver
import com.fennetra.viewer.filetransfer.utils.UploadLogsWorker
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.utils.socket.FTUDPSocket
import com.fennetra.viewer.filetransfer.view.fragment.LocalFTFragment
import com.fennetra.viewer.filetransfer.view.fragment.LocalFTRunnable
import com.fennetra.viewer.filetransfer.view.fragment.RemoteFTFragment
import com.fennetra.viewer.filetransfer.view.activity.BestProxyCallback
import com.fennetra.viewer.session.utils.BestProxyManager
import com.fennetra.viewer.session.utils.socket.SessionSocket
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.ScheduledExecutorService

/**
 * Acts as BestProxyCallback so BestProxyManager can hand back the chosen relay, and as the tab
 * listener so that tab selection decides which pane fills the frame.
 */
class FileTransferActivity : BaseActivity(), BestProxyCallback, TabSelectionListener {

    lateinit var binding: TabToolbarBinding
    lateinit var mHostDetail: HostDetail
    /**
     * Made in onCreate only when a host was parsed, and released by stopFileTransfer and
     * onDestroy. saveTransferRecord stores nothing while it is null.
     */
    private var fileTransferHelper: IncludedLayouts? = null
    /**
     * The proxy lookup of the non-session path. startConnectionFlow stops the old one before
     * making a new one, so this class keeps at most one running.
     */
    private var sessionHelper: BestProxyManager? = null
    /**
     * Cleared by cancelFileTransfer and onRetryLimitReached.
     */
    var isTransferActive = false
    /**
     * When true, startConnectionFlow opens no connecting loader. It is also passed to
     * BestProxyManager and read back as reconnectRequested.
     */
    var isConnectionStarted = false
    var progressDialog: ProgressDialog? = null
    /**
     * Built at most once, and only by cancelFileTransfer. Each use checks isInitialized, since
     * reading a lateinit before it is assigned throws.
     */
    private lateinit var cancellingDialog: ProgressDialog

    var pendingCount = initialValue
    lateinit var executorService: ScheduledExecutorService
    var mediaReceiver: MediaStateReceiver? = null
    /**
     * handler carries the in-session connection watchdog and is cleared wholesale by
     * stopConnection and stopFileTransfer. UDP retries sit on retryHandler, so clearing one leaves
     * the other's callbacks in place.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val retryHandler = Handler(Looper.getMainLooper())
    val udpSocket: FTUDPSocket = FTUDPSocket.getInstance()
    /**
     * Empty until a proxy is known. startConnectionFlow takes the in-session shortcut only when it
     * is set, and event 306 fills it only while it is empty.
     */
    private var bestProxy = ""
    /** The relay the file-transfer socket connects to: the best proxy found for the host. */
    val socketServerUrl: String get() = bestProxy
    /**
     * onDestroy saves it as the host's ftRemotePath, but only when it has more than two
     * characters.
     */
    var sessionLog = ""

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started. Only requestStoragePermission below API 30 launches it.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        PermissionResultCallback(this),
    )

    /**
     * Set just before an alert is shown and read by onDone, onRetry and onClose. A later dialog
     * overwrites it, so the buttons act for the most recent type.
     */
    var dialogType: DialogType? = null
    /**
     * Snapshot taken in onResume and after each configuration change. onConfigurationChanged diffs
     * against it to spot a UI-mode switch.
     */
    private var lastConfiguration: Configuration? = null

    var fragmentType: FragmentType? = null

    /**
     * isPermissionPending is set by onClose for FA_PERMISSION and cleared by onStart once access
     * is held. isBackgrounded is set in onStop and cleared by unbindBackgroundService or onStart.
     * isInSession comes from the intent and skips the policy check, the auth step and the
     * background service.
     */
    var isPermissionPending = false
    var isBackgrounded = false
    var isInSession = false

    /**
     * Set back to 0 by the read-permission, timeout and cannot-read error paths.
     */
    var permissionWaitCount = 0
    var isRequestPending = false

    /**
     * firstDialogListener is shown right after AuthCheckRunnable(0, ...) runs in
     * validateHostAndConnect, and a null listener shows nothing. stopFileTransfer dismisses both
     * listeners on the UI thread.
     */
    var firstDialogListener: AuthDialog? = null
    var secondDialogListener: AuthDialog? = null

    /**
     * Replaced on each showProgressDialog call. onStop reads its done, total and progress for the
     * background notification.
     */
    var transferProgressDialog: TransferProgressDialog? = null

    var activityLauncher: ActivityLauncher? = null
    /**
     * Non-null exactly while this activity holds a binding made in onStop. unbindBackgroundService
     * nulls it after unbinding.
     */
    private var serviceConnection: BackgroundServiceConnection? = null
    var backgroundService: FTBackgroundService? = null
    /**
     * Created in onStart when the screen returns from the background after a permission wait, and
     * dropped by cancelNotification.
     */
    var notificationHelper: NotificationHelper? = null

    /**
     * Runs from onRetry on a DEFAULT alert. A cancelling loader appears only for a non-V2H
     * transfer in progress, and only if none was ever built. The FTSocket flags are cleared before
     * abortTransfer, then the service is unbound and a log upload is queued. A V2H transfer
     * reopens the remote folder after 500 ms; otherwise the local pane reloads its root and resets
     * its view.
     */
    private fun cancelFileTransfer() {
        logMessage("On going File Transfer cancelled by user from dialog")
        dismissProgressDialog()
        if (!::cancellingDialog.isInitialized && !FTSocket.isV2h && FTSocket.transferInProgress) {
            cancellingDialog = ProgressDialog(this@FileTransferActivity, 2131886405)
            cancellingDialog.setCancelable(true)
            cancellingDialog.setCanceledOnTouchOutside(false)
            cancellingDialog.setMessage("Cancelling File Transfer")
            cancellingDialog.isIndeterminate = true
            cancellingDialog.show()
        }
        FTSocket.inSession = false
        FTSocket.transferInProgress = false
        isTransferActive = false
        FTSocket.abortTransfer()
        unbindBackgroundService()
        scheduleUploadLogs()
        if (FTSocket.isV2h) {
            // Posted on a fresh main-looper handler, so clearing handler or retryHandler does not
            // cancel it. If the remote pane is not shown by then, resumeRemoteDirectory does
            // nothing.
            Handler(Looper.getMainLooper()).postDelayed({
                resumeRemoteDirectory()
            }, 500)
        } else {
            val fragment = getLocalFragment()
            if (fragment != null) {
                fragment.loadFolder(LocalFTFragment.getRootPath(), false)
                fragment.resetView()
            }
        }
    }

    /**
     * Cancels notification 999 through the helper built in onStart, then drops the helper so that
     * a second call does nothing.
     */
    fun cancelNotification() {
        if (notificationHelper != null) {
            val notificationManager =
                notificationHelper!!.notificationManager as NotificationManager?
            notificationManager?.cancel(999)
            notificationHelper = null
        }
    }

    /**
     * Gate before any socket work. Outside a session, a policy restriction shows a toast and
     * returns to tab 0, and a missing host shows an error alert. The host version must reach a
     * per-OS minimum: a Windows host at 7.6.20 fails the 7.6.21 check and gets the unsupported
     * alert, while 7.6.21 passes. Outside a session auth is then resolved; when a personal key is
     * needed, the key dialog is shown and startConnectionFlow is not reached.
     */
    fun validateHostAndConnect() {
        if (!isInSession && ViewerUtils.isFileTransferRestricted()) {
            ViewerUtils.showToastMessage(this, "File Transfer is disabled")
            updateProgressState(0)
            return
        }
        if (!::mHostDetail.isInitialized) {
            logMessage("Error : Host Object is empty")
            showDialog(getString(2131820633), type = DialogType.DEFAULT)
            return
        }

        // Null OS or version values become empty strings. An empty OS matches none of the named
        // checks and falls to the last branch.
        val os = mHostDetail.hostOs ?: ""
        val hostVersion = mHostDetail.version ?: ""
        val supported: Boolean

        if (ViewerUtils.isWindowsOs(os)) {
            supported = ViewerUtils.isVersionAtLeast(hostVersion, "7.6.21")
        } else if (ViewerUtils.isMacOs(os)) {
            supported = ViewerUtils.isVersionAtLeast(hostVersion, "7.6.15")
        } else if (ViewerUtils.isAndroidOs(os)) {
            supported = ViewerUtils.isVersionAtLeast(hostVersion, "1.0.6")
        } else {
            // Every OS not matched above is held to the 3.4.4 minimum.
            supported = ViewerUtils.isVersionAtLeast(hostVersion, "3.4.4")
        }

        if (!supported) {
            showDialog(getString(2131820658), "", DialogType.DEFAULT)
            return
        }

        if (!isInSession) {
            val authResult = ViewerUtils.resolveAuth(this, mHostDetail)
            // The resolved host replaces mHostDetail before the key check, so later steps see it
            // even when the dialog is shown.
            mHostDetail = authResult.hostDetail
            if (authResult.showPersonalKeyDialog) {
                runOnUiThread {
                    AuthCheckRunnable(0, this, false).run()
                    firstDialogListener?.show()
                }
                return
            }
        }

        startConnectionFlow()
    }

    /**
     * The in-session 15-second watchdog calls this with true, which adds a toast. The parameter
     * shadows the field of the same name. In every case the connection is dropped, tab 0 is
     * selected, and both the cancelling loader and the transfer dialog are closed.
     */
    fun handleConnectionFailure(isInSession: Boolean) {
        if (isInSession) {
            ViewerUtils.showToast(this, 2131820633)
        }
        stopConnection()
        updateProgressState(0)
        dismissProgressDialog()
        hideProgressBar()
    }

    /**
     * Called only from onConfigurationChanged. DAY picks one colour resource for the root and one
     * for the toolbar and tabs; NIGHT picks the alternates.
     */
    private fun applyDayNightColors(state: OnDayNightStateChanged) {
        val isDay = state == OnDayNightStateChanged.DAY
        val backgroundColor = if (isDay) 2131100562 else 2131099690

        binding.rootLayout.setBackgroundColor(ColorCompat.getColor(this, backgroundColor))
        binding.toolbar.setBackgroundColor(ColorCompat.getColor(this, if (isDay) 2131099678 else 2131099680))
        binding.tabLayout.setBackgroundColor(ColorCompat.getColor(this, if (isDay) 2131099678 else 2131099680))
    }

    /**
     * Closes the connecting loader (progressDialog). This method, hideProgressBar and
     * dismissProgressDialog each close a different dialog and post the work to the UI thread, so
     * they can be called from any thread.
     */
    fun hideLoadingView() {
        runOnUiThread {
            if (progressDialog != null) {
                progressDialog?.dismiss()
            }
        }
    }

    /**
     * Closes the transfer progress dialog opened by showProgressDialog.
     */
    fun hideProgressBar() {
        runOnUiThread {
            transferProgressDialog?.dismiss()
        }
    }

    /**
     * Closes the cancelling loader, not progressDialog. It does nothing until cancelFileTransfer
     * has built one.
     */
    fun dismissProgressDialog() {
        runOnUiThread {
            if (::cancellingDialog.isInitialized) {
                cancellingDialog.dismiss()
            }
        }
    }

    /**
     * Full teardown, in order: the helper is released, the auth dialogs and both loaders are
     * closed, the proxy lookup is stopped and the watchdog removed, the socket is closed and the
     * remote path cleared, the service is unbound and the notification cancelled. The executor
     * gets shutdownNow, which also interrupts running tasks, unlike stopConnection's shutdown. The
     * media receiver is then unregistered and a log upload is queued.
     */
    fun stopFileTransfer(finish: Boolean) {
        fileTransferHelper?.release()
        runOnUiThread {
            firstDialogListener?.dismiss()
            secondDialogListener?.dismiss()
        }
        dismissProgressDialog()
        hideProgressBar()
        sessionHelper?.stop()
        handler.removeCallbacksAndMessages(null)
        FTSocket.closeConnection()
        FTSocket.remoteFtPath = ""
        unbindBackgroundService()
        cancelNotification()
        // executorService is not assigned in this class. The check avoids the exception thrown
        // when a lateinit that was never set is read.
        if (::executorService.isInitialized) {
            executorService.shutdownNow()
        }
        // unregisterReceiver throws if the receiver is not registered
        runCatching {
            mediaReceiver?.let {
                unregisterReceiver(it)
            }
        }

        scheduleUploadLogs()

        // Reset UDP socket
        if (finish) {
            finish()
        } else {
            // Reached from onDestroy. finish() above leads to onDestroy, which calls back here
            // with false, so the UDP singleton is closed and destroyed on that second pass.
            udpSocket.closeUDPForcefully()
            udpSocket.destory()
        }
    }

    /**
     * The cast throws when the frame holds the other pane, and casting a missing fragment to the
     * non-null type throws too. Catching Throwable turns both cases into null, so the result is
     * the local pane only while it is the one shown.
     */
    fun getLocalFragment() =
        try {
            supportFragmentManager.findFragmentById(R.id.frameLayout) as LocalFTFragment
        } catch (e: Throwable) {
            null
        }

    /**
     * Same rule as getLocalFragment, applied to the remote pane.
     */
    fun getRemoteFragment() =
        try {
            supportFragmentManager.findFragmentById(R.id.frameLayout) as RemoteFTFragment
        } catch (e: Throwable) {
            null
        }

    /**
     * VISIBLE shows the frame and hides linearLayout. Any other value hides or removes the frame
     * and shows linearLayout.
     */
    fun setLoadingVisibility(visibility: Int) {
        binding.frameLayout.visibility = visibility
        if (visibility == View.VISIBLE) {
            binding.linearLayout.visibility = View.GONE
        } else {
            binding.linearLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Called once storage access is held. It reveals the tabs, hides the frame, watches media
     * mounts on API 29 and below, moves to tab 1 and stores the host name in the host_name
     * preference.
     */
    fun showTransferUi() {
        binding.tabLayout.visibility = View.VISIBLE
        setLoadingVisibility(View.GONE)

        if (Build.VERSION.SDK_INT <= 29) {
            val intentFilter = IntentFilter()
            intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED)
            intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL)
            intentFilter.addAction(Intent.ACTION_MEDIA_EJECT)
            intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED)
            // Media broadcasts carry file: URIs, and a filter with no data scheme matches no
            // intent that has data, so without this line the receiver would get nothing.
            intentFilter.addDataScheme("file")
            mediaReceiver = MediaStateReceiver()
            registerReceiver(mediaReceiver, intentFilter)
        }
        // Selecting tab 1 goes through onTabSelected, which loads the remote pane when the network
        // is up. If tab 1 is already selected, no selection callback fires.
        updateProgressState(1)
        if (::mHostDetail.isInitialized) {
            AppUtils.putStringPref("host_name", mHostDetail.hostName)
        }
    }

    /**
     * In a session with a known proxy, the watchdog posts handleConnectionFailure(true) for 15
     * seconds on handler. An open socket is then closed with normal-closure code 1000 and reason
     * connect-again; otherwise FileTransferTask(this, 0) runs on the UI thread. In every other
     * case the old lookup is stopped and a new BestProxyManager is started with this activity as
     * its callback.
     */
    private fun startConnectionFlow() {
        logMessage("Connection flow started")
        if (!isConnectionStarted) {
            val fetchingMessage = getString(2131820649)
            runOnUiThread {
                progressDialog = ProgressDialog(this, 2131886405)
                progressDialog?.setMessage(fetchingMessage)
                progressDialog?.show()
            }
        }

        if (isInSession && bestProxy.isNotEmpty()) {
            val runnable = Runnable { handleConnectionFailure(true) }
            handler.postDelayed(runnable, 15000)

            if (FTSocket.socketConnected) {
                FTSocket.cancelMainTimeout()
                FTSocket.webSocket?.close(1000, "connect-again")
            } else {
                runOnUiThread(FileTransferTask(this, 0))
            }
        } else {
            sessionHelper?.stop()
            sessionHelper = BestProxyManager(mHostDetail, this, this, false, false, false)
            sessionHelper!!.isConnectionStarted = isConnectionStarted
            sessionHelper!!.start()
        }
    }

    /**
     * Builds a TransferLogData row from the file's size and name, the ftSessionID preference
     * (empty when unset) and the transfer type, then inserts it on the calling thread through the
     * helper's context.
     */
    fun saveTransferRecord(data: FTData, transferType: String) {
        fileTransferHelper?.let {
            val transferRecord = TransferLogData(
                data.fileSize,
                AppUtils.getStringPref("ftSessionID", ""),
                data.fileName,
                transferType,
            )
            DatabaseClient.getInstance(it.context).database.ftTransferDao().insert(transferRecord)
        }
    }

    /**
     * Unique work named Upload Worker with KEEP: while one such request is pending or running,
     * later calls are dropped, so the several teardown paths queue at most one upload. The request
     * carries the host's username as input data.
     */
    fun scheduleUploadLogs() {
        if (::mHostDetail.isInitialized) {
            val newWorkRequest = OneTimeWorkRequest.Builder(UploadLogsWorker::class.java)
            val data: Data = Data.Builder().putString("username", mHostDetail.username).build()
            newWorkRequest.setInputData(data)
            WorkManager.getInstance(this)
                .enqueueUniqueWork("Upload Worker", ExistingWorkPolicy.KEEP, newWorkRequest.build())
        }
    }

    /**
     * fragmentType lets onConfigurationChanged rebuild the same pane. commit is asynchronous, so
     * getLocalFragment and getRemoteFragment see the new pane only after the transaction runs.
     */
    private fun replaceFragment(fragment: BaseFragment2) {
        fragmentType = if (fragment is LocalFTFragment) FragmentType.LOCAL_FT else FragmentType.REMOTE_FT
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.frameLayout, fragment)
        transaction.commit()
    }

    /**
     * An empty value gives the generic message; otherwise the value follows the prefix string
     * after a space. onDone has no case for PERSONAL_KEY_ERROR, so confirming closes the screen
     * through stopFileTransfer(true).
     */
    fun showPersonalKeyError(value: String) {
        val finalMsg = if (value.isEmpty()) getString(2131820741) else getString(2131821076) + " " + value
        showDialog(finalMsg, type = DialogType.PERSONAL_KEY_ERROR)
    }

    fun showLowDiskSpaceError() {
        logMessage("Error low disk space")
        dismissProgressDialog()
        hideProgressBar()
        logMessage("low disk space: IsCancelled By User " + FTSocket.cancelledByUser)
        // No alert is shown when the user already cancelled, so a cancel is not followed by a disk
        // warning. Confirming LOW_DISK_SPACE drops the connection and returns to tab 0.
        if (!FTSocket.cancelledByUser) {
            logMessage("low disk space alert is displaying..")
            val message = getString(2131820668)
            val title = getString(2131820949)
            showDialog(message, title, DialogType.LOW_DISK_SPACE)
        }
    }

    fun showPermissionRequestAtHost() {
        logMessage("Grant Access. Permission required at HOST")
        getRemoteFragment()?.hideLoading()
        val message = getString(2131820671)
        val title = getString(2131820990)
        // onDone has no case for PERMISSION_REQUEST_AT_HOST, so confirming this alert takes the
        // else branch and closes the screen.
        showDialog(message, title, DialogType.PERMISSION_REQUEST_AT_HOST)
    }

    fun showPermissionTimeout() {
        logMessage("Permission wait timeout occurred")
        permissionWaitCount = 0
        getRemoteFragment()?.hideLoading()
        val message = getString(2131820634)
        val title = getString(2131820949)
        // Shares NO_READ_PERMISSION with the read error, so confirming reopens the pane's current
        // folder through resumeRemoteDirectory.
        showDialog(message, title, DialogType.NO_READ_PERMISSION)
    }

    fun showNoReadPermissionError() {
        logMessage("Access Denied. No read permission")
        permissionWaitCount = 0
        getRemoteFragment()?.hideLoading()
        val message = getString(2131820670)
        val title = getString(2131820803)
        showDialog(message, title, DialogType.NO_READ_PERMISSION)
    }

    fun showNoWritePermissionError() {
        logMessage("Error : V2H transfer no write permission")
        dismissProgressDialog()
        val message = getString(2131820675)
        val title = getString(2131820949)
        // Confirming NO_WRITE_PERMISSION finishes the screen outside a broker session and
        // otherwise returns to tab 0.
        showDialog(message, title, DialogType.NO_WRITE_PERMISSION)
    }

    /**
     * Optionally sends the string from getUDPProtocolString(138) over the websocket. When a
     * transfer is running on a connected UDP flow, the socket is marked as reconnecting and the
     * transfer is resumed. Earlier retries are cleared, so at most one is pending. A new retry
     * runs startUdpSocket(false) after 10 seconds while the retry counter is below 6: at 5 a retry
     * is queued, at 6 none is.
     */
    fun scheduleUdpRetry(shouldSendProtocol: Boolean) {
        val socket = udpSocket

        if (shouldSendProtocol) {
            val buffer = socket.getUDPProtocolString(138)
            FTSocket.webSocket?.send(buffer)
        }

        if (FTSocket.transferInProgress && socket.isConnectedFlow) {
            socket.isReconnectionFlow = true
            FTSocket.resumeFileTransfer()
        }

        retryHandler.removeCallbacksAndMessages(null)

        if (FTUDPSocket.getInstance().mUDPRetryCounter < 6) {
            retryHandler.postDelayed({ startUdpSocket(false) }, 10000)
        }
    }

    /**
     * The error text is not used. After the loader closes and the connection drops,
     * EventBusData(318, 1001) is posted to the default bus and a DEFAULT alert is shown. Its retry
     * button runs cancelFileTransfer, and its confirm button falls to onDone's else branch, which
     * closes the screen. The host-list subscriber also calls this when the host's status is "0".
     */
    override fun onBrokerConnectionFailed(error: String?) {
        logMessage("Could not connect to proxy")
        hideLoadingView()
        stopConnection()

        logMessage("Reconnecting broker socket")
        EventBus.getDefault().post(EventBusData(318, 1001))
        showDialog(getString(2131820633), type = DialogType.DEFAULT)
    }

    /**
     * With useCurrentPath set, the pane's current path first replaces FTSocket.remoteFtPath, then
     * the pane navigates there. Nothing happens while the remote pane is not shown.
     */
    private fun resumeRemoteDirectory() {
        val instance = getRemoteFragment()
        if (instance != null) {
            if (instance.useCurrentPath) {
                FTSocket.remoteFtPath = instance.getCurrentPath()
            }
            instance.navigateToPath(FTSocket.remoteFtPath)
        }
    }

    override fun onTabUnselected(tab: TabItem?) {}

    override fun onTabReselected(tab: TabItem?) {}

    /**
     * Below API 30, the launcher asks for read and write storage, and PermissionResultCallback
     * gets the answer. From API 30, the app's all-files access settings page opens. If that start
     * throws, the general all-files settings page is tried, and a failure there is swallowed by
     * runCatching. The outcome of a settings page is seen in onStart, which checks
     * hasStoragePermission again.
     */
    fun requestStoragePermission() {
        if (Build.VERSION.SDK_INT < 30) {
            requestPermissionLauncher.launch(
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                ),
            )
        } else {
            val uri = Uri.parse("package:com.example.viewer")
            try {
                startActivity(Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri))
            } catch (e: Exception) {
                e.printStackTrace()
                runCatching {
                    val intent = Intent()
                    intent.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Stores the relay for socketServerUrl, then repeats the in-session hand-off without a
     * watchdog. An open socket is closed with code 1000 and reason connect-again; otherwise
     * FileTransferTask(this, 0) starts on the UI thread.
     */
    override fun onBestProxyReceived(proxyToConnect: String) {
        bestProxy = proxyToConnect
        if (FTSocket.socketConnected) {
            FTSocket.cancelMainTimeout()
            FTSocket.webSocket?.close(1000, "connect-again")
        } else {
            runOnUiThread(FileTransferTask(this, 0))
        }
    }

    /**
     * Asks for confirmation only while the socket is connected. Confirming EXIT_FT finishes the
     * screen outside a broker session and otherwise selects tab 0. Without a connection, the
     * screen closes at once.
     */
    fun confirmExit() {
        if (FTSocket.socketConnected) {
            dialogType = DialogType.EXIT_FT
            showConfirmDialog(
                getString(2131820956),
                getString(2131820651),
                getString(2131820767),
                getString(2131821083),
            )
        } else {
            stopFileTransfer(true)
        }
    }

    /**
     * Each selection builds a new pane, so a pane's state is not kept across tab switches. When
     * offline, the remote tab is refused: a toast is shown and tab 0 is selected, which calls back
     * here with position 0 and loads the local pane.
     */
    override fun onTabSelected(tab: TabItem?) {
        if (tab == null) return
        if (tab.position == 0) {
            replaceFragment(LocalFTFragment())
        } else if (ViewerUtils.isNetworkConnected(this)) {
            replaceFragment(RemoteFTFragment())
        } else {
            ViewerUtils.showToast(this, 2131821521)
            updateProgressState(0)
        }
    }

    /**
     * Closes the connecting loader first. dialogType is written inside the posted block, so the
     * type and the alert change together on the UI thread.
     */
    fun showDialog(message: String, title: String = getString(2131820952), type: DialogType) {
        hideLoadingView()
        runOnUiThread {
            dialogType = type
            showAlertDialog(title, message)
        }
    }

    /**
     * Closes the connecting loader if it is showing, or else an open transfer dialog. It then
     * builds a new TransferProgressDialog wired to CancelProgressCallback and starts it at 0 of
     * transferVal, with both long values at 0. The dialog is built and shown on the calling
     * thread, so callers must be on the UI thread.
     */
    fun showProgressDialog(transferVal: Int) {
        if (progressDialog?.isShowing == true) {
            runOnUiThread { progressDialog?.dismiss() }
        } else {
            if (transferProgressDialog?.isShowing == true) {
                transferProgressDialog?.dismiss()
            }
        }

        transferProgressDialog = TransferProgressDialog(this, 2131886405)
        transferProgressDialog?.helper = CancelProgressCallback(this)
        transferProgressDialog?.show()
        transferProgressDialog?.updateProgress(0, transferVal, 0L, 0L)
    }

    fun showPathNotExist() {
        logMessage("Path doesnt exist")
        getRemoteFragment()?.hideLoading()
        val message = getString(2131820677)
        val title = getString(2131820949)
        // The PATH_DOES_NOT_EXIST type makes confirming reopen the folder before the last one in
        // the pane's recent list.
        showDialog(message, title, DialogType.PATH_DOES_NOT_EXIST)
    }

    /**
     * Dismissing the FA_PERMISSION alert marks access as pending and shows the frame, so that
     * onStart shows the tabs once access is granted.
     */
    override fun onClose() {
        when (dialogType) {
            DialogType.FA_PERMISSION -> {
                isPermissionPending = true
                setLoadingVisibility(View.VISIBLE)
            }
            else -> {}
        }
    }

    /**
     * Checks run in order: Android hosts below 1.1.6 are skipped, then a socket that is already
     * connecting, then the UDP-disabled setting, device support and a 64-bit ABI, then the host
     * check from f_2.n, and finally the retry counter below 6. initialize runs only when all of
     * these pass, with a flag for Linux hosts. mHostDetail must already be set.
     */
    fun startUdpSocket(resetRetryCounter: Boolean) {
        if (ViewerUtils.isAndroidOs(mHostDetail.hostOs) &&
            !ViewerUtils.isVersionAtLeast(mHostDetail.version, "1.1.6")
        ) {
            return
        }

        val socket = udpSocket
        if (socket.isConnectingState) return

        val isUdpSupported = ViewerUtils.isSdk24PlusWith64Bit()
        logMessage("Is UDP supported by device = $isUdpSupported")

        // Read only for the log line.
        val osArch = System.getProperty("os.arch")
        val is64Bit = ViewerUtils.has64BitAbi()
        logMessage("Device Arch = $osArch and Is 64 Bit Processor = $is64Bit")

        if (SessionSocket.settings.udpDisabled || !isUdpSupported || !is64Bit) return

        val hostSupportsUdp = com.bumptech.glide.f_2.n(mHostDetail)

        logMessage("Does HOST support UDP = $hostSupportsUdp")

        if (hostSupportsUdp && FTUDPSocket.getInstance().mUDPRetryCounter < 6) {
            socket.initialize(
                this, resetRetryCounter,
                ViewerUtils.isLinuxOs(mHostDetail.hostOs),
            )
        }
    }

    /**
     * Does nothing when no binding is held, so the repeated calls from onStart, stopConnection and
     * stopFileTransfer do nothing after the first. Before unbinding, the service helper's
     * notification 333 is cancelled, and the connection is nulled right after, because unbinding a
     * connection that is no longer bound throws.
     */
    fun unbindBackgroundService() {
        if (serviceConnection != null) {
            if (backgroundService != null && backgroundService?.notificationHelper != null) {
                val notificationManager =
                    backgroundService?.notificationHelper?.notificationManager as NotificationManager?
                notificationManager?.cancel(333)
            }
            unbindService(serviceConnection!!)
            isBackgrounded = false
            serviceConnection = null
        }
    }

    /**
     * Dispatch for the confirm button, based on dialogType. Every type without its own case below,
     * such as DEFAULT, PERSONAL_KEY_ERROR, CANCEL_FT_PROGRESS and PERMISSION_REQUEST_AT_HOST, and
     * a null dialogType, closes the screen through stopFileTransfer(true).
     */
    override fun onDone() {
        when (dialogType) {
            DialogType.EXIT_FT, DialogType.HOST_SINGED_OUT, DialogType.NO_WRITE_PERMISSION -> {
                if (!BrokerSocketListener.inSession) {
                    finish()
                } else {
                    updateProgressState(0)
                }
            }
            DialogType.RE_CONNECTION_ERROR -> {
                stopConnection()
                updateProgressState(0)
            }

            DialogType.LOW_DISK_SPACE -> {
                dismissProgressDialog()
                stopConnection()
                updateProgressState(0)
            }

            DialogType.NO_READ_PERMISSION -> {
                getRemoteFragment()?.useCurrentPath = true
                resumeRemoteDirectory()
            }
            DialogType.PATH_DOES_NOT_EXIST -> {
                getRemoteFragment()?.let { fragment ->
                    if (fragment.recentFiles.size > 1) {
                        val filePath = fragment.recentFiles[fragment.recentFiles.size - 2].mFilePath
                        FTSocket.remoteFtPath = filePath
                        fragment.navigateToPath(filePath)
                    }
                }
            }
            else -> {
                stopFileTransfer(true)
            }
        }
    }

    /**
     * Lighter than stopFileTransfer: the screen, the panes, the media receiver and remoteFtPath
     * stay in place. The executor gets shutdown, which lets tasks already submitted finish.
     */
    fun stopConnection() {
        hideLoadingView()
        unbindBackgroundService()
        sessionHelper?.stop()
        handler.removeCallbacksAndMessages(null)
        if (::executorService.isInitialized) {
            executorService.shutdown()
        }
        FTSocket.closeConnection()
    }

    /**
     * Selects the tab at state, where 0 is the local pane and 1 the remote pane. An index outside
     * the tabs gives null, and nothing is selected.
     */
    fun updateProgressState(state: Int) {
        runOnUiThread { binding.tabLayout.getTabAt(state)?.select() }
    }

    /**
     * Acts only when the UI-mode bit differs from lastConfiguration. The current pane is rebuilt
     * through replaceFragment, the root, toolbar and tabs are recoloured for day or night, and the
     * status bar colour is set with system-bar drawing on and translucency off.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val currentmode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (newConfig.diff(lastConfiguration) and ActivityInfo.CONFIG_UI_MODE != 0) {
            when (fragmentType) {
                FragmentType.LOCAL_FT -> replaceFragment(LocalFTFragment())
                FragmentType.REMOTE_FT -> replaceFragment(RemoteFTFragment())
                else -> {}
            }
            if (currentmode == Configuration.UI_MODE_NIGHT_NO) {
                applyDayNightColors(OnDayNightStateChanged.DAY)
            } else {
                applyDayNightColors(OnDayNightStateChanged.NIGHT)
            }
            window.apply {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                statusBarColor = ColorCompat.getColor(this@FileTransferActivity, 2131099679)
            }
        }
        // Copied, so the next diff compares against this state.
        lastConfiguration = Configuration(newConfig)
    }

    /**
     * The screen works only inside a broker session; otherwise it finishes before any layout is
     * set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!BrokerSocketListener.inSession) {
            finish()
            return
        }

        binding = DataBindingUtil.setContentView(this, 2131492895)
        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // BackPressHandler is tied to this activity's lifecycle, so back presses and the toolbar's
        // home button both go through it.
        onBackPressedDispatcher.addCallback(this, BackPressHandler(this))

        binding.titleView.text = getString(2131820964)

        EventBus.getDefault().register(this)

        // hostDetailsData holds the host as JSON for Gson, while IS_INSESSION_FT and BEST_PROXY
        // pick the connection path. Without extras, mHostDetail stays unset and the isInitialized
        // checks skip the host-dependent steps.
        val extras = intent.extras
        if (extras != null) {
            val hostDetailsJson = extras.getString("hostDetailsData")
            isInSession = extras.getBoolean("IS_INSESSION_FT")
            bestProxy = extras.getString("BEST_PROXY", "")
            mHostDetail = Gson().fromJson(
                hostDetailsJson,
                HostDetail::class.java,
            )
        }

        if (::mHostDetail.isInitialized) {
            binding.subtitleView.text = mHostDetail.hostName
            fileTransferHelper = IncludedLayouts(this, mHostDetail)
        }

        binding.tabLayout.addOnTabSelectedListener(this)
        binding.actionButton.setOnClickListener(PermissionSettingsClickListener(this))
        // The tabs and the frame stay hidden until showTransferUi runs.
        binding.tabLayout.visibility = View.GONE
        setLoadingVisibility(View.GONE)

        // Resets the shared retry counter, so this screen gets the full six UDP tries checked in
        // startUdpSocket and scheduleUdpRetry.
        FTUDPSocket.getInstance().mUDPRetryCounter = 0

        if (BrokerSocketListener.inSession) {
            if (ViewerUtils.hasStoragePermission(this)) {
                showTransferUi()
            } else {
                // From API 30, dialogType becomes FA_PERMISSION before the settings page opens, so
                // a later onClose marks the permission as pending and onRetry asks again.
                if (Build.VERSION.SDK_INT < 30) {
                    requestStoragePermission()
                } else {
                    dialogType = DialogType.FA_PERMISSION
                    runOnUiThread { requestStoragePermission() }
                }
            }
        }
    }

    /**
     * Saves sessionLog for the host, then unsubscribes from the bus, marks the FTSocket lists for
     * reset, tears down without calling finish, and clears the UDP retries. mHostDetail must be
     * set when sessionLog is saved.
     */
    override fun onDestroy() {
        fileTransferHelper?.release()

        // A log of exactly 2 characters is not saved; 3 or more are. An existing row for the
        // machineId is updated; otherwise a new HostKeyInfo is inserted.
        if (sessionLog.length > 0 && sessionLog.length > 2) {
            val machineId = mHostDetail.machineId ?: ""
            val hostMachineData = ViewerUtils.getHostMachineData(this, machineId)
            if (hostMachineData != null) {
                hostMachineData.ftRemotePath = sessionLog
                DatabaseClient.getInstance(this).database.hostMachineDao().update(hostMachineData)
            } else {
                val hostData = HostKeyInfo()
                hostData.machineId = mHostDetail.machineId
                hostData.ftRemotePath = sessionLog
                DatabaseClient.getInstance(this).database.hostMachineDao().insert(hostData)
            }
        }
        EventBus.getDefault().unregister(this)
        FTSocket.listsNeedReset = true
        stopFileTransfer(false)
        retryHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Main-thread EventBus subscriber, synchronized on the activity. 502 drops the connection and
     * shows the HOST_SINGED_OUT alert with an empty title, whose confirm finishes the screen or
     * selects tab 0. 503 closes the screen. 501 and 500 refresh the local pane on mount and
     * unmount. 306 takes a proxy only when none is known.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Synchronized
    fun onEvent(obj: EventBusData?) {
        if (obj == null) return

        when (obj.type) {
            502 -> {
                stopConnection()
                val message = getString(2131820660)
                showDialog(message, "", DialogType.HOST_SINGED_OUT)
            }
            503 -> stopFileTransfer(true)

            501 -> {
                val fragment = getLocalFragment()
                if (fragment != null) {
                    ViewerUtils.logDebug("FT -> SD Card mounted", fragment.TAG)
                    // While FTSocket.pathListB has entries, a mount event does not reload the
                    // pane.
                    if (FTSocket.pathListB.size > 0) return
                    fragment.loadFolder(null, true)
                }
            }

            500 -> {
                val fragment = getLocalFragment()
                if (fragment != null) {
                    ViewerUtils.logDebug("FT -> SD Card Unmounted", fragment.TAG)
                    // The fragment's activity is this activity, so the runnable runs on this UI
                    // thread.
                    fragment.requireActivity().runOnUiThread(LocalFTRunnable(fragment, 1))
                }
            }

            306 -> {
                Log.e("FileTransferActivity", "Best proxy event received. Best Proxy = ${obj.stringValue}")

                if (bestProxy.isEmpty()) {
                    bestProxy = obj.stringValue
                    if (FTSocket.socketConnected) {
                        FTSocket.cancelMainTimeout()
                        FTSocket.webSocket?.close(1000, "connect-again")
                    } else {
                        runOnUiThread(FileTransferTask(this, 0))
                    }
                }
            }
        }
    }

    /**
     * The home arrow is routed to the back dispatcher, so BackPressHandler decides what leaving
     * means.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Gives onConfigurationChanged a baseline for its first diff.
     */
    override fun onResume() {
        super.onResume()
        lastConfiguration = Configuration(resources.configuration)
    }

    /**
     * Each start first drops the background binding and the notification. The branches are then
     * checked in order: a pending permission now granted shows the tabs; a granted permission
     * while the frame is still shown shows the tabs again; no permission shows the frame.
     */
    override fun onStart() {
        super.onStart()
        unbindBackgroundService()
        cancelNotification()

        when {
            isPermissionPending && ViewerUtils.hasStoragePermission(this) -> {
                isPermissionPending = false
                setLoadingVisibility(View.GONE)
                showTransferUi()
                // isBackgrounded can still be true here only when onStop bound nothing, because
                // the unbind above clears it whenever a binding existed.
                if (isBackgrounded) {
                    isBackgrounded = false
                    unbindBackgroundService()
                    cancelNotification()
                    if (notificationHelper == null) {
                        // NotificationCompat.Builder takes its second argument as the channel id,
                        // here "FileTransfer Complete".
                        notificationHelper = NotificationHelper(getSystemService(NOTIFICATION_SERVICE) as NotificationManager, NotificationCompat.Builder(this, "FileTransfer Complete"))
                    }
                }
            }

            ViewerUtils.hasStoragePermission(this) -> {
                if (binding.frameLayout.visibility == View.VISIBLE) {
                    showTransferUi()
                }
            }

            !ViewerUtils.hasStoragePermission(this) -> {
                setLoadingVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Outside a session, going to the background binds FTBackgroundService with BIND_AUTO_CREATE,
     * which creates the service if needed. With a transfer dialog open, the text reads, for
     * example, "3 of 10 file(s) transferred successfully." and PROGRESS_COUNT carries the dialog's
     * progress. onStart unbinds the service again.
     */
    override fun onStop() {
        isBackgrounded = true

        if (!isInSession) {
            serviceConnection = BackgroundServiceConnection(this, 2)

            val intent = Intent(this, FTBackgroundService::class.java)

            if (transferProgressDialog?.isShowing == true) {
                intent.putExtra(
                    "NOTIFICATION_TXT",
                    "${transferProgressDialog?.done} of ${transferProgressDialog?.total} file(s) transferred successfully.",
                )
                intent.putExtra("PROGRESS_COUNT", transferProgressDialog?.progress)
            }

            intent.putExtra("IS_FT_PROGRESS", transferProgressDialog?.isShowing == true)

            bindService(intent, serviceConnection!!, Context.BIND_AUTO_CREATE)
        }

        super.onStop()
    }

    /**
     * Dispatch for the retry button: the permission types ask again, CANCEL_FT_PROGRESS closes the
     * screen and DEFAULT cancels the running transfer. Other types and null do nothing.
     */
    override fun onRetry() {
        when (dialogType) {
            DialogType.FA_PERMISSION -> requestStoragePermission()
            DialogType.CANCEL_FT_PROGRESS -> stopFileTransfer(true)
            DialogType.DEFAULT -> cancelFileTransfer()
            DialogType.STORAGE_PERMISSION -> requestStoragePermission()
            else -> {}
        }
    }

    /**
     * Recorded by replaceFragment so that onConfigurationChanged can rebuild the same pane.
     */
    enum class FragmentType {
        LOCAL_FT,
        REMOTE_FT,
    }

    enum class OnDayNightStateChanged {
        DAY,
        NIGHT,
    }

    /**
     * Chooses what onDone, onRetry and onClose do. Types without their own case reach onDone's
     * else branch, which closes the screen.
     */
    enum class DialogType {
        STORAGE_PERMISSION,
        EXIT_FT,
        CANCEL_FT_PROGRESS,
        NO_WRITE_PERMISSION,
        LOW_DISK_SPACE,
        NO_READ_PERMISSION,
        HOST_SINGED_OUT,
        DEFAULT,
        PERSONAL_KEY_ERROR,
        RE_CONNECTION_ERROR,
        FA_PERMISSION,
        PATH_DOES_NOT_EXIST,
        PERMISSION_REQUEST_AT_HOST,
    }

    /**
     * Without a threadMode, EventBus calls this on the posting thread, and the work then moves to
     * a Default-dispatcher coroutine. The first entry whose hostName and machineId both match is
     * used.
     */
    @Subscribe
    fun onEvent(hostListData: HostListData) {
        CoroutineScope(Dispatchers.Default).launch {
            if (hostListData.list.isNotEmpty()) {
                val hostlist = hostListData.list
                val size = hostlist.size
                for (i in initialValue until size) {
                    if ((hostlist[i] as HostDetail).hostName == mHostDetail.hostName) {
                        if ((hostlist[i] as HostDetail).machineId == mHostDetail.machineId) {
                            val flag = (hostlist[i] as HostDetail).hostStatus
                            // A status of "0" counts as a broker failure only while the socket is
                            // connected, and the alert work goes back to the UI thread. flag1 is
                            // copied either way, and the loop stops at that entry.
                            if (flag == "0" && FTSocket.socketConnected) {
                                runOnUiThread {
                                    onBrokerConnectionFailed("")
                                }
                            }
                            mHostDetail.flag1 = (hostlist[i] as HostDetail).flag1
                            break
                        }
                    }
                }
            }
        }
    }

    /** The host of this screen, as the dialogs and listeners read it. */
    val hostDetail: HostDetail
        get() = mHostDetail

    /** The local pane when it is the one shown, else null. */
    @get:JvmName("localFragmentOrNull")
    val localFragment: LocalFTFragment?
        get() = getLocalFragment()

    /** The remote pane when it is the one shown, else null. */
    @get:JvmName("remoteFragmentOrNull")
    val remoteFragment: RemoteFTFragment?
        get() = getRemoteFragment()

    /** The handler of the in-session connection watchdog. */
    val uiHandler: Handler
        get() = handler

    /** The remote folder the remote pane asked for last. */
    var currentRemotePath = ""

    /** Set while the host waits for a personal key or OS credentials from the user. */
    var isAuthPending = false

    fun showErrorDialog(message: String, type: DialogType) {
        showDialog(message, type = type)
    }

    /** Shows message on the loader while the connection is made again. */
    fun showConnectingMessage(message: String) {
        // An open loader only gets the new text, so repeated calls do not stack dialogs. A new
        // loader is not cancelable, so back presses and outside touches do not dismiss it.
        if (progressDialog?.isShowing == true) {
            progressDialog?.setMessage(message)
            return
        }
        progressDialog = ProgressDialog(this, 2131886405)
        progressDialog?.setMessage(message)
        progressDialog?.setCancelable(false)
        progressDialog?.show()
    }

    /** No listing or transfer request is awaited from the host any more. */
    fun resetTransferState() {
        isRequestPending = false
    }

    /** The network is back: the connection is made again through the best proxy. */
    fun retryConnection() {
        startConnectionFlow()
    }

    /** Connects again once the user has entered a personal key or OS credentials. */
    fun connect() {
        startConnectionFlow()
    }

    /** The host refused the key: the loader goes and the credentials dialog follows. */
    fun onAuthFailed() {
        isAuthPending = true
        hideLoadingView()
    }

    /** Clears the selected files of both panes. */
    fun clearSelection() {
        getLocalFragment()?.clearSelection()
        getRemoteFragment()?.clearAllSelectedFiles()
    }

    /**
     * Refreshes the selection strips. The panes count their selections from FTSocket's lists, so
     * after clearSelection they show count 0.
     */
    fun updateSelectedCount(count: Int) {
        getLocalFragment()?.updateSelectionCount()
        getRemoteFragment()?.updateSelectionUi()
    }

    /** Set while a connection attempt is under way. */
    var isConnecting = false

    /** The timer of a pending connection attempt; cancelled once the host answers. */
    var connectionTimer: CountDownTimer? = null

    /** When set, the next unexpected close does not start the reconnection flow. */
    var suppressErrorDialog = false

    /** The in-session connection watchdog; cleared once the host handshake is done. */
    val timeoutHandler: Handler
        get() = handler

    /** True while the connection is being made again after a drop. */
    val reconnectRequested: Boolean
        get() = isConnectionStarted

    /** The background notification while the screen is in the background, else null. */
    val transferNotification: TransferNotification?
        get() = if (isBackgrounded && backgroundService != null) TransferNotification(this) else null

    /** The text of the background notification once the host is connected. */
    val notificationInfo: String
        get() = getString(R.string.file_transfer) + " - " + mHostDetail.hostName

    fun dismissLoader() {
        hideLoadingView()
    }

    fun showLoading(show: Boolean) {
        // true shows the connecting loader with the fetching-details text; false dismisses it.
        if (show) showConnectingMessage(getString(R.string.ft_fetching_details)) else hideLoadingView()
    }

    fun closeFileTransfer(finish: Boolean) {
        stopFileTransfer(finish)
    }

    fun selectTab(position: Int) {
        updateProgressState(position)
    }

    fun showUploadProgress(fileCount: Int) {
        showProgressDialog(fileCount)
    }

    fun startUdpConnection(resetRetryCounter: Boolean) {
        startUdpSocket(resetRetryCounter)
    }

    /** The host closed the UDP channel: the transfer goes on over the websocket. */
    fun onUdpClosed(shouldSendProtocol: Boolean) {
        scheduleUdpRetry(shouldSendProtocol)
    }

    /** Records a file the socket starts to send or receive. */
    fun showTransferFile(data: FTData, transferType: String) {
        saveTransferRecord(data, transferType)
    }

    /** The websocket failed: the connection is no longer being made. */
    fun onSocketFailure() {
        isConnecting = false
        connectionTimer?.cancel()
        hideLoadingView()
    }

    fun loadRemoteRoot() {
        getRemoteFragment()?.navigateToRoot()
    }

    fun showReadPermissionError() {
        showNoReadPermissionError()
    }

    fun showDiskFullError() {
        showLowDiskSpaceError()
    }

    fun showInvalidPathError() {
        showPathNotExist()
    }

    /** The host refuses the upload into the chosen folder. */
    fun showTransferNotAllowed() {
        showNoWritePermissionError()
    }

    /** The host cannot list the folder: after the alert the last listed folder is reopened. */
    fun showCannotTransferError() {
        logMessage("Error : HOST cannot read the folder")
        permissionWaitCount = 0
        getRemoteFragment()?.hideLoading()
        showDialog(getString(R.string.ft_error), getString(R.string.ft_access_denied_title), DialogType.NO_READ_PERMISSION)
    }

    /** An auth result the viewer does not know: the key is reported wrong and the screen closes. */
    fun showAuthError(isKeyError: Boolean) {
        logMessage("Error : AUTH failed")
        showPersonalKeyError("")
    }

    /** Too many wrong keys: the host blocks further tries, for duration when it sends one. */
    fun showAuthBlocked(duration: String) {
        val message = getString(R.string.personal_key_attempts_message)
        // A duration such as "5 minutes" is appended after a space; an empty duration shows the
        // message alone. Like the key error, confirming closes the screen.
        val finalMsg = if (duration.isEmpty()) message else "$message $duration"
        showDialog(finalMsg, getString(R.string.personal_key_attempts_title), DialogType.PERSONAL_KEY_ERROR)
    }

    /** The upload's connection dropped too often: reconnecting stops and the transfer is given up. */
    fun onRetryLimitReached() {
        logMessage("Re-connection retry limit reached")
        isTransferActive = false
        // isTransferActive is cleared before FileTransferTask(this, 1) is posted to the UI thread.
        runOnUiThread(FileTransferTask(this, 1))
    }

    /** One more file was collected for the upload: the collecting count on the loader follows. */
    fun getLeaves() {
        // FileTransferUtils.fileCount is read when this is called, not when the runnable runs, so
        // the loader shows the count from the moment of the call.
        runOnUiThread(FileOpAckRunnable(this, FileTransferUtils.fileCount, 2))
    }

    companion object {
        /**
         * Starting value for pendingCount and the start index of the host-list loop.
         */
        const val initialValue = 0

        private val TAG = FileTransferActivity::class.java.simpleName

        /**
         * Each line gets the "FT Activity-> " prefix and the class's simple name as its tag.
         */
        fun logMessage(message: String) {
            ViewerUtils.logDebug("FT Activity-> $message", TAG)
        }

        fun logEvent(message: String) {
            logMessage(message)
        }

        /**
         * Static entry for code that holds the activity, using the default title.
         */
        fun showDefaultDialog(activity: FileTransferActivity, message: String, type: DialogType) {
            activity.showDialog(message, type = type)
        }
    }
}
