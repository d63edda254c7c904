package com.fennetra.viewer.fileaccess.utils.socket

import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.StatFs
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.fileaccess.model.FileAccessData
import com.fennetra.viewer.fileaccess.model.ProgressData
import com.fennetra.viewer.fileaccess.model.ProgressStatus
import com.fennetra.viewer.fileaccess.view.activities.FileAccessActivity
import com.fennetra.viewer.fileaccess.view.activities.FileExistsPromptTask
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import database.DatabaseClient
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.TimeUnit
import java.util.zip.Inflater
import kotlinx.coroutines.Job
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

/**
 * One transfer channel to the host: indexes 3 and 4 upload, 5 and 6 download. The control socket
 * announces the index (4B | N) before this websocket is opened. Like the control socket, every
 * field goes out as its own binary frame and ints are 4-byte little-endian.
 *
 * Upload, per file: -> 31 | len | destination path | i64 size. <- i64 offset the host already
 * holds (0 for a new file) or an i32 error (-2 no write permission, -3 no space). Then chunks as
 * FileSocketTransfer.sendFileChunks writes them, each answered by an i32 0, up to the end marker
 * 00 00 00 00, answered by an i32 result (0 = stored). When the queue is empty: -> 29 and close.
 *
 * Download, per queued item: -> 32 | len | host path. The host answers, for each file of the item,
 * a header frame (i64 size | host path of the file), then after the viewer's i32 answer (0 send,
 * 1 skip) the data frames (i32 rawLen | i32 zLen | payload, zLen 0 meaning raw) up to an 8-byte
 * zero frame. A 4-byte frame ends the item: 0 done, -1 path missing, -4 access denied.
 */
class UploadDownloadSocket(val socketIndex: Int) : WebSocketListener() {

    enum class SocketRequest {
        DEFAULT, START_V2H_UPLOAD, START_H2V_DOWNLOAD
    }

    enum class UploadDownloadStatus {
        INIT, FILE_EXIST_CHECK, DUPLICATE_FILES, HOST_STORAGE_SPACE_CHECK, TRANSFER_DATA,
        FILE_ACCESS_ACK, RECONNECTION
    }

    var webSocket: WebSocket? = null
    var mActivity: FileAccessActivity? = null
    var mHostDetail: HostDetail? = null
    var separator = "/"
    var isDownload = false

    var request = SocketRequest.DEFAULT
    @Volatile
    var status = UploadDownloadStatus.INIT

    /** Set once a file of the current batch was handed to this socket. */
    var transferStarted = false
    @set:JvmName("setIsTransferStarted")
    var isTransferStarted: Boolean
        get() = transferStarted
        set(value) {
            transferStarted = value
        }

    /** Set once the first chunk went out. */
    var actualTransferStarted = false
    var isHandshakeDone = false
    var hostStoppedTransfer = false
    var transferCancelled = false

    val folderList = ArrayList<String>()
    var transferJob: Job? = null
    var currentTransferFile: FileAccessData? = null
    var bytesTransferred = 0L
    val uploadHandler = Handler(Looper.getMainLooper())

    private val fileTransfer = FileSocketTransfer(this)
    private var client: OkHttpClient? = null
    private var remotePath = ""
    private var localDir = ""
    private var currentFileSize = 0L
    private var currentFileName = ""
    private var pendingHeader: FileAccessData? = null

    fun isSocketIdle(): Boolean = webSocket == null

    fun hasPendingFiles(): Boolean {
        val activity = mActivity ?: return false
        return activity.fileAccessSocket.downloadQueue.isNotEmpty() ||
                currentTransferFile?.fileType == 1 || currentTransferFile?.fileType == 4
    }

    fun connect(url: String, hostDetail: HostDetail, separator: String, activity: FileAccessActivity, isDownload: Boolean) {
        mActivity = activity
        mHostDetail = hostDetail
        this.separator = separator
        this.isDownload = isDownload
        hostStoppedTransfer = false
        transferCancelled = false
        isHandshakeDone = false
        status = UploadDownloadStatus.INIT
        open(url)
    }

    /**
     * Reopens the channel after the control socket came back; the current file starts over and
     * the host reports how much of an upload it already holds.
     */
    fun reconnect(url: String, hostDetail: HostDetail) {
        mHostDetail = hostDetail
        status = UploadDownloadStatus.RECONNECTION
        isHandshakeDone = false
        webSocket?.cancel()
        webSocket = null
        if (url.isEmpty()) return
        open(url)
    }

    private fun open(url: String) {
        val spec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(TlsVersion.TLS_1_2).build()
        val okHttpClient = OkHttpClient.Builder()
            .connectionSpecs(listOf(spec))
            .connectTimeout(20L, TimeUnit.SECONDS)
            .readTimeout(20L, TimeUnit.SECONDS)
            .writeTimeout(20L, TimeUnit.SECONDS)
            .build()
        client = okHttpClient
        logMessage("Connecting channel $socketIndex")
        webSocket = okHttpClient.newWebSocket(Request.Builder().url(url).build(), this)
    }

    fun disconnect() {
        uploadHandler.removeCallbacksAndMessages(null)
        transferJob?.cancel()
        fileTransfer.closeInputStream()
        closeOutput()
        webSocket?.cancel()
        webSocket = null
        isHandshakeDone = false
        resetRequest()
        runCatching { client?.connectionPool?.evictAll() }
    }

    /**
     * Ends the batch: an upload channel tells the host it is done, then the socket closes.
     */
    fun requestClose(reason: String) {
        logMessage("Closing channel. Reason = $reason")
        if (isHandshakeDone && !isDownload && actualTransferStarted) fileTransfer.sendCompletionAck()
        uploadHandler.removeCallbacksAndMessages(null)
        fileTransfer.closeInputStream()
        closeOutput()
        webSocket?.close(1000, reason)
        webSocket = null
        isHandshakeDone = false
        resetRequest()
    }

    fun resetRequest() {
        request = SocketRequest.DEFAULT
        status = UploadDownloadStatus.INIT
        transferStarted = false
        actualTransferStarted = false
        currentTransferFile = null
    }

    fun cancelTransfer() {
        transferCancelled = true
        currentTransferFile?.let { markSession(it, ProgressStatus.CANCEL) }
        requestClose("cancelled-by-user")
    }

    /**
     * Cancels one file: when it is the one on this channel, the channel is closed (the host drops
     * the partial file) and reopened for what is still queued.
     */
    fun cancelProgress(data: FileAccessData?) {
        if (data == null || data != currentTransferFile) return
        val activity = mActivity ?: return
        transferCancelled = true
        requestClose("cancelled-by-user")
        val queue = if (isDownload) activity.fileAccessSocket.downloadQueue else activity.fileAccessSocket.uploadQueue
        if (queue.isNotEmpty()) {
            activity.fileAccessSocket.sendIndexNumber(socketIndex)
            if (isDownload) activity.startDownloadSocket(this) else activity.startUploadSocket(this)
        }
    }

    /* ==================== UPLOAD ==================== */

    fun startUpload(data: FileAccessData, remotePath: String) {
        currentTransferFile = data
        data.socketIndex = socketIndex
        // The host folder is given without a trailing separator ("/Documents").
        this.remotePath = if (remotePath.endsWith(separator)) remotePath + data.fileName else remotePath + separator + data.fileName
        transferCancelled = false
        bytesTransferred = 0L
        fileTransfer.transferOffset = 0L
        fileTransfer.offsetSkipped = false
        request = SocketRequest.START_V2H_UPLOAD
        status = UploadDownloadStatus.INIT
        markSession(data, ProgressStatus.VISIBLE)
        mActivity?.notifyTransferStarted(data, "UPLOAD")
    }

    fun beginUploadHandshake() {
        val data = currentTransferFile ?: return
        logMessage("V2H request for ${data.fileName}")
        status = UploadDownloadStatus.FILE_EXIST_CHECK
        sendBytes(byteArrayOf(0x31))
        sendString(remotePath)
        sendBytes(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(File(data.filePath).length()).array())
    }

    private fun sendNextChunk() {
        val data = currentTransferFile ?: return
        val result = fileTransfer.sendFileChunks(File(data.filePath), true, fileTransfer.transferOffset)
        when (result) {
            // Waiting for the host's ack of this chunk.
            1 -> {}
            // End marker sent; the host answers with the file's result.
            0 -> status = UploadDownloadStatus.FILE_ACCESS_ACK
            else -> finishFile(ProgressStatus.FAILED)
        }
    }

    fun updateUploadProgress(offset: Long, bytes: Long) {
        val data = currentTransferFile ?: return
        val size = File(data.filePath).length()
        val progress = if (size > 0) ((offset + bytes) * 100 / size).toInt().coerceIn(0, 100) else 100
        mActivity?.fileAccessSocket?.uploadSessions?.get(data.filePath)?.progress = progress
        mActivity?.findUploadFragment()?.updateProgressData(data)
    }

    /* ==================== DOWNLOAD ==================== */

    fun startDownload(data: FileAccessData, localDir: String) {
        currentTransferFile = data
        data.socketIndex = socketIndex
        this.localDir = localDir
        transferCancelled = false
        bytesTransferred = 0L
        request = SocketRequest.START_H2V_DOWNLOAD
        status = UploadDownloadStatus.INIT
        markSession(data, ProgressStatus.VISIBLE)
        mActivity?.notifyTransferStarted(data, "DOWNLOAD")
    }

    fun startDownloadTransfer() {
        val data = currentTransferFile ?: return
        logMessage("H2V request for ${data.filePath}")
        status = UploadDownloadStatus.FILE_EXIST_CHECK
        sendBytes(byteArrayOf(0x32))
        sendString(data.filePath)
    }

    /**
     * The user's answer to the file-exists prompt; with applyAll it also answers later prompts.
     */
    fun handleFileExistsChoice(overwrite: Boolean, applyAll: Boolean) {
        val socket = mActivity?.fileAccessSocket ?: return
        if (applyAll) {
            socket.fileExistPolicy = if (overwrite) FileAccessSocket.FileExistEnum.OVERWRITE else FileAccessSocket.FileExistEnum.SKIP
        }
        answerHeader(overwrite)
    }

    private fun onFileHeader(data: ByteArray) {
        val activity = mActivity ?: return
        val size = ByteBuffer.wrap(data, 0, 8).order(ByteOrder.LITTLE_ENDIAN).long
        val path = String(data, 8, data.size - 8, Charsets.UTF_8)
        val header = FileAccessData(path.substringAfterLast(separator), path, "", size, 0)
        header.socketIndex = socketIndex
        pendingHeader = header
        currentFileSize = size
        currentFileName = header.fileName
        status = UploadDownloadStatus.HOST_STORAGE_SPACE_CHECK
        val free = StatFs(Environment.getExternalStorageDirectory().path).availableBytes
        if (size > free) {
            activity.onLowDiskSpace()
            return
        }
        val target = File(fileTransfer.makeLocalFilePath(header, folderList, localDir))
        if (!target.exists()) {
            answerHeader(true)
            return
        }
        when (activity.fileAccessSocket.fileExistPolicy) {
            FileAccessSocket.FileExistEnum.OVERWRITE -> answerHeader(true)
            FileAccessSocket.FileExistEnum.SKIP -> answerHeader(false)
            else -> {
                status = UploadDownloadStatus.DUPLICATE_FILES
                val queue = activity.fileAccessSocket.pendingChunkQueue
                val first = queue.isEmpty()
                queue.add(header)
                if (first) activity.runOnUiThread(FileExistsPromptTask(activity, hasPendingFiles(), header.fileName, this))
            }
        }
    }

    private fun answerHeader(send: Boolean) {
        val header = pendingHeader ?: return
        // The answer to a prompt goes out from the UI thread: the channel is ready for the file's
        // first chunk before the host is told to send it.
        if (send) {
            if (AppUtils.sdCardUri.isNotEmpty() && !localDir.startsWith(Environment.getExternalStorageDirectory().path)) {
                fileTransfer.openSdCardOutput(mActivity!!, header, folderList, localDir)
            } else {
                fileTransfer.openLocalOutput(header, folderList, localDir)
            }
            bytesTransferred = 0L
            status = UploadDownloadStatus.TRANSFER_DATA
        } else {
            status = UploadDownloadStatus.FILE_EXIST_CHECK
        }
        sendBytes(ViewerUtils.reverseBytes(ViewerUtils.intToBytes(if (send) 0 else 1)))
    }

    private fun onDataChunk(data: ByteArray) {
        if (data.size == 8 && data.all { it.toInt() == 0 }) {
            closeOutput()
            logMessage("H2V file received: $currentFileName")
            status = UploadDownloadStatus.FILE_EXIST_CHECK
            return
        }
        val buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
        val rawLen = buffer.int
        val zLen = buffer.int
        val payload = if (zLen == 0) data.copyOfRange(8, 8 + rawLen) else inflate(data.copyOfRange(8, 8 + zLen), rawLen)
        fileTransfer.outputStream?.write(payload)
        bytesTransferred += payload.size
        val item = currentTransferFile ?: return
        val total = if (item.fileType == 1 || item.fileType == 4) currentFileSize else item.fileSize
        val progress = if (total > 0) (bytesTransferred * 100 / total).toInt().coerceIn(0, 100) else 100
        mActivity?.fileAccessSocket?.downloadSessions?.get(item.filePath)?.progress = progress
        mActivity?.findDownloadFragment()?.updateDownloadProgress(item)
    }

    private fun inflate(input: ByteArray, rawLen: Int): ByteArray {
        val inflater = Inflater()
        inflater.setInput(input)
        val out = ByteArray(rawLen)
        var n = 0
        try {
            while (n < rawLen && !inflater.finished()) {
                val k = inflater.inflate(out, n, rawLen - n)
                if (k == 0 && (inflater.needsInput() || inflater.needsDictionary())) break
                n += k
            }
        } finally {
            inflater.end()
        }
        return out
    }

    private fun closeOutput() {
        runCatching { fileTransfer.outputStream?.flush() }
        runCatching { fileTransfer.outputStream?.close() }
        fileTransfer.outputStream = null
    }

    /* ==================== COMMON ==================== */

    private fun markSession(data: FileAccessData, state: ProgressStatus) {
        val socket = mActivity?.fileAccessSocket ?: return
        val sessions = if (isDownload) socket.downloadSessions else socket.uploadSessions
        val session = sessions[data.filePath] ?: ProgressData(data.filePath, fileName = data.fileName).also { sessions[data.filePath] = it }
        session.status = state
        if (state == ProgressStatus.COMPLETE) session.progress = 100
        if (state == ProgressStatus.VISIBLE) session.progress = 0
        data.progressStatus = state
    }

    /**
     * One file (upload) or one queued item (download) ended: its row and counters are updated and
     * the channel takes the next queued item.
     */
    private fun finishFile(state: ProgressStatus) {
        val activity = mActivity ?: return
        uploadHandler.removeCallbacksAndMessages(null)
        fileTransfer.closeInputStream()
        closeOutput()
        val data = currentTransferFile
        if (data != null) markSession(data, state)
        // A file that ended whole records the bytes moved in its log row; any other keeps 0 (ABORTED).
        if (data != null && state == ProgressStatus.COMPLETE) DatabaseClient.getInstance(activity).database.ftTransferDao()
            .updateTransferred(AppUtils.getStringPref("ftSessionID", ""), data.fileName, data.fileSize, bytesTransferred)
        currentTransferFile = null
        activity.onTransferFinished(isDownload, state == ProgressStatus.COMPLETE)
        if (transferCancelled || hostStoppedTransfer) return
        if (isDownload) {
            activity.findDownloadFragment()?.updateDownloadProgress(data)
            activity.startDownload(this)
        } else {
            activity.findUploadFragment()?.updateProgressData(data)
            activity.startFileUpload(this)
        }
    }

    fun sendBytes(bytes: ByteArray) {
        webSocket?.send(bytes.toByteString())
    }

    private fun sendString(text: String) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        sendBytes(ViewerUtils.reverseBytes(ViewerUtils.intToBytes(bytes.size)))
        sendBytes(bytes)
    }

    fun logMessage(message: String) {
        ViewerUtils.logDebug("FILE ACCESS (Channel $socketIndex) -> $message", "UploadDownloadSocket")
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        logMessage("onOpen")
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        if (webSocket != this.webSocket) return
        val activity = mActivity ?: return
        try {
            val json = JSONObject(text)
            if (json.optString("result").equals("success", ignoreCase = true)) {
                isHandshakeDone = true
                if (status == UploadDownloadStatus.RECONNECTION && currentTransferFile != null) {
                    if (isDownload) startDownloadTransfer() else beginUploadHandshake()
                } else if (isDownload) {
                    activity.checkStorageAndDownload(this)
                } else {
                    activity.startFileUpload(this)
                }
            } else {
                logMessage("Channel refused: ${json.optString("desc")}")
                hostStoppedTransfer = true
                currentTransferFile?.let { markSession(it, ProgressStatus.FAILED) }
                requestClose("refused")
            }
        } catch (e: Exception) {
            logMessage("Unknown text message: $text")
        }
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        if (webSocket != this.webSocket) return
        try {
            val data = bytes.toByteArray()
            when (request) {
                SocketRequest.START_V2H_UPLOAD -> onUploadReply(data)
                SocketRequest.START_H2V_DOWNLOAD -> onDownloadReply(data)
                else -> logMessage("Frame without request, ${data.size} bytes")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            finishFile(ProgressStatus.FAILED)
        }
    }

    private fun onUploadReply(data: ByteArray) {
        when (status) {
            UploadDownloadStatus.FILE_EXIST_CHECK -> {
                if (data.size == 8) {
                    val offset = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).long
                    fileTransfer.transferOffset = offset
                    fileTransfer.offsetSkipped = false
                    status = UploadDownloadStatus.TRANSFER_DATA
                    sendNextChunk()
                } else {
                    val error = ViewerUtils.bytesToInt(data, true)
                    if (error == -2) mActivity?.onNoWritePermission() else if (error == -3) mActivity?.onLowDiskSpace()
                    finishFile(ProgressStatus.FAILED)
                }
            }
            UploadDownloadStatus.TRANSFER_DATA -> {
                // The host took the chunk, so its timeout is dropped and the next one goes out.
                uploadHandler.removeCallbacksAndMessages(null)
                sendNextChunk()
            }
            UploadDownloadStatus.FILE_ACCESS_ACK -> {
                val result = ViewerUtils.bytesToInt(data, true)
                finishFile(if (result == 0) ProgressStatus.COMPLETE else ProgressStatus.FAILED)
            }
            else -> {}
        }
    }

    private fun onDownloadReply(data: ByteArray) {
        val activity = mActivity ?: return
        when {
            status == UploadDownloadStatus.TRANSFER_DATA -> onDataChunk(data)
            data.size == 4 -> {
                when (ViewerUtils.bytesToInt(data, true)) {
                    0 -> finishFile(ProgressStatus.COMPLETE)
                    -1 -> {
                        activity.onPathNotExist()
                        finishFile(ProgressStatus.FAILED)
                    }
                    -4 -> {
                        activity.onAccessDenied()
                        finishFile(ProgressStatus.FAILED)
                    }
                    else -> finishFile(ProgressStatus.FAILED)
                }
            }
            data.size > 8 -> onFileHeader(data)
        }
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        logMessage("onClosed. Reason = $reason")
        if (webSocket == this.webSocket) this.webSocket = null
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        logMessage("onFailure : ${t.message}")
        if (webSocket != this.webSocket) return
        this.webSocket = null
        isHandshakeDone = false
        // A transfer cut off by the network resumes when the control socket reconnects.
        if (currentTransferFile == null) resetRequest() else status = UploadDownloadStatus.RECONNECTION
    }


    /**
     * No answer to an upload chunk within 15 s: the file fails and the channel is closed.
     */
    fun onChunkTimeout() {
        logMessage("V2H chunk not acknowledged in time")
        hostStoppedTransfer = true
        currentTransferFile?.let { markSession(it, ProgressStatus.FAILED) }
        mActivity?.onTransferFinished(false, false)
        requestClose("chunk-timeout")
    }
}
