package com.fennetra.viewer.session.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.databinding.SessionBinding
import app.dialog.AuthDialog
import app.dialog.HintDialog
import app.dialog.MessageDialog
import app.dialog.MessageDialog2
import app.dialog.SessionNoteDialog
import com.google.gson.Gson
import com.fennetra.viewer.R
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.session.model.BottomBarDialogData
import com.fennetra.viewer.session.model.ChatData
import com.fennetra.viewer.session.utils.BestProxyManager
import com.fennetra.viewer.session.utils.BottomBarDataFactory
import com.fennetra.viewer.session.utils.ButtonClickListener
import com.fennetra.viewer.session.utils.SessionLayoutPositionManager
import com.fennetra.viewer.session.utils.custom.CanvasView
import com.fennetra.viewer.session.utils.socket.RemotePrintSocket
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import com.fennetra.viewer.session.utils.socket.SocketWorkerThread
import com.fennetra.viewer.session.utils.socket.UDPSocket
import com.fennetra.viewer.session.utils.sound.MICSoundDataCapture
import com.fennetra.viewer.session.utils.sound.SoundSocketListener
import com.fennetra.viewer.session.view.adapter.BottomBarDialogAdapter
import com.fennetra.viewer.session.view.dialog.ChatDialog
import com.fennetra.viewer.session.view.fragment.WhiteBoardListener
import com.fennetra.viewer.session.viewmodel.SessionViewModel
import com.fennetra.viewer.utils.AppFlags
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import org.greenrobot.eventbus.EventBus
import input.TouchInputSender
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.nio.ByteBuffer
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * The remote-control session screen. It owns the screen canvas, the on-screen controls and the
 * session state that its helper tasks (SessionActivityTask, ReconnectTask, BottomBarItemClickListener
 * ...) read and change; the socket work lives in SessionSocketManager.
 */
class SessionActivity : BaseActivity(), View.OnTouchListener, View.OnLongClickListener,
    ViewTreeObserver.OnGlobalLayoutListener, WhiteBoardListener, ButtonClickListener {

    enum class BottomBarDialogType {
        CONNECTION, DISPLAY, ACTIONS, SESSION_INFO, CONNECTION_INFO, LABEL_CLIPBOARD_SYNC, LOCK_OPTIONS,
        MOUSE_MODE, TOUCH_MODE, PRIVACY_FEATURES, QUALITY, RESOLUTION, RESTART_OPTIONS,
        RUN_IN_BACKGROUND_OPTIONS, LAYOUT_CONTROL, RECORD_NOW
    }

    enum class SavePreferenceType {
        BLANK_HOST_SCREEN, BLOCK_REMOTE_INPUT, RESTART, VIEW_ONLY_ENABLE, LOCAL_TO_REMOTE_COPY_PASTE,
        REMOTE_TO_LOCAL_COPY_PASTE, LOCK_ON_SESSION_END, AUTO_KEYBOARD_POP_UP
    }

    enum class DialogType {
        REMOTE_CONTROL_NOT_SUPPORT, VIEW_ONLY_MODE, VIEW_MODE_ACTIONS, END_SESSION, ACCOUNT_SUSPENDED,
        AUTO_LOGIN, MIC_IN_USE, REDIRECT_MIC_INPUT_PERMISSION, STORAGE_PERMISSION, OPEN_SETTINGS,
        FT_VERSION_CHECK
    }

    enum class BackgroundAudioState { ON, OFF }

    enum class WhiteBoardState { ORIENTATION_CHANGE, RESET_AND_CLOSE }

    /** Saved resolution parts, joined by ReconnectTask into HostDetail.savedResolutionData. */
    class ResolutionPrefs(var widthData: String?, var heightData: String?)

    /** What the host told about sound. */
    class SoundConfig(var isSoundSupported: Boolean)

    /** A picture-in-picture dialog entry: whether it was showing when PIP started. */
    class PipDialogData(@set:JvmName("assignShowing") var isShowing: Boolean) {
        fun setShowing(showing: Boolean) {
            isShowing = showing
        }
    }

    /** Frame size of the remote screen and whether the whiteboard covers it. */
    class SessionViewState {
        var frameWidth = 0
        var frameHeight = 0
        var isWhiteboardActive = false
    }

    /** One queued outgoing stream frame. */
    class StreamFrame(val data: ByteArray, val keyFrame: Boolean)

    /**
     * Sends the outgoing stream frames to the host over the session socket. Key frames go out at
     * once; the others are paced (see SessionStateTask mode 1).
     */
    class StreamEncoder {
        var isRunning = false
        var isActive = false
        var stripHeader = false
        var paceFrames = false
        var lastSendTime = 0L
        var pendingRemainder = 0L

        fun sendFrame(data: ByteArray) {
            encode(data, true)
        }

        fun encode(data: ByteArray, keyFrame: Boolean) {
            val header = ByteBuffer.allocate(5)
            header.put(if (keyFrame) 1 else 0)
            header.putInt(data.size)
            SessionSocketManager.sendBytes(header.array())
            SessionSocketManager.sendBytes(data)
            lastSendTime = SystemClock.elapsedRealtime()
        }
    }

    /** Repaints the remote cursor image shown over the canvas. */
    inner class ScreenRenderer {
        fun refresh() {
            val view = sessionBinding().screenImageView
            val drawable = view.drawable
            remoteCursor = (drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap
            view.visibility = if (remoteCursor != null && showRemoteCursor) View.VISIBLE else View.GONE
            view.invalidate()
        }
    }

    // ---- binding -------------------------------------------------------------------------------

    lateinit var screenBinding: SessionBinding
    @get:JvmName("bindingValue")
    lateinit var binding: SessionViewBinding

    fun getBinding(): SessionViewBinding = binding
    fun binding(): SessionViewBinding = binding
    fun requireBinding(): SessionViewBinding = binding
    fun sessionBinding(): SessionViewBinding = binding

    private val renderer = ScreenRenderer()
    fun screenRenderer(): ScreenRenderer = renderer

    lateinit var canvasView: CanvasView
    var canvasWidth = 0
    var canvasHeight = 0
    var rootView: View? = null
    @set:JvmName("assignContentView")
    var contentView: View? = null
    fun whiteBoardView(): View? = binding.whiteboardContainer

    val sessionView = SessionViewState()
    var remoteCursor: Bitmap? = null
    var showRemoteCursor = true

    // ---- session and connection state ----------------------------------------------------------

    lateinit var mHostDetail: HostDetail
    val hostOs: String? get() = mHostDetail.hostOs
    val remoteOs: String? get() = mHostDetail.hostOs
    var bestProxy: String = ""
    var bestProxyManager: BestProxyManager? = null
    var TEMPPROXY: BestProxyManager?
        get() = bestProxyManager
        set(value) {
            bestProxyManager = value
        }
    var attendedSocketUrl: String = ""
    var isAttendedSession = false
    var isSupportSession = false
    var isSecureSession = false
    @JvmField var relayActive = false
    @JvmField var sessionRunning = false
    var isSessionConnected = false
    var isSessionActive = false
    var isSessionStarted = false
    var sessionClosed = false
    var isClosingSession = false
    var isRestarting = false
    var shouldReconnect = false
    var reconnectRequested = false
    var reconnectAttempts = 0
    var reconnectExecutor: ScheduledExecutorService? = null
    var executor: ScheduledExecutorService? = null
    var retryCount = 0
    var isNetworkErrorShown = false
    var resolutionPrefs: ResolutionPrefs? = null
    var compressionLevel = 0
    var cursorModeEnabled = false
    var isHostScreenBlank = false
    var isRemoteInputBlocked = false
    var hostLockStatus = 0
    var isHostLocked = false
    var personalKeyAttempts = 0
    var authAttempts = 0
    var connectionId: String = ""
    var isWindowsHost = false
    var isInitialized = false

    // ---- media ---------------------------------------------------------------------------------

    var soundFlag: String = ""
    var soundConfig: SoundConfig? = null
    var isSoundRequested = false
    var awaitingSoundResponse = false
    var micCaptureEnabled = false
    var isMicStopped = true
    var isMicPermissionGranted = false
    var remoteSoundDevice: String = ""
    var isStreaming = false
    var encoder: StreamEncoder? = null
    var frameQueue: LinkedBlockingQueue<StreamFrame>? = null
    var chatDialog: ChatDialog? = null
    val pipDialogs = HashMap<String, PipDialogData>()
    lateinit var recordAudioPermissionLauncher: ActivityResultLauncher<String>
    lateinit var storagePermissionLauncher: ActivityResultLauncher<Array<String>>
    var micCapture: MICSoundDataCapture? = null
    var remotePrintSocket: RemotePrintSocket? = null

    // ---- view state ----------------------------------------------------------------------------

    var isZoomed = false
    var fitToScreen = true
    var layoutPositionManager: SessionLayoutPositionManager? = null
    var shortcutBarsHeight = 0
    val monitorNames: MutableList<String> = ArrayList()
    var isLargeScreen = false
    var isSystemUiVisible = false
    var isWaitingForLayout = false
    var popupView: View? = null
    private var popupWindow: android.widget.PopupWindow? = null
    var isPanelShown = false
    var isAutoHideEnabled = false
    var sessionMode = 0
    var mode = 0

    // ---- input ---------------------------------------------------------------------------------

    private var inputSender: TouchInputSender? = null
    fun touchSender(): TouchInputSender {
        if (inputSender == null) inputSender = TouchInputSender(this)
        return inputSender!!
    }
    fun inputHandler(): TouchInputSender = touchSender()

    var gestureDetector: GestureDetector? = null
    var isDragMode = false
    var isDragging = false
    var lastHoverAction = -1
    var lastHoverX = 0f
    var lastHoverY = 0f
    var lastMotionAction = -1
    val touchPoint = PointF()
    var lastX = 0f
    var lastY = 0f
    var downX = 0f
    var downY = 0f
    var deltaX = 0f
    var deltaY = 0f
    var startX = 0f
    var startY = 0f
    var endX = 0f
    var endY = 0f
    var isSettled = false
    var touchOffsetX = 0
    var toolbarPercentage = 0
    var controlBarPercentage = 0
    var keyboardToggled = false
    var toggleState = false
    var isKeyboardOpen = false
    var isKeyboardShown = false
    var scrollInitialized = false
    var lastScrollPosition = 0
    var canvasMotionListener: View.OnGenericMotionListener? = null
    var genericMotionListener: View.OnGenericMotionListener? = null
    var gearTouchListener: View.OnTouchListener? = null
    var editTouchListener: View.OnTouchListener? = null
    var arrowTouchListener: View.OnTouchListener? = null

    // ---- dialogs and bottom bar ----------------------------------------------------------------

    var bottomBarAdapter: BottomBarDialogAdapter? = null
    var bottomBarItems: MutableList<BottomBarDialogData>? = null
    var bottomBarDefault = false
    lateinit var mSessionUtilityManager: BottomBarDataFactory
    var bottomBarDialog: Dialog? = null
    var dialogType: DialogType? = null
    var currentDialogType: DialogType? = null
    var pendingDialog: DialogType? = null
    var viewOnlyDialog: Dialog? = null
    var optionsDialog: Dialog? = null
    var hintDialog: HintDialog? = null
    var noteDialog: SessionNoteDialog? = null
    var connectionDialog: Dialog? = null
    var activeDialog: Dialog? = null
    var sessionReconnectDialog: Dialog? = null
    var statusDialog: ProgressDialog? = null
    var dialog: Dialog? = null
    var authDialog: AuthDialog? = null

    // ---- preferences and toggles ---------------------------------------------------------------

    var isBusy = false
    var isArrowKeysShown = false
    var isScrollBarShown = false
    var isStabiliseDisplay = false
    var isBlankHostScreen = false
    var isPreferenceChanged = false
    private val clipboardListener = ClipboardChangeListener(this)
    var isViewOnly = false
    var isAutoKeyboardPopUp = false
    var isLocalToRemoteCopyPaste = true
    var isRemoteToLocalCopyPaste = true
    var isClipboardRestricted = false
    var isRedirectMICEnabled = false
    var isRemoteSoundEnabled = true
    var isAudioMuted = false
    var isCameraOn = false
    var isFileTransferOn = false
    var isClipboardOn = false
    var isRemoteControlEnabled = false
    var isCustomInteraction = false
    var isEnhancedWhiteboard = false
    var isRecordingPaused = false
    var recordingPausedOffset = 0L
    var recordingStopwatch: com.fennetra.viewer.session.utils.RecordingStopwatch? = null
    var lastClipboardSendTime = 0L
    var lastMicToggleTime = 0L

    // ---- timers --------------------------------------------------------------------------------

    val delayHandler = Handler(Looper.getMainLooper())
    val connectionCheckHandler = Handler(Looper.getMainLooper())
    val soundCheckHandler = Handler(Looper.getMainLooper())
    val timeoutHandler = Handler(Looper.getMainLooper())
    val mainHandler = Handler(Looper.getMainLooper())
    val uiHandler = Handler(Looper.getMainLooper())
    val handler = Handler(Looper.getMainLooper())
    val hideSystemBarsRunnable = Runnable { hideSystemBars() }
    val hideUiRunnable = Runnable { hideSystemBars() }
    val tapRunnable = Runnable { isDragMode = true }

    lateinit var viewModel: SessionViewModel

    var screenWidth: Int
        get() = Companion.screenWidth
        set(value) {
            Companion.screenWidth = value
        }
    var screenHeight: Int
        get() = Companion.screenHeight
        set(value) {
            Companion.screenHeight = value
        }

    // ---- lifecycle -----------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        screenBinding = DataBindingUtil.setContentView<SessionBinding>(this, R.layout.activity_session)
        binding = SessionViewBinding(screenBinding)
        viewModel = ViewModelProvider(this)[SessionViewModel::class.java]
        val hostJson = intent.getStringExtra("hostDetailsData")
        mHostDetail = if (hostJson.isNullOrEmpty()) HostDetail() else Gson().fromJson(hostJson, HostDetail::class.java)
        isAttendedSession = intent.getBooleanExtra("isAttendedSession", false)
        attendedSocketUrl = intent.getStringExtra("attendedSocketUrl") ?: ""
        isRemoteControlEnabled = ViewerUtils.isMobileOs(mHostDetail.hostOs)
        isWindowsHost = ViewerUtils.isWindowsOs(mHostDetail.hostOs)
        isLargeScreen = resources.getBoolean(R.bool.isTablet)
        isViewOnly = AppUtils.getBooleanPref("isViewOnlyChecked")
        isAutoKeyboardPopUp = AppUtils.getBooleanPref("isAutoKeyboardPopUp")
        isArrowKeysShown = AppUtils.getBooleanPref("isArrowKeysShown")
        isScrollBarShown = AppUtils.getBooleanPref("isScrollBarShown")
        soundFlag = mHostDetail.flag12 ?: ""
        soundConfig = SoundConfig(soundFlag.isNotEmpty())
        mSessionUtilityManager = BottomBarDataFactory(this, mHostDetail)
        bestProxyManager = BestProxyManager(mHostDetail, this, this, isAttendedSession, false, false)
        gestureDetector = GestureDetector(this, SessionGestureHandler(this))
        canvasMotionListener = GenericMotionHandler(this)
        genericMotionListener = GenericMotionHandler(this)
        gearTouchListener = TouchListener(0, this)
        editTouchListener = TouchListener(2, this)
        arrowTouchListener = TouchListener(1, this)
        recordAudioPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { PermissionResultCallback(0, this).onActivityResult(it) }
        storagePermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { PermissionResultCallback(1, this).onActivityResult(it) }
        onBackPressedDispatcher.addCallback(this, SessionBackPressedCallback(this))
        (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).addPrimaryClipChangedListener(clipboardListener)
        sessionRunning = true
        SessionSocketManager.sessionClosedByUser = false
        SessionSocketManager.isSessionEnded = false
        SessionSocketManager.sessionStartTime = Date().time
        SessionSocketManager.hostDetail = mHostDetail
        SessionSocketManager.instance.sessionActivity = this
        SessionSocketManager.instance.hostDetail = mHostDetail
        EventBus.getDefault().register(this)
        isInitialized = true
        // The else branch of SessionActivityTask binds the controls and starts the connection.
        SessionActivityTask(-1, this).run()
    }

    override fun onDestroy() {
        sessionRunning = false
        (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).removePrimaryClipChangedListener(clipboardListener)
        runCatching { EventBus.getDefault().unregister(this) }
        releaseResources()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        SessionSocketManager.appIsInBackground = true
    }

    override fun onResume() {
        super.onResume()
        SessionSocketManager.appIsInBackground = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(data: EventBusData) {
        when (data.type) {
            306 -> {
                val proxy = data.stringValue
                if (!proxy.isNullOrEmpty()) {
                    bestProxy = proxy
                    bestProxyManager?.stopProxyChecks()
                    SessionSocketManager.instance.connectRelay(this, mHostDetail, proxy)
                }
            }
            502 -> {
                isHostLocked = true
                hostLockStatus = 0
            }
            507 -> writeLog("MIC state from host ${data.intValue}")
            510 -> writeLog("Sound state from host ${data.intValue}")
        }
    }

    // ---- ButtonClickListener (best proxy) ------------------------------------------------------

    override fun onBestProxyFound(proxy: String) {
        writeLog("Best proxy request sent with $proxy")
    }

    override fun onBestProxyFailed(message: String?) {
        writeLog("Best proxy failed ${message ?: ""}")
        runOnUiThread(SessionDialogTask(this, message ?: getString(R.string.unknown_error_msg), 0))
    }

    // ---- connection ----------------------------------------------------------------------------

    fun getSocketUrl(isPing: Boolean = false): String {
        val proxy = bestProxy
        if (proxy.isEmpty()) return ""
        val base = if (proxy.startsWith("ws")) proxy else "ws://$proxy"
        return if (isPing) "$base/ping" else base
    }

    fun startConnection() {
        writeLog("Start connection")
        isClosingSession = false
        sessionClosed = false
        shouldReconnect = true
        // The first attempt goes out on the first tick; ReconnectTask waits 12 ticks only between retries.
        reconnectAttempts = 11
        showLoading(true)
        reconnect()
    }

    /** Starts the 1 s reconnect loop (ReconnectTask mode 0), which gives up after 180 ticks. */
    fun reconnect() {
        reconnectExecutor?.shutdownNow()
        // The connection is gone: the loop's ticks see no connected socket until a new one opens.
        SessionSocketManager.instance.connected = false
        isSessionConnected = false
        shouldReconnect = true
        val remaining = Ref.LongRef()
        remaining.element = 180000L
        val service = Executors.newSingleThreadScheduledExecutor()
        reconnectExecutor = service
        service.scheduleWithFixedDelay(ReconnectTask(this, remaining, 0), 0L, 1000L, TimeUnit.MILLISECONDS)
    }

    fun closeSession(byUser: Boolean?) {
        writeLog("Close session, by user: $byUser")
        isClosingSession = true
        if (byUser == true) SessionSocketManager.sessionClosedByUser = true
        SessionSocketManager.instance.closeWithReason(101, null)
        releaseResources()
        if (byUser == true) endSession(null)
    }

    fun endSession(reason: String?) {
        writeLog("End session ${reason ?: ""}")
        SessionSocketManager.isSessionEnded = true
        SessionSocketManager.sessionClosedByUser = true
        isSessionActive = false
        releaseResources()
        runOnUiThread {
            val intent = Intent(this, SessionSummaryActivity::class.java)
            intent.putExtra("CUSTOMER_NAME", mHostDetail.hostName ?: "")
            intent.putExtra("CONNECTION_ID", connectionId)
            intent.putExtra("SESSION_ID", mHostDetail.machineId ?: "")
            intent.putExtra("hostDetailsData", Gson().toJson(mHostDetail))
            startActivity(intent)
            finish()
        }
    }

    fun continueSession(hostName: String?, restart: Boolean, userName: String?) {
        writeLog("Continue session with $hostName ${userName ?: ""}")
        isRestarting = restart
        startConnection()
    }

    fun resetConnection() {
        writeLog("Reset connection")
        SessionSocketManager.instance.closeWithReason(100, null)
        reconnect()
    }

    fun refreshSession() {
        updateScreenSize()
        updateCanvasSize()
        refreshCanvas()
    }

    fun refreshConnection() {
        resetConnection()
    }

    fun refreshConnectionState() {
        runOnUiThread(SessionActivityTask(16, this))
    }

    fun onLanConnected() {
        SessionSocketManager.isLanConnection = true
        relayActive = false
        onSessionConnected()
    }

    fun setLanIndicator(activity: SessionActivity, visible: Boolean) {
        activity.runOnUiThread { activity.binding.sessionPanel.statusIcon.visibility = if (visible) View.VISIBLE else View.GONE }
    }

    fun logConnectionEvent(message: String) {
        writeSessionLog(message)
    }

    fun reconnectUdp() {
        val udp = UDPSocket.getInstance()
        if (udp.isInitialized) udp.callInitAgain(udp)
    }

    fun handleNetworkLoss() {
        writeLog("Network lost")
        isSessionConnected = false
        shouldReconnect = true
    }

    fun onSessionConnected() {
        isSessionConnected = true
        isSessionActive = true
        shouldReconnect = false
        reconnectAttempts = 0
        reconnectExecutor?.shutdownNow()
        runOnUiThread {
            hideReconnectViews()
            showLoading(false)
            dismissLoader()
        }
        runOnUiThread(SessionActivityTask(1, this))
        startRemotePrint()
    }

    /**
     * Opens the remote print websocket through the proxy the opening packet named (kept as
     * LANRemotePrintProxy), unless the opening told the host that remote print is off.
     */
    fun startRemotePrint() {
        if (remotePrintSocket != null || (AppUtils.isEnterprisePlan && AppUtils.isRemotePrintDisabled)) return
        val proxy = AppUtils.getStringPref("LANRemotePrintProxy", "") ?: ""
        if (proxy.isEmpty()) return
        val params = hashMapOf("token" to AppUtils.accessToken, "machine_id" to (mHostDetail.machineId ?: "") + "_rp",
            "username" to (mHostDetail.username ?: ""))
        remotePrintSocket = RemotePrintSocket(this, AppUtils.buildConnectUrl(proxy, params))
    }

    fun onSessionDisconnected(reason: String?) {
        writeLog("Session disconnected ${reason ?: ""}")
        isSessionConnected = false
        if (!isClosingSession && !SessionSocketManager.sessionClosedByUser) {
            isSessionActive = false
            runOnUiThread(HostInfoUpdater(this, true, true, getString(R.string.lbl_INTERNET_NW_ERROR)))
            reconnect()
        }
    }

    fun setSessionRunning(running: Boolean) {
        sessionRunning = running
    }

    fun sendHeartbeat() {
        SessionSocketManager.sendMessageType(60)
    }

    // ---- host messages and UI state ------------------------------------------------------------

    fun hideReconnectViews() {
        binding.sessionPanel.contentContainer.visibility = View.GONE
        binding.connectingPanel.connectingContainer.visibility = View.GONE
    }

    fun restoreSessionViews() {
        hideReconnectViews()
        canvasView.visibility = View.VISIBLE
    }

    fun updateAccessMode(activity: SessionActivity, viewOnly: Boolean) {
        activity.isViewOnly = viewOnly
    }

    fun updateConnectionStatus(status: Int) {
        writeLog("Connection status $status")
        if (status == 0) restoreSessionViews()
    }

    fun resetState() {
        isDragMode = false
        isDragging = false
        isSettled = false
    }

    fun resetSession(reason: String?) {
        resetState()
        resetZoom()
        writeLog("Reset session ${reason ?: ""}")
    }

    fun releaseResources() {
        reconnectExecutor?.shutdownNow()
        executor?.shutdownNow()
        handler.removeCallbacksAndMessages(null)
        timeoutHandler.removeCallbacksAndMessages(null)
        soundCheckHandler.removeCallbacksAndMessages(null)
        connectionCheckHandler.removeCallbacksAndMessages(null)
        micCapture?.capturing = false
        bestProxyManager?.stopProxyChecks()
        remotePrintSocket?.stopPrint()
        remotePrintSocket = null
    }

    fun stopElapsedTimer() {
        binding.recordingChronometer.stop()
        recordingStopwatch?.isStopped = true
    }

    fun setReconnectAttempt(attempt: Int) {
        SessionSocketManager.reconnectCount = attempt
        reconnect()
    }

    fun handleHostMessage(bytes: ByteArray) {
        val text = String(bytes, Charsets.UTF_8)
        writeLog("Host message: $text")
        SessionSocketManager.chatMessages.add(ChatData(text, 1, System.currentTimeMillis()))
        runOnUiThread { if (isChatDialogShowing()) chatDialog?.refreshList() }
    }

    fun handleHostResponse(bytes: ByteArray) {
        writeLog("Host response: ${String(bytes, Charsets.UTF_8)}")
    }

    fun dismissUacDialog() {
        runOnUiThread { runCatching { connectionDialog?.dismiss() } }
    }

    fun resetUacState() {
        SessionSocketManager.uacResponseFlag = ""
    }

    fun dismissLoader() {
        runOnUiThread { runCatching { statusDialog?.dismiss() } }
    }

    fun hideLoading() = showLoading(false)

    fun showLoading(show: Boolean) {
        runOnUiThread {
            binding.connectingLayout.root.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    fun showProgress(message: String, show: Boolean) {
        showStatusDialog(this, message, show)
    }

    // ---- media ---------------------------------------------------------------------------------

    fun startSound() {
        awaitingSoundResponse = true
        val lan = SessionSocketManager.instance
        lan.sendCommand(66, byteArrayOf(1))
        // On LAN the sound comes on the sound socket dialled with the control socket; its reader
        // ("Rpc Sound") starts here.
        if (lan.soundInput != null && lan.started) SocketWorkerThread(lan).start()
    }

    fun resetSoundChannel() {
        SoundSocketListener.disconnect()
    }

    fun onAudioReceived(data: ByteArray, timestamp: Long) {
        awaitingSoundResponse = false
    }

    fun onSoundData(data: ByteArray, timestamp: Long) {
        awaitingSoundResponse = false
    }

    fun startMicInput() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            recordAudioPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
            return
        }
        if (micCapture == null) micCapture = MICSoundDataCapture()
        micCapture!!.startSoundCapture(this)
        micCaptureEnabled = true
        isMicStopped = false
    }

    fun updateMicState(enabled: Boolean) {
        isRedirectMICEnabled = enabled
    }

    fun updateMicRedirect() {
        if (isRedirectMICEnabled) startMicInput() else setMicRedirectEnabled(false)
    }

    fun setMicRedirectEnabled(enabled: Boolean) {
        isRedirectMICEnabled = enabled
        lastMicToggleTime = SystemClock.elapsedRealtime()
        if (!enabled) {
            micCapture?.capturing = false
            micCaptureEnabled = false
            isMicStopped = true
            SessionSocketManager.instance.sendMicrophoneState('0')
        }
    }

    fun updateRemoteSound() {
        isRemoteSoundEnabled = !isRemoteSoundEnabled
        SessionSocketManager.soundPaused = !isRemoteSoundEnabled
    }

    // ---- chat and clipboard --------------------------------------------------------------------

    fun syncClipboard() {
        if (!isLocalToRemoteCopyPaste || isClipboardRestricted || !isSessionConnected) return
        val text = getClipboardText(true)
        if (text.isEmpty()) return
        sendClipboard(text)
        lastClipboardSendTime = System.currentTimeMillis()
    }

    /** Sends text to the host's clipboard, from the Actions tap and from the automatic sync. */
    fun sendClipboard(clipboardText: String) {
        // Command 141 goes first, then the 4-byte byte length, then the UTF-8 text.
        SessionSocketManager.sendCommand(141)
        val clipboardBytes = clipboardText.toByteArray(Charsets.UTF_8)
        val lengthBuffer = ByteBuffer.allocate(4)
        lengthBuffer.putInt(clipboardBytes.size)
        val socketManager = SessionSocketManager.instance
        // The length is sent in little-endian order
        socketManager.sendBytes(lengthBuffer.array().reversedArray())
        socketManager.sendBytes(clipboardBytes)
    }

    fun getClipboardText(trim: Boolean): String {
        val manager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = manager.primaryClip ?: return ""
        if (clip.itemCount == 0) return ""
        val text = clip.getItemAt(0).coerceToText(this)?.toString() ?: ""
        return if (trim) text.trim() else text
    }

    /** Puts host clipboard text (message 111) on the local clipboard. */
    fun setClipboardText(text: String) {
        if (!isRemoteToLocalCopyPaste) return
        runOnUiThread {
            val manager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            manager.setPrimaryClip(ClipData.newPlainText("remote", text))
        }
    }

    fun sendMessage(text: String) {
        if (text.isEmpty()) return
        SessionSocketManager.instance.sendChatMessage(text)
        SessionSocketManager.chatMessages.add(ChatData(text, 2, System.currentTimeMillis()))
    }

    fun openChat() {
        runOnUiThread(SessionActivityTask(9, this))
    }

    fun isChatDialogShowing(): Boolean = chatDialog?.isShowing == true

    // ---- zoom and layout -----------------------------------------------------------------------

    fun updateZoomLayoutVisibility() {
        // The canvas of a later session may report its size while the screen is still inflating.
        if (!::screenBinding.isInitialized) return
        binding.shortcutBar.btnZoom.isSelected = isZoomed
    }

    fun adjustZoom(step: Int) {
        canvasView.zoomScale = (canvasView.zoomScale * (1f + step / 1000f)).coerceIn(1f, maxOf(1f, canvasView.maxZoomScale))
        isZoomed = canvasView.zoomScale > 1f
        canvasView.clampPan()
    }

    fun resetZoom() {
        if (!::canvasView.isInitialized) return
        canvasView.zoomScale = 1f
        canvasView.panOffsetX = 0f
        canvasView.panOffsetY = 0f
        isZoomed = false
        canvasView.requestRender()
    }

    fun refreshCanvas() {
        if (::canvasView.isInitialized) canvasView.updateLayout()
    }

    /** The canvas's own request for a layout update (TaskRunner kind 6). */
    fun handleCanvasUpdate() = refreshCanvas()

    fun updateScreenSize() {
        val metrics = resources.displayMetrics
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
    }

    fun updateCanvasSize() {
        if (!::canvasView.isInitialized) return
        canvasWidth = if (canvasView.width > 0) canvasView.width else screenWidth
        canvasHeight = if (canvasView.height > 0) canvasView.height else screenHeight
    }

    fun restoreControlPositions() {
        layoutPositionManager?.applySavedPositions()
    }

    fun setGearPosition(x: Float, y: Float) {
        binding.gearButton.x = x
        binding.gearButton.y = y
        AppUtils.securePrefs.edit().putFloat("gearLayoutX", if (screenWidth > 0) x / screenWidth else -1f)
            .putFloat("gearLayoutY", if (screenHeight > 0) y / screenHeight else -1f).apply()
    }

    fun getGearSize(): Int = maxOf(binding.gearButton.width, ViewerUtils.dpToPx(this, 48f).toInt())

    fun selectMonitor(monitor: Int) {
        SessionSocketManager.selectedMonitor = monitor
        SessionSocketManager.currentMonitor = monitor
    }

    fun switchToMonitor(monitor: Int) {
        SessionSocketManager.instance.sendMonitorSwitch(monitor)
        selectMonitor(monitor)
        runOnUiThread(SessionActivityTask(27, this))
    }

    // ---- input ---------------------------------------------------------------------------------

    fun isSwipeMode(): Boolean = AppFlags.isTouchpadMode

    fun resetInput() {
        isDragMode = false
        isDragging = false
        handler.removeCallbacks(tapRunnable)
    }

    fun isControlAllowed(): Boolean = !isViewOnly && isSessionConnected && !isRemoteControlEnabled.and(AppFlags.isRestricted)

    fun moveDragPad(x: Float, y: Float) {
        binding.cursorPad.cursor.x = x
        binding.cursorPad.cursor.y = y
    }

    /** Ends a drag of the cursor pad at (x, y): the held button is released there. */
    fun finishDrag(x: Float, y: Float) {
        isDragging = false
        moveDragPad(x, y)
        val event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, touchSender().cursorX, touchSender().cursorY, 0)
        touchSender().sendTouch(event, false, false)
        event.recycle()
    }

    override fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(canvasView.windowToken, 0)
        isKeyboardOpen = false
        isKeyboardShown = false
    }

    fun showKeyboardPanel(view: View?) {
        isKeyboardShown = !isKeyboardShown
        binding.keysLayout.root.visibility = if (isKeyboardShown) View.VISIBLE else View.GONE
        binding.shortcutBar.root.visibility = if (isKeyboardShown) View.VISIBLE else View.GONE
        if (isKeyboardShown) {
            isKeyboardOpen = true
            runOnUiThread(SessionActivityTask(17, this))
        } else hideKeyboard()
    }

    fun setKeyboardInputEnabled(enabled: Boolean) {
        canvasView.isFocusableInTouchMode = enabled
        if (!enabled) hideKeyboard()
    }

    fun onScrollStart() {
        isDragging = false
    }

    fun onHomeButtonClick() {
        SessionSocketManager.instance.sendKeyEvent(0xFFEB, true)
        SessionSocketManager.instance.sendKeyEvent(0xFFEB, false)
    }

    fun showToolbar() {
        binding.floatingToolbar.visibility = View.VISIBLE
        resetAutoHideTimer()
    }

    fun resetAutoHideTimer() {
        mainHandler.removeCallbacks(autoHideRunnable)
        if (isAutoHideEnabled) mainHandler.postDelayed(autoHideRunnable, 5000L)
    }

    private val autoHideRunnable = Runnable { autoHideToolbar() }

    fun autoHideToolbar() {
        binding.floatingToolbar.visibility = View.GONE
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (!isControlAllowed()) return true
        if (gestureDetector?.onTouchEvent(event) == true) return true
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x; startY = event.y
                touchSender().sendTouch(event, true, false)
            }
            MotionEvent.ACTION_MOVE -> touchSender().sendMotion(event)
            MotionEvent.ACTION_UP -> {
                endX = event.x; endY = event.y
                touchSender().sendTouch(event, false, false)
            }
        }
        return true
    }

    override fun onLongClick(v: View): Boolean {
        val right = v === binding.mouseLayout.btnRightClick
        v.isSelected = !v.isSelected
        isDragMode = v.isSelected
        val sender = touchSender()
        sender.sendMouseButton(sender.cursorX.toInt(), sender.cursorY.toInt(), if (v.isSelected) (if (right) 4 else 1) else 0)
        return true
    }

    override fun onGlobalLayout() {
        val root = rootView ?: return
        val rect = android.graphics.Rect()
        root.getWindowVisibleDisplayFrame(rect)
        val keypadHeight = root.rootView.height - rect.bottom
        isKeyboardOpen = keypadHeight > root.rootView.height * 0.15
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (isSessionConnected && keyCode != KeyEvent.KEYCODE_BACK) {
            val keysym = com.bumptech.glide.KeySyms.keysym(keyCode)
            if (keysym != 0) {
                SessionSocketManager.instance.sendKeyEvent(keysym, true)
                return true
            }
            val c = event.unicodeChar
            if (c != 0) {
                SessionSocketManager.instance.sendKeyEvent(c, true)
                SessionSocketManager.instance.sendKeyEvent(c, false)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (isSessionConnected && keyCode != KeyEvent.KEYCODE_BACK) {
            val keysym = com.bumptech.glide.KeySyms.keysym(keyCode)
            if (keysym != 0) {
                SessionSocketManager.instance.sendKeyEvent(keysym, false)
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    // ---- dialogs and bottom bar ----------------------------------------------------------------

    fun showBottomBarDialog(type: BottomBarDialogType, anchor: View?) {
        val items: MutableList<BottomBarDialogData> = when (type) {
            BottomBarDialogType.CONNECTION, BottomBarDialogType.DISPLAY, BottomBarDialogType.ACTIONS -> mSessionUtilityManager.buildMainDialogData()
            BottomBarDialogType.SESSION_INFO, BottomBarDialogType.CONNECTION_INFO -> mSessionUtilityManager.buildExtraDialogData()
            else -> if (toolRows(type).isEmpty()) mSessionUtilityManager.buildSecondaryDialogData() else ArrayList()
        }
        items.addAll(toolRows(type))
        bottomBarItems = items
        showBottomBarList(items)
    }

    fun showBottomBarDialog(data: BottomBarDialogData, flag: Boolean) {
        bottomBarDefault = flag
        val items = bottomBarItems ?: mutableListOf(data)
        showBottomBarList(items)
    }

    private fun showBottomBarList(items: MutableList<BottomBarDialogData>) {
        runCatching { bottomBarDialog?.dismiss() }
        val sheet = com.google.android.material.bottomsheet.BottomSheetDialog(this)
        val list = androidx.recyclerview.widget.RecyclerView(this)
        list.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        val adapter = BottomBarDialogAdapter(this, items, BottomBarItemClickListener(this))
        bottomBarAdapter = adapter
        list.adapter = adapter
        sheet.setContentView(list)
        bottomBarDialog = sheet
        sheet.show()
    }

    /**
     * The rows BottomBarItemClickListener acts on, in the dialog each belongs to (a row that opens
     * a submenu names its parent dialog there): 1 the submenu's heading (a tap goes back to the
     * parent), 2 a row opening a submenu, 4 an action, 6 an option, 7 an action with side text,
     * 8 the monitor list, 11 a switch, whose state the listener reads from isEnabled.
     */
    private fun toolRows(type: BottomBarDialogType): List<BottomBarDialogData> {
        fun row(kind: Int, title: Int, on: Boolean = kind != 11) = BottomBarDialogData(type = kind, titleRes = title, isEnabled = on, isChecked = on)
        fun quality(title: Int) = row(6, title, AppUtils.getIntPref(R.string.quality_auto, "sessionQuality") == title)
        return when (type) {
            BottomBarDialogType.CONNECTION -> listOf(row(2, R.string.lock_options), row(2, R.string.restart_options),
                row(2, R.string.run_in_background), row(2, R.string.record_now))
            BottomBarDialogType.DISPLAY -> listOfNotNull(row(2, R.string.resolution), row(2, R.string.quality),
                if (SessionSocketManager.monitorCount > 1) row(8, R.string.switch_monitor) else null)
            BottomBarDialogType.ACTIONS -> listOf(row(4, R.string.ctrl_alt_del), row(4, R.string.sticky_notes),
                row(7, R.string.chat).apply { if (SessionSocketManager.chatCount > 0) setSideText(SessionSocketManager.chatCount.toString()) },
                row(4, R.string.whiteboard), row(4, R.string.clipboard_send_text), row(2, R.string.clipboard_sync),
                row(2, R.string.privacy_features), row(2, R.string.session_layout), row(4, R.string.mouse_mode),
                row(4, R.string.touch_mode), row(11, R.string.remote_sound, isRemoteSoundEnabled))
            BottomBarDialogType.LOCK_OPTIONS -> listOf(row(1, R.string.lock_options), row(4, R.string.lock_screen),
                row(11, R.string.lock_on_session_end, AppUtils.getBooleanPref("isLockOnSessionChecked")))
            BottomBarDialogType.RESTART_OPTIONS -> listOf(row(1, R.string.restart_options), row(4, R.string.restart),
                row(4, R.string.restart_safe_mode), row(4, R.string.log_off))
            BottomBarDialogType.RUN_IN_BACKGROUND_OPTIONS -> listOf(row(1, R.string.run_in_background),
                row(11, R.string.background_audio, SessionSocketManager.backgroundAudioState == BackgroundAudioState.ON),
                row(11, R.string.picture_in_picture, AppUtils.getBooleanPref("EnablePIP")))
            BottomBarDialogType.RECORD_NOW -> listOf(row(1, R.string.record_now), row(11, R.string.pause_recording, isRecordingPaused))
            BottomBarDialogType.QUALITY -> listOf(row(1, R.string.quality), quality(R.string.quality_auto),
                quality(R.string.quality_balanced), quality(R.string.quality_best), quality(R.string.quality_speed))
            BottomBarDialogType.RESOLUTION -> listOf(row(1, R.string.resolution)) + monitorNames.map {
                BottomBarDialogData(type = 3, titleRes = R.string.change_resolution, resolutionData = BottomBarDialogData.ResolutionData(it, it)).apply { setSideText(it) }
            }
            BottomBarDialogType.PRIVACY_FEATURES -> listOf(row(1, R.string.privacy_features), row(11, R.string.blackout_mode, isBlankHostScreen),
                row(11, R.string.block_remote_input, isRemoteInputBlocked), row(11, R.string.view_only, isViewOnly))
            BottomBarDialogType.LABEL_CLIPBOARD_SYNC -> listOf(row(1, R.string.clipboard_sync),
                row(11, R.string.local_to_remote_copy, isLocalToRemoteCopyPaste), row(11, R.string.remote_to_local_copy, isRemoteToLocalCopyPaste))
            BottomBarDialogType.LAYOUT_CONTROL -> listOf(row(1, R.string.session_layout), row(11, R.string.arrow_keys, isArrowKeysShown),
                row(11, R.string.scroll_bar, isScrollBarShown), row(11, R.string.keyboard_auto_popup, isAutoKeyboardPopUp))
            BottomBarDialogType.MOUSE_MODE -> listOf(row(1, R.string.mouse_mode), row(11, R.string.single_finger_pan, AppUtils.getBooleanPref("single_pan_mode")))
            BottomBarDialogType.TOUCH_MODE -> listOf(row(1, R.string.touch_mode), row(11, R.string.single_finger_pan, AppUtils.getBooleanPref("single_pan_mode")))
            else -> emptyList()
        }
    }

    fun updateBottomBarItem(data: BottomBarDialogData, checked: Boolean) {
        data.isChecked = checked
        if (data.type == 3 || data.type == 11) data.isEnabled = checked
        val index = bottomBarItems?.indexOf(data) ?: -1
        if (index >= 0) bottomBarAdapter?.notifyItemChanged(index) else bottomBarAdapter?.notifyDataSetChanged()
    }

    fun closeBottomBar() {
        runCatching { bottomBarDialog?.dismiss() }
        bottomBarDialog = null
    }

    fun hideBottomBar() {
        binding.bottomBar.bottomBarView.visibility = View.GONE
    }

    fun showDialog(activity: SessionActivity, title: String?, message: String, button: String) {
        activity.runOnUiThread { activity.showTitledDialog(activity, title, message, button) }
    }

    fun showInfoDialog(activity: SessionActivity, title: String?, message: String) {
        showDialog(activity, title, message, getString(2131821107))
    }

    fun showInfoDialog(activity: SessionActivity, title: String?, message: String, button: String) {
        showDialog(activity, title, message, button)
    }

    fun showMessageDialog(activity: SessionActivity, title: String?, message: String, button: String) {
        showDialog(activity, title, message, button)
    }

    fun showAlert(detail: String, title: String, message: String, button: String) {
        showDialog(this, title, "$message\n$detail", button)
    }

    fun showAlertDialog(title: String, message: String, cancel: String, confirm: String) {
        runOnUiThread { showConfirmDialog(title, message, confirm, cancel) }
    }

    fun showConfirmationDialog(title: String, message: String, confirm: String, cancel: String) {
        runOnUiThread { showConfirmDialog(title, message, confirm, cancel) }
    }

    fun onDialogDismissed() {
        hintDialog = null
    }

    override fun onRetry() {
        // The confirm button of the dialog shown for dialogType.
        when (dialogType) {
            DialogType.END_SESSION -> closeSession(true)
            DialogType.REDIRECT_MIC_INPUT_PERMISSION, DialogType.OPEN_SETTINGS -> {
                val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = android.net.Uri.fromParts("package", packageName, null)
                startActivity(intent)
            }
            DialogType.STORAGE_PERMISSION -> storagePermissionLauncher.launch(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))
            else -> {}
        }
        dialogType = null
    }

    override fun onClose() {
        dialogType = null
    }

    override fun onDone() {
        when (pendingDialog ?: currentDialogType) {
            DialogType.ACCOUNT_SUSPENDED, DialogType.MIC_IN_USE -> closeSession(true)
            else -> {}
        }
        pendingDialog = null
        currentDialogType = null
    }

    // ---- preferences ---------------------------------------------------------------------------

    fun savePreference(type: SavePreferenceType, value: Boolean, text: String?) {
        val key = when (type) {
            SavePreferenceType.BLANK_HOST_SCREEN -> "isBlankHostScreen"
            SavePreferenceType.BLOCK_REMOTE_INPUT -> "isBlockRemoteInput"
            SavePreferenceType.RESTART -> "isRestart"
            SavePreferenceType.VIEW_ONLY_ENABLE -> "isViewOnlyChecked"
            SavePreferenceType.LOCAL_TO_REMOTE_COPY_PASTE -> "isLocalToRemoteCopyPaste"
            SavePreferenceType.REMOTE_TO_LOCAL_COPY_PASTE -> "isRemoteToLocalCopyPaste"
            SavePreferenceType.LOCK_ON_SESSION_END -> "isLockOnSessionChecked"
            SavePreferenceType.AUTO_KEYBOARD_POP_UP -> "isAutoKeyboardPopUp"
        }
        AppUtils.securePrefs.edit().putBoolean(key, value).apply()
        if (text != null) AppUtils.putStringPref(key + "Value", text)
    }

    /** Settings that need the host to be unlocked first ask for confirmation while it is locked. */
    fun needsConfirmation(type: SavePreferenceType): Boolean {
        if (isHostLocked && (type == SavePreferenceType.BLANK_HOST_SCREEN || type == SavePreferenceType.RESTART)) {
            showInfoDialog(this, null, getString(2131821107))
            return true
        }
        return false
    }

    fun isFeatureRestricted(code: String): Boolean = AppFlags.isRestricted && isSupportSession && code.isNotEmpty()

    fun isActionBlocked(): Boolean = isViewOnly

    fun canToggleClipboard(restricted: Boolean): Boolean = !restricted

    fun canShowFeature(secure: Boolean): Boolean = !secure

    fun setRemoteInputBlocked(blocked: Boolean, fromHost: Boolean) {
        if (!fromHost) SessionSocketManager.instance.sendBlockRemoteInput(if (blocked) 1 else 0)
        isRemoteInputBlocked = blocked
    }

    fun showClipboardSettings() {
        showBottomBarDialog(BottomBarDialogType.LABEL_CLIPBOARD_SYNC, null)
    }

    // ---- whiteboard, mode and window -----------------------------------------------------------

    fun exitWhiteboard() {
        runOnUiThread(WhiteBoardLayoutTask(this, WhiteBoardState.RESET_AND_CLOSE, if (isEnhancedWhiteboard) 1 else 0))
    }

    /** The whiteboard fragment closed itself: the session's own layout comes back. */
    override fun onWhiteBoardClosed() {
        setWhiteboardLayout(false)
        binding.bottomBarLayout.bottomBarContainer.visibility = View.VISIBLE
    }

    fun setWhiteboardLayout(active: Boolean) {
        sessionView.isWhiteboardActive = active
        binding.whiteboardContainer.visibility = if (active) View.VISIBLE else View.GONE
    }

    fun setMouseMode(mouse: Boolean) {
        AppFlags.isMouseMode = mouse
        AppFlags.isTouchpadMode = mouse
        binding.cursorPad.cursor.visibility = if (mouse) View.VISIBLE else View.GONE
        touchSender().setCursorVisible(mouse)
    }

    fun updatePanMode() {
        canvasView.followCursor = AppFlags.isTouchpadMode
    }

    fun setOrientation(orientation: Int) {
        requestedOrientation = if (orientation == 0) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else orientation
    }

    fun isTablet(): Boolean = resources.getBoolean(R.bool.isTablet)

    fun isSplitScreen(): Boolean = isInMultiWindowMode

    fun preparePipToggle() {
        pipDialogs["chatDialog"] = PipDialogData(isChatDialogShowing())
    }

    @Suppress("DEPRECATION")
    fun hideSystemBars() {
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        isSystemUiVisible = false
    }

    fun setupVolumeKeys() {
        volumeControlStream = android.media.AudioManager.STREAM_MUSIC
    }

    fun onStoragePermissionGranted() {
        startRecording()
    }

    fun startRecording() {
        binding.recordingChronometer.base = SystemClock.elapsedRealtime()
        binding.recordingChronometer.start()
        isRecordingPaused = false
        recordingStopwatch = com.fennetra.viewer.session.utils.RecordingStopwatch().apply {
            startTime = SystemClock.elapsedRealtime()
            resumeTime = startTime
            isStopped = false
        }
    }

    fun setPopupWindow(window: android.widget.PopupWindow?) {
        runCatching { popupWindow?.dismiss() }
        popupWindow = window
    }

    // ---- on-screen controls --------------------------------------------------------------------

    fun isOverlayVisible(): Boolean = binding.overlayLayout.root.visibility == View.VISIBLE
    fun showOverlay() = setOverlay(true, false)
    fun hideOverlay() = setOverlay(false, false)
    fun hideOverlays() {
        hideOverlay()
        hideMenuPanel()
    }
    fun setOverlay(show: Boolean, animate: Boolean) {
        val v = if (show) View.VISIBLE else View.GONE
        binding.overlayLayout.root.visibility = v
        binding.overlayBackground.visibility = v
    }
    fun resetOptions() {
        optionsDialog = null
    }
    val overlayShown: Boolean get() = isOverlayVisible()

    fun showMenu() = openMenu()

    fun openMenu() {
        binding.menuLayout.menuPanel.visibility = View.VISIBLE
    }
    fun hideMenuPanel() {
        binding.menuLayout.menuPanel.visibility = View.GONE
    }
    fun isSideBarVisible(): Boolean = binding.sideMenu.root.visibility == View.VISIBLE
    fun showSideBar() {
        binding.sideMenu.root.visibility = View.VISIBLE
    }
    fun hideSideBar() {
        binding.sideMenu.root.visibility = View.GONE
    }
    fun isToolbarExpanded(): Boolean = binding.toolbarLayout.root.visibility == View.VISIBLE
    fun collapseToolbar() {
        binding.toolbarLayout.root.visibility = View.GONE
    }
    fun showSessionControls() {
        binding.topBarContainer.visibility = View.VISIBLE
        binding.gearButton.visibility = View.VISIBLE
    }
    fun isNavigationBarShown(): Boolean = binding.navigationButtons.visibility == View.VISIBLE
    fun hasNavigationButtons(): Boolean = isRemoteControlEnabled
    fun showNavigationButtons(show: Boolean) {
        binding.navigationButtons.visibility = if (show) View.VISIBLE else View.GONE
        AppUtils.putBooleanPref("showNavigationButtons", show)
    }
    fun showMouseButtons(show: Boolean) {
        binding.mouseLayout.root.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** The hint dialog's name for [showMouseButtons]. */
    fun showSessionContainer(show: Boolean) = showMouseButtons(show)

    /**
     * Called by the hint dialog after a reconnect: the new connection holds no mouse button, so a
     * button still drawn as held is released and drag mode ends.
     */
    fun checkSessionContainerButtons() {
        binding.mouseLayout.btnLeftClick.isSelected = false
        binding.mouseLayout.btnRightClick.isSelected = false
        isDragMode = false
    }
    fun showScrollBar() {
        binding.scrollLayout.root.visibility = View.VISIBLE
        isScrollBarShown = true
    }
    fun updateScrollBar() {
        isScrollBarShown = !isScrollBarShown
        binding.scrollLayout.root.visibility = if (isScrollBarShown) View.VISIBLE else View.GONE
        AppUtils.putBooleanPref("isScrollBarShown", isScrollBarShown)
    }
    fun showArrowKeys() {
        binding.arrowsLayout.root.visibility = View.VISIBLE
        isArrowKeysShown = true
    }
    fun updateArrowKeys() {
        isArrowKeysShown = !isArrowKeysShown
        binding.arrowsLayout.root.visibility = if (isArrowKeysShown) View.VISIBLE else View.GONE
        AppUtils.putBooleanPref("isArrowKeysShown", isArrowKeysShown)
    }
    fun showConnectionState(show: Boolean) {
        binding.statusPanel.progressView.visibility = if (show) View.VISIBLE else View.GONE
    }
    fun showControlsPanel() {
        isPanelShown = true
        binding.sessionPanel.contentContainer.visibility = View.VISIBLE
    }
    fun hidePanel() {
        isPanelShown = false
        binding.sessionPanel.contentContainer.visibility = View.GONE
    }
    fun updateSessionView() {
        binding.sessionPanel.hostNameView.text = mHostDetail.hostName
    }
    fun updateNoteState() {
        SessionSocketManager.sessionNoteAccepted = noteDialog != null
    }
    fun startSessionWithCustomer() {
        isCustomInteraction = true
        runOnUiThread(HintRunnable(this, true, 1))
    }
    fun startSessionWithoutCustomer() {
        isCustomInteraction = false
        runOnUiThread(HintRunnable(this, false, 1))
    }

    // ---- logs ----------------------------------------------------------------------------------

    fun writeLog(message: String) = AppUtils.appendLog("$TAG -> $message")
    fun writeSessionLog(message: String) = AppUtils.appendLog("SESSION -> $message")
    fun log(message: String) = ViewerUtils.logDebug(message, TAG)
    fun logAction(message: String) = writeLog(message)
    fun logMessage(message: String) = writeLog(message)
    fun reportError(message: String) {
        writeLog(message)
    }


    companion object {
        const val TAG = "SessionActivity"
        var screenWidth = 0
        var screenHeight = 0

        /** Default control positions: arrow pad, scroll bar and gear, per orientation. */
        val defaultPositions = IntArray(8)

        @JvmStatic
        fun sendKey(view: View, keysym: Int) {
            view.isSelected = !view.isSelected
            SessionSocketManager.instance.sendKeyEvent(keysym, view.isSelected)
        }

        @JvmStatic
        fun setDefaultPositions(a: Int, b: Int, c: Int, d: Int, e: Int, f: Int, g: Int, h: Int) {
            defaultPositions[0] = a
            defaultPositions[1] = b
            defaultPositions[2] = c
            defaultPositions[3] = d
            defaultPositions[4] = e
            defaultPositions[5] = f
            defaultPositions[6] = g
            defaultPositions[7] = h
        }

        /** Scales a view-space distance to the remote frame, so pointer moves follow zoom. */
        @JvmStatic
        fun scaleDelta(activity: SessionActivity, delta: Float): Float {
            val canvas = activity.canvasView
            return if (canvas.zoomScale > 0f) delta * canvas.frameToViewRatio / canvas.zoomScale else delta
        }

        @JvmStatic
        fun clearDialogs(activity: SessionActivity, message: String, show: Boolean) {
            activity.runOnUiThread {
                listOf(activity.viewOnlyDialog, activity.optionsDialog, activity.connectionDialog,
                    activity.activeDialog, activity.sessionReconnectDialog, activity.statusDialog,
                    activity.hintDialog, activity.authDialog, activity.bottomBarDialog
                ).forEach { d -> runCatching { if (d != null && d.isShowing) d.dismiss() } }
                activity.dismissMessageDialog()
                activity.dismissConfirmDialog()
                if (show && message.isNotEmpty()) showStatusDialog(activity, message, true)
            }
        }

        @JvmStatic
        fun updateStatus(activity: SessionActivity, message: String, show: Boolean) {
            activity.writeLog("Status: $message")
            activity.runOnUiThread {
                activity.binding.sessionPanel.titleText.text = message
                if (show) showStatusDialog(activity, message, true)
            }
        }

        @JvmStatic
        fun showStatusDialog(activity: SessionActivity, message: String, show: Boolean) {
            activity.runOnUiThread {
                runCatching { activity.statusDialog?.dismiss() }
                if (show && !activity.isFinishing) {
                    val dialog = ProgressDialog(activity)
                    dialog.setMessage(message)
                    dialog.setCancelable(false)
                    activity.statusDialog = dialog
                    dialog.show()
                }
            }
        }
    }
}
