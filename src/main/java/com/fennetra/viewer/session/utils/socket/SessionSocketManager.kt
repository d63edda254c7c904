package com.fennetra.viewer.session.utils.socket

import android.os.Handler
import android.os.Looper
import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.session.model.ChatData
import com.fennetra.viewer.session.model.SessionSocketData
import com.fennetra.viewer.session.utils.FrameReader
import com.fennetra.viewer.session.utils.VideoDecoder
import com.fennetra.viewer.session.view.activity.SessionActivity
import com.fennetra.viewer.session.view.activity.SessionDialogTask
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import com.google.gson.Gson
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.OutputStream
import java.io.PipedInputStream
import java.io.PipedOutputStream
import android.media.MediaCodec
import android.media.MediaFormat
import android.view.Surface
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Collections
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okio.ByteString
import okio.ByteString.Companion.toByteString

/**
 * The session connection with the host agent. The same message stream runs over a direct LAN
 * socket (LanSocketConnection, started by ReconnectTask) or over the relay proxy websocket that the
 * broker names as best proxy; for the relay the websocket frames are piped into the same reader.
 */
class SessionSocketManager : LanSocketConnection() {

    /** Host-side session settings the viewer toggles. */
    class SessionSettings {
        var isLockOnSessionEnd = false
    }

    val sessionSettings = SessionSettings()
    private val rfbHandler = RfbProtocolHandler()

    // LAN configuration written by ReconnectTask
    var defaultPort = 8000
    var attendedMode = 0
    var isStopped = false
    var isAndroidHost = false
    var isWindowsHost = false
    var isNewEncryption = false
    var packetSize = 0
    var isWindowAdjustSupported = false

    var isResolutionChangeRequested = false
    var frameWidth = 0
    var frameHeight = 0
    var currentQualityLevel = 0
    @set:JvmName("assignFrameActive")
    var frameActive = false
    var videoDecoder: VideoDecoder? = null
    var relaySocket: WebSocket? = null
    private var relayPipe: PipedOutputStream? = null

    // Enhanced whiteboard pen state (EnhancedWhiteBoardFragment)
    var penColor = 0
    var penSizeLevel = 1
    var opacityLevel = 10
    var transparency = 0
    var isColorSelected = false
    var faderLevel = 0
    var isBold = false
    var isItalic = false
    var isUnderlined = false
    var isFirstFontStyle = true
    var isSecondFontStyle = false
    var fontTypeIndex = 0
    var textDecorationIndex = 0
    var tabColor = 0

    fun penSizeFor(level: Int): Int = 2 + level * 2
    fun opacityFor(level: Int): Int = level * 10

    // Aliases read by the sound classes
    val isStarted: Boolean get() = started
    val isStopping: Boolean get() = stopping
    val isSoundEnabled: Boolean get() = soundEnabled

    @set:JvmName("setIsConnected")
    var isConnected: Boolean
        get() = connected
        set(value) {
            connected = value
        }

    /** Sets up a new attempt for the given host; ReconnectTask then fills in the LAN details. */
    fun configure(activity: SessionActivity, host: HostDetail, attended: Boolean) {
        sessionActivity = activity
        hostDetail = host
        Companion.hostDetail = host
        hostKey = host.authKey ?: ""
        attendedMode = if (attended) 1 else 0
        activity.compressionLevel = AppUtils.securePrefs.getInt("compressionLevel", 0)
        displayFlags = 30000
        screenScale = 0
        targetHeight = 24
        firstConnect = true
        extendedHeader = ViewerUtils.isSupportedOsVersion(host.version, host.hostOs)
    }

    /**
     * Connects to the relay proxy the broker handed out and runs the same opening sequence, version
     * exchange, authentication and message loop as the LAN flow, over the websocket.
     */
    fun connectRelay(activity: SessionActivity, host: HostDetail, proxy: String) {
        if (started && active) return
        configure(activity, host, activity.isAttendedSession)
        proxyAddress = proxy
        protocolLevel = if (protocolLevel == 0) 13 else protocolLevel
        closed = false
        handshakeDone = false
        val input = PipedInputStream(1 shl 20)
        val pipe = PipedOutputStream(input)
        relayPipe = pipe
        controlInput = DataInputStream(input)
        val params = hashMapOf("token" to AppUtils.accessToken, "machine_id" to (host.machineId ?: ""),
            "username" to (host.username ?: ""))
        val url = if (proxy.startsWith("ws")) proxy else AppUtils.buildConnectUrl(proxy, params)
        val client = OkHttpClient.Builder()
            .connectTimeout(20L, TimeUnit.SECONDS)
            .readTimeout(0L, TimeUnit.SECONDS)
            .build()
        relaySocket = client.newWebSocket(Request.Builder().url(url).build(), this)
        client.dispatcher.executorService.shutdown()
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        log("Relay socket opened")
        controlOutput = DataOutputStream(object : OutputStream() {
            override fun write(b: Int) {
                webSocket.send(byteArrayOf(b.toByte()).toByteString())
            }

            override fun write(b: ByteArray, off: Int, len: Int) {
                webSocket.send(b.toByteString(off, len))
            }
        })
        started = true
        isLanConnection = false
        sessionActivity.relayActive = true
        val thread = Thread(RelayStart(this), "Relay reader")
        readerThread = thread
        thread.start()
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        try {
            relayPipe?.write(bytes.toByteArray())
            relayPipe?.flush()
        } catch (e: Exception) {
            log("Relay pipe closed ${e.message}")
        }
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        val data = runCatching { Gson().fromJson(text, SessionSocketData::class.java) }.getOrNull()
        log("Relay text ${data?.result} ${data?.desc}")
        if (data != null && data.result.equals("error", ignoreCase = true)) {
            val activity = sessionActivity
            activity.runOnUiThread(SessionDialogTask(activity, data.desc, 0))
        }
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        log("Relay failure ${t.message}")
        closeRelay()
        if (!sessionClosedByUser) sessionActivity.onSessionDisconnected(t.message)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        log("Relay closed $code $reason")
        closeRelay()
    }

    private fun closeRelay() {
        runCatching { relayPipe?.close() }
        relayPipe = null
        started = false
        active = false
    }

    /** The part of the LAN opening that follows the socket connect, run for the relay. */
    class RelayStart(val manager: SessionSocketManager) : Runnable {
        override fun run() {
            val lan = manager
            val level = lan.protocolLevel
            lan.writeBytes((if (level < 10) level.toString() else (level - 9).coerceAtMost(4).toString()).toByteArray())
            lan.writeBytes(lan.createHandshakePacket(lan.screenScale, level))
            lan.writeBytes("4".toByteArray())
            val header = ByteArray(12)
            try {
                lan.readFully(header)
            } catch (e: Exception) {
                return
            }
            if (header[0] > 0) {
                lan.getKeyHandler().handleVersionData(header)
                if (serverMajorVersion in 3..8) {
                    lan.active = true
                    lan.authenticate()
                    if (lan.handshakeOk) readMessages(lan)
                }
            }
        }
    }

    fun sendBytes(bytes: ByteArray) {
        synchronized(mSocketFunctions) {
            writeBytes(bytes)
        }
    }

    fun sendCommand(command: Int, data: ByteArray?) {
        synchronized(mSocketFunctions) {
            writeBytes(byteArrayOf(command.toByte()))
            if (data != null) writeBytes(data)
        }
    }

    /** Network level character ('0' best .. '6' worst), sent after the pending-frame count. */
    fun sendKey(level: Char) {
        sendCommand(KEY_LEVEL, byteArrayOf(level.code.toByte()))
    }

    /** RFB key event: down flag, two padding bytes and the X11 keysym. */
    fun sendKeyEvent(keysym: Int, down: Boolean) {
        val buffer = ByteBuffer.allocate(8)
        buffer.put(4.toByte())
        buffer.put(if (down) 1.toByte() else 0.toByte())
        buffer.putShort(0)
        buffer.putInt(keysym)
        sendBytes(buffer.array())
    }

    /** RFB pointer event: button mask, x and y. */
    fun sendMouseEvent(x: Int, y: Int, mask: Int) {
        val buffer = ByteBuffer.allocate(6)
        buffer.put(5.toByte())
        buffer.put(mask.toByte())
        buffer.putShort(x.toShort())
        buffer.putShort(y.toShort())
        sendBytes(buffer.array())
    }

    fun sendSessionQuality(quality: Char) {
        sendCommand(SESSION_QUALITY, byteArrayOf(quality.code.toByte()))
    }

    fun sendQualityMode(mode: Int) {
        currentQualityLevel = if (mode == 3) 0 else 1
        sendCommand(QUALITY_MODE, byteArrayOf(mode.toByte()))
    }

    fun sendRestartCommand(kind: Char) {
        sendCommand(RESTART, byteArrayOf(kind.code.toByte()))
    }

    fun sendRemoteCursor(value: Int) {
        sendCommand(REMOTE_CURSOR, byteArrayOf(value.toByte()))
    }

    fun sendBlankHostScreen(value: Int) {
        sendCommand(BLANK_SCREEN, byteArrayOf(value.toByte()))
    }

    fun sendBlockRemoteInput(value: Int) {
        sendCommand(128, byteArrayOf(0, value.toByte()))
    }

    fun sendMicrophoneState(state: Char) {
        sendCommand(97, byteArrayOf(state.code.toByte()))
    }

    fun sendMonitorSwitch(monitor: Int) {
        sendCommand(MONITOR_SWITCH, byteArrayOf(monitor.toByte()))
    }

    /** Chat: [11,0,0,0], the 4-byte big-endian length and the text with a line end. */
    fun sendChatMessage(text: String) {
        val message = text + "\n"
        val bytes = message.toByteArray(Charsets.UTF_8)
        val length = if (ViewerUtils.isMacOs(hostDetail.hostOs)) bytes.size else message.length
        synchronized(mSocketFunctions) {
            recordPacketType(11)
            writeBytes(byteArrayOf(11, 0, 0, 0))
            writeBytes(ByteBuffer.allocate(4).putInt(length).array())
            writeBytes(bytes)
        }
    }

    fun sendWhiteboardStart(type: String, width: Int, color: Int, flag: Boolean) {
        send(type, width, color, flag)
    }

    fun sendEnhancedWhiteboardStart(
        type: String, state: Boolean, color: Int, size: Int, opacity: Int, transparency: Int,
        selected: Boolean, fader: Int, bold: Boolean, italic: Boolean, underlined: Boolean,
        fontStyle: Int, fontType: String, textDecoration: String
    ) {
        sendWhiteBoardUpdate(type, state, color, size, opacity, transparency, selected, fader, bold,
            italic, underlined, fontStyle, fontType, textDecoration)
    }

    fun sendWhiteBoardUpdate(
        type: String, state: Boolean, color: Int, size: Int, opacity: Int, transparency: Int,
        selected: Boolean, fader: Int, bold: Boolean, italic: Boolean, underlined: Boolean,
        fontStyle: Int, fontType: String, textDecoration: String
    ) {
        val text = listOf(type, if (state) 1 else 0, color, size, opacity, transparency,
            if (selected) 1 else 0, fader, if (bold) 1 else 0, if (italic) 1 else 0,
            if (underlined) 1 else 0, fontStyle, fontType, textDecoration).joinToString(",")
        sendText(ENHANCED_WHITEBOARD, text)
    }

    fun onAuthBlock(value: Int) {
        log("Auth block value $value")
        if (value == 0) rfbHandler.handleAuthResult(0) else startWindowsAuth(value)
    }

    /** Asks for Windows credentials; SessionAuthCallback reconnects with them. */
    fun startWindowsAuth(value: Int) {
        val activity = sessionActivity
        activity.runOnUiThread {
            activity.hideLoading()
            // Mode 1 is the form with the OS user name and password (GO on the password submits them)
            val dialog = app.dialog.AuthDialog(activity, 2131886406, 1)
            dialog.loadHostDetail(Gson().toJson(activity.mHostDetail), true)
            dialog.callback = com.fennetra.viewer.session.view.activity.SessionAuthCallback(activity, true)
            activity.authDialog = dialog
            dialog.show()
        }
    }

    /** Data from the UDP channel: the same message stream, fed to the reader. */
    fun handleData(bytes: ByteArray, isUdp: Boolean): Int {
        return try {
            relayPipe?.write(bytes)
            bytes.size
        } catch (e: Exception) {
            -1
        }
    }

    fun refreshH265Support() {
        log("H265 ${h265Enabled}, blank screen $blankScreenActive")
        videoDecoder?.release()
        videoDecoder = null
    }

    fun onFrameComplete() {
        frameActive = true
        frameStarted = true
        frameRetries = 0
        if (!connected) {
            connected = true
            handshakeDone = true
            sessionActivity.runOnUiThread(com.fennetra.viewer.session.view.activity.SessionActivityTask(22, sessionActivity))
        }
        scheduleFrameCheck(6000)
    }

    fun setFrameActive(active: Boolean) {
        frameActive = active
    }

    fun scheduleFrameCheck(delay: Int) {
        frameHandler.removeCallbacksAndMessages(null)
        frameHandler.postDelayed(SessionCallbackTask(3), delay.toLong())
    }

    fun stopFrames() {
        frameActive = false
        frameHandler.removeCallbacksAndMessages(null)
    }

    /** Closes the session connection; 101 tells the host the viewer closes, 100 drops silently. */
    fun closeWithReason(reason: Int, message: String?) {
        log("Close with reason $reason ${message ?: ""}")
        if (reason == 101 && started) sendCommand(101, null)
        stopFrames()
        close()
    }

    fun close() {
        connected = false
        runCatching { relaySocket?.close(1000, null) }
        relaySocket = null
        closeRelay()
        cancelConnection()
    }

    fun startFfmpegDecoder(width: Int, height: Int, h265: Boolean, reset: Boolean) {
        val reader = FrameReader.getInstance()
        reader.start(width, height, h265, reset)
    }

    /** Frames go to the MediaCodec decoder drawing on the canvas, or to FrameReader after a switch. */
    override fun onFrameData(data: ByteArray) {
        if (!firstConnect) {
            FrameReader.getInstance().decode(data)
            return
        }
        val decoder = videoDecoder ?: startVideoDecoder()
        if (decoder == null) {
            if (!firstConnect) FrameReader.getInstance().decode(data)
            return
        }
        val codec = decoder.codec ?: return
        val index = pendingMessages.poll(200, TimeUnit.MILLISECONDS) as? Int ?: return
        try {
            val buffer = codec.getInputBuffer(index) ?: return
            buffer.clear()
            buffer.put(data)
            codec.queueInputBuffer(index, 0, data.size, cursorTimestamp, 0)
            decoder.lastFrameTime = System.currentTimeMillis()
        } catch (e: Exception) {
            VideoDecoder.logDecoder("Queue input failed ${e.message}")
        }
    }

    private fun startVideoDecoder(): VideoDecoder? {
        val decoder = VideoDecoder()
        decoder.width = if (frameWidth > 0) frameWidth else 1920
        decoder.height = if (frameHeight > 0) frameHeight else 1080
        val surfaceTexture = runCatching { sessionActivity.canvasView.getSurfaceTexture() }.getOrNull()
        if (surfaceTexture == null) {
            // No GL surface to render into: decode in software (FrameReader) from here on.
            decoder.switchToFfmpeg()
            return null
        }
        videoDecoder = decoder
        try {
            val mime = if (h265Enabled) MediaFormat.MIMETYPE_VIDEO_HEVC else MediaFormat.MIMETYPE_VIDEO_AVC
            val codec = MediaCodec.createDecoderByType(mime)
            decoder.codec = codec
            codec.setCallback(decoder.callback)
            codec.configure(MediaFormat.createVideoFormat(mime, decoder.width, decoder.height), Surface(surfaceTexture), null, 0)
            codec.start()
        } catch (e: Exception) {
            VideoDecoder.logDecoder("No decoder: ${e.message}")
            decoder.switchToFfmpeg()
            return null
        }
        return decoder
    }

    override fun onHostDisabled(value: Int) {
        val activity = sessionActivity
        activity.runOnUiThread(SessionDialogTask(activity, activity.getString(R.string.unknown_error_msg), 0))
    }

    override fun onPayload(data: ByteArray) {
        sessionActivity.handleHostMessage(data)
        if (!sessionActivity.isChatDialogShowing()) updateChatCount(1)
    }

    override fun onEmptyPayload(length: Int) {
        log("Empty payload $length")
    }

    override fun onLegacyResolution(data: ByteArray) {
        onResolution(data)
    }

    override fun onResolution(data: ByteArray) {
        resolutionReadDone = true
        val text = String(data, Charsets.UTF_8).trim { it <= ' ' }
        log("Resolution data $text")
        val names = text.split(";").filter { it.isNotEmpty() }
        val size = Regex("(\\d+)\\s*[xX*]\\s*(\\d+)").find(text)
        if (size != null) {
            frameWidth = size.groupValues[1].toInt()
            frameHeight = size.groupValues[2].toInt()
            val activity = sessionActivity
            activity.sessionView.frameWidth = frameWidth
            activity.sessionView.frameHeight = frameHeight
            activity.runOnUiThread { activity.canvasView.setFrameSize(frameWidth, frameHeight, preserveZoom = true, resetZoom = true) }
        }
        sessionActivity.monitorNames.clear()
        sessionActivity.monitorNames.addAll(names)
        monitorCount = if (names.isEmpty()) 1 else names.size
        isResolutionChangeRequested = false
        sendCommand(68, null)
        firstFrameHandler.removeCallbacksAndMessages(null)
        firstFrameHandler.postDelayed(SessionCallbackTask(8), 30000L)
    }

    override fun onClipboardData(data: ByteArray) {
        sessionActivity.setClipboardText(String(data, Charsets.UTF_8))
    }

    override fun onAutoLogin(username: String, lockState: Boolean, authState: Boolean) {
        isHostScreenLocked = lockState
        log("Auto login $username lock $lockState auth $authState")
    }

    override fun onScreenDimensions(data: ByteArray) {
        if (data.size >= 4) {
            val buffer = ByteBuffer.wrap(data)
            screenWidth = buffer.short.toInt()
            screenHeight = buffer.short.toInt()
            resolutionReadDone = screenWidth > 0 && screenHeight > 0
        }
    }

    override fun getKeyHandler(): RfbProtocolHandler = rfbHandler

    /** Allow/deny: the host sends its answer after the wait; 0 lets the session go on. */
    override fun authenticateWithKey(nlBytes: ByteArray): Int {
        val result = bytesToInt(nlBytes)
        sessionActivity.dismissLoader()
        if (result == 0) {
            protocolError = null
            onAuthSuccess()
        } else {
            rfbHandler.handleAuthResult(result)
        }
        return result
    }

    override fun handleUnknownMessage(messageType: Int): Int? {
        log("Unknown message type $messageType")
        return null
    }

    private fun sendText(type: Int, text: String) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        synchronized(mSocketFunctions) {
            writeBytes(byteArrayOf(type.toByte()))
            writeBytes(ByteBuffer.allocate(4).putInt(bytes.size).array())
            writeBytes(bytes)
        }
    }

    companion object {
        private const val TAG = "SessionSocketManager"
        const val KEY_LEVEL = 67
        const val SESSION_QUALITY = 72
        const val QUALITY_MODE = 73
        const val RESTART = 74
        const val REMOTE_CURSOR = 75
        const val BLANK_SCREEN = 76
        const val LOCK_ON_END = 77
        const val MONITOR_SWITCH = 78
        const val CHAT_STATUS = 12
        const val WHITEBOARD = 114
        const val ENHANCED_WHITEBOARD = 115

        @JvmStatic
        val instance = SessionSocketManager()
        val sessionSocket: SessionSocketManager get() = instance
        val lanConnection: SessionSocketManager get() = instance
        @get:JvmName("getLanConnectionAlias")
        val LanConnection: SessionSocketManager get() = instance

        lateinit var hostDetail: HostDetail
        val sessionInfo: HostDetail get() = hostDetail

        @JvmField var serverMajorVersion = 0
        @JvmField var serverMinorVersion = 0
        var serverBuild = 0
        /** The host's protocol version as ChatDialog reads it: the minor of the version exchange. */
        val hostVersion: Int get() = serverMinorVersion
        var protocolError: SessionSocket.SocketRequest? = null
        var useAltProtocol = false
        var authResult = -1
        var hostKey = ""
        var resolutionReadDone = false
        var resolutionSwitched = false
        var sessionClosedByUser = false
        @Volatile var uacActive = false
        @Volatile var uacPending = false
        @Volatile var uacResponseFlag = ""
        @JvmField var soundPaused = false
        var isSessionEnded = false
        @JvmField var lanIndicatorHidden = false
        var isLanConnection = false
        var connectionType = ""
        var isFromViewerRclist = false

        val frameHandler = Handler(Looper.getMainLooper())
        val firstFrameHandler = Handler(Looper.getMainLooper())
        val socketHandler = Handler(Looper.getMainLooper())
        var frameRetries = 0
        var fullMode = false
        var frameStarted = false
        var pendingStatus = 0
        var keyPending = false
        var sessionFullAccess = true
        var monitorCount = 1
        var selectedMonitor = 0
        var selectedMonitorName = ""
        var currentMonitor = 0
        var reconnectCount = 0
        var lastConnectionStatus = 0
        var lastAttemptTime = 0L
        var flag3 = ""
        var flag = false
        var isRemoteControlBlocked = false
        var isHostScreenLocked = false
        var isForceAudioSync = false
        var appIsInBackground = false
        var backgroundAudioState = SessionActivity.BackgroundAudioState.OFF
        @get:JvmName("getBackgroundAudioStateAlias")
        val BackgroundAudioState: SessionActivity.BackgroundAudioState get() = backgroundAudioState
        val chatMessages: MutableList<ChatData> = Collections.synchronizedList(ArrayList())
        var chatCount = 0
        val mSocketFunctions = Any()
        var sessionStartTime = 0L
        var sessionNoteAccepted = false
        var selectedLabelPosition = 0
        var defaultSelection = 0
        var alternateSelection = 0
        private var lastPacketType = 0

        // Basic whiteboard tool state (WhiteBoardFragment)
        var toolWidth = 2
        var penSetting = 0
        var eraserSetting = 0
        fun encodePen(setting: Int): Int = setting
        fun encodeEraser(setting: Int): Int = setting + 1

        @JvmStatic
        fun log(message: String) {
            ViewerUtils.logDebug(message, TAG)
        }

        @JvmStatic
        fun writeLog(message: String) {
            AppUtils.appendLog("$TAG -> $message")
        }

        @JvmStatic
        fun sendCommand(command: Int) {
            instance.sendCommand(command, null)
        }

        @JvmStatic
        fun sendKind(kind: Int) {
            instance.sendCommand(kind, null)
        }

        @JvmStatic
        fun sendMessageType(type: Int) {
            instance.sendCommand(type, null)
        }

        fun sendBytes(bytes: ByteArray) {
            instance.sendBytes(bytes)
        }

        /** Whiteboard tool message: tool type, width, colour and whether it is a drawing tool. */
        @JvmStatic
        fun send(type: String, first: Int, second: Int, flag: Boolean) {
            instance.sendText(WHITEBOARD, "$type,$first,$second,${if (flag) 1 else 0}")
        }

        /** A key press and release (D-pad keys from the floating bar). */
        @JvmStatic
        fun sendInputEvent(keysym: Int) {
            instance.sendKeyEvent(keysym, true)
            instance.sendKeyEvent(keysym, false)
        }

        /** Chat window state: -2 closed, -5 typing, -6 idle. */
        @JvmStatic
        fun sendChatStatus(status: Int) {
            instance.sendCommand(CHAT_STATUS, byteArrayOf(status.toByte()))
        }

        @JvmStatic
        fun sendChatTypingStatus(status: Int) {
            sendChatStatus(status)
        }

        @JvmStatic
        fun updateChatCount(delta: Int) {
            chatCount = if (delta < 0) 0 else chatCount + delta
        }

        @JvmStatic
        fun sendLockOnSessionEnd(value: Int) {
            instance.sendCommand(LOCK_ON_END, byteArrayOf(value.toByte()))
        }

        @JvmStatic
        fun setShowRemoteCursor(value: Int) {
            instance.sendRemoteCursor(value)
        }

        @JvmStatic
        fun recordPacketType(type: Int) {
            lastPacketType = type
        }

        @JvmStatic
        fun reconnectUdp(delay: Long) {
            socketHandler.postDelayed({ log("UDP reconnect after $delay ms") }, delay)
        }

        /** Sends the personal key typed in AuthDialog on the open connection. */
        @JvmStatic
        fun authenticate(key: String) {
            hostKey = key
            instance.sessionActivity.mHostDetail.authKey = key
            Thread { instance.authenticate() }.start()
        }

        @JvmStatic
        fun onAuthSuccess() {
            val manager = instance
            manager.handshakeDone = true
            authResult = 0
            log("Authenticated")
            val activity = manager.sessionActivity
            activity.dismissLoader()
            SessionActivity.showStatusDialog(activity, "", false)
        }
    }
}
