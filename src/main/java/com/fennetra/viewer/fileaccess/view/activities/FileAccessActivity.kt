/*
 * Runs the screen that moves files between this device and a remote host over proxy sockets, and
 * reacts to the connection, permission and transfer events reported to it. Start-up checks the
 * session and storage access, then initTransfers registers for EventBus and shows the download
 * browser. onPermissionGranted checks the host version and personal key before startConnection
 * asks BestProxyManager for a proxy; the answer fills proxyUrl, which every build*Url method
 * needs. startFileUpload and startDownload take queued items from the shared FileAccessSocket and
 * hand them to a socket, and onTransferFinished counts each ending to drive the progress bars,
 * notifications and result toasts. Dialog answers come back through onRetry, onClose and onDone,
 * which branch on dialogType, and stopAllTransfers and onDestroy tear down the sockets, service
 * binding, receiver and executor.
 */
package com.fennetra.viewer.fileaccess.view.activities

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.WindowInsetsController
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.base.BaseActivity
import app.broker.BrokerSocketListener
import com.google.gson.Gson
import com.fennetra.viewer.R
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.base.model.HostListData
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.fileaccess.model.FileAccessData
import com.fennetra.viewer.fileaccess.model.ProgressData
import com.fennetra.viewer.fileaccess.model.ProgressStatus
import com.fennetra.viewer.fileaccess.utils.FileAccessService
import com.fennetra.viewer.fileaccess.utils.socket.FileAccessSocket
import com.fennetra.viewer.fileaccess.utils.socket.UploadDownloadSocket
import com.fennetra.viewer.fileaccess.view.fragments.DownloadFragment
import com.fennetra.viewer.fileaccess.view.fragments.UploadFragment
import com.fennetra.viewer.fileaccess.view.fragments.UploadFragmentTask
import com.fennetra.viewer.filetransfer.utils.IncludedLayouts
import com.fennetra.viewer.filetransfer.utils.MediaStateReceiver
import com.fennetra.viewer.filetransfer.utils.UploadLogsWorker
import com.fennetra.viewer.session.utils.BestProxyManager
import com.fennetra.viewer.session.utils.ButtonClickListener
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import connection.FileAccessConnection
import database.DatabaseClient
import app.databinding.DialogBinding
import app.dialog.AuthDialog
import entity.HostKeyInfo
import entity.TransferLogData
import java.io.File
import java.net.URLEncoder
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ScheduledExecutorService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FileAccessActivity : BaseActivity(), ButtonClickListener {

    /* ==================== CONSTANTS ==================== */

    val TAG = "FileAccessActivity"

    /* ==================== LAZY PROPERTIES ==================== */

    val fileAccessSocket: FileAccessSocket by lazy {
        // Each activity instance sets itself as the singleton's mActivity on its first access to
        // this property, so the shared socket object reports to the latest instance that touched
        // it; later accesses reuse the cached value without running this block.
        FileAccessSocket.getInstance().also { it.mActivity = this }
    }

    /* ==================== VIEW BINDING ==================== */

    lateinit var binding: DialogBinding

    /* ==================== DATA ==================== */

    lateinit var mHostDetail: HostDetail
    /**
     * Created in initTransfers; until then notifyTransferStarted writes no log record, and
     * stopAllTransfers and onDestroy stop it only when it exists.
     */
    var includedLayouts: IncludedLayouts? = null
    /**
     * Replaced on every startConnection after the previous instance's proxy checks are stopped, so
     * only one manager is probing at a time.
     */
    var bestProxyManager: BestProxyManager? = null
    /**
     * Set by replaceFragment; onConfigurationChanged rebuilds a fragment of this type when the UI
     * mode changes, and does nothing while it is still null.
     */
    var fragmentType: FragmentType? = null
    /**
     * Registered only on API 29 and below, so stopAllTransfers wraps its unregistering in a catch.
     */
    var mediaStateReceiver: MediaStateReceiver? = null
    var executor: ScheduledExecutorService? = null
    /**
     * Empty until a proxy is chosen. All three URL builders return an empty string while it is
     * empty, and event 306 fills it only if it is still empty.
     */
    var proxyUrl: String = ""
    var authDialog: AuthDialog? = null
    var secondAuthDialog: AuthDialog? = null
    /**
     * Cleared by unbindFileService after unbinding, which makes a second call to that method do
     * nothing.
     */
    var serviceConnection: FileAccessConnection? = null
    /**
     * Read by onRetry, onClose and onDone to decide what the user's answer to the current dialog
     * does.
     */
    var dialogType: DialogType? = null
    var fileAccessService: FileAccessService? = null

    /* ==================== STATE VARIABLES ==================== */

    var lastConfiguration: Configuration? = null
    var isSelected = false
    var isReconnecting = false
    /**
     * Set when the user closes the storage permission dialog, so onStart retries initTransfers
     * once the app returns with access granted.
     */
    var resumeOnStart = false
    var retryCount = 0
    /**
     * Reset to zero whenever a read-permission wait ends in access denied or a timeout.
     */
    var permissionWaitCount = 0
    /**
     * Elapsed-realtime stamp of the last status message; onNoWritePermission skips its dialog
     * within 3000 ms of it.
     */
    var lastMessageTime: Long = 0

    /* ==================== TRANSFER TRACKING ==================== */

    val pendingRequests = LinkedBlockingQueue<Any>()
    /**
     * Starts at STATE_NOT_DOWNLOADED and rises by one for each successful transfer in
     * onTransferFinished, so its value minus one is the number of successes in the current batch.
     */
    var downloadState = STATE_NOT_DOWNLOADED
    var uploadState = STATE_NOT_DOWNLOADED
    /**
     * Written to the host key table by saveHostKey during onDestroy.
     */
    var hostKey = ""

    val pendingUploads = ArrayList<Any>()
    val pendingDownloads = ArrayList<Any>()
    var removedPath = ""

    /* ==================== PERMISSON REQUESTER ==================== */

    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(), PermissionResultCallback(this)
    )


    /**
     * While true, the toolbar home button clears the file selection instead of going back.
     */
    var isSearchOpen = false

    /**
     * Cleared by initTransfers and set by stopAllTransfers.
     */
    var isStopFileTransfer = false

    /**
     * When above zero, showDownloadResult and showUploadResult report the batch result instead of
     * only the all-failed case; onTransferFinished sets it to 1 for that call.
     */
    var activeDownloadCount = 0
    var activeUploadCount = 0

    companion object {

        const val DEFAULT_CODE = 0

        /**
         * The state counters start at STATE_NOT_DOWNLOADED (1); one success gives STATE_DOWNLOADED
         * (2) and a file-name toast, and higher values give a count of state - 1.
         */
        private const val STATE_NOT_DOWNLOADED = 1
        private const val STATE_DOWNLOADED = 2

        @JvmStatic
        fun allFailed(
            progressMap: ConcurrentHashMap<*, ProgressData>
        ): Boolean {
            // An empty map counts as not all failed, so no failure toast is shown when nothing was
            // tracked.
            if (progressMap.isEmpty()) return false
            return progressMap.entries.all { it.value.status == ProgressStatus.FAILED }
        }

        @JvmStatic
        fun showErrorWithTitle(
            activity: FileAccessActivity,
            message: String,
            dialogType: DialogType
        ) {
            // Every error shown through this helper gets the generic error string as its title.
            val title = activity.getString(R.string.err)
            activity.showErrorDialog(message, title, dialogType)
        }
    }

    /* ==================== ACTIVITY LIFECYCLE ==================== */

    /**
     * Initialize Views and variables.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The activity only works inside a broker session; without one it finishes.
        if (!BrokerSocketListener.inSession) {
            finish()
        }

        // The binding holds the footer, action bar, progress row and content frame that the rest
        // of the class toggles.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_file_access)

        // The back callback handles system back presses; the toolbar home button reaches it
        // through onBackPressedDispatcher.onBackPressed.
        val fileAccessBackCallback = FileAccessBackCallback(this)
        onBackPressedDispatcher.addCallback(
            this, fileAccessBackCallback
        )

        val extras = intent.extras
        if (extras != null) {
            val data = extras.getString("hostDetailsData")
            // mHostDetail is read from the JSON extra; with no extras it stays uninitialized,
            // which onPermissionGranted checks before use.
            mHostDetail = Gson().fromJson(data, HostDetail::class.java)

            // Footer Close Button
            binding.footer.textView2.setOnClickListener(
                RemoteFtClickListener(this, 0)
            )

            // Action Bar Close Button
            binding.actionBar.subtitleText.setOnClickListener(
                RemoteFtClickListener(this, 1)
            )

            // Connection Error Close Button
            binding.button.setOnClickListener(
                RemoteFtClickListener(this, 2)
            )

            // Transfers start at once only when storage access is already granted; otherwise the
            // request route depends on the API level.
            if (BrokerSocketListener.inSession) {
                if (ViewerUtils.hasStoragePermission(this)) {
                    initTransfers()
                } else {
                    // Below API 30 the runtime read and write permissions are requested directly.
                    if (Build.VERSION.SDK_INT < 30) {
                        requestStoragePermission()
                    } else {
                        // From API 30 the all-files access screen is needed; with FA_PERMISSION
                        // set, a Retry answer to the dialog from UI task 2 reaches
                        // requestStoragePermission through onRetry.
                        dialogType = DialogType.FA_PERMISSION
                        runOnUiThread(
                            FileAccessUiTask(
                                this, 2
                            )
                        )
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Three cases: coming back after the permission dialog was closed, coming back with access
        // granted while the waiting row is still shown, and still lacking access, which keeps the
        // waiting row up.
        if (
            resumeOnStart &&
            ViewerUtils.hasStoragePermission(this)
        ) {
            // Cleared first so the resumed start runs only once.
            resumeOnStart = false
            setProgressVisibility(View.GONE)
            initTransfers()
        } else if (
            ViewerUtils.hasStoragePermission(this) &&
            binding.footerRow.visibility == View.VISIBLE
        ) {
            // The visible footer row is the waiting state set by setProgressVisibility, so access
            // granted meanwhile in system settings starts the transfers here.
            initTransfers()
        } else if (!ViewerUtils.hasStoragePermission(this)) {
            setProgressVisibility(View.VISIBLE)
        }
    }

    override fun onResume() {
        super.onResume()
        isInBackground = false
        // A copy is stored, not the live object, so a later diff compares against the values at
        // resume time.
        lastConfiguration = Configuration(resources.configuration)
    }

    override fun onStop() {
        // Checked by the sockets and fragments to tell whether the screen is visible.
        isInBackground = true
        super.onStop()
    }

    /**
     * Do the Cleanup of Resources, Close the Sockets.
     * Cancel the Notification if in-progress.
     */
    override fun onDestroy() {
        // saveHostKey runs before the sockets are torn down, while mHostDetail and hostKey still
        // hold this session's values.
        includedLayouts?.stop()
        saveHostKey()
        // Pairs with the register call in initTransfers.
        EventBus.getDefault().unregister(this)
        // false because the activity is already being destroyed and must not call finish again.
        stopAllTransfers(false)
        // The queues and session maps live in the FileAccessSocket instance rather than the
        // activity, so they are emptied here and no stale work remains on them.
        fileAccessSocket.uploadQueue.clear()
        fileAccessSocket.downloadQueue.clear()
        fileAccessSocket.uploadSessions.clear()
        fileAccessSocket.downloadSessions.clear()
        fileAccessSocket.pendingDownloads.clear()

        // Every upload and download channel socket is disconnected, whatever its state.
        for (uploadDownloadSocket in fileAccessSocket.uploadSockets) {
            uploadDownloadSocket.disconnect()
        }

        for (uploadDownloadSocket in fileAccessSocket.downloadSockets) {
            uploadDownloadSocket.disconnect()
        }
        super.onDestroy()
    }

    /**
     * Reload the fragment and the colors when the UI mode changes.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The night-mode bits are read from the resources configuration, which already holds the
        // new values at this point.
        val currentNightMode: Int = resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK
        val diff = newConfig.diff(lastConfiguration)

        // Only a change in UI mode, such as a switch to dark theme, rebuilds the fragment and
        // recolours the footer; other changes only update the snapshot.
        if (diff and ActivityInfo.CONFIG_UI_MODE != 0) {
            if (fragmentType == FragmentType.DOWNLOAD) {
                val fragment = DownloadFragment()
                replaceFragment(fragment)
            } else if (fragmentType == FragmentType.UPLOAD) {
                val uploadFragment = UploadFragment()
                replaceFragment(uploadFragment)
            }
            // UI_MODE_NIGHT_NO gives day colours; both night and undefined modes give night
            // colours.
            if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
                applyDayNightColors(OnDayNightStateChanged.DAY)
            } else {
                applyDayNightColors(OnDayNightStateChanged.NIGHT)
            }
        }
        lastConfiguration = Configuration(newConfig)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // With no search open, home acts like back; with a search open it only ends the search
            // and clears the selection in whichever fragment is shown.
            if (!isSearchOpen) {
                onBackPressedDispatcher.onBackPressed()
            } else {
                isSearchOpen = false
                val downloadFragment = findDownloadFragment()
                downloadFragment?.deselectAllFiles()
                val uploadFragment = findUploadFragment()
                uploadFragment?.deselectAllFiles()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /* ==================== EVENT HANDLING ==================== */

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Synchronized
    fun onEvent(eventBusData: EventBusData?) {

        // Runs on the main thread and is synchronized with the other synchronized members of this
        // activity.
        if (eventBusData == null) {
            return
        }
        when (eventBusData.type) {
            // A proxy URL arrives by event; it is taken only when none is set yet, then the
            // control connection is retried with it.
            306 -> {
                if (proxyUrl.isEmpty()) {
                    proxyUrl =
                        eventBusData.stringValue
                    retryConnection()
                }
            }

            // The host session has ended: the service and proxy checks are dropped and a
            // host-signed-out dialog is shown, whose onDone stops everything.
            502 -> {
                disconnectAll()
                showErrorDialog(
                    getString(R.string.host_session_end),
                    "",
                    DialogType.HOST_SINGED_OUT
                )
            }

            // Storage was mounted; the upload browser shows its empty state when it has no folder
            // open yet.
            501 -> {
                val fragment = findUploadFragment()
                if (fragment != null) {
                    fragment.logMessage("SD Card mounted")
                    if (fragment.pathStack.size <= 0) {
                        fragment.showNoFiles()
                    }
                }
            }

            // Storage was unmounted; the upload fragment's own UI task 2 runs on the main thread.
            500 -> {
                val fragment = findUploadFragment()
                if (fragment != null) {
                    fragment.logMessage("SD Card Unmounted")
                    fragment.requireActivity().runOnUiThread(
                        UploadFragmentTask(
                            fragment, 2
                        )
                    )
                }
            }

            // Stops all transfers and closes the screen.
            503 -> {
                stopAllTransfers(true)
            }
        }
    }

    @Subscribe
    fun onEvent(data: HostListData) {
        // The host list is searched off the main thread; only the UI task is posted back to it.
        CoroutineScope(Dispatchers.Default).launch {
            val list = data.list
            // indexOf finds the list entry that equals mHostDetail, so the updated status and flag
            // come from the same host.
            val index = list.indexOf(mHostDetail)
            if (index != -1) {
                // A host status of "0" while the control socket is connected runs UI task 14 on
                // the main thread.
                if (data.list[index].hostStatus == "0" && fileAccessSocket.connected) {
                    runOnUiThread(FileAccessUiTask(this@FileAccessActivity, 14))
                }
                // flag1 is copied into the live host detail each time the list arrives.
                mHostDetail.flag1 = data.list[index].flag1
            }
        }
    }

    /* ==================== DIALOG CALLBACKS ==================== */

    /**
     * Handle the Retry Dialog Actions.
     */
    override fun onRetry() {
        // Retry answers: permission dialogs ask again, and the download-time permission dialog
        // first cancels pending downloads so they do not start without access.
        when (dialogType) {
            DialogType.STORAGE_PERMISSION ->
                requestStoragePermission()

            // A personal key error ends the screen on Retry.
            DialogType.PERSONAL_KEY_ERROR -> stopAllTransfers(true)

            DialogType.STORAGE_PERMISSION_FILES -> {
                cancelDownload()
                requestStoragePermission()
            }

            DialogType.FA_PERMISSION ->
                requestStoragePermission()

            // The exit question is a confirm dialog, whose Yes comes here.
            DialogType.EXIT_FA -> stopAllTransfers(true)

            else -> {}

        }
    }

    /**
     * Handle the Cancel/Exit Dialog Actions.
     */
    override fun onClose() {
        // Cancel answers: closing the storage permission dialog leaves the waiting row up and
        // marks onStart to resume once access exists.
        when (dialogType) {
            DialogType.STORAGE_PERMISSION -> {
                resumeOnStart = true
                setProgressVisibility(View.VISIBLE)
            }

            DialogType.STORAGE_PERMISSION_FILES -> {
                cancelDownload()
            }

            else -> {}
        }
    }

    /**
     * Handle the Exit/OK Dialog Actions.
     */
    override fun onDone() {
        // Done answers; every type not listed below stops all transfers and finishes the screen.
        when (dialogType) {
            DialogType.NO_WRITE_PERMISSION -> {
                cancelUpload()
            }

            DialogType.LOW_DISK_SPACE -> {
                cancelDownload()
            }

            DialogType.EXIT_FA -> {
                stopAllTransfers(true)
            }

            // For a missing path or no read access, the download browser moves up one folder.
            DialogType.PATH_DOES_NOT_EXIST,
            DialogType.NO_READ_PERMISSION -> {
                val fragment = findDownloadFragment()
                if (fragment != null) {
                    fragment.navigateUp()
                }
            }

            // The service binding is dropped before everything stops and the screen finishes.
            DialogType.HOST_SINGED_OUT -> {
                disconnectAll()
                stopAllTransfers(true)
            }

            else -> stopAllTransfers(true)
        }
    }

    /**
     * Process the FileExistOverride process.
     */
    fun processOverrideQueue(overWrite: Boolean) {
        // The head of pendingChunkQueue is the item whose file-exists question was just answered,
        // so it is removed first and the next one, if any, is handled.
        fileAccessSocket.pendingChunkQueue.poll()
        if (!fileAccessSocket.pendingChunkQueue.isEmpty()) {
            val peekRequest =
                fileAccessSocket.pendingChunkQueue.peek() as FileAccessData?
            if (peekRequest == null) {
                logMessage("ERROR -> Skip Override object NULL.")
                return
            }
            // Without a pending search, the user is asked about the next file on the main thread.
            if (!fileAccessSocket.hasPendingSearch) {
                val fileName = peekRequest.fileName
                // Download channels are found at socketIndex - 5 in downloadSockets; an item with
                // socketIndex 6 uses downloadSockets[1].
                val hasPendingFiles = fileAccessSocket.downloadSockets[peekRequest.socketIndex - 5].hasPendingFiles()

                runOnUiThread(
                    FileExistsPromptTask(
                        this,
                        hasPendingFiles,
                        fileName,
                        fileAccessSocket.downloadSockets[peekRequest.socketIndex - 5]
                    )
                )
            } else {
                // With a pending search, the rest of the queue is dropped and the choice just made
                // is applied to the next item's socket, with true as the second argument.
                fileAccessSocket.pendingChunkQueue.clear()
                if (overWrite) {
                    fileAccessSocket.downloadSockets[peekRequest.socketIndex - 5].handleFileExistsChoice(
                        true,
                        true
                    )
                } else {
                    fileAccessSocket.downloadSockets[peekRequest.socketIndex - 5].handleFileExistsChoice(
                        false,
                        true
                    )
                }
            }
        }
    }

    /* ==================== SOCKET CALLBACKS ==================== */

    fun startDownloadSocket(downloadSocket: UploadDownloadSocket) {
        // The URL is built from proxyUrl and the socket's index; an empty URL means a parameter
        // was missing and UI task 6 runs instead of a connect.
        val url = buildDownloadUrl(downloadSocket.socketIndex)
        // The query holds the access token, so it is not logged
        logMessage("Download Socket URL : ${url.substringBefore("?")}")
        if (url.isEmpty()) {
            runOnUiThread(
                FileAccessUiTask(
                    this, 6
                )
            )
        } else {
            // The path separator follows the host OS, so a Windows host gets a backslash and every
            // other host a slash.
            val separator = if (ViewerUtils.isWindowsOs(mHostDetail.osName)) "\\" else "/"
            downloadSocket.connect(url, mHostDetail, separator, this, true)
        }
    }

    fun startUploadSocket(uploadSocket: UploadDownloadSocket) {
        // Same flow as startDownloadSocket, with UI task 12 on an empty URL and false as the last
        // connect argument.
        val url = buildUploadUrl(uploadSocket.socketIndex)

        // The query holds the access token, so it is not logged
        logMessage("Upload Socket URL : ${url.substringBefore("?")}")
        if (url.isEmpty()) {
            runOnUiThread(
                FileAccessUiTask(
                    this, 12
                )
            )
        } else {
            val separator = if (ViewerUtils.isWindowsOs(mHostDetail.osName)) "\\" else "/"
            uploadSocket.connect(url, mHostDetail, separator, this, false)
        }
    }

    fun startConnection() {
        logMessage("Connection flow started")
        // A reconnect keeps the current screen; only a first connect shows the connecting message.
        if (!isReconnecting) {
            showConnectingMessage(getString(R.string.connecting_host))
        }
        // A running proxy manager is stopped before it is replaced, so its results cannot arrive
        // later.
        bestProxyManager?.stopProxyChecks()
        bestProxyManager =
            BestProxyManager(mHostDetail, this, this, false, false, true)
        // The reconnect flag is set before the broadcast, so the manager sees it for this run.
        bestProxyManager!!.isReconnecting = isReconnecting
        // The result comes back through onBestProxyFound or onBestProxyFailed.
        bestProxyManager!!.broadcastBestProxy()
    }

    fun retryConnection() {
        // A connected control socket is closed with code 1000 and reason "connect-again", and the
        // closing leads to connectAgain; with no control socket, UI task 3 runs directly.
        if (fileAccessSocket.connected) {
            // Pending posts on the socket's main handler are dropped before closing, so none of
            // them runs against the closing socket.
            fileAccessSocket.mainHandler.removeCallbacksAndMessages(null)
            fileAccessSocket.webSocket?.close(1000, "connect-again")
        } else {
            runOnUiThread(
                FileAccessUiTask(
                    this,
                    3
                )
            )
        }
    }

    /**
     * The download list is reloaded before the dialog, and onDone then moves the browser up one
     * folder.
     */
    fun onAccessDenied() {
        logMessage("Access Denied. No read permission")
        permissionWaitCount = 0
        val fragment = findDownloadFragment()
        // reloadFiles is called only when the download browser is the fragment shown.
        fragment?.reloadFiles()
        val message = getString(R.string.access_denied)
        val title = getString(R.string.access_denied_title)
        showErrorDialog(message, title, DialogType.NO_READ_PERMISSION)
    }

    fun onPermissionTimeout() {
        logMessage("Permission wait timeout occurred")
        permissionWaitCount = 0
        val fragment = findDownloadFragment()
        fragment?.reloadFiles()
        val message = getString(R.string.permission_timeout_message)
        val title = getString(R.string.try_again)
        showErrorDialog(message, title, DialogType.NO_READ_PERMISSION)
    }

    fun onGrantAccessRequired() {
        logMessage("Grant Access. Permission required at HOST")
        val fragment = findDownloadFragment()
        fragment?.reloadFiles()
        val message = getString(R.string.grant_permission)
        val title = getString(R.string.permission_required)
        showErrorDialog(message, title, DialogType.NO_READ_PERMISSION)
    }

    fun onPathNotExist() {
        logMessage("Path does not exist at HOST")
        val fragment = findDownloadFragment()
        fragment?.reloadFiles()
        val message = getString(R.string.download_path_not_exist)
        val title = getString(R.string.try_again)
        showErrorDialog(message, title, DialogType.PATH_DOES_NOT_EXIST)
    }

    /**
     * The queued downloads are cancelled before the dialog; its Done answer calls cancelDownload
     * again, which finds the queues already empty.
     */
    fun onLowDiskSpace() {
        logMessage("Error low disk space")
        cancelDownload()
        val message = getString(R.string.low_disk_space)
        val title = getString(R.string.try_again)
        showErrorDialog(message, title, DialogType.LOW_DISK_SPACE)
    }

    /**
     * A failed proxy search ends the loading view and drops the service and proxy checks before
     * the generic error.
     */
    override fun onBestProxyFailed(message: String?) {
        logMessage("Could not connect to proxy")
        hideLoading()
        disconnectAll()
        showDefaultError()
    }

    override fun onBestProxyFound(proxyToConnect: String) {
        // The chosen proxy is stored before the retry so the URL builders can use it.
        proxyUrl = proxyToConnect
        retryConnection()
    }

    /* ==================== UI HELPERS ==================== */

    fun showDefaultError() {
        // Uses the generic error title and also clears the transfer notifications.
        val message = getString(R.string.unable_to_connect)
        showErrorWithTitle(this, message, DialogType.DEFAULT)
        cancelNotifications()
    }

    fun hideLoading() {
        runOnUiThread(
            FileAccessUiTask(
                this, 11
            )
        )
    }

    fun showPersonalKeyError(error: String) {
        val message: String
        // An empty error gives the plain key error; a non-empty one, such as a block duration from
        // showAuthBlocked, is appended after the invalid-key text and a space.
        if (error.isEmpty()) {
            message = getString(R.string.personal_key_error)
        } else {
            message = getString(R.string.invalid_personal_key) + " " + error
        }
        showErrorWithTitle(this, message, DialogType.PERSONAL_KEY_ERROR)
    }

    fun resetToDownloads(close: Boolean) {
        // Shows a toast, drops the service and proxy checks, and puts a new download browser in
        // place; the close argument is not read.
        ViewerUtils.showToast(this, R.string.unable_to_connect)
        disconnectAll()
        val fragment = DownloadFragment()
        replaceFragment(fragment)
    }

    fun showErrorDialog(message: String, title: String, type: DialogType) {
        // Loading is hidden and the transfer notifications are cleared before the dialog task is
        // posted to the main thread.
        hideLoading()
        cancelNotifications()
        runOnUiThread(ShowDialogTask(this, type, title, message))
    }

    fun updateUploadUi() {
        // The upload notification is refreshed only while uploads are active; the upload bar task
        // 4 runs in both cases.
        if (activeUploadCount > 0) {
            runOnUiThread(
                NotificationUpdateTask(
                    this, false, 2
                )
            )
        }
        runOnUiThread(
            FileAccessUiTask(
                this, 4
            )
        )
    }

    /**
     * Paints the status bar in the given colour resource; on API 30 and above the light-status-bar
     * appearance is set when darkTheme is true and cleared otherwise.
     */
    fun applyStatusBarStyle(color: Int, darkTheme: Boolean) {
        val window: Window? = window
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = ContextCompat.getColor(this, color)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val insetsController = this.window.insetsController
            if (insetsController != null) {
                insetsController.setSystemBarsAppearance(
                    if (darkTheme) WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS else 0,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            }
        } else {
            // Below API 30 the same effect uses the SYSTEM_UI_FLAG_LIGHT_STATUS_BAR bit, leaving
            // the other visibility bits as they were.
            val decorView = this.window.decorView
            val flags = decorView.systemUiVisibility
            decorView.systemUiVisibility = if (darkTheme) {
                flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }

    /**
     * Must run only once storage access exists: it registers for events, hides the waiting row and
     * shows the download browser.
     */
    fun initTransfers() {
        val downloadFragment = DownloadFragment()
        includedLayouts = IncludedLayouts(this, mHostDetail)
        isStopFileTransfer = false
        // onDestroy pairs this with an unregister call.
        EventBus.getDefault().register(this)
        setProgressVisibility(View.GONE)
        // The media receiver is used only on API 29 and below.
        if (Build.VERSION.SDK_INT <= 29) {
            registerMediaReceiver()
        }
        replaceFragment(downloadFragment)
        AppUtils.putStringPref("host_name", mHostDetail.hostName)
    }

    fun notifyTransferStarted(fileAccessData: FileAccessData, transferType: String) {
        // A log record is written only after initTransfers has created includedLayouts; the
        // session id comes from the ftSessionID preference, empty when unset.
        includedLayouts?.let {
            val record = TransferLogData(
                fileAccessData.fileSize,
                AppUtils.getStringPref("ftSessionID", ""),
                fileAccessData.fileName,
                transferType
            )
            // The insert runs on the calling thread.
            DatabaseClient.getInstance(this).database.ftTransferDao().insert(record)
        }
    }

    /**
     * Check the host version and the personal key, then start the connection.
     */
    fun onPermissionGranted() {
        // The lateinit host detail is missing when the activity started without extras; this ends
        // with the generic error.
        if (!::mHostDetail.isInitialized) {
            logMessage("ERROR : Host Details is empty")
            showDefaultError()
            return
        }

        // A null OS name or version is treated as empty.
        val osName = mHostDetail.osName ?: ""
        val version = mHostDetail.version ?: ""

        // Minimum host versions by OS: 7.6.73 for Windows, 7.7.24 for macOS and 4.16.1 for the
        // rest; a Windows host on 7.6.72 is obsolete and gets the host update dialog.
        val isObsolete = when {
            ViewerUtils.isWindowsOs(osName) -> !ViewerUtils.isVersionAtLeast(
                version, "7.6.73"
            )
            ViewerUtils.isMacOs(osName)     -> !ViewerUtils.isVersionAtLeast(
                version, "7.7.24"
            )
            else                            -> !ViewerUtils.isVersionAtLeast(
                version, "4.16.1"
            )
        }

        if (isObsolete) {
            showErrorDialog(getString(R.string.host_update), "", DialogType.DEFAULT)
            return
        }

        // The auth result may hold a changed host detail, which replaces the current one before
        // the key check.
        val authResult = AppUtils.helper.resolveAuth(this, mHostDetail)
        mHostDetail = authResult.hostDetail

        // When a key is still needed, NotificationUpdateTask runs with code 0 instead of a
        // connect.
        if (authResult.needsAuth) {
            runOnUiThread(
                NotificationUpdateTask(
                    this, false, 0
                )
            )
        } else {
            startConnection()
        }
    }

    fun scheduleUploadWorker() {
        val request = OneTimeWorkRequest.Builder(
            UploadLogsWorker::class.java
        ).build()
        // KEEP keeps a pending request under this unique name, so repeated calls while one is
        // queued add nothing.
        WorkManager.getInstance(this).enqueueUniqueWork(
            "Upload Worker",
            ExistingWorkPolicy.KEEP,
            request
        )
    }

    fun replaceFragment(fragment: Fragment) {
        // Any fragment that is not an UploadFragment counts as DOWNLOAD.
        fragmentType = if (fragment is UploadFragment) FragmentType.UPLOAD else FragmentType.DOWNLOAD
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.content_frame, fragment)
        // commit is asynchronous, so findDownloadFragment and findUploadFragment may still return
        // the previous fragment right after this call.
        transaction.commit()
    }

    fun hideDownloadStatus() {
        // The download notification is refreshed only while downloads are active; UI task 8 runs
        // in both cases.
        if (activeDownloadCount > 0) {
            runOnUiThread(
                NotificationUpdateTask(
                    this, false, 1
                )
            )
        }
        runOnUiThread(
            FileAccessUiTask(
                this, 8
            )
        )
    }

    fun setProgressVisibility(visibility: Int) {
        // The waiting row and the content frame are shown one at a time.
        binding.footerRow.visibility = visibility
        if (visibility == View.VISIBLE) {
            binding.frame.visibility = View.GONE
        } else {
            binding.frame.visibility = View.VISIBLE
        }
    }

    fun cancelNotifications() {
        // Both notifications are cancelled only when the service and its helper exist.
        val service = fileAccessService
        service?.notificationHelper?.notificationManager?.cancel(666)
        val service2 = fileAccessService
        service2?.notificationHelper?.notificationManager?.cancel(777)
    }

    fun confirmExit() {
        // An open connection asks first; the Yes answer comes through onRetry or onDone with
        // EXIT_FA. Without a connection the screen stops at once.
        if (fileAccessSocket.connected) {
            dialogType = DialogType.EXIT_FA
            val title = getString(R.string.exsession)
            val msg   = getString(R.string.exif)
            val pos   = getString(R.string.yes)
            val neg   = getString(R.string.cancel)
            showConfirmDialog(title, msg, pos, neg)
        } else {
            stopAllTransfers(true)
        }
    }

    fun startFileUpload(uploadSocket: UploadDownloadSocket) {
        // Polling under the activity lock keeps two sockets from taking the same queued item.
        synchronized(this) {
            val fileAccessData =
                fileAccessSocket.uploadQueue.poll() as FileAccessData?
            if (fileAccessData != null) {
                // The upload runs off the main thread; the job is kept on the socket so it can be
                // cancelled.
                val job = CoroutineScope(Dispatchers.Default).launch {
                    try {
                        uploadSocket.startUpload(
                            fileAccessData,
                            fileAccessData.currentRemotePath
                        )
                        // A job cancelled during startUpload starts the next queued item on this
                        // socket instead of the handshake.
                        if (isActive) {
                            uploadSocket.isTransferStarted = true
                            uploadSocket.beginUploadHandshake()
                            val fragment = findUploadFragment()
                            fragment?.updateProgressData(fileAccessData)
                        } else {
                            // Each failure or cancellation moves on to the next queued item, so a
                            // bad file does not stop the rest of the queue.
                            startFileUpload(uploadSocket)
                        }
                    } catch (e: Exception) {
                        startFileUpload(uploadSocket)
                    }
                }
                uploadSocket.transferJob = job
            } else {
                // An empty queue closes this upload socket.
                uploadSocket.requestClose("queue-is-empty")
            }
        }
    }

    fun onNoWritePermission() {
        // Repeats within 3000 ms of the last message are dropped, so a burst of failures shows one
        // dialog; a connecting message from showConnectingMessage also resets this window.
        if (SystemClock.elapsedRealtime() - lastMessageTime < 3000L) {
            return
        }
        lastMessageTime = SystemClock.elapsedRealtime()
        logMessage("Error : V2H transfer no write permission")
        showErrorDialog(
            getString(R.string.download_error),
            getString(R.string.try_again),
            DialogType.NO_WRITE_PERMISSION
        )
    }

    fun requestStoragePermission() {
        // Below API 30 the read and write runtime permissions are requested, and the answer goes
        // to PermissionResultCallback.
        if (Build.VERSION.SDK_INT < 30) {
            permissionLauncher.launch(
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
        } else {
            // From API 30 the all-files access screen for this package is opened; if that fails,
            // the general all-files access list is tried, and a failure there is ignored.
            val uri = Uri.parse("package:$packageName")
            try {
                startActivity(Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri))
            } catch (ex: Exception) {
                ex.printStackTrace()
                try {
                    val settingsIntent = Intent()
                    settingsIntent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                    startActivity(settingsIntent)
                } catch (_: Throwable) {}
            }
        }
    }

    fun saveHostKey() {
        // Only keys longer than two characters are persisted. The row is found by machineId (empty
        // when null) and updated, or inserted when absent. The table holds keys in Base64, the
        // form resolveAuth and file transfer decode.
        if (hostKey.length > 0 && hostKey.length > 2) {
            val savedKey = android.util.Base64.encodeToString(hostKey.toByteArray(), android.util.Base64.NO_WRAP)
            val machineId = mHostDetail.machineId
            val hostKeyInfo = ViewerUtils.getHostMachineData(this, machineId ?: "")
            if (hostKeyInfo != null) {
                hostKeyInfo.hostKey = savedKey
                DatabaseClient.getInstance(this).database.hostMachineDao().update(hostKeyInfo)
            } else {
                val newHostKeyInfo = HostKeyInfo()
                newHostKeyInfo.machineId = mHostDetail.machineId
                newHostKeyInfo.hostKey = savedKey
                DatabaseClient.getInstance(this).database.hostMachineDao().insert(newHostKeyInfo)
            }
        }
    }

    /**
     * Watches storage mount, eject and removal broadcasts.
     */
    fun registerMediaReceiver() {
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_MEDIA_UNMOUNTED)
            addAction(Intent.ACTION_MEDIA_BAD_REMOVAL)
            addAction(Intent.ACTION_MEDIA_EJECT)
            addAction(Intent.ACTION_MEDIA_MOUNTED)
            // These media broadcasts carry file URIs, so the filter needs the file scheme to
            // receive them.
            addDataScheme("file")
        }
        mediaStateReceiver = MediaStateReceiver()
        registerReceiver(
            mediaStateReceiver, filter
        )
    }

    /**
     * Clears the upload queue and resets the upload counters, then stops each upload socket in a
     * way that fits its state.
     */
    fun cancelUpload() {
        logMessage("On going File Transfer cancelled by user")
        fileAccessSocket.uploadQueue.clear()
        // The result is shown before uploadSessions is cleared, because showUploadResult reads
        // those sessions.
        showUploadResult()
        fileAccessSocket.uploadSessions.clear()
        binding.footer.root.visibility = View.GONE
        uploadState = STATE_NOT_DOWNLOADED
        activeUploadCount = 0
        // A socket past its handshake with a transfer running cancels that transfer; any other
        // socket is asked to close.
        for (uploadDownloadSocket in fileAccessSocket.uploadSockets) {
            if (uploadDownloadSocket.isHandshakeDone && uploadDownloadSocket.isTransferStarted) {
                uploadDownloadSocket.cancelTransfer()
            } else {
                uploadDownloadSocket.requestClose("cancelled-by-user")
            }
        }
        // The fragment is reset, then the worker is queued and the browser reopens its upload
        // path.
        val uploadFragment: UploadFragment? = findUploadFragment()
        uploadFragment?.updateProgressData(null)
        val uploadFragment2: UploadFragment? = findUploadFragment()
        uploadFragment2?.updateSelectionUi()
        scheduleUploadWorker()
        val uploadFragment3: UploadFragment? = findUploadFragment()
        uploadFragment3?.navigateToPath(uploadFragment3.uploadPath)
    }

    fun showUploadResult() {
        // With uploads counted, the batch result toast is shown and the notification gets true
        // only when nothing succeeded.
        if (activeUploadCount > 0) {
            val message = buildStatusMessage(
                uploadState,
                fileAccessSocket.uploadSessions, false
            )
            if (!message.isNullOrEmpty()) {
                ViewerUtils.showToastMessage(this, message)
            }
            val completedOrHalted = if (uploadState == STATE_NOT_DOWNLOADED) true else false
            runOnUiThread(
                NotificationUpdateTask(this, completedOrHalted, 2)
            )
        } else {
            var failMessage: String? = null
            // With no uploads counted, a failure toast is shown only if nothing succeeded and
            // every tracked session failed.
            if (uploadState == STATE_NOT_DOWNLOADED) {
                if (allFailed(fileAccessSocket.uploadSessions)) {
                    failMessage = getString(R.string.no_file_upload_status_toast)
                }
            }
            if (!failMessage.isNullOrEmpty()) {
                ViewerUtils.showToastMessage(this, failMessage)
            }
            runOnUiThread(
                NotificationUpdateTask(this, true, 2)
            )
        }
    }

    @Synchronized
    fun buildStatusMessage(
        state: Int,
        sessions: ConcurrentHashMap<*, ProgressData>,
        isDownload: Boolean
    ): String? = when (state) {
        // STATE_NOT_DOWNLOADED means no successes, so there is no message.
        STATE_NOT_DOWNLOADED -> null

        // With exactly one success, the message names the first COMPLETE session found in the map;
        // it is null when none is complete or its name is empty.
        STATE_DOWNLOADED -> {
            var name: String? = null
            for (progressData in sessions.values) {
                if (progressData.status === ProgressStatus.COMPLETE) {
                    name = progressData.fileName
                    break
                }
            }
            if (!name.isNullOrEmpty()) {
                if (isDownload) getString(R.string.file_download_status_toast, name)
                else            getString(R.string.file_upload_status_toast, name)
            } else null
        }

        else -> if (isDownload) {
            // Two or more successes give a count of state - 1; a state of 4 reports 3 files.
            getString(R.string.file_download_status, state - 1)
        } else {
            getString(R.string.file_upload_status, state - 1)
        }
    }

    fun startDownload(downloadSocket: UploadDownloadSocket) {
        // The public Downloads folder must be writable, otherwise a toast is shown and nothing is
        // polled.
        if (!File(
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS
                ).path
            ).canWrite()
        ) {
            logMessage("No write permission on device")
            ViewerUtils.showToast(this, R.string.no_write_permission_on_device)
            return
        }

        // A socket without a finished handshake gets no item; the user sees the connection-lost
        // toast.
        if (downloadSocket.isHandshakeDone) {
            synchronized(this) {
                val fileAccessData =
                    fileAccessSocket.downloadQueue.poll() as FileAccessData?
                logMessage("Starting H2V File Download:- $fileAccessData")
                // The socket's folder list is replaced with a copy of the pending downloads before
                // the next item starts.
                fileAccessSocket.pendingDownloads.let {
                    downloadSocket.folderList.clear()
                    downloadSocket.folderList.addAll(it)
                }
                // The item is saved under the public Downloads folder, and the fragment then shows
                // its progress.
                if (fileAccessData != null) {
                    val downloadPath = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS
                    ).path
                    downloadSocket.startDownload(fileAccessData, downloadPath)
                    downloadSocket.isTransferStarted = true
                    downloadSocket.startDownloadTransfer()
                    val fragment = findDownloadFragment()
                    fragment?.updateDownloadProgress(fileAccessData)
                } else {
                    // An empty queue closes this download socket.
                    downloadSocket.requestClose("queue-is-empty")
                }
            }
        } else {
            ViewerUtils.showToastMessage(
                this, "Connection lost. Unable to download"
            )
        }
    }

    fun buildDownloadUrl(socketIndex: Int): String {
        try {
            val topicId = AppUtils.proxyTopic
            val accessToken = AppUtils.accessToken
            // The machine id has three forms: hostName_ftfaN by default,
            // deviceName_machineId_ftfaN for supported major versions, and machineId_ftfaN when
            // the feature check passes; host "pc" on socket 6 gives "pc_ftfa6".
            var machineId: String? = mHostDetail.hostName + "_ftfa" + socketIndex

            val version = mHostDetail.version
            if (ViewerUtils.isSupportedMajorVersion(version, mHostDetail.hostOs)) {
                val deviceName = ViewerUtils.getDeviceName(this)
                machineId = deviceName + "_" + mHostDetail.machineId + "_ftfa" + socketIndex
            } else {
                val hostOs        = mHostDetail.hostOs
                val version2      = mHostDetail.version
                val hostOsVersion = mHostDetail.hostOsVersion
                if (ViewerUtils.isFeatureSupported(hostOs, version2, hostOsVersion)) {
                    machineId = mHostDetail.machineId + "_ftfa" + socketIndex
                }
            }

            // Any missing proxy URL, access token or topic gives an empty string, which
            // startDownloadSocket treats as a failure.
            if (proxyUrl.isEmpty() || accessToken.isEmpty() || topicId.isEmpty()) {
                logMessage("Parameter for URL is empty")
                return ""
            } else {
                // The username is URL-encoded before it goes into the map.
                val username = URLEncoder.encode(mHostDetail.username, "UTF-8")
                val keyValues: MutableMap<String, String> = HashMap()
                keyValues["token"] = accessToken
                keyValues["machine_id"] = machineId!!
                keyValues["username"] = username
                // token_owner is added only when the username differs from the topic id.
                if (!mHostDetail.username.equals(topicId)) {
                    keyValues["token_owner"] = topicId
                }
                val ping = URLEncoder.encode("yes", "UTF-8")
                keyValues["ping"] = ping
                // A copy of the map is passed to buildConnectUrl.
                return AppUtils.buildConnectUrl(proxyUrl, HashMap(keyValues))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    fun showDownloadResult() {
        // Same flow as showUploadResult, using the download state and sessions with notification
        // code 1.
        if (activeDownloadCount > 0) {
            val message = buildStatusMessage(
                downloadState,
                fileAccessSocket.downloadSessions, true
            )
            if (!message.isNullOrEmpty()) {
                ViewerUtils.showToastMessage(this, message)
            }
            val completedOrHalted = downloadState == STATE_NOT_DOWNLOADED
            runOnUiThread(
                NotificationUpdateTask(
                    this, completedOrHalted, 1
                )
            )
        } else {
            var failMessage: String? = null
            if (downloadState == STATE_NOT_DOWNLOADED && allFailed(fileAccessSocket.downloadSessions)) {
                failMessage = getString(R.string.no_files_download_status_toast)
            }
            if (!failMessage.isNullOrEmpty()) {
                ViewerUtils.showToastMessage(this, failMessage)
            }
            runOnUiThread(
                NotificationUpdateTask(this, true, 1)
            )
        }
    }

    /**
     * Clears the download queues and counters, stops each download socket, and returns the browser
     * to the current folder.
     */
    fun cancelDownload() {
        fileAccessSocket.downloadQueue.clear()
        fileAccessSocket.pendingDownloads.clear()
        // The result is shown before downloadSessions is cleared, because showDownloadResult reads
        // those sessions.
        showDownloadResult()
        fileAccessSocket.downloadSessions.clear()
        activeDownloadCount = 0
        downloadState = STATE_NOT_DOWNLOADED
        binding.actionBar.root.visibility = View.GONE
        // Sockets with a running transfer cancel it; other sockets are asked to close only when
        // they are not idle.
        for (downloadSocket in fileAccessSocket.downloadSockets) {
            if (downloadSocket.isHandshakeDone && downloadSocket.isTransferStarted) {
                downloadSocket.cancelTransfer()
                continue
            }
            if (!downloadSocket.isSocketIdle()) {
                downloadSocket.requestClose("cancelled-by-user")
            }
        }
        // The pending search flag and the file-exists queue are reset, so processOverrideQueue has
        // nothing left to ask about.
        fileAccessSocket.hasPendingSearch = false
        fileAccessSocket.pendingChunkQueue.clear()
        val downloadFragment = findDownloadFragment()
        if (downloadFragment != null) {
            downloadFragment.openCurrentDirectory(true)
            downloadFragment.deselectAllFiles()
        }
    }

    fun buildUploadUrl(socketIndex: Int): String {
        try {
            val proxyTopic = AppUtils.proxyTopic
            val accessToken = AppUtils.accessToken
            var token: String? = mHostDetail.hostName + "_ftfa" + socketIndex
            val version = mHostDetail.version
            // Chooses the machine id the same way as buildDownloadUrl; here the map itself is
            // passed to buildConnectUrl.
            if (ViewerUtils.isSupportedMajorVersion(version, mHostDetail.hostOs)) {
                val deviceName = ViewerUtils.getDeviceName(this)
                token = deviceName + "_" + mHostDetail.machineId + "_ftfa" + socketIndex
            } else {
                val hostOs = mHostDetail.hostOs
                val version2 = mHostDetail.version
                val hostOsVersion = mHostDetail.hostOsVersion
                if (ViewerUtils.isFeatureSupported(hostOs, version2, hostOsVersion)) {
                    token = mHostDetail.machineId + "_ftfa" + socketIndex
                }
            }

            if (proxyUrl.isEmpty() || accessToken.isEmpty() || proxyTopic.isEmpty()) {
                logMessage("Parameter for URL is empty")
                return ""
            } else {
                val username = URLEncoder.encode(mHostDetail.username, "UTF-8")
                val keyValues = HashMap<String, String>()
                keyValues.put("token", accessToken)
                keyValues.put("machine_id", token!!)
                keyValues.put("username", username)
                if (!mHostDetail.username.equals(proxyTopic)) {
                    keyValues.put("token_owner", proxyTopic)
                }
                val ping = URLEncoder.encode("yes", "UTF-8")
                keyValues.put("ping", ping)
                return AppUtils.buildConnectUrl(proxyUrl, keyValues)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * DAY gives a white footer with accent text; NIGHT gives a light blue card footer with white
     * text.
     */
    fun applyDayNightColors(state: OnDayNightStateChanged) {
        if (state === OnDayNightStateChanged.DAY) {
            binding.footerRoot.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            binding.caption.setTextColor(ContextCompat.getColor(this, R.color.snaphub_accent))
        } else {
            binding.footerRoot.setBackgroundColor(
                ContextCompat.getColor(this,R.color.light_blue_card))
            binding.caption.setTextColor(ContextCompat.getColor(this,R.color.white))
        }
    }

    /**
     * Cancels the service's three transfer notifications before unbinding; serviceConnection is
     * then cleared so a repeat call does nothing.
     */
    fun unbindFileService() {
        if (serviceConnection != null) {
            val svc = fileAccessService
            svc?.notificationHelper?.let { holder ->
                holder.notificationManager.cancel(555)
            }
            val svc2 = fileAccessService
            svc2?.notificationHelper?.let { holder ->
                holder.notificationManager.cancel(666)
            }
            val svc3 = fileAccessService
            svc3?.notificationHelper?.let { holder ->
                holder.notificationManager.cancel(777)
            }
            unbindService(serviceConnection!!)
            serviceConnection = null
        }
    }

    /**
     * Lighter than stopAllTransfers: the sockets stay as they are, and the executor gets shutdown,
     * which lets queued tasks finish.
     */
    fun disconnectAll() {
        hideLoading()
        unbindFileService()
        bestProxyManager?.stopProxyChecks()
        executor?.shutdown()
    }

    /**
     * Stops logging, runs UI task 13, drops proxy checks, sockets, service and executor, and
     * queues the log upload worker.
     */
    fun stopAllTransfers(finishActivity: Boolean) {
        includedLayouts?.stop()
        isStopFileTransfer = true
        runOnUiThread(
            FileAccessUiTask(
                this,
                13
            )
        )
        bestProxyManager?.stopProxyChecks()
        fileAccessSocket.disconnect()
        unbindFileService()
        // shutdownNow also interrupts running tasks.
        executor?.shutdownNow()
        // The receiver may never have been registered, for example on API 30 and above, in which
        // case unregisterReceiver throws; the catch absorbs that.
        try {
            mediaStateReceiver?.let { unregisterReceiver(it) }
        } catch (_: Throwable) {}
        scheduleUploadWorker()
        // onDestroy passes false because the activity is already finishing.
        if (finishActivity) {
            finish()
        }
    }

    fun checkStorageAndDownload(socket: UploadDownloadSocket) {
        // From API 30 the download needs all-files access; without it FileAccessUiTask 9 runs and
        // its answer comes back as STORAGE_PERMISSION_FILES.
        if (Build.VERSION.SDK_INT >= 30) {
            if (Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager()) {
                startDownload(socket)
            } else {
                dialogType = DialogType.STORAGE_PERMISSION_FILES
                runOnUiThread(
                    FileAccessUiTask(
                        this, 9
                    )
                )
            }
        } else {
            startDownload(socket)
        }
    }

    /**
     * Every message gets a fixed prefix and goes to the debug log under TAG.
     */
    fun logMessage(message: String?) {
        val base = "FILE ACCESS (Activity) -> $message"
        ViewerUtils.logDebug(base, TAG)
    }

    fun setProgressVisibilityFor(visibility: Int) = setProgressVisibility(visibility)

    /**
     * Returns null when the content frame holds any other fragment, or when the lookup throws.
     */
    fun findDownloadFragment(): DownloadFragment? = try {
        supportFragmentManager.findFragmentById(R.id.content_frame) as? DownloadFragment
    } catch (e: Throwable) {
        null
    }

    fun findUploadFragment(): UploadFragment? = try {
        supportFragmentManager.findFragmentById(R.id.content_frame) as? UploadFragment
    } catch (e: Throwable) {
        null
    }

    fun showConnectingMessage(message: String) {
        // Updates the stamp that onNoWritePermission uses for its 3000 ms window.
        lastMessageTime = SystemClock.elapsedRealtime()
        runOnUiThread(ActivityMessageTask(this, message))
    }

    /* ==================== MEMBERS USED BY THE SOCKETS AND FRAGMENTS ==================== */

    var isConnecting = false
    var isInBackground = false
    /** Set before this side closes the socket on purpose, so the failure that follows is ignored. */
    var ignoreFailure = false
    var alertDialog: AuthDialog? = null
    var hostDetailDialog: AuthDialog? = null
    var personalKeyRetryCount = 0

    /** Download items queued and not finished; pendingTransferCount counts those of the last batch. */
    var downloadTransfers = 0
    var pendingTransferCount = 0
    /** Uploads queued and not finished. */
    var pendingCount = 0
    /** Finished transfers plus one, and the batch size, as the notifications show them. */
    var downloadCount = 1
    var downloadTotal = 0
    var uploadCount = 1
    var uploadTotal = 0

    var isBackNavigationDisabled = false
    var searchActive = false
    var downloadCurrentPath = ""
    var closeIconShown = false
    var state = 1

    /* Upload browsing state, kept here so it survives the fragment being rebuilt. */
    var rootName = ""
    val pathStack = ArrayList<String>()
    val folderNameStack = ArrayList<String>()
    val selectedFiles = ArrayList<FileAccessData>()
    val selectedItems = ArrayList<FileAccessData>()

    fun getDownloadFragment(): DownloadFragment? = findDownloadFragment()

    fun getUploadFragment(): UploadFragment? = findUploadFragment()

    /**
     * Control socket URL: like the channel URLs, with machine id suffix "_ftfa".
     */
    fun buildControlUrl(): String {
        try {
            val topicId = AppUtils.proxyTopic
            val accessToken = AppUtils.accessToken
            var machineId = mHostDetail.hostName + "_ftfa"
            // Same machine id rules as the channel URLs, without the socket index: "pc_ftfa" for
            // host "pc" in the default case.
            if (ViewerUtils.isSupportedMajorVersion(mHostDetail.version, mHostDetail.hostOs)) {
                machineId = ViewerUtils.getDeviceName(this) + "_" + mHostDetail.machineId + "_ftfa"
            } else if (ViewerUtils.isFeatureSupported(mHostDetail.hostOs, mHostDetail.version, mHostDetail.hostOsVersion)) {
                machineId = mHostDetail.machineId + "_ftfa"
            }
            if (proxyUrl.isEmpty() || accessToken.isEmpty() || topicId.isEmpty()) {
                logMessage("Parameter for URL is empty")
                return ""
            }
            val keyValues = HashMap<String, String>()
            keyValues["token"] = accessToken
            keyValues["machine_id"] = machineId
            // The username goes in as it is, or empty when null.
            keyValues["username"] = mHostDetail.username ?: ""
            if (mHostDetail.username != topicId) {
                keyValues["token_owner"] = topicId
            }
            keyValues["ping"] = "yes"
            return AppUtils.buildConnectUrl(proxyUrl, keyValues)
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * The control socket was closed with "connect-again": it is opened anew.
     */
    fun connectAgain() {
        // Runs UI task 3, the same task retryConnection runs when the control socket is not
        // connected.
        runOnUiThread(FileAccessUiTask(this, 3))
    }

    fun showListingError() {
        showErrorDialog(getString(R.string.unable_to_connect), getString(R.string.try_again), DialogType.DEFAULT)
    }

    fun showNetworkError() {
        showErrorDialog(getString(R.string.msg_check_connection), getString(R.string.try_again), DialogType.DEFAULT)
    }

    fun showSessionExpired() {
        showErrorDialog(getString(R.string.host_session_end), "", DialogType.HOST_SINGED_OUT)
    }

    fun showLimitExceeded() {
        showErrorDialog(getString(R.string.unable_to_connect), getString(R.string.try_again), DialogType.DEFAULT)
    }

    fun showStatusMessage(message: String) {
        showConnectingMessage(message)
    }

    /**
     * Wrong key: the socket is closed on purpose; UI task 1 asks for the key again.
     */
    fun onAuthFailed() {
        logMessage("Personal key rejected by HOST")
        // The failure flag is set before cancelling, so the failure the cancel causes is ignored.
        ignoreFailure = true
        fileAccessSocket.connected = false
        fileAccessSocket.webSocket?.cancel()
        hideLoading()
    }

    fun showAuthError(finishActivity: Boolean) {
        showPersonalKeyError("")
        // The socket and service are dropped only when asked to finish.
        if (finishActivity) disconnectAll()
    }

    fun showAuthBlocked(duration: String) {
        showPersonalKeyError(duration)
    }

    fun dismissAlertDialog() {
        // Dismisses only a showing dialog, and always clears the reference.
        alertDialog?.let { if (it.isShowing) it.dismiss() }
        alertDialog = null
    }

    fun showMessage(message: String) {
        runOnUiThread { ViewerUtils.showToastMessage(this, message) }
    }

    fun onTransferCompleted() {
        refreshTransferCount()
        refreshTitle()
    }

    fun setLoading(loading: Boolean) {
        if (loading) showConnectingMessage(getString(R.string.hint_loading)) else hideLoading()
    }

    /**
     * A file (upload) or queued item (download) ended. When the last one of a batch ends, the
     * result is shown and the counters start over.
     */
    @Synchronized
    fun onTransferFinished(isDownload: Boolean, success: Boolean) {
        // Download batch: the finished count rises, the queued count falls but not below zero, and
        // a success raises downloadState; the notification is then refreshed.
        if (isDownload) {
            downloadCount++
            if (downloadTransfers > 0) downloadTransfers--
            if (success) downloadState++
            activeDownloadCount = downloadTransfers
            runOnUiThread(NotificationUpdateTask(this, false, 1))
            // The result toast needs the main thread; the sockets call this from their own.
            if (downloadTransfers == 0) runOnUiThread {
                // activeDownloadCount is set to 1 so showDownloadResult takes its batch branch,
                // then every counter returns to its start value for the next batch.
                activeDownloadCount = 1
                showDownloadResult()
                activeDownloadCount = 0
                downloadState = STATE_NOT_DOWNLOADED
                downloadCount = 1
                downloadTotal = 0
                pendingTransferCount = 0
                hideDownloadStatus()
            }
        } else {
            uploadCount++
            if (pendingCount > 0) pendingCount--
            if (success) uploadState++
            activeUploadCount = pendingCount
            updateUploadUi()
            // Upload batch, same scheme: when the last queued upload ends, the result is shown on
            // the main thread and the counters start over.
            if (pendingCount == 0) runOnUiThread {
                activeUploadCount = 1
                showUploadResult()
                activeUploadCount = 0
                uploadState = STATE_NOT_DOWNLOADED
                uploadCount = 1
                uploadTotal = 0
                runOnUiThread(NotificationUpdateTask(false, this))
            }
        }
        // The download bar is refreshed after either kind of ending.
        runOnUiThread { refreshTransferCount() }
    }

    /**
     * Shows the download bar while downloads are queued.
     */
    fun refreshTransferCount() {
        // The total grows to cover the items still queued; with downloadCount 3 (two finished) and
        // 4 queued against a total of 5, the total becomes 6 and the bar reads 2/6.
        if (downloadTransfers > downloadTotal - (downloadCount - 1)) downloadTotal = downloadTransfers + downloadCount - 1
        activeDownloadCount = downloadTransfers
        runOnUiThread {
            if (downloadTransfers > 0) {
                binding.actionBar.root.visibility = View.VISIBLE
                binding.actionBar.titleText.text = "Downloading (${downloadCount - 1}/$downloadTotal)"
            } else {
                binding.actionBar.root.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the upload bar while uploads are queued.
     */
    fun refreshTitle() {
        // Same rule for uploads, after which upload bar task 4 runs on the main thread.
        if (pendingCount > uploadTotal - (uploadCount - 1)) uploadTotal = pendingCount + uploadCount - 1
        activeUploadCount = pendingCount
        runOnUiThread(FileAccessUiTask(this, 4))
    }

    /**
     * Chosen when a dialog is shown and read by onRetry, onClose and onDone to decide what each
     * answer does.
     */
    enum class DialogType {
        STORAGE_PERMISSION,
        EXIT_FA,
        NO_WRITE_PERMISSION,
        LOW_DISK_SPACE,
        NO_READ_PERMISSION,
        PATH_DOES_NOT_EXIST,
        HOST_SINGED_OUT,
        DEFAULT,
        PERSONAL_KEY_ERROR,
        RE_CONNECTION_ERROR,
        STORAGE_PERMISSION_FILES,
        FA_PERMISSION
    }

    /**
     * Tells onConfigurationChanged which fragment to rebuild.
     */
    enum class FragmentType {
        UPLOAD,
        DOWNLOAD
    }

    /**
     * Chooses the colour set in applyDayNightColors.
     */
    enum class OnDayNightStateChanged {
        DAY,
        NIGHT
    }
}
