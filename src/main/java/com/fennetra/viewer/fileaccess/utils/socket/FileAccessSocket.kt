/*
 * Runs the control WebSocket of a file-access session. It connects with OkHttp over TLS 1.2,
 * authenticates, agrees a protocol version with the host, and then asks the host for folder
 * listings, searches and deletes. Most requests go out as separate binary frames: a one-byte type,
 * usually a four-byte little-endian length, then a UTF-8 payload. pendingRequest records which
 * reply the next binary frame should be, and onMessage routes each frame by it. The handshake is a
 * chain: a JSON success text leads to sendHostKey, an auth result of 0 or an allowed prompt to
 * sendAuthAcknowledgement, a positive ack to requestVersionCheck, the version reply to
 * sendViewerType, and the OS reply to binding FileAccessService and calling sendViewerName.
 * Listing replies come either as gzip JSON chunks closed by a status 0, or as fixed 792-byte
 * records, and are collected in fileList for the download fragment.
 */
package com.fennetra.viewer.fileaccess.utils.socket

import tasks.ProxyCheckTask

import connection.FileAccessConnection

import app.dispatch.TaskRunner

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.fileaccess.model.FileAccessData
import com.fennetra.viewer.fileaccess.model.ProgressData
import com.fennetra.viewer.fileaccess.model.SearchListFileData
import com.fennetra.viewer.fileaccess.utils.FileAccessService
import com.fennetra.viewer.fileaccess.view.activities.ActivityMessageTask
import com.fennetra.viewer.fileaccess.view.activities.FileAccessActivity
import com.fennetra.viewer.fileaccess.view.activities.FileAccessUiTask
import com.fennetra.viewer.filetransfer.utils.FileTransferUtils
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils

import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.TlsVersion
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString
import okio.ByteString.Companion.toByteString

import org.json.JSONObject

class FileAccessSocket : WebSocketListener() {

    companion object {
        /**
         * Volatile together with the synchronized block in getInstance gives double-checked
         * creation, so other threads see a fully built object; disconnect sets it back to null.
         */
        @Volatile
        @get:JvmName("getInstanceOrNull")
        var instance: FileAccessSocket? = null

        /**
         * The one control socket shared by the activity and its fragments; a new one is made after
         * disconnect cleared the old.
         */
        @JvmStatic
        fun getInstance(): FileAccessSocket = instance ?: synchronized(this) {
            instance ?: FileAccessSocket().also { instance = it }
        }

        /**
         * Writes debug output with a fixed prefix and tags it with this class's simple name.
         */
        fun log(message: String) {
            ViewerUtils.logDebug("FILE ACCESS -> Socket-> $message", FileAccessSocket::class.java.simpleName)
        }
    }

    /**
     * Implemented in the native library that init loads. parseFileEntry calls it to copy the name,
     * size, date and path fields of one 792-byte listing record into the caller's space-filled
     * buffers.
     */
    private external fun splitFTDataBytes(
        dataLength: Int,
        data: ByteArray?,
        name: ByteArray?,
        size: ByteArray?,
        lmd: ByteArray?,
        path: ByteArray?
    )

    /**
     * The reply onMessage expects next. Each request method sets the matching value when it writes
     * its frames, and reply handlers move it on.
     */
    enum class SocketRequest {
        DEFAULT, VALIDATE_HOST_KEY, REQUEST_ACKNOWLEDGEMENT, FT_VERSION_CHECK, HOST_OS_INFO, LIST_ROOT_FILES,
        DELETE_FILE, ALLOW_DENY_VALIDATION, GET_AUTH_BLOCKED_TIME, RETAIN_PATH_ACK, SEARCH_LIST_FILES, SEARCH_LIST_MSG_TYPE
    }

    /**
     * Must be assigned before any reply arrives, because most reply handlers call into the
     * activity without a check.
     */
    lateinit var mActivity: FileAccessActivity

    /**
     * The socket created by connect. The binary and text callbacks drop frames from any other
     * socket by comparing against this field.
     */
    var webSocket: WebSocket? = null
    /**
     * Set by connect. The version and feature checks read the host's OS name and version from it,
     * so they cannot run before connect.
     */
    lateinit var mHostDetail: HostDetail
    /**
     * Set only by a JSON success text, and cleared on close, failure and disconnect.
     * scheduleTimeout does nothing while it is false.
     */
    var connected = false
    /**
     * Set when a failure text arrives before the connection is up. A later success text then marks
     * the socket connected but no longer sends the host key.
     */
    private var isClosing = false
    private lateinit var mClient: OkHttpClient
    /**
     * Filled by connect and possibly rewritten in place by sendHostKey, so a second sendHostKey
     * works on the already rewritten key.
     */
    private var hostKey = ""
    private var defaultPath = ""
    private var authResult = 0
    /**
     * True when the requested folder equals defaultPath. Root listings keep the host's order;
     * other listings are sorted by name.
     */
    private var isRootPath = false
    private var supportsLargeListing = false
    /**
     * Chosen from the version reply. It selects the list request type byte, and whether listing
     * replies are parsed as gzip chunks or as 792-byte records.
     */
    private var supportsNewProtocol = false
    /**
     * Entries of the listing being built. requestFileList clears it and updateFileList hands it to
     * the fragment.
     */
    private val fileList = ArrayList<FileAccessData>()
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Compressed listing pieces, kept in arrival order until a 4-byte status 0 frame joins them.
     */
    private val pendingChunks = ArrayList<ByteArray>()
    private var pendingRequest = SocketRequest.DEFAULT
    /**
     * Starts as the version offered by requestVersionCheck, 6 or 3. It is replaced by the host's
     * acknowledged version when that value is at least 1.
     */
    private var protocolVersion = 0
    /**
     * Kept apart from mainHandler so the listing timeout can be reset without dropping other
     * posted work.
     */
    private val timeoutHandler = Handler(Looper.getMainLooper())
    var currentPath = ""
    var ftRemotePath = ""
    /**
     * Set while search results are arriving. searchStatus holds the status from the last result
     * frame, and "inprogress" stops requestFileList from taking pendingRequest away from the
     * search.
     */
    var searchInProgress = false
    var searchStatus = "none"
    var hasPendingSearch = false

    enum class FileExistEnum {
        DEFAULT, OVERWRITE, SKIP
    }

    var fileExistPolicy = FileExistEnum.DEFAULT

    /**
     * Two upload channels and two download channels, with indexes 3 to 6. sendViewerName sends
     * each index to the host before it reconnects or starts that channel.
     */
    val uploadSockets = mutableListOf(UploadDownloadSocket(3), UploadDownloadSocket(4))
    val downloadSockets = mutableListOf(UploadDownloadSocket(5), UploadDownloadSocket(6))

    /**
     * Files waiting for a channel. A non-empty queue makes sendViewerName start any channel of
     * that direction that has not started a transfer.
     */
    val uploadQueue = java.util.concurrent.LinkedBlockingQueue<FileAccessData>()
    val downloadQueue = java.util.concurrent.LinkedBlockingQueue<FileAccessData>()
    val pendingChunkQueue = java.util.concurrent.LinkedBlockingQueue<FileAccessData>()
    val pendingUploads = ArrayList<FileAccessData>()
    val pendingDownloads = ArrayList<String>()

    /**
     * Progress per transfer, keyed by a string. ConcurrentHashMap lets different threads update
     * these maps without an outer lock.
     */
    val uploadSessions = java.util.concurrent.ConcurrentHashMap<String, ProgressData>()
    val downloadSessions = java.util.concurrent.ConcurrentHashMap<String, ProgressData>()

    /** Set while search results are shown, so rows show their host path. */
    var showFilePath = false

    /** Set once the host side closed or lost this socket. */
    var hostClosed = false

    val hostDetail: HostDetail
        get() = mHostDetail

    /**
     * Loads the native library that holds splitFTDataBytes. runCatching swallows a load failure
     * here.
     */
    init {
        runCatching {
            System.loadLibrary("FileTransferWebSocket")
        }
    }

    /**
     * Only logged. The session counts as connected when the JSON success text arrives in the text
     * onMessage.
     */
    override fun onOpen(webSocket: WebSocket, response: Response) {
        log("onOpen")
    }

    /**
     * Asks the host to reopen a remembered folder: type byte, four-byte little-endian length, then
     * the UTF-8 path. The RETAIN_PATH_ACK reply opens the current directory whatever its value.
     */
    fun sendRetainPath(path: String) {
        sendBytes(byteArrayOf(91))

        val pathBytes = path.toByteArray(Charsets.UTF_8)
        val requestPathLenBytes = ViewerUtils.reverseBytes(ViewerUtils.intToBytes(pathBytes.size))
        sendBytes(requestPathLenBytes)
        sendBytes(path.toByteArray(Charsets.UTF_8))
        pendingRequest = SocketRequest.RETAIN_PATH_ACK
        Log.e("FileAccessSocket", "Previous path retain proto 91 sent ")
    }

    /**
     * A null folder means defaultPath. Both the chunk buffer and fileList are emptied first, so
     * leftovers from a previous listing never mix into the new one.
     */
    fun requestFileList(folderPath: String?) {

        val path = folderPath ?: defaultPath
        currentPath = path
        isRootPath = path == defaultPath
        pendingChunks.clear()
        fileList.clear()

        // While a search is running, the expected reply stays in the search state, so a list
        // request does not cut off incoming search results.
        if (searchStatus != "inprogress") {
            pendingRequest = SocketRequest.LIST_ROOT_FILES
        }
        log("Remote file list request : $path")
        // 238 does not fit a signed byte; toByte wraps it to -18, which has the same bit pattern
        // on the wire.
        sendBytes(byteArrayOf((if (supportsNewProtocol) 238 else 6).toByte()))
        try {
            val path_buffer = path.toByteArray(Charsets.UTF_8)
            // ByteBuffer writes big-endian, and reversing the array gives little-endian. For
            // example, a 3-byte path goes out as 03 00 00 00.
            val legth_bytes = ByteBuffer.allocate(4)
                .putInt(path_buffer.size).array()
            sendBytes(legth_bytes.reversedArray())
            sendBytes(path_buffer)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends type 78 with index 0. sendSearchRequest uses the same type byte but follows it with a
     * length and a JSON body.
     */
    fun sendInitialIndex() {
        val msgType = ByteBuffer.allocate(1).put(78).array()
        sendBytes(msgType)

        val byIndex = ByteBuffer.allocate(4)
            .put(ViewerUtils.intToBytes(0)).array()
        sendBytes(byIndex.reversedArray())
    }

    /**
     * Announces a transfer channel index, 3 to 6 for the shown sockets. It sends type 75 and then
     * the four bytes from ViewerUtils.intToBytes in reversed order.
     */
    fun sendIndexNumber(index: Int) {
        var byData = ByteBuffer.allocate(1)
            .put(75).array()
        sendBytes(byData)

        byData = ByteBuffer.allocate(4)
            .put(ViewerUtils.intToBytes(index)).array()
        sendBytes(byData.reversedArray())

        log("sendIndexNumberToHost: After $index")
    }

    /**
     * Starts a host search with a JSON body holding index 1, the folder and the pattern.
     * SEARCH_LIST_MSG_TYPE waits for a reply whose first byte is 79, which switches to
     * SEARCH_LIST_FILES for the result frames.
     */
    fun sendSearchRequest(folderPath: String, searchPattern: String) {
        var byData = ByteBuffer.allocate(1).put(78).array()
        sendBytes(byData)

        val json = JSONObject().apply {
            put("index", 1)
            put("folderpath", folderPath)
            put("searchpattern", searchPattern)
        }
        val jsonString = json.toString()

        pendingRequest = SocketRequest.SEARCH_LIST_MSG_TYPE
        byData = ByteBuffer.allocate(4)
            .put(ViewerUtils.intToBytes(jsonString.toByteArray(Charsets.UTF_8).size)).array()
        sendBytes(ViewerUtils.reverseBytes(byData))
        sendBytes(jsonString.toByteArray(Charsets.UTF_8))
    }

    /**
     * Answers the host's success text with the authentication key: type byte, four-byte
     * little-endian key length, then the key bytes. The reply is read as an auth result code.
     */
    fun sendHostKey() {
        try {
            log("Sending Host Key method called")
            if (ViewerUtils.isFeatureSupported(
                    mHostDetail.osName, mHostDetail.version, mHostDetail.hostOsVersion
                )
            ) {
                val pattern =
                    Pattern.compile("^[a-zA-Z0-9_ '-~`!@#$%^&*()+={}\\\\\\]\\[:;'\",<>.?]+$")
                val matcher = pattern.matcher(hostKey)
                // The character class includes the range from ' to ~ plus space and the listed
                // symbols, so it spans all printable ASCII. find on the anchored pattern fails for
                // any non-ASCII or control character. '|' lies inside the range, which is why it
                // gets its own check.
                val isOnlyAscii = matcher.find()
                log("Does HOST key contains special chars ?  " + !isOnlyAscii)
                if (!isOnlyAscii || hostKey.contains("|")) {
                    hostKey = AppUtils.base64IfNonAscii(hostKey)
                }
                if (hostKey.contains("\n")) {
                    hostKey = hostKey.replace("\n".toRegex(), "")
                }

                log("Sending unicode HOST Key length : " + hostKey.length)
            }

            sendBytes(byteArrayOf(-34))
            val keyBytes = hostKey.toByteArray(Charsets.UTF_8)
            val authKeyLength = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(keyBytes.size).array()
            sendBytes(authKeyLength)
            sendBytes(keyBytes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Set even if building the frames threw, so the next binary reply is still read as an auth
        // result.
        pendingRequest = SocketRequest.VALIDATE_HOST_KEY
    }

    /**
     * Sends a type byte and the single value 4, with no length field. The reply is not parsed: its
     * arrival alone binds the service and calls sendViewerName.
     */
    fun sendViewerType() {
        log("Sending Viewer Type")
        pendingRequest = SocketRequest.HOST_OS_INFO
        sendBytes(ByteBuffer.allocate(1).put((-32).toByte()).array())
        sendBytes(ByteBuffer.allocate(1).put(4).array())
    }

    /**
     * Final handshake step. It clears the search state, stops proxy checks and loading UI, resumes
     * or starts transfer channels, and then restores or opens the remote folder.
     */
    fun sendViewerName() {
        log("Sending Viewer Name")
        searchStatus = "none"
        mActivity.isConnecting = false
        mActivity.bestProxyManager?.stopProxyChecks()
        mActivity.hideLoading()

        if (!mActivity.isInBackground) {
            mActivity.refreshTransferCount()
        }

        // A started channel reconnects with a freshly built URL only if it is idle. An unstarted
        // channel starts only if work is queued. A started, busy channel is left alone.
        mActivity.fileAccessSocket.uploadSockets.forEach { socket ->
            mActivity.logMessage("Upload Socket Index = ${socket.socketIndex} | isDead = ${socket.isSocketIdle()} | TransferStarted = ${socket.transferStarted} | isActualTransferStarted = ${socket.actualTransferStarted}")
            val chIndex = socket.socketIndex
            if (socket.transferStarted) {
                if (socket.isSocketIdle()) {
                    mActivity.fileAccessSocket.sendIndexNumber(chIndex)
                    val token = mActivity.buildUploadUrl(chIndex)
                    socket.reconnect(token, mActivity.mHostDetail)
                }
            } else if (!mActivity.fileAccessSocket.uploadQueue.isEmpty()) {
                mActivity.fileAccessSocket.sendIndexNumber(chIndex)
                mActivity.startUploadSocket(socket)
            }
        }

        mActivity.fileAccessSocket.downloadSockets.forEach { socket ->
            mActivity.logMessage("Download Socket Index = ${socket.socketIndex} | isDead = ${socket.isSocketIdle()} | TransferStarted ${socket.transferStarted} | isActualTransferStarted ${socket.actualTransferStarted}")
            val chIndex = socket.socketIndex
            if (socket.transferStarted) {
                // Started downloads reconnect only when their own channel is idle.
                if (socket.isSocketIdle()) {
                    mActivity.fileAccessSocket.sendIndexNumber(chIndex)
                    val token = mActivity.buildDownloadUrl(chIndex)
                    socket.reconnect(token, mActivity.mHostDetail)
                }
            } else if (!mActivity.fileAccessSocket.downloadQueue.isEmpty()) {
                mActivity.fileAccessSocket.sendIndexNumber(chIndex)
                mActivity.startDownloadSocket(socket)
            }
        }

        // A remembered remote folder for this machine is restored through sendRetainPath. Without
        // one, the fragment opens its current directory at once.
        val hostKeyInfo = ViewerUtils.getHostMachineData(mActivity, mActivity.mHostDetail.machineId ?: "")
        val ftPath = hostKeyInfo?.ftRemotePath
        if (!ftPath.isNullOrEmpty()) {
            mActivity.fileAccessSocket.ftRemotePath = ftPath
            mActivity.fileAccessSocket.sendRetainPath(mActivity.fileAccessSocket.ftRemotePath)
        } else {
            mActivity.getDownloadFragment()?.openCurrentDirectory(true)
        }
    }

    /**
     * Two OS-specific thresholds apply. For example, a Windows host whose version passes the
     * 7.6.12 check but not the 7.6.24 check is supported, and it is offered protocol 3.
     */
    fun requestVersionCheck() {
        // These checks read osName, while the version reply handler reads hostOs.
        val isNewProtocol = if (ViewerUtils.isMacOs(mHostDetail.osName)) ViewerUtils.isVersionAtLeast(
            mHostDetail.version,
            "7.6.17"
        ) else if (ViewerUtils.isWindowsOs(
                mHostDetail.osName
            )
        ) ViewerUtils.isVersionAtLeast(mHostDetail.version, "7.6.24") else if (ViewerUtils.isAndroidOs(
                mHostDetail.osName
            )
        ) true else ViewerUtils.isVersionAtLeast(mHostDetail.version, "4.5.0")
        protocolVersion =
            if (isNewProtocol) 6 else 3

        val hostSupported = if (ViewerUtils.isMacOs(mHostDetail.osName)) ViewerUtils.isVersionAtLeast(
            mHostDetail.version,
            "7.6.5"
        ) else if (ViewerUtils.isWindowsOs(
                mHostDetail.osName
            )
        ) ViewerUtils.isVersionAtLeast(mHostDetail.version, "7.6.12") else if (ViewerUtils.isAndroidOs(
                mHostDetail.osName
            )
        ) ViewerUtils.isVersionAtLeast(mHostDetail.version, "1.0.6") else ViewerUtils.isVersionAtLeast(
            mHostDetail.version,
            "4.5.0"
        )
        log("Is HOST supported ? = $hostSupported")
        // An unsupported host gets a toast and every transfer is stopped, and no version request
        // is sent.
        if (hostSupported) {
            // The request is type 94 followed by protocolVersion in little-endian, e.g. 6 goes out
            // as 06 00 00 00.
            sendBytes(byteArrayOf(94))
            sendBytes(
                ByteBuffer.allocate(4)
                    .putInt(protocolVersion).array().reversedArray()
            )
            pendingRequest = SocketRequest.FT_VERSION_CHECK
        } else {
            log("Error HOST not supported")
            ViewerUtils.showToastMessage(mActivity, "Host not supported.")
            mActivity.stopAllTransfers(true)
        }
    }

    /**
     * Each call drops any pending timeout and posts a new one 8000 ms ahead. Every listing frame
     * therefore pushes the deadline back, and the task only runs after 8 s without one.
     */
    fun scheduleTimeout() {
        if (connected) {
            timeoutHandler.removeCallbacksAndMessages(null)
            timeoutHandler.postDelayed(TaskRunner(this, 18), 8000L)
        }
    }

    /**
     * Does nothing while no socket exists yet, and the result of send is not checked.
     */
    fun sendBytes(bytes: ByteArray) {
        webSocket?.send(bytes.toByteString())
    }

    /**
     * File type 1 uses type byte 5 and any other type uses 4, followed by the little-endian path
     * length and the path. The ack is handed to ProxyCheckTask on the UI thread.
     */
    fun sendDeleteFile(fileItem: FileAccessData) {
        var type: Byte =
            if (fileItem.fileType == 1) 5 else 4
        sendBytes(byteArrayOf(type))
        var pathBytes = ByteArray(0)
        try {
            pathBytes = fileItem.filePath.toByteArray(Charsets.UTF_8)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        val legth_bytes =
            ByteBuffer.allocate(4).putInt(pathBytes.size).array()
        sendBytes(legth_bytes.reversedArray())
        sendBytes(pathBytes)
        pendingRequest = SocketRequest.DELETE_FILE
    }

    /**
     * Ends a listing. It clears the search flags and resets pendingRequest, so further binary
     * frames fall to handleDefaultMessage until the next request.
     */
    fun updateFileList() {
        searchInProgress = false
        pendingRequest = SocketRequest.DEFAULT
        // Sorts case-insensitively by lowercasing names with the default locale, e.g. "b.txt"
        // comes before "C.txt".
        if (!isRootPath && fileList.size > 1) {
            fileList.sortWith(Comparator { fom1, fom2 ->
                fom1.fileName.lowercase(Locale.getDefault())
                    .compareTo(fom2.fileName.lowercase(Locale.getDefault()))
            })
        }
        showFilePath = false
        mActivity.getDownloadFragment()?.loadNewData(fileList)
    }

    /**
     * Handles one fixed-size record. The first four bytes give the item type; the native split
     * fills the remaining fields.
     */
    fun parseFileEntry(fileEntryData: ByteArray) {
        try {
            // The buffer sizes add up to the record size: 4 + 256 + 20 + 256 + 256 = 792. Filling
            // with spaces lets trim remove unused padding.
            val byItemtype = ByteArray(4) { 32 }
            val byFile_name = ByteArray(256) { 32 }
            val byFileSize = ByteArray(20) { 32 }
            val byLmd = ByteArray(256) { 32 }
            val byFile_path = ByteArray(256) { 32 }

            System.arraycopy(fileEntryData, 0, byItemtype, 0, 4)
            val itemtype = ViewerUtils.bytesToInt(byItemtype, true)
            // Item type 3 marks the end of the listing
            if (itemtype == 3) {
                updateFileList()
                return
            }
            splitFTDataBytes(
                fileEntryData.size,
                fileEntryData,
                byFile_name,
                byFileSize,
                byLmd,
                byFile_path
            )
            val fileName = String(byFile_name, Charsets.UTF_8).trim()
            // Type 4 entries are kept whatever their name. Any other type is kept only when
            // AppUtils.isValidFileName accepts the name.
            if (itemtype == 4 || AppUtils.isValidFileName(fileName)) {
                val fileSize = String(byFileSize, Charsets.UTF_8).trim()
                val formattedDate = String(byLmd, Charsets.UTF_8).trim()
                val path = String(byFile_path, Charsets.UTF_8).trim()
                var size = 0L
                try {
                    // A blank or non-numeric size leaves 0 instead of dropping the entry.
                    if (fileSize.isNotEmpty()) size = fileSize.toLong()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }

                var lastModifiedTimeMillis = 0L
                val formats = listOf(
                    "dd-MM-yyyy HH:mm:ss",
                    "yyyy/MM/dd HH:mm:ss a",
                    "MM/dd/yyyy HH:mm:ss",
                    "E MMM dd yyyy HH:mm:ss 'GMT'z"
                )

                // Formats are tried in order. A format that throws moves on to the next, and the
                // first format that does not throw ends the loop. If all of them throw, the time
                // stays 0.
                for (fmt in formats) {
                    val sdf = SimpleDateFormat(fmt, Locale.getDefault())
                    try {
                        val date = sdf.parse(formattedDate)
                        if (date != null) {
                            lastModifiedTimeMillis = date.time
                        }
                    } catch (e: Exception) {
                        continue
                    }
                    break
                }
                val newEntry = FileAccessData(
                    fileName,
                    path,
                    formattedDate,
                    size,
                    itemtype,
                    lastModifiedTimeMillis = lastModifiedTimeMillis
                )
                fileList.add(newEntry)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the host, derives the key, and opens the socket asynchronously. The handshake starts
     * only when the host's JSON success text arrives.
     */
    fun connect(url: String, detail: HostDetail) {
        this.mHostDetail = detail
        hostKey = detail.authKey ?: ""
        if (detail.authUserName != null && detail.authPassword != null) {
            // With credentials present, the key becomes the first four characters of username; a
            // shorter username is used whole.
            hostKey = detail.username?.take(4) ?: ""
        }

        hostClosed = false
        // Restricts the connection to TLS 1.2 within the modern cipher set. Connect, read and
        // write each time out after 20 seconds.
        val specBuilder = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
        specBuilder.tlsVersions(TlsVersion.TLS_1_2)
        val spec = specBuilder.build()

        val clientBuilder = OkHttpClient.Builder().apply {
            connectionSpecs(listOf(spec))
            connectTimeout(20L, TimeUnit.SECONDS)
            readTimeout(20L, TimeUnit.SECONDS)
            writeTimeout(20L, TimeUnit.SECONDS)
        }
        mClient = clientBuilder.build()

        val requestBuilder = Request.Builder()
        requestBuilder.url(url)
        val request = requestBuilder.build()

        // Passing this object as the listener sends every callback back here. The call returns
        // before the socket is open.
        webSocket = mClient.newWebSocket(request, this)

        val executor = mClient.dispatcher.executorService as ThreadPoolExecutor
        executor.shutdown()
    }

    /**
     * Cancels the socket without a close handshake, clears posted work and pending replies, and
     * drops pooled connections. runCatching covers the case where connect never created the
     * client.
     */
    fun disconnect() {
        ftRemotePath = ""
        scheduleTimeout()
        pendingRequest = SocketRequest.DEFAULT
        mainHandler.removeCallbacksAndMessages(null)
        timeoutHandler.removeCallbacksAndMessages(null)
        connected = false
        webSocket?.cancel()
        runCatching {
            mClient.connectionPool.evictAll()
        }
        // Clearing the singleton makes the next getInstance build a new object with empty state.
        instance = null
    }

    /**
     * Binary replies are read according to pendingRequest. Any exception in a handler is caught
     * and printed, so one bad frame does not end the session.
     */
    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        if (webSocket != this.webSocket) return
        try {
            val value = bytes.toByteArray()
            when (pendingRequest) {
                SocketRequest.VALIDATE_HOST_KEY -> {
                    authResult = ViewerUtils.bytesToInt(value, true)
                    log("Host Key validation AUTH result = $authResult")
                    handleAuthResult(authResult)
                }

                SocketRequest.GET_AUTH_BLOCKED_TIME -> {
                    val blockedTime = ViewerUtils.bytesToInt(value, true)
                    log("AUTH blocked time = $blockedTime")
                    // The value is a count of seconds. 0 carries no block time and is shown as a
                    // username or password failure.
                    if (blockedTime != 0) {
                        log("AUTH blocked for = $blockedTime seconds")
                        mActivity.showAuthBlocked(ViewerUtils.formatDuration(mActivity, blockedTime))
                    } else {
                        log("AUTH blocked. Invalid username/password")
                        mActivity.showAuthBlocked("")
                    }
                }

                SocketRequest.ALLOW_DENY_VALIDATION -> {
                    handleAllowDeny(value)
                }

                SocketRequest.REQUEST_ACKNOWLEDGEMENT -> {
                    val authValue = ViewerUtils.bytesToInt(value, true)
                    log("AUTH Acknowledgment = $authValue")
                    // Any positive ack continues to the version check. 0 or a negative value stops
                    // all transfers.
                    if (authValue > 0) {
                        requestVersionCheck()
                    } else {
                        log("Error request Ack is not in range")
                        ViewerUtils.showToastMessage(mActivity, mActivity.getString(R.string.please_try_again))
                        mActivity.stopAllTransfers(true)
                    }
                }

                SocketRequest.FT_VERSION_CHECK -> {
                    val checkVersionAck = ViewerUtils.bytesToInt(value, true)
                    log("HOST version check Ack = $checkVersionAck")
                    // The thresholds depend on the OS. For example, a Windows ack of 2 enables the
                    // new protocol and sets protocolVersion to 2, but large listing stays off
                    // because 2 is below 6. An unknown OS keeps the earlier choice.
                    supportsNewProtocol = when {
                        ViewerUtils.isWindowsOs(mHostDetail.hostOs) -> checkVersionAck >= 2
                        ViewerUtils.isMacOs(mHostDetail.hostOs) -> checkVersionAck >= 6
                        ViewerUtils.isLinuxOs(mHostDetail.hostOs) -> checkVersionAck >= 2
                        ViewerUtils.isAndroidOs(mHostDetail.hostOs) -> checkVersionAck >= 1
                        else -> supportsNewProtocol
                    }
                    if (checkVersionAck >= 1) {
                        protocolVersion = checkVersionAck
                        supportsLargeListing = when {
                            ViewerUtils.isMacOs(mHostDetail.hostOs) -> protocolVersion >= 8
                            ViewerUtils.isLinuxOs(mHostDetail.hostOs) -> false
                            else -> protocolVersion >= 6
                        }
                        sendViewerType()
                    } else {
                        log("Error : HOST version is INVALID")
                        ViewerUtils.showToastMessage(mActivity, mActivity.getString(R.string.please_try_again))
                        mActivity.stopAllTransfers(true)
                    }
                }

                SocketRequest.HOST_OS_INFO -> {
                    // The service connection must be stored on the activity before bindService,
                    // because the binding reads it back with !!.
                    mActivity.serviceConnection = FileAccessConnection(mActivity)
                    val intent = Intent(mActivity, FileAccessService::class.java)
                    mActivity.bindService(
                        intent,
                        mActivity.serviceConnection!!,
                        Context.BIND_AUTO_CREATE
                    )

                    sendViewerName()
                }

                SocketRequest.LIST_ROOT_FILES -> {
                    // A single 79 byte means search results are coming, even while a listing was
                    // requested.
                    if (value.size == 1 && value[0] == 79.toByte()) {
                        handleDefaultMessage(value)
                        return
                    }

                    // Any other listing frame ends a search and restarts the 8-second timeout.
                    searchStatus = "none"
                    scheduleTimeout()
                    if (supportsNewProtocol) {
                        handleFileListChunk(value)
                    } else {
                        handleFileListing(value)
                    }
                }

                SocketRequest.SEARCH_LIST_MSG_TYPE -> {
                    handleDefaultMessage(value)
                }

                SocketRequest.SEARCH_LIST_FILES -> {
                    handleSearchListFiles(value)
                }

                SocketRequest.DELETE_FILE -> {
                    val ack = ViewerUtils.bytesToInt(value, true)
                    mActivity.runOnUiThread(ProxyCheckTask(ack, 1, mActivity))
                }

                SocketRequest.RETAIN_PATH_ACK -> {
                    val ackData = ViewerUtils.bytesToInt(value, true)
                    log("Path retain ACK received = $ackData")
                    mActivity.getDownloadFragment()?.openCurrentDirectory(true)
                }

                else -> {
                    handleDefaultMessage(value)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only a first byte of 79 changes state; any other frame in these states is dropped. An empty
     * frame throws here and is caught in onMessage.
     */
    fun handleDefaultMessage(data: ByteArray) {
        val replyType = data[0].toInt() and 0xFF
        if (replyType == 79) {
            pendingRequest = SocketRequest.SEARCH_LIST_FILES
        }
    }

    /**
     * A 4-byte frame is a status: 0 returns to listing mode, and any other value keeps collecting
     * search results. Other frames are gzip JSON holding a status and a list of files.
     */
    fun handleSearchListFiles(data: ByteArray) {
        if (data.size == 4) {
            val code = ViewerUtils.bytesToInt(data, true)
            pendingRequest =
                if (code == 0) SocketRequest.LIST_ROOT_FILES else SocketRequest.SEARCH_LIST_FILES
        } else {
            val jsonString = FileTransferUtils.gunzipToString(data)
            val searchData =
                Gson().fromJson(jsonString, SearchListFileData::class.java)
            searchStatus = searchData.status
            searchInProgress = true
            showFilePath = true
            // Type 100 marks results that are still arriving, and 101 marks the final batch. The
            // list is only updated while the results view is not GONE.
            val curType = if (searchStatus == "inprogress") 100 else 101
            val files = searchData.fileslist
            mActivity.getDownloadFragment()?.let {
                if (it.binding.searchResultsView.visibility != View.GONE) {
                    it.activity?.runOnUiThread {
                        it.updateListView(curType, files)
                    }
                }
            }
        }
    }

    /**
     * Frames that are not 4 bytes long are buffered. A status 0 joins them, e.g. chunks of 1000
     * and 500 bytes become one 1500-byte array, which is gunzipped and parsed as a JSON list.
     * Unlisted statuses are ignored.
     */
    fun handleFileListChunk(data: ByteArray) {
        if (data.size == 4) {
            val status = ViewerUtils.bytesToInt(data, true)
            when (status) {
                -10 -> {
                    mActivity.showListingError()
                }

                -6 -> {
                    mActivity.showNetworkError()
                }

                -7 -> {
                    mActivity.showSessionExpired()
                }

                // Both 59 and -8 are reported as an exceeded limit.
                59, -8 -> {
                    mActivity.showLimitExceeded()
                }

                -4 -> {
                    // Permission is not yet granted. The fragment reloads and shows the
                    // access-denied message.
                    mActivity.logMessage("Waiting for HOST to provide read permission")
                    mActivity.getDownloadFragment()?.reloadFiles()
                    mActivity.showStatusMessage(mActivity.getString(R.string.access_denied))
                }

                0 -> {
                    var totalLength = 0
                    for (chunk in pendingChunks) {
                        totalLength += chunk.size
                    }
                    val combinedData = java.nio.ByteBuffer.allocate(totalLength)
                    for (chunk in pendingChunks) {
                        combinedData.put(chunk)
                    }
                    val jsonString = FileTransferUtils.gunzipToString(combinedData.array())!!
                    val listType = object : TypeToken<List<FileAccessData>>() {}.type
                    var files_list: List<FileAccessData> = Gson().fromJson(jsonString, listType)
                    fileList.addAll(files_list)
                    updateFileList()
                }
            }
        } else {
            pendingChunks.add(data)
        }
    }

    /**
     * Handles the older record format. A 4-byte frame is a status, and other frames must be whole
     * multiples of 792 bytes. For example, 2376 bytes gives three records at offsets 0, 792 and
     * 1584. Any other size is ignored.
     */
    fun handleFileListing(data: ByteArray) {
        when {
            data.size == 4 -> {
                val status = ViewerUtils.bytesToInt(data, true)
                when (status) {
                    -6 -> {
                        mActivity.showNetworkError()
                    }

                    -7 -> {
                        mActivity.showSessionExpired()
                    }

                    59, -8 -> {
                        mActivity.showLimitExceeded()
                    }

                    // A status 0 here means an empty folder: the list is cleared before it is
                    // published.
                    0 -> {
                        fileList.clear()
                        updateFileList()
                    }
                }
            }

            data.size == 792 -> {
                val byteBuffer = ByteBuffer.allocate(792)
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN)
                byteBuffer.put(data)

                val fileEntryData = byteBuffer.array()
                parseFileEntry(fileEntryData)
            }

            (data.size % 792) == 0 -> {
                var startIndex = 0
                while (startIndex < data.size) {
                    val fileEntryData = ByteArray(792)
                    System.arraycopy(data, startIndex, fileEntryData, 0, 792)

                    parseFileEntry(fileEntryData)
                    startIndex += 792
                }
            }
        }
    }

    /**
     * Maps the host's auth code. 0 succeeds and asks for acknowledgement; 1, 3 and 4 are failures.
     * 5 waits for the user on the host to allow or deny, and later frames go to handleAllowDeny.
     * Any other code is shown as an auth error.
     */
    fun handleAuthResult(value: Int) {
        when (value) {
            0 -> {
                log("AUTH success")
                mActivity.runOnUiThread(FileAccessUiTask(mActivity, 7))
                sendAuthAcknowledgement()
            }

            1, 3, 4 -> {
                log("AUTH failed. Value = $value")
                mActivity.onAuthFailed()
                mActivity.runOnUiThread(FileAccessUiTask(mActivity, 1))
            }

            5 -> {
                log("AUTH type = Allow/Deny")
                mActivity.bestProxyManager?.stopProxyChecks()
                mActivity.hideLoading()
                val msg = mActivity.getString(R.string.file_transfer_allow_deny_message)
                mActivity.showStatusMessage(msg)
                pendingRequest = SocketRequest.ALLOW_DENY_VALIDATION
            }

            else -> {
                log("ERROR! AUTH failed. Value = $value")
                mActivity.showAuthError(true)
            }
        }
    }

    /**
     * Only 0 (allowed) and 1 (denied) act. Other values leave pendingRequest unchanged, so the
     * next frame is read as an allow or deny answer again.
     */
    fun handleAllowDeny(data: ByteArray) {
        authResult = ViewerUtils.bytesToInt(data, true)
        log("Allow/Deny auth result =  $authResult")
        when (authResult) {
            0 -> {
                log("ALLOW Clicked")
                sendAuthAcknowledgement()
            }

            1 -> {
                log("DENY Clicked")
                mActivity.runOnUiThread(FileAccessUiTask(mActivity, 10))
            }
        }
    }

    /**
     * Sends a type byte and the value 2 as four little-endian bytes, 02 00 00 00. A positive reply
     * then leads to requestVersionCheck.
     */
    fun sendAuthAcknowledgement() {
        log("Requesting AUTH Acknowledgement")
        sendBytes(byteArrayOf(-33))
        val byAuthLength = ByteBuffer.allocate(4).putInt(2).array()
        sendBytes(byAuthLength.reversedArray())
        pendingRequest = SocketRequest.REQUEST_ACKNOWLEDGEMENT
    }

    /**
     * The host or the relay ends the socket: the close is answered, so onClosed runs with its
     * reason.
     */
    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        webSocket.close(code, reason)
    }

    /**
     * Marks the socket as closed by the host side. Only the "connect-again" and
     * "force-reconnection" reasons trigger follow-up work; other reasons only update these flags.
     */
    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        log("Socket onClosed. Reason = $reason")
        connected = false
        hostClosed = true
        when (reason) {
            "connect-again" -> mActivity.connectAgain()
            "force-reconnection" -> mActivity.runOnUiThread(
                FileAccessUiTask(
                    mActivity,
                    14
                )
            )
        }
    }

    /**
     * Text frames carry the relay's JSON verdict. A "success" result marks the socket connected
     * and starts authentication with sendHostKey. Any other result is treated as a failure.
     */
    override fun onMessage(webSocket: WebSocket, text: String) {
        if (webSocket == this.webSocket) {
            Log.e("FileAccessSocket", "onMessage - [String] - value = $text")
            if (ViewerUtils.isValidJson(text)) {
                try {
                    val jsonObject = JSONObject(text)
                    if (jsonObject.has("result")) {
                        if (jsonObject.getString("result").equals("success", ignoreCase = true)) {
                            connected = true
                            if (!isClosing) {
                                log("Connection established")
                                sendHostKey()
                            }
                        } else {
                            // A failure before connection, or while closing, cancels the socket
                            // and shows the host's "desc" text, or an empty one if it is missing.
                            // A failure after connection posts the same UI task (code 14) used for
                            // forced reconnection.
                            if (!connected || isClosing) {
                                var desc = ""
                                if (jsonObject.has("desc")) {
                                    desc = jsonObject.getString("desc")
                                }
                                isClosing = true
                                webSocket.cancel()
                                mActivity.runOnUiThread(ActivityMessageTask(desc, mActivity))
                            } else {
                                mActivity.runOnUiThread(
                                    FileAccessUiTask(
                                        mActivity,
                                        14
                                    )
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                log("OnMessage unknown type. Message = $text")
            }
        }
    }

    /**
     * Clears connection state and posted work whether or not the failure is reported to the user.
     */
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        log("onFailure : " + t.message)
        connected = false
        hostClosed = true
        runCatching {
            mClient.connectionPool.evictAll()
        }

        mainHandler.removeCallbacksAndMessages(null)

        timeoutHandler.removeCallbacksAndMessages(null)

        // The activity's ignoreFailure flag suppresses a single failure and is reset here, so only
        // the next failure is skipped.
        if (mActivity.ignoreFailure) {
            mActivity.ignoreFailure = false
            return
        }
        val msg = t.message ?: ""
        // A hostname verification failure returns without posting the reconnect task. Every other
        // failure posts it.
        if (msg.contains("not verified") && msg.contains("Hostname")) {
            log("Error Validating Proxy. Host Name seems to be invalid")
            return
        } else {
            mActivity.runOnUiThread(FileAccessUiTask(mActivity, 14))
        }
    }
}
