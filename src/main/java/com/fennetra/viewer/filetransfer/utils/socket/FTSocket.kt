/*
 * Runs the viewer side of a binary file-transfer protocol over one OkHttp WebSocket, with an
 * optional UDP path through activity.udpSocket. Text frames carry connection results and host stop
 * notices. Binary frames go through handleMessageBytes, which reads each one as the reply to
 * pendingRequest, so every send method sets that field for the reply it expects. The handshake
 * runs host key or auth ack, protocol version, viewer type, then viewer name; uploads (V2H) then
 * run through handleV2hResponse and downloads (H2V) through handleH2vResponse, each a state
 * machine on status plus a sub-state enum over the shared mutable fields. Integers go out as four
 * little-endian bytes and longs as eight, built by reversing a big-endian ByteBuffer.
 */
package com.fennetra.viewer.filetransfer.utils.socket

import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.profileinstaller.a_2
import androidx.work.impl.g
import androidx.documentfile.provider.DocumentFile
import com.google.android.gms.measurement.internal.FileListComparator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fennetra.viewer.base.FenneTraApplication
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.filetransfer.model.FTData
import com.fennetra.viewer.filetransfer.model.FTEnumerationH2VData
import com.fennetra.viewer.filetransfer.model.FTEnumerationListData
import com.fennetra.viewer.filetransfer.utils.FileTransferUtils
import com.fennetra.viewer.filetransfer.view.activity.AuthCheckRunnable
import com.fennetra.viewer.filetransfer.view.activity.FileOpAckRunnable
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.filetransfer.view.activity.FileTransferTask
import com.fennetra.viewer.filetransfer.view.activity.TransferCompleteTask
import com.fennetra.viewer.filetransfer.view.activity.TransferCountTask
import com.fennetra.viewer.filetransfer.view.activity.TransferProgressTask
import com.fennetra.viewer.filetransfer.view.fragment.FragmentTaskRunnable
import com.fennetra.viewer.session.model.FTUDPPairInfoResponse
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import database.DatabaseClient
import tasks.ActivityMessageRunnable as MessageTask
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.LinkedHashSet
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.TlsVersion
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONArray
import org.json.JSONObject

/**
 * Singleton listener: every field is shared process-wide, so a new transfer relies on
 * startFileTransfer, startH2vTransfer, setFilesToTransfer and closeConnection to reset the pieces
 * they touch. handleMessageBytes locks on this object, while coroutines launched from here run
 * sendFiles and list processing on Dispatchers.Default, and skipping on Dispatchers.IO.
 */
object FTSocket : WebSocketListener() {

    /**
     * Sub-state for one received chunk in H2V RECEIVE_DATA: a chunk length or status int, then a
     * compressed length int, then the data bytes, after which DATA returns to CHUNK_LENGTH.
     */
    enum class TransferFileData {
        CHUNK_LENGTH, COMPRESSED_LENGTH, DATA
    }

    /**
     * Sub-state for a five-frame file record: path length, path, size, LMD length, LMD. The H2V
     * INIT listing and the V2H DUPLICATE_FILES list use all five, and FILE_META_DATA reuses SIZE,
     * LMD_LENGTH and LMD.
     */
    enum class DuplicateFileData {
        LENGTH, PATH, SIZE, LMD_LENGTH, LMD
    }

    /**
     * Sub-state for V2H JSON duplicate batches: a length int, a gzipped JSON array, then an ack
     * int.
     */
    enum class EnumerationDuplicateFileData {
        LENGTH, PATH, ACK
    }

    /**
     * Sub-state for H2V JSON enumeration: a length int, a gzipped JSON batch (or one piece of it
     * for Mac hosts), then an ack int on non-Mac hosts.
     */
    enum class EnumerationFileData {
        LENGTH, PATH, ACK
    }

    /**
     * Sub-state during RECONNECTION. Downloads use MSG, FILE_SIZE, LMD_LENGTH and LMD; uploads use
     * PATH_LENGTH, FILE_PATH and RESUME_POINT.
     */
    enum class ReconnectionEnum {
        MSG, FILE_SIZE, LMD_LENGTH, LMD, PATH_LENGTH, FILE_PATH, RESUME_POINT
    }

    /**
     * Names the reply handleMessageBytes expects next. DEFAULT, and any value without a branch,
     * makes incoming binary frames fall through with a return of 4.
     */
    enum class SocketRequest {
        DEFAULT,
        VALIDATE_HOST_KEY,
        REQUEST_ACKNOWLEDGEMENT,
        FT_VERSION_CHECK,
        HOST_OS_INFO,
        LIST_ROOT_FILES,
        RENAME_FILE,
        DELETE_FILE,
        CREATE_FOLDER,
        NEW_FOLDER_LENGTH,
        NEW_FOLDER_NAME,
        SET_FOLDER_NAME,
        START_V2H_FT,
        START_H2V_FT,
        ALLOW_DENY_VALIDATION,
        GET_AUTH_BLOCKED_TIME,
        RETAIN_PATH_ACK
    }

    /**
     * Applies to local files that already exist with the host's size during a download. DEFAULT
     * asks the user each time; SKIP and OVERWRITE are set by handleFileExistChoice when the choice
     * applies to all.
     */
    enum class FileExistEnum {
        DEFAULT, OVERWRITE, SKIP
    }

    /**
     * Phase of the active transfer, read by handleV2hResponse and handleH2vResponse; each phase
     * decides how the next binary frame is parsed.
     */
    enum class FTStatus {
        DEFAULT,
        INIT,
        FILE_EXIST_CHECK,
        DUPLICATE_FILES,
        HOST_STORAGE_SPACE_CHECK,
        TRANSFER_DATA,
        TOTAL_SIZE,
        FILE_STATUS,
        FILE_META_DATA,
        RECEIVE_DATA,
        CREATE_FOLDER,
        RECONNECTION,
        FT_ACK,
        ENUMERATION_DUPLICATE_FILES,
        ENUMERATION_FILE_DATA
    }

    val logTag: String = FTSocket::class.java.simpleName
    /**
     * The live socket; both onMessage overloads drop frames from any other socket, so callbacks of
     * a replaced connection are ignored.
     */
    var webSocket: WebSocket? = null
    /**
     * Set by connect; scheduleKeepAlive checks isInitialized before reading it, most other methods
     * do not.
     */
    lateinit var hostDetail: HostDetail
    /**
     * Last host-key or allow/deny result, read as a little-endian int.
     */
    var authResult: Int = 0
    /**
     * Accessed without an isInitialized check in most methods, so it has to be set before any
     * frame arrives.
     */
    lateinit var activity: FileTransferActivity
    /**
     * File being uploaded; sendFiles and V2H reconnection set it and the chunk senders read it.
     */
    var currentFile: File? = null
    /**
     * Record assembled across frames by the H2V INIT and duplicate-list states; findResumeIndex
     * uses the last one set as the file to resume after, then clears it.
     */
    var currentFtData: FTData? = null
    /**
     * Raised when a download creates its first local file and cleared by startFileTransfer,
     * startH2vTransfer and showTransferResult; while set in session, sendViewerName resumes
     * instead of reloading.
     */
    var transferInProgress = false
    var pendingRequest = SocketRequest.DEFAULT
    var status = FTStatus.DEFAULT
    var duplicateState = DuplicateFileData.LENGTH
    var enumDuplicateState = EnumerationDuplicateFileData.LENGTH
    var enumFileState = EnumerationFileData.LENGTH
    var transferState = TransferFileData.CHUNK_LENGTH
    var reconnectionState = ReconnectionEnum.MSG
    /**
     * Bytes of repeated download entries, subtracted from the host's total in TOTAL_SIZE.
     */
    var duplicateFilesSize: Long = 0
    var hostKey = ""
    var rootPath = ""
    var newFolderName = ""
    var destinationPath = ""
    var enumStatus: String? = ""
    /**
     * Cleared by showTransferResult and by a successful key check with no transfer running; when
     * set, sendViewerName resumes or reloads instead of restoring the saved remote path.
     */
    var inSession = false
    /**
     * First the version this viewer offers (sendProtocolVersion), then replaced by the host's
     * reply in FT_VERSION_CHECK when that reply is at least 1; isHostFtCompatible reads the host's
     * value.
     */
    var protocolVersion = 0
    /**
     * Upload window in chunk sets: continueSending sends more only while queued minus acked is
     * below it, and Linux hosts at version 6 or above raise it to 10. V2H reconnection also steps
     * back this many files.
     */
    var windowSize = 5
    /**
     * Starts at 51200 bytes and is raised by the version check for the host type.
     */
    var chunkSize = 51200
    /**
     * chunksQueued, chunksAcked and windowFull are the TCP upload window: ack 68 raises
     * chunksAcked, continueSending rebases both counts, and windowFull records that sending
     * paused.
     */
    var chunksQueued = 0
    var chunksAcked = 0
    var windowFull = false
    /**
     * Bytes of the current file, reset at each file start; written to the database row and the
     * notification.
     */
    var fileBytesSent: Long = 0
    /**
     * Bytes counted for the whole transfer, including sizes of skipped or missing files, fed to
     * the progress bar.
     */
    var totalBytesSent: Long = 0
    /**
     * resumingSession and resumeIndex are set by V2H reconnection with a zero path length: the
     * file list is resent from resumeIndex, and findResumeIndex then places currentIndex.
     */
    var resumingSession = false
    var resumeIndex = 0

    var fileExistPolicy = FileExistEnum.DEFAULT
    /**
     * Chosen by the version check: gzipped JSON enumeration replaces per-path frames in both
     * directions.
     */
    var useJsonFlow = false
    var flowExited = false
    /**
     * Offset into filesToTransfer for the next V2H JSON batch; grows by 2000 on every ack that
     * does not end enumeration.
     */
    var enumOffset = 0
    /**
     * Host-reported path of the file to resume during V2H reconnection.
     */
    var reconnectPath: String? = null
    /**
     * Reconnects allowed during a running upload; shouldProceedRetry caps it at 5.
     */
    var retryCounter = 0
    /**
     * Attempt counter inside sendNextChunk; sendFiles resets it before each file.
     */
    var sendRetryCount = 0
    /**
     * Chunks received since the last 68 ack in chunked-UDP downloads; an ack goes out once per 25
     * chunks.
     */
    var chunkRetryCount = 0
    /**
     * Last chunk length or status read in RECEIVE_DATA; also the raw data length when a chunk is
     * not compressed.
     */
    var chunkStatus = 0
    /**
     * Download bytes after duplicates; 0 switches progress to counting files.
     */
    var totalSizeToTransfer: Long = 0
    /**
     * Set from AppUtils.isCompressedFile on the upload's file name and passed to the chunk sender.
     */
    var isFolderFile = false
    /**
     * Suppresses the reconnect dialog in onFailure and connection handling in onMessage.
     */
    var cancelledByUser = false
    /**
     * Set when the host refuses a download file; showTransferResult then picks its own message
     * whatever the result code.
     */
    var permissionDenied = false
    /**
     * Set by requestRemoteFileList; root listings keep the host's order.
     */
    var atRootFolder = false
    /**
     * Index into filesToTransfer of the file in progress; reaching the list size ends the transfer
     * in processNextFile and sendFiles.
     */
    var currentIndex = 0

    /**
     * Entries of the last remote listing, published by refreshRemoteFileList.
     */
    val remoteFileList = arrayListOf<FTData>()
    /**
     * Upload list from setFilesToTransfer, or for downloads the host's enumerated files once
     * startH2vTransfer has cleared the request list.
     */
    val filesToTransfer = arrayListOf<FTData>()
    /**
     * Files the host reports as already present during upload enumeration.
     */
    val duplicateFiles = arrayListOf<FTData?>()
    /**
     * Download folders (type 1 entries), created locally once every file has been received.
     */
    val folderList = arrayListOf<String>()
    val h2vPathList = arrayListOf<String>()

    /**
     * Holds the 15-second AckTimeoutRunnable; cancelMainTimeout clears every pending post.
     */
    val timeoutHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the delayed keep-alive; cancelAckHandler clears it, and every V2H frame cancels it on
     * arrival.
     */
    val ackHandler = Handler(Looper.getMainLooper())

    val pathListA = ArrayList<FTData>()
    var lastFolderPath = ""
    var basePath = ""
    val pathListB = ArrayList<String>()
    val pathListC = ArrayList<String>()
    val failedPathList = ArrayList<FTData>()
    val retryPathList = ArrayList<String>()
    /**
     * When set, closeConnection also clears pathListA, pathListB, pathListC and lastFolderPath,
     * then lowers the flag.
     */
    var listsNeedReset = false

    /**
     * True when destinationPath lies on the external SD card; files and folders are then created
     * through DocumentFile instead of java.io.
     */
    var inAppStorage = false

    /**
     * Compressed length of the current chunk; 0 means the data frame is written raw.
     */
    var compressedLength = 0
    /**
     * Remote folder restored from the saved host settings, also used in the Windows path-length
     * check of sendFiles.
     */
    var remoteFtPath = ""
    /**
     * Direction of the last handled transfer frame; picks the reconnection request and the UDP
     * switch signal.
     */
    var isV2h = false
    /**
     * Set from isHostFtCompatible; selects sendNextChunk's retry loop for uploads and 25-chunk
     * acks for downloads.
     */
    var useChunkedUdp = false
    var ftFunctions: FTFunctions = FTFunctions()
    /** Connection settings the URL builder (FileTransferTask 0) records for this host. */
    var remotePathDivider = "/"
    var transferInfo: FileTransferInfo? = null
    var packetsPerAck = 5
    var hostBuildNumber = 0
    var isTransferPaused = false
    var isAuthenticated = false
    var isHandshakeCompleted = false
    var isSocketClosed = false
    /** Set to start a download without the free-space check of host2viewerFileTransfer2. */
    var skipSpaceCheck = false
    /** Cleared when an upload starts (FragmentClickListener). */
    var suppressRetry = false
    /**
     * True while the FT activity is in the background (after onStop): the file-exists prompt is
     * then kept on the activity and not shown.
     */
    val isActivityThere: Boolean
        get() = ::activity.isInitialized && activity.isBackgrounded
    /**
     * If set when the socket fails, a failure result is shown; cleared by onFailure and
     * startFileTransfer.
     */
    var ackPending = false
    /**
     * Set by switchToUdpTransport; while set, 68 acks no longer advance the upload, and an Android
     * host receives download acks over the WebSocket.
     */
    var udpSwitchSent = false
    /**
     * Raised on the first success result and lowered on close, failure and closeConnection; guards
     * against a second success, gates keep-alives and ends sendFiles' wait.
     */
    var socketConnected = false
    /**
     * Host sent 44 or 45, or refused the connection; stops chunk sending and writing.
     */
    var hostStopped = false
    /**
     * Local stop: set by abortTransfer and closeConnection, checked before sending and read once
     * by onFailure.
     */
    var stopRequested = false
    /**
     * Listing replies are gzipped JSON in several frames instead of 792-byte records.
     */
    var useCompressedList = false
    /**
     * Set after a UDP switch on non-Mac hosts; the host's next 0 then resumes the file over the
     * new transport instead of ending it.
     */
    var switchToUdpPending = false
    /**
     * Gzipped listing pieces, joined when the 4-byte 0 status arrives.
     */
    val dataBytesChunks = ArrayList<ByteArray>()
    /**
     * Sublist resent on V2H reconnection; a view backed by filesToTransfer, used once in INIT and
     * then set to null.
     */
    var resumeFileList: List<FTData>? = null
    var transferJob: Job? = null
    /**
     * Mac hosts' JSON enumeration pieces, joined when a zero length arrives.
     */
    val enumBytesChunks = ArrayList<ByteArray>()

    /**
     * Loads the native library holding splitFTDataBytes; a load failure is swallowed here.
     */
    init {
        runCatching {
            System.loadLibrary("FileTransferWebSocket")
        }
    }

    /**
     * parseFileEntry reads the four buffers after this call as name, size, LMD and path text.
     */
    private external fun splitFTDataBytes(
        dataLength: Int, data: ByteArray,
        name: ByteArray, size: ByteArray,
        lmd: ByteArray, path: ByteArray
    )

    /**
     * Asks the host for a folder listing: one request byte, the path's byte length, then the UTF-8
     * path. A null path means rootPath. The reply arrives in LIST_ROOT_FILES and is read by
     * handleFileListingBytes or handleRemoteListing according to useCompressedList, which also
     * picks the request byte here.
     */
    fun requestRemoteFileList(data: String?) {
        var data = data ?: rootPath

        // Root listings skip sorting in refreshRemoteFileList.
        atRootFolder = data == rootPath

        // Both buffers start empty so pieces of an earlier listing are not joined into this one.
        dataBytesChunks.clear()
        remoteFileList.clear()

        pendingRequest = SocketRequest.LIST_ROOT_FILES

        logFtEvent("Remote file list request : $data")

        // 238 does not fit a signed byte; toByte wraps it to -18, the bit pattern 0xEE, which is
        // what is sent.
        val controlByte = byteArrayOf((if (useCompressedList) 238 else 6).toByte())
        FTFunctions.send(controlByte, false)
        try {
            val payloadBytes = data.toByteArray(Charsets.UTF_8)

            // A 10-byte path gives big-endian 00 00 00 0A, reversed to 0A 00 00 00.
            val sizeBytes = ByteBuffer.allocate(4).putInt(payloadBytes.size).array().reversedArray()

            FTFunctions.send(sizeBytes, false)
            FTFunctions.send(payloadBytes, false)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Ends a request: schedules a keep-alive and returns to DEFAULT so later stray frames are
     * ignored.
     */
    fun finishAndReset() {
        scheduleKeepAlive()
        pendingRequest = SocketRequest.DEFAULT
    }

    /**
     * Restarts the current transfer after a transport change or host request by entering
     * RECONNECTION. For downloads it closes out the partial file and, if fewer bytes are on disk
     * than the host's size, reopens it for append and sends byte 43 with the remote path; the
     * host's reply then follows the MSG, FILE_SIZE, LMD_LENGTH, LMD path of handleH2vResponse. For
     * uploads it sends byte 35 and waits for a path length in handleV2hResponse.
     */
    fun resumeFileTransfer() {

        logFtEvent("Resume File Transfer called")

        pendingRequest =
            if (isV2h) SocketRequest.START_V2H_FT else SocketRequest.START_H2V_FT

        // A new switch to UDP may be sent again after this reconnection.
        udpSwitchSent = false

        status = FTStatus.RECONNECTION

        if (pendingRequest == SocketRequest.START_H2V_FT) {

            ftFunctions.finishFile(filesToTransfer[currentIndex], inAppStorage)

            // getReceivedLength gives the bytes on disk; below the host's size the file is partial
            // and is resumed from there.
            if (ftFunctions.getReceivedLength(inAppStorage) < filesToTransfer[currentIndex].fileSize) {

                reconnectionState = ReconnectionEnum.MSG

                val functions = ftFunctions
                val fileData = filesToTransfer[currentIndex]

                try {
                    val file = functions.currentFile?.absoluteFile
                    // Append mode keeps the bytes already received; new data goes after them.
                    functions.outputStream = BufferedOutputStream(FileOutputStream(file, true))

                    FTFunctions.send(byteArrayOf(43), true)

                    val pathBytes = fileData.filePath.toByteArray(Charsets.UTF_8)
                    val pathSizeBytes = ByteBuffer.allocate(4).putInt(pathBytes.size).array().reversedArray()

                    FTFunctions.send(pathSizeBytes, true)
                    FTFunctions.send(pathBytes, true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                // The file is complete on disk: if it is the one just handled it counts as done
                // without adding its size again; otherwise processNextFile handles the current
                // index, where the size match may raise the file-exists prompt.
                val fileName = filesToTransfer[currentIndex].fileName
                val functions = ftFunctions
                val inApp = inAppStorage

                var resumeFileName = ""
                if (!inApp) {
                    try {
                        resumeFileName = functions.currentFile?.name ?: ""
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                if (fileName == resumeFileName) {
                    advanceToNextFile(alreadyCounted = true)
                } else {
                    processNextFile()
                }
            }
        } else {

            // The host answers with the length of the path it was writing, or 0 to restart from
            // the listing.
            reconnectionState = ReconnectionEnum.PATH_LENGTH

            FTFunctions.send(byteArrayOf(35), true)
        }
    }

    /**
     * Sends the one-byte 68 chunk ack for downloads and chooses its route. When UDP is ready to
     * receive and some bytes are already on disk, it switches transport instead of acking;
     * otherwise the ack may go by UDP unless a reconnection flow is active, which it then clears.
     * An Android host that has been told to switch gets the ack over the WebSocket.
     */
    fun sendTransferAck() {

        val byteBuffer0 = ByteBuffer.allocate(1).put(68.toByte())

        if (activity.udpSocket.isReadyToReceiveData()) {

            if (ftFunctions.getReceivedLength(inAppStorage) > 0L) {
                switchToUdpTransport()
            } else {
                sendRawBytes(byteBuffer0.array(), !activity.udpSocket.isReconnectionFlow())
                activity.udpSocket.setReconnectionFlow(false)
            }

        } else {
            if (ViewerUtils.isAndroidOs(hostDetail.hostOs) && udpSwitchSent) {
                logFtEvent("Sending 68 for android host via TCP")
                sendRawBytes(byteBuffer0.array(), false)
            } else {
                sendRawBytes(byteBuffer0.array(), !activity.udpSocket.isReconnectionFlow())
            }
        }
    }

    /**
     * Sends gzipped data as length-prefixed pieces of at most 51200 bytes, ignoring the chunkSize
     * field. Example: 120000 bytes give (120000 + 51199) / 51200 = 3 pieces of 51200, 51200 and
     * 17600 bytes, each preceded by its little-endian length. An empty array sends nothing.
     */
    fun sendCompressedChunks(compressedData: ByteArray) {
        val chunkSize = 51200
        val total = (compressedData.size + chunkSize - 1) / chunkSize

        logFtEvent("sendCompressedDataInChunks: total chunks = $total")

        repeat(total) { index ->
            val start = index * chunkSize
            val end = minOf(start + chunkSize, compressedData.size)

            val chunk = compressedData.copyOfRange(start, end)

            // send chunk size (4 bytes reversed)
            val chunkSizeBytes = ByteBuffer.allocate(4)
                .putInt(chunk.size)
                .array()
                .reversedArray()

            sendRawBytes(chunkSizeBytes, false)

            logFtEvent("sendCompressedDataInChunks: sent chunk data size: ${chunk.size}")

            // send actual compressed chunk
            sendRawBytes(chunk, false)

            logFtEvent("sendCompressedDataInChunks: sent actual compressed chunk")
        }
    }

    /**
     * Asks the host to reopen a saved remote folder: byte 0x5B, the byte length through the
     * ViewerUtils helpers, then the UTF-8 path. A reply of 92 in RETAIN_PATH_ACK navigates the
     * remote view to remoteFtPath; any other reply loads the root.
     */
    fun sendPathRetainRequest(path: String) {
        sendRawBytes(byteArrayOf(0x5B.toByte()), false)
        val pathBytes: ByteArray = path.toByteArray(Charsets.UTF_8)
        sendRawBytes(ViewerUtils.reverseBytes(ViewerUtils.intToBytes(pathBytes.size)), false)
        sendRawBytes(path.toByteArray(Charsets.UTF_8), false)
        pendingRequest = SocketRequest.RETAIN_PATH_ACK
        Log.e(logTag, "Previous path retain proto 91 sent ")
    }

    /**
     * Sends the upload total as eight little-endian bytes and waits for the host's space answer,
     * where a first byte of 0 ends the upload with result -1.
     */
    fun sendTotalSize() {

        val totalByteBuffer = ByteBuffer.allocate(8).putLong(ftFunctions.totalSize).array().reversedArray()
        sendRawBytes(totalByteBuffer, false)

        logFtEvent("viewer2hostFileTransfer: total size sent ${ftFunctions.totalSize}")

        status = FTStatus.HOST_STORAGE_SPACE_CHECK

    }

    /**
     * Reacts to the close reason. An empty reason and force-reconnection both abort the transfer
     * and post FileTransferTask code 6; connect-again posts code 0 without aborting;
     * cancelled-by-user only records the cancel. Each reconnect path first asks
     * shouldProceedRetry, which stops it after five upload retries. Any other reason is ignored.
     */
    override fun onClosed(webSocket: WebSocket, statusCode: Int, reason: String) {

        logFtEvent("Socket onClosed. Reason = $reason")

        // Cleared first so keep-alives and the sendFiles wait stop relying on this socket.
        socketConnected = false

        when (reason) {

            "" -> {
                if (shouldProceedRetry()) {
                    abortTransfer()
                    activity.runOnUiThread(FileTransferTask(activity, 6))
                }
            }

            "cancelled-by-user" -> {
                cancelledByUser = true
            }

            "connect-again" -> {
                if (shouldProceedRetry()) {
                    activity.runOnUiThread(FileTransferTask(activity, 0))
                }
            }

            "force-reconnection" -> {
                if (shouldProceedRetry()) {
                    abortTransfer()
                    activity.runOnUiThread(FileTransferTask(activity, 6))
                }
            }
        }
    }

    /**
     * Handles a broken connection. Any pending failure result is shown and both timers are
     * cancelled, then a failure following this side's own stop is consumed once and ignored. A
     * hostname verification message is only logged; any other failure aborts the transfer and,
     * unless the user cancelled, posts code 6.
     */
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {

        logFtEvent("onFailure : ${t.localizedMessage}--------${response?.message}")
        activity.onSocketFailure()

        if (ackPending) showTransferResult(0, true)

        ackPending = false
        socketConnected = false

        // Both handlers are cleared so no ack timeout or keep-alive fires on the dead socket.
        cancelMainTimeout()
        cancelAckHandler()

        // closeConnection and abortTransfer set this before the socket is cancelled or stopped, so
        // the failure that follows is not reported as an error.
        if (stopRequested) {
            stopRequested = false
            return
        }

        logFtEvent("ExitFlowInvoked ? : $cancelledByUser")

        val errorMessage = t.message ?: ""

        if (errorMessage.contains("not verified") &&
            errorMessage.contains("Hostname")
        ) {
            logFtEvent("Error Validating Proxy. Host Name seems to be invalid")
        } else {

            abortTransfer()

            if (!cancelledByUser) {
                activity.runOnUiThread(FileTransferTask(activity, 6))
            }
        }
    }

    /**
     * Handles text frames. JSON with protocol 137 passes UDP pairing data to the UDP socket and
     * 138 closes it. The strings 44 and 45 are the host closing or stopping the transfer. Other
     * JSON with a result field is a connection result: the first success starts authentication, a
     * non-success after connecting reports a lost connection, and a non-success before connecting
     * ends the session.
     */
    override fun onMessage(webSocket: WebSocket, text: String) {

        if (FTSocket.webSocket != webSocket) return

        Log.e(logTag, "onMessage - [String] - value = $text")

        var protocol: Int? = null
        var pairInfo: FTUDPPairInfoResponse? = null

        // The text is parsed twice: here into the pairing type for the protocol field, and again
        // below for result.
        if (ViewerUtils.isValidJson(text)) {
            pairInfo = Gson().fromJson(
                text,
                FTUDPPairInfoResponse::class.java
            )
            protocol = pairInfo?.protocol
        }

        when {

            protocol != null && protocol == 137 -> {
                pairInfo?.information?.let {
                    activity.udpSocket.onPairInfoReceived(it)
                }
            }

            protocol != null && protocol == 138 -> {
                activity.udpSocket.closeUDPForcefully()
                activity.onUdpClosed(false)
            }

            // Host closed the transfer: raising both flags keeps onFailure from offering a
            // reconnect, and cancel drops the socket at once.
            text == "44" -> {

                cancelledByUser = true
                hostStopped = true

                webSocket.cancel()

                activity.runOnUiThread(FileTransferTask(activity, 17))

                // The log line is skipped once the flow has exited.
                if (flowExited) return

                logFtEvent("44 message received [HOST closed FT]")
            }

            text == "45" -> {

                logFtEvent("45 message received [HOST stopped FT]")

                // Host stopped: timers go first so no timeout fires, then -5 answers the stop and
                // queued UDP messages are dropped.
                cancelMainTimeout()
                cancelAckHandler()

                sendStopSignal()

                hostStopped = true

                FTUDPSocket.getInstance().clearMessageQueue()

                activity.runOnUiThread(FileTransferTask(activity, 15))
            }

            ViewerUtils.isValidJson(text) -> {

                try {

                    val response = JSONObject(text)

                    if (response.has("result")) {

                        val result =
                            response.getString("result")

                        if (result.equals("success", ignoreCase = true)) {

                            // Only the first success counts; a repeated success frame is ignored.
                            if (socketConnected) return

                            socketConnected = true

                            if (!cancelledByUser) {
                                logFtEvent("Connection established")

                                // Mac hosts in an in-session transfer skip the key: the UI gets
                                // code 9, the same code posted after a passed key check, and the
                                // auth ack is requested directly.
                                val skipAuth =
                                    activity.isInSession &&
                                            ViewerUtils.isMacOs(hostDetail.hostOs)

                                if (skipAuth) {
                                    logFtEvent("Skipping auth schema for MAC host In-Session FT")

                                    activity.runOnUiThread(
                                        FileTransferTask(activity, 9)
                                    )

                                    sendAuthAck()

                                } else {
                                    sendHostKey()
                                }
                            }

                        } else if (socketConnected && !cancelledByUser) {

                            // Both flags are one-shot: they hold back this error dialog once and
                            // are cleared either way.
                            if (!stopRequested &&
                                !activity.suppressErrorDialog
                            ) {
                                activity.runOnUiThread(
                                    FileTransferTask(activity, 6)
                                )
                            }

                            activity.suppressErrorDialog = false
                            stopRequested = false

                        } else {

                            // A non-success before the connection was established ends the session
                            // the same way as the host's 44.
                            cancelledByUser = true
                            hostStopped = true

                            webSocket.cancel()

                            activity.runOnUiThread(
                                FileTransferTask(activity, 17)
                            )
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            else -> {
                logFtEvent("OnMessage unknown type. Message = $text")
            }
        }
    }

    /**
     * Binary frames from the WebSocket enter the request dispatcher with isEncrypted false.
     */
    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {

        if (FTSocket.webSocket != webSocket) return
        handleMessageBytes(bytes.toByteArray(), false)

    }

    /**
     * Connection success is taken from the JSON result frame in onMessage, not from this callback.
     */
    override fun onOpen(webSocket: WebSocket, response: Response) {
        logFtEvent("onOpen")

    }

    /**
     * Ends a transfer and shows its outcome 500 ms later. permissionDenied outranks the result
     * code when picking the message; codes 0, -1 and -2 each have their own message and every
     * other code shares one. Only a result of 0 clears the path lists, and an error result skips
     * the keep-alive.
     */
    fun showTransferResult(resultCode: Int, isError: Boolean) {
        inSession = false
        transferInProgress = false

        val messageId =
            if (permissionDenied) 2131821538
            else if (resultCode == 0) 2131821541
            else if (resultCode == -1) 2131821539
            else if (resultCode == -2) 2131821540
            else 2131821537

        if (resultCode == 0) {
            failedPathList.clear()
            retryPathList.clear()
            pathListA.clear()
        }

        Handler(Looper.getMainLooper()).postDelayed(TransferCompleteTask(messageId, activity, isError), 500L)

        if (!isError) {
            scheduleKeepAlive()
        }
    }

    /**
     * Posts the ack timeout 15 seconds ahead; it fires only if no cancelMainTimeout call removes
     * it first.
     */
    fun scheduleAckTimeout() {
        timeoutHandler.postDelayed(AckTimeoutRunnable(1), 15000L)
    }

    /**
     * Queues a one-byte keep-alive 15 seconds ahead, replacing any pending one. The byte is -85
     * for Android, Windows and Linux hosts, 68 for Mac hosts, and 0 for any other OS. Nothing is
     * queued before hostDetail is set or while the socket is not connected.
     */
    fun scheduleKeepAlive() {
        if (::hostDetail.isInitialized) {
            val hostOs = hostDetail.hostOs
            if (socketConnected) {
                val keepAlive = ByteArray(1)
                if (!ViewerUtils.isAndroidOs(hostOs) && !ViewerUtils.isWindowsOs(hostOs) &&
                    !ViewerUtils.isLinuxOs(hostOs)
                ) {
                    if (ViewerUtils.isMacOs(hostOs)) {
                        keepAlive[0] = 68
                    }
                } else {
                    keepAlive[0] = -85
                }
                cancelAckHandler()
                ackHandler.postDelayed(SocketTaskRunnable(keepAlive, 1), 15000L)
            }
        }
    }

    /**
     * Prepares an upload: resets counters and UDP reconnection state, has ftFunctions start the
     * request for filesToTransfer, then records the total size. The host's first reply is read in
     * the INIT branch of handleV2hResponse.
     */
    fun startFileTransfer(sizeVal: Long) {

        pendingRequest = SocketRequest.START_V2H_FT

        status = FTStatus.INIT

        totalSizeToTransfer = 0
        retryCounter = 0

        permissionDenied = false
        ackPending = false
        udpSwitchSent = false

        resetReconnectionFlags()

        ftFunctions.startTransferRequest(filesToTransfer, destinationPath, false)
        ftFunctions.totalSize = sizeVal

        transferInProgress = false

        duplicateFiles.clear()

        logFtEvent("Start File Transfer VIEWER to HOST")

    }

    /**
     * Used when useChunkedUdp is set. Calls sendChunkSet, passing 51200 where sendFileChunks
     * passes chunkSize, while it keeps returning 1, at most 25 times (sendRetryCount 0 to 24), and
     * returns the first other result: callers treat 0 as the file being done and -1 as a stop.
     * After 25 results of 1 the counter resets and 1 is returned. A local or host stop gives -1
     * without sending. The offset passed in is resumePoint on reconnection and 0 otherwise.
     */
    fun sendNextChunk(pathLength: Long): Int {

        val isUdp = activity.udpSocket.isUDPReady()

        while (sendRetryCount <= 24) {

            val result =
                if (!stopRequested && !hostStopped) {
                    ftFunctions.sendChunkSet(
                        currentFile,
                        isFolderFile,
                        currentIndex,
                        filesToTransfer.size,
                        pathLength,
                        isUdp,
                        51200
                    )
                } else {
                    pendingRequest = SocketRequest.DEFAULT
                    -1
                }

            cancelMainTimeout()

            if (result != 1) {
                return result
            }

            sendRetryCount++
        }

        sendRetryCount = 0

        return 1
    }

    /**
     * Starts a download by sending byte 0x15 and the selected remote paths, either as one gzipped
     * JSON array when useJsonFlow is set or as length-prefixed paths ending in a zero length. The
     * request list is cleared afterwards, because the host's enumeration refills filesToTransfer
     * with every file to receive. Replies are read by handleH2vResponse, starting in INIT or, for
     * JSON, ENUMERATION_FILE_DATA.
     */
    fun startH2vTransfer() {

        pendingRequest = SocketRequest.START_H2V_FT

        status = FTStatus.INIT

        duplicateState = DuplicateFileData.LENGTH

        totalSizeToTransfer = 0
        duplicateFilesSize = 0
        permissionDenied = false

        resetReconnectionFlags()

        h2vPathList.clear()

        val ft = ftFunctions

        if (useJsonFlow) {

            cancelAckHandler()

            logFtEvent("----H2V enumeration json flow started----")

            status = FTStatus.ENUMERATION_FILE_DATA

            try {

                stopRequested = false
                hostStopped = false

                totalBytesSent = 0L
                ft.totalSize = 0L

                FTFunctions.send(byteArrayOf(0x15.toByte()), false)

                val fileList = filesToTransfer.map { it.filePath }

                val jsonArrayH2v = Gson().toJson(fileList)

                Log.e("d", "H2V Json array to send = $jsonArrayH2v")

                val jsonByte = FileTransferUtils.gzip(jsonArrayH2v)

                sendCompressedChunks(jsonByte!!)

                // A stop raised while the pieces were sent replaces the end marker with -5.
                if (!stopRequested) {
                    FTFunctions.sendTransferEnd(false)
                } else {
                    sendStopSignal()
                }

            } catch (e: Exception) {
                FTFunctions.log("h2vStartFTJsonFlow: Exception: ${e.message}")
            }

        } else {

            logFtEvent("----H2V enumeration old flow started----")

            try {

                stopRequested = false
                hostStopped = false

                totalBytesSent = 0L
                ft.totalSize = 0L

                FTFunctions.send(byteArrayOf(0x15.toByte()), false)

                filesToTransfer.forEach { file ->

                    val pathBytes = file.filePath.toByteArray(Charsets.UTF_8)

                    val lengthBytes =
                        ByteBuffer.allocate(4)
                            .putInt(pathBytes.size)
                            .array()
                            .reversedArray()

                    FTFunctions.send(lengthBytes, false)
                    FTFunctions.send(pathBytes, false)
                }

                // The terminating zero length is four zero bytes, so byte order does not matter
                // here.
                val endBytes =
                    ByteBuffer.allocate(4)
                        .putInt(0)
                        .array()

                FTFunctions.send(endBytes, false)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        filesToTransfer.clear()
        transferInProgress = false
    }

    /**
     * Parses one download frame by status and sub-state. The flow runs enumeration (INIT or
     * ENUMERATION_FILE_DATA), TOTAL_SIZE, then per file FILE_STATUS, FILE_META_DATA and
     * RECEIVE_DATA, ending in FT_ACK; RECONNECTION resumes a partial file. The result is 4 by
     * default; some branches return 8 before a long, or a length just read.
     */
    fun handleH2vResponse(bytes: ByteArray, isEncrypted: Boolean): Int {

        var data = bytes

        if (!isEncrypted) {
            cancelAckHandler()
        }

        isV2h = false

        when (status) {

            FTStatus.INIT -> {

                // Each file record spans five frames; a zero where the path length would be ends
                // the list.
                if (duplicateState == DuplicateFileData.LENGTH) {

                    if (!isEncrypted) {
                        cancelAckHandler()
                    }

                    if (ViewerUtils.bytesToInt(bytes, true) == 0) {
                        status = FTStatus.TOTAL_SIZE
                        logFtEvent("H2V total files paths received from Host : ${filesToTransfer.size}")
                    } else {
                        duplicateState = DuplicateFileData.PATH
                        currentFtData = FTData()
                    }

                } else if (duplicateState == DuplicateFileData.PATH) {

                    duplicateState = DuplicateFileData.SIZE
                    // formatHostPath also fills in currentFtData's name and marks paths ending in
                    // a separator as type 1.
                    val path = formatHostPath(String(bytes, Charsets.UTF_8))
                    currentFtData?.filePath = path

                } else if (duplicateState == DuplicateFileData.SIZE) {

                    duplicateState = DuplicateFileData.LMD_LENGTH
                    currentFtData?.fileSize = ViewerUtils.bytesToLong(bytes)

                } else if (duplicateState == DuplicateFileData.LMD_LENGTH) {

                    // The LMD length value is not used in this branch.
                    duplicateState = DuplicateFileData.LMD

                } else if (duplicateState == DuplicateFileData.LMD) {

                    duplicateState = DuplicateFileData.LENGTH
                    val lmd = String(bytes, Charsets.UTF_8)
                    val item = currentFtData!!

                    // The timestamp is parsed only for non-empty paths not ending in a backslash;
                    // an empty or "0" timestamp, or one not in MM/dd/yyyy HH:mm:ss, gives 0.
                    if (item.filePath.length > 0 && !item.filePath.endsWith("\\")) {
                        var time = 0L
                        if (lmd.length != 0 && lmd != "0") {
                            val format = SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH)
                            try {
                                val date = format.parse(lmd)
                                time = date?.time ?: 0L
                            } catch (e: ParseException) {
                                e.printStackTrace()
                                time = 0L
                            }
                        }
                        item.fileLMD = time
                    }

                    // Folders are kept once in folderList; a file already in filesToTransfer by
                    // FTData equality only adds its size to duplicateFilesSize, which TOTAL_SIZE
                    // subtracts.
                    if (item.fileType == 1) {
                        if (!folderList.contains(item.filePath)) {
                            folderList.add(item.filePath)
                        }
                    } else if (!filesToTransfer.contains(item)) {
                        filesToTransfer.add(item)
                    } else {
                        duplicateFilesSize += item.fileSize
                    }

                    val ftActivity = activity
                    val count = filesToTransfer.size
                    ftActivity.runOnUiThread(TransferCountTask(ftActivity, count))
                }
            }

            FTStatus.ENUMERATION_FILE_DATA -> {

                if (enumFileState == EnumerationFileData.LENGTH) {

                    val length = ViewerUtils.bytesToInt(bytes, true)
                    logFtEvent("H2V JSON enumeration file path length = $length")

                    if (length > 0) {
                        enumFileState = EnumerationFileData.PATH
                    } else if (ViewerUtils.isMacOs(hostDetail.hostOs) && length == 0) {

                        // Mac hosts send the JSON in pieces and a zero length ends them; the
                        // joined bytes are unzipped and parsed as one document, and the list is
                        // processed on a background coroutine.
                        status = FTStatus.TOTAL_SIZE

                        var totalLength = 0
                        for (chunk in enumBytesChunks) {
                            totalLength += chunk.size
                        }
                        val buffer = ByteBuffer.allocate(totalLength)
                        for (chunk in enumBytesChunks) {
                            buffer.put(chunk)
                        }

                        val json = FileTransferUtils.gunzipToString(buffer.array())
                        val filesList: List<FTEnumerationListData> =
                            Gson().fromJson(json, FTEnumerationH2VData::class.java).filesList ?: ArrayList()

                        enumBytesChunks.clear()

                        if (filesList.isNotEmpty()) {
                            transferJob = CoroutineScope(Dispatchers.Default).launch {
                                processEnumerationList(filesList)
                            }
                        }
                    }

                } else if (enumFileState == EnumerationFileData.PATH) {

                    if (!ViewerUtils.isMacOs(hostDetail.hostOs)) {

                        val json = FileTransferUtils.gunzipToString(bytes)
                        val enumeration = Gson().fromJson(json, FTEnumerationH2VData::class.java)
                        enumStatus = enumeration.status
                        val filesList: List<FTEnumerationListData> = enumeration.filesList ?: ArrayList()

                        // Parsing completes before the next frame is read. An empty batch with
                        // status "completed" is not processed.
                        if (enumStatus != "completed" || filesList.isNotEmpty()) {
                            processEnumerationList(filesList)
                        }

                        enumFileState = EnumerationFileData.ACK

                    } else {
                        // Mac hosts: keep the piece and expect another length frame.
                        enumBytesChunks.add(bytes)
                        enumFileState = EnumerationFileData.LENGTH
                    }

                } else if (enumFileState == EnumerationFileData.ACK) {

                    val ack = ViewerUtils.bytesToInt(bytes, true)
                    logFtEvent("H2V JSON enumeration ACK = $ack & Status = $enumStatus")

                    // Only a 0 ack after a batch marked completed ends enumeration; otherwise
                    // another length frame follows.
                    if (ack == 0 && enumStatus == "completed") {
                        status = FTStatus.TOTAL_SIZE
                    }

                    enumFileState = EnumerationFileData.LENGTH
                }
            }

            FTStatus.TOTAL_SIZE -> {

                // Example: a host total of 1000 bytes with 200 bytes of duplicates gives 800, the
                // progress denominator.
                totalSizeToTransfer = ViewerUtils.bytesToLong(bytes) - duplicateFilesSize
                logFtEvent("H2V total size to transfer : $totalSizeToTransfer")

                chunkRetryCount = 0

                // The free-space check runs first and starts the first file when the total fits.
                CoroutineScope(Dispatchers.Default).launch {
                    host2viewerFileTransfer2()
                }
            }

            FTStatus.FILE_STATUS -> {

                // Reply to sendFilePath. 22 means metadata follows and returns 8 for the size; -6
                // and 46 skip the file with permissionDenied set; 26 and 36 keep waiting in this
                // state; anything else is logged and left in this state.
                val ack = ViewerUtils.bytesToInt(bytes, true)

                if (ack == -6) {
                    permissionDenied = true
                    advanceToNextFile()
                    logFtEvent("Received -6, Location doesn't have read permission. Skipping this file")
                    return 4
                }

                if (ack != 22) {
                    if (ack != 26 && ack != 36) {
                        if (ack != 46) {
                            Log.e(logTag, "H2V File Transfer: protocol = $ack")
                            return 4
                        }
                        permissionDenied = true
                        advanceToNextFile()
                        logFtEvent("Received 46, File not present at host. Skipping this file")
                    }
                    return 4
                }

                status = FTStatus.FILE_META_DATA
                duplicateState = DuplicateFileData.SIZE
                return 8
            }

            FTStatus.FILE_META_DATA -> {

                if (duplicateState == DuplicateFileData.SIZE) {

                    // The size may arrive as a 4-byte int or an 8-byte long.
                    val size: Long =
                        if (bytes.size == 4) ViewerUtils.bytesToInt(bytes, true).toLong()
                        else ViewerUtils.bytesToLong(bytes)

                    // An empty file on hosts other than Linux and Android has no metadata to
                    // follow: it is created empty and the next file starts.
                    if (size == 0L &&
                        !ViewerUtils.isLinuxOs(hostDetail.osName) &&
                        !ViewerUtils.isAndroidOs(hostDetail.osName)
                    ) {
                        if (inAppStorage) {
                            ftFunctions.createDocumentFile(activity, filesToTransfer[currentIndex], folderList, destinationPath)
                        } else {
                            ftFunctions.createLocalFile(filesToTransfer[currentIndex], folderList, destinationPath)
                        }
                        logFtEvent("H2V Transferring 0 KB file : ${filesToTransfer[currentIndex].filePath}")
                        transferInProgress = true
                        advanceToNextFile()
                        return 4
                    }

                    filesToTransfer[currentIndex].fileSize = size
                    duplicateState = DuplicateFileData.LMD_LENGTH
                    return 4
                }

                if (duplicateState == DuplicateFileData.LMD_LENGTH) {
                    duplicateState = DuplicateFileData.LMD
                    // The returned value is the LMD length just read, for the LMD frame that
                    // follows.
                    return ViewerUtils.bytesToInt(bytes, true)
                }

                if (duplicateState == DuplicateFileData.LMD) {

                    val lmd = String(bytes, Charsets.UTF_8)

                    // currentFtData is updated only when the LMD text is non-empty and does not
                    // end with a backslash; the current file's LMD below is set in any case.
                    if (lmd.length > 0 && !lmd.endsWith("\\")) {
                        currentFtData?.let { item ->
                            var lastModified = 0L
                            if (lmd.length != 0 && lmd != "0") {
                                val format = SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH)
                                try {
                                    val date = format.parse(lmd)
                                    lastModified = date?.time ?: 0L
                                } catch (e: ParseException) {
                                    e.printStackTrace()
                                    lastModified = 0L
                                }
                            }
                            item.fileLMD = lastModified
                        }
                    }

                    val fileData = filesToTransfer[currentIndex]
                    var time = 0L
                    if (lmd.length != 0 && lmd != "0") {
                        val format = SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH)
                        try {
                            val date = format.parse(lmd)
                            time = date?.time ?: 0L
                        } catch (e: ParseException) {
                            e.printStackTrace()
                            time = 0L
                        }
                    }
                    fileData.fileLMD = time

                    // The local target is created before any chunk arrives.
                    if (inAppStorage) {
                        ftFunctions.createDocumentFile(activity, filesToTransfer[currentIndex], folderList, destinationPath)
                    } else {
                        ftFunctions.createLocalFile(filesToTransfer[currentIndex], folderList, destinationPath)
                    }

                    transferInProgress = true
                    logFtEvent("H2V Transferring file: ${filesToTransfer[currentIndex].filePath}")

                    status = FTStatus.RECEIVE_DATA
                    transferState = TransferFileData.CHUNK_LENGTH
                    fileBytesSent = 0L

                    activity.showTransferFile(filesToTransfer[currentIndex], "DOWNLOAD")

                    scheduleAckTimeout()
                }
                return 4
            }

            FTStatus.RECEIVE_DATA -> {

                if (transferState == TransferFileData.CHUNK_LENGTH) {

                    // A chunk header is either one of the status values below or, for any other
                    // value, the chunk's raw length.
                    chunkStatus = ViewerUtils.bytesToInt(bytes, true)

                    cancelMainTimeout()

                    when (chunkStatus) {

                        -50 -> {
                            // -50: the host moves the transfer to UDP; the partial file is resumed
                            // over it.
                            logFtEvent("-50 received. switching to UDP to resume file transfer")
                            sendFileCompleteSignal()
                            switchToUdpPending = false
                            activity.udpSocket.setReconnectionFlow(false)
                            resumeFileTransfer()
                            return 4
                        }

                        -9 -> {
                            // -9: resume the partial file without a completion signal.
                            resumeFileTransfer()
                            return 4
                        }

                        -5 -> {
                            // -5: the host stopped the transfer; it is reported as result -2.
                            logFtEvent("H2V Received -5 ack value.: ")
                            sendFileCompleteSignal()
                            activity.runOnUiThread(FileTransferTask(activity, 14))
                            finishAndReset()
                            showTransferResult(-2, false)
                            status = FTStatus.DEFAULT
                            return 4
                        }

                        // 0: the current file is complete, unless a UDP switch was pending, in
                        // which case the 0 only confirms the switch and the file resumes.
                        0 -> {
                            if (switchToUdpPending) {
                                switchToUdpPending = false
                                activity.udpSocket.setReconnectionFlow(false)
                                resumeFileTransfer()
                                return 4
                            }

                            sendFileCompleteSignal()

                            // The finished file is closed, its transferred size stored, and the
                            // index moved on before processNextFile requests the next one.
                            if (!stopRequested) {
                                ftFunctions.finishFile(filesToTransfer[currentIndex], inAppStorage)
                                saveTransferredSize()
                                currentIndex++
                                processNextFile()
                            }

                            if (stopRequested) {
                                logFtEvent("H2V Received 0 ack value. Stopping FT  ")
                                activity.runOnUiThread(FileTransferTask(activity, 14))
                                finishAndReset()
                                showTransferResult(-2, false)
                                status = FTStatus.DEFAULT
                            }
                            return 4
                        }

                        else -> {
                            // Ack pacing. Without chunked UDP every chunk is acked. With it one
                            // ack goes per 25 chunks: counts 0 to 23 rise to 24; on the 25th chunk
                            // a count of 24 sends the ack now if UDP cannot receive, or else rises
                            // to 25 and the DATA branch acks after writing and resets.
                            if (useChunkedUdp) {
                                cancelMainTimeout()
                                if (chunkRetryCount >= 24) {
                                    if (!activity.udpSocket.isReadyToReceiveData()) {
                                        chunkRetryCount = 0
                                        sendTransferAck()
                                    } else {
                                        chunkRetryCount++
                                    }
                                } else {
                                    chunkRetryCount++
                                }
                            } else {
                                sendTransferAck()
                            }
                            scheduleAckTimeout()
                            transferState = TransferFileData.COMPRESSED_LENGTH
                            return 4
                        }
                    }
                }

                // Example: a chunk length of 51200 and compressed length of 18000 make the next
                // read 18000 bytes, inflated back before writing; a compressed length of 0 leaves
                // chunkStatus at 51200 and the data is written raw.
                if (transferState == TransferFileData.COMPRESSED_LENGTH) {
                    transferState = TransferFileData.DATA
                    val length = ViewerUtils.bytesToInt(bytes, true)
                    compressedLength = length
                    if (length != 0) {
                        chunkStatus = length
                    }
                    return chunkStatus
                }

                if (transferState == TransferFileData.DATA) {
                    transferState = TransferFileData.CHUNK_LENGTH
                    val functions = ftFunctions
                    val compressed = compressedLength
                    try {
                        // After a host stop the data is dropped and the request is reset.
                        if (hostStopped) {
                            finishAndReset()
                        } else {
                            if (compressed != 0) {
                                data = FileTransferUtils.inflate(bytes)
                            }
                            functions.outputStream?.write(data)
                            totalBytesSent += data.size.toLong()
                            fileBytesSent += data.size.toLong()
                        }
                    } catch (e: IOException) {
                        // A write failure aborts the transfer unless a stop is already under way.
                        e.printStackTrace()
                        if (!stopRequested) abortTransfer()
                    }
                    updateTransferProgress(totalBytesSent)
                    if (chunkRetryCount == 25) {
                        chunkRetryCount = 0
                        sendTransferAck()
                    }
                }
                return 4
            }

            // Final result of a download; 0 also records a lasting success preference.
            FTStatus.FT_ACK -> {
                val ack = ViewerUtils.bytesToInt(bytes, true)
                logFtEvent("H2V Transfer Complete Ack: $ack")
                showTransferResult(ack, false)
                if (ack == 0) {
                    AppUtils.putBooleanPref("ftH2VSuccessOnce", true)
                }
                return 4
            }

            FTStatus.RECONNECTION -> {

                // Reply to resumeFileTransfer: an ack of 36 means the host continues, then a long
                // size, an LMD length and the LMD follow; any other ack leaves the state
                // unchanged.
                if (reconnectionState != ReconnectionEnum.MSG) {

                    if (reconnectionState == ReconnectionEnum.FILE_SIZE) {
                        logFtEvent("H2V Reconnection, File Size: ${ViewerUtils.bytesToLong(bytes)}")
                        reconnectionState = ReconnectionEnum.LMD_LENGTH
                        return 4
                    }

                    if (reconnectionState == ReconnectionEnum.LMD_LENGTH) {
                        val length = ViewerUtils.bytesToInt(bytes, true)
                        logFtEvent("H2V Reconnection, LMD Length received: $length")
                        reconnectionState = ReconnectionEnum.LMD
                        return length
                    }

                    // After the LMD the viewer sends its on-disk length as an 8-byte little-endian
                    // resume point and returns to receiving chunks.
                    if (reconnectionState == ReconnectionEnum.LMD) {
                        logFtEvent("H2V Reconnection, LMD received")
                        chunkRetryCount = 0
                        status = FTStatus.RECEIVE_DATA
                        transferState = TransferFileData.CHUNK_LENGTH
                        val functions = ftFunctions
                        val inApp = inAppStorage
                        try {
                            val resumePoint = functions.getReceivedLength(inApp)
                            FTFunctions.log("H2V Reconnection, Sending Resume Point: $resumePoint")
                            val resumeBytes = ByteBuffer.allocate(8).putLong(resumePoint).array().reversedArray()
                            FTFunctions.send(resumeBytes, true)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    return 4
                }

                val ack = ViewerUtils.bytesToInt(bytes, true)
                if (ack != 36) {
                    logFtEvent("H2V Reconnection, Stop flow and Exit: $ack")
                    return 4
                }

                logFtEvent("H2V Reconnection, Continue with Reconnection: $ack")
                reconnectionState = ReconnectionEnum.FILE_SIZE
                return 8
            }

            else -> return 4
        }

        return 4
    }

    /**
     * Starts a three-reply folder creation: byte 0x28, then the parent path. A reply of 11 leads
     * through NEW_FOLDER_LENGTH and NEW_FOLDER_NAME, where the folder the host made is renamed to
     * name, kept in newFolderName; any other reply reports an error.
     */
    fun sendCreateFolder(rootPath: String, name: String) {

        newFolderName = name

        FTFunctions.send(byteArrayOf(0x28.toByte()), false)

        // An encoding failure sends a zero length and no path.
        val payloadBytes = try {
            rootPath.toByteArray(Charsets.UTF_8)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            byteArrayOf()
        }

        val lengthBytes =
            ByteBuffer.allocate(4)
                .putInt(payloadBytes.size)
                .array()
                .reversedArray()

        FTFunctions.send(lengthBytes, false)
        FTFunctions.send(payloadBytes, false)

        pendingRequest = SocketRequest.CREATE_FOLDER
    }

    /**
     * Deletes a remote entry: opcode 5 for type 1 entries, the kind the download code keeps in
     * folderList, and 4 otherwise, then the path. The host's int reply goes to FileOpAckRunnable
     * with operation 1.
     */
    fun deleteRemoteFile(fileItem: FTData) {

        val opCode =
            if (fileItem.fileType == 1) 5.toByte()
            else 4.toByte()

        FTFunctions.send(byteArrayOf(opCode), false)

        val payloadBytes = try {
            fileItem.filePath.toByteArray(Charsets.UTF_8)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            byteArrayOf()
        }

        val lengthBytes =
            ByteBuffer.allocate(4)
                .putInt(payloadBytes.size)
                .array()
                .reversedArray()

        FTFunctions.send(lengthBytes, false)
        FTFunctions.send(payloadBytes, false)

        pendingRequest = SocketRequest.DELETE_FILE
    }

    /**
     * The rename request is sent by ftFunctions; the reply is read in RENAME_FILE and passed to
     * FileOpAckRunnable with operation 0.
     */
    fun renameRemoteFile(oldFileName: String, newFileName: String, isFolder: Boolean) {

        ftFunctions.rename(oldFileName, newFileName, isFolder)

        pendingRequest = SocketRequest.RENAME_FILE
    }

    /**
     * Opens the WebSocket to url with this object as listener. Only TLS 1.2 on the modern spec is
     * allowed, and connect, read and write each time out after 20 seconds. The host key is copied
     * from hostDetail here, and sendHostKey later sends and may rewrite that copy.
     */
    fun connect(url: String, hostDetail: HostDetail) {

        FTSocket.hostDetail = hostDetail
        hostKey = FTSocket.hostDetail.authKey ?: ""

        val specBuilder = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
        specBuilder.tlsVersions(TlsVersion.TLS_1_2)
        specBuilder.supportsTlsExtensions(true)
        val spec = specBuilder.build()

        val builder = OkHttpClient.Builder()
        builder.connectionSpecs(Collections.singletonList(spec))
        builder.connectTimeout(20L, TimeUnit.SECONDS)
        builder.readTimeout(20L, TimeUnit.SECONDS)
        builder.writeTimeout(20L, TimeUnit.SECONDS)

        val client = builder.build()

        val request = Request.Builder()
        request.url(url)

        webSocket = client.newWebSocket(request.build(), this)

        // The dispatcher's executor is shut down once the socket is started, so this client
        // accepts no further calls.
        client.dispatcher.executorService.shutdown()

    }

    /**
     * -5 goes out as four little-endian bytes: big-endian FF FF FF FB reversed to FB FF FF FF. It
     * may go over UDP through sendRawBytes.
     */
    fun sendStopSignal() {

        val byteBuffer =
            ByteBuffer.allocate(4)
                .putInt(-5)
                .array()
                .reversedArray()

        sendRawBytes(byteBuffer, true)

        logFtEvent("-5 protocol sent")

    }

    fun cancelAckHandler() {
        ackHandler.removeCallbacksAndMessages(null)
    }

    fun cancelMainTimeout() {
        timeoutHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Stops the current transfer from this side. stopRequested is set first so senders and
     * onFailure see it. An upload sends -5, preceded by the text 45 for Android and Mac hosts, and
     * closes the file streams; any other request sends text 45 and byte 0x29.
     */
    fun abortTransfer() {

        stopRequested = true

        cancelMainTimeout()

        if (pendingRequest == SocketRequest.START_V2H_FT) {

            if (ViewerUtils.isAndroidOs(hostDetail.hostOs) ||
                ViewerUtils.isMacOs(hostDetail.hostOs)
            ) {
                webSocket?.send("45")
            }

            sendStopSignal()

            ftFunctions.closeStreams()

        } else {

            webSocket?.send("45")

            sendRawBytes(byteArrayOf(0x29.toByte()), true)
        }
    }

    /**
     * Routes one payload: with isEncrypted set, UDP ready and no reconnection flow it goes over
     * UDP; in every other case it goes over the WebSocket as one binary frame, and nothing is sent
     * while no socket exists.
     */
    fun sendRawBytes(data: ByteArray, isEncrypted: Boolean) {

        if (isEncrypted &&
            !activity.udpSocket.isReconnectionFlow() &&
            activity.udpSocket.isUDPReady()
        ) {
            activity.udpSocket.sendUDPMessage(data)
            return
        }

        webSocket?.let {

            val byString = ByteString.of(*data)

            it.send(byString)

        }
    }

    /**
     * Handshake step after the version check: byte -32, then the viewer kind 4; any reply to it
     * triggers sendViewerName.
     */
    fun sendViewerType() {

        logFtEvent("Sending Viewer Type")

        pendingRequest = SocketRequest.HOST_OS_INFO

        val controlByte =
            ByteBuffer.allocate(1)
                .put((-32).toByte())
                .array()

        FTFunctions.send(controlByte, false)

        val viewerByte =
            ByteBuffer.allocate(1)
                .put(4.toByte())
                .array()

        FTFunctions.send(viewerByte, false)
    }

    /**
     * Final handshake step. Sends byte 0x5A and the device name, then settles the activity's
     * connecting UI; a reconnect starts UDP, otherwise the notification is shown. In session it
     * resumes a running transfer or reloads the current view; outside a session it restores the
     * saved remote path for this machine or loads the root.
     */
    fun sendViewerName() {

        hostStopped = false
        stopRequested = false

        logFtEvent("Sending Viewer Name")

        try {

            FTFunctions.send(byteArrayOf(0x5A.toByte()), false)

            var deviceName = Build.MANUFACTURER + "_" + Build.MODEL

            // Names over 15 characters are cut to their first 14: a 20-character name becomes 14
            // characters, while one of exactly 15 is kept whole.
            if (deviceName.length > 15) {
                deviceName = deviceName.substring(0, 14)
            }

            val nameBytes = deviceName.toByteArray(Charsets.UTF_8)

            val lengthBuffer = ByteBuffer.allocate(4)

            // This length prefix is written most significant byte first, with no reversal.
            lengthBuffer.put(
                byteArrayOf(
                    (nameBytes.size shr 24 and 0xFF).toByte(),
                    (nameBytes.size shr 16 and 0xFF).toByte(),
                    (nameBytes.size shr 8 and 0xFF).toByte(),
                    (nameBytes.size and 0xFF).toByte()
                )
            )

            FTFunctions.send(lengthBuffer.array(), false)
            FTFunctions.send(nameBytes, false)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        val ftActivity = activity

        ftActivity.isConnecting = false
        ftActivity.connectionTimer?.cancel()

        ftActivity.timeoutHandler.removeCallbacksAndMessages(null)

        ftActivity.dismissLoader()

        val reconnect = ftActivity.reconnectRequested
        if (!reconnect) {
            ftActivity.transferNotification?.show(ftActivity.notificationInfo, true)
        } else {
            ftActivity.startUdpConnection(reconnect)
        }

        if (inSession) {
            if (transferInProgress) {
                resumeFileTransfer()
            } else if (isV2h) {
                ftActivity.getRemoteFragment()?.reloadCurrentPath()
            } else {
                ftActivity.getLocalFragment()?.reloadFiles(false)
            }

        } else {
            val hostMachineId = ftActivity.hostDetail.machineId
            val settings =
                ViewerUtils.getHostMachineData(ftActivity, hostMachineId ?: "")
            val savedPath = settings?.ftRemotePath

            if (savedPath != null && savedPath.length != 0) {
                remoteFtPath = savedPath
                sendPathRetainRequest(savedPath)
            } else {
                ftActivity.loadRemoteRoot()
            }
        }
    }

    /**
     * Sends the host key as byte -34, the little-endian byte length, then the UTF-8 key, and waits
     * in VALIDATE_HOST_KEY. For hosts that pass isFeatureSupported the key may first be encoded,
     * stripped of newlines or replaced.
     */
    fun sendHostKey() {

        logFtEvent("Sending Host Key method called")

        if (ViewerUtils.isFeatureSupported(
                hostDetail.hostOs,
                hostDetail.version,
                hostDetail.hostOsVersion
            )
        ) {

            // find() succeeds only when every character is in the class, which includes the range
            // from apostrophe to tilde; one character outside it, or a |, sends the key through
            // base64IfNonAscii.
            val pattern =
                "^[a-zA-Z0-9_ '-~`!@#\$%^&*()+={}\\\\\\]\\[:;'\",<>.?]+\$"

            val hasSpecial = !Pattern.compile(pattern).matcher(hostKey).find()

            logFtEvent("Does HOST key contains special chars ?  $hasSpecial")

            if (hasSpecial || hostKey.contains("|")) {
                hostKey = AppUtils.base64IfNonAscii(hostKey)
            }

            var prefix = ""

            if (hostKey.contains("\n")) {
                hostKey = Regex("\n").replace(hostKey, "")
            }

            val flag1 = hostDetail.flag1 ?: ""

            // Enterprise accounts with flag1 equal to "0" send at most the first four characters
            // of the username instead, or an empty key when no username is set.
            if (AppUtils.isEnterpriseAccount() && flag1.length > 0 && flag1 == "0") {
                val username = hostDetail.username
                if (username != null) {
                    prefix = username.take(4)
                }
                // The key is replaced by the username prefix for these accounts
                hostKey = prefix
            }

            logFtEvent("Sending unicode HOST Key length : ${hostKey.length}")
        }

        val key = hostKey

        try {

            FTFunctions.send(byteArrayOf(-34), false)

            // The length counts UTF-8 bytes, so a one-character key such as é is sent with length
            // 2 while the log above shows 1.
            val lengthBytes =
                ByteBuffer.allocate(4)
                    .order(ByteOrder.LITTLE_ENDIAN)
                    .putInt(key.toByteArray(Charsets.UTF_8).size)
                    .array()

            FTFunctions.send(lengthBytes, false)

            FTFunctions.send(key.toByteArray(Charsets.UTF_8), false)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        pendingRequest = SocketRequest.VALIDATE_HOST_KEY
    }

    /**
     * Moves a download to currentIndex. If a local file of the host's size already exists,
     * fileExistPolicy decides: DEFAULT asks the user, SKIP moves on without a completion signal,
     * OVERWRITE requests it again; otherwise sendFilePath requests it. Past the last file, every
     * received folder is created locally and byte 0x34 asks for the final result read in FT_ACK.
     */
    fun processNextFile() {

        if (currentIndex < filesToTransfer.size) {

            if (activity.udpSocket.isReadyToReceiveData()) {
                activity.udpSocket.setReconnectionFlow(false)
            }

            val file = filesToTransfer[currentIndex]

            val localPath = FTFunctions.buildLocalPath(file, folderList, destinationPath)

            val localFile = File(localPath)

            if (!stopRequested) {
                scheduleAckTimeout()
            }

            if (localFile.exists() && localFile.length() == file.fileSize) {

                val fileName = localPath.substring(destinationPath.length + 1)

                when (fileExistPolicy) {

                    FileExistEnum.DEFAULT -> {
                        if (!stopRequested) {
                            cancelMainTimeout()
                            val ftActivity = activity
                            val multipleFiles = filesToTransfer.size > 1
                            // The prompt is posted with whether more than one file is in the list.
                            ftActivity.runOnUiThread(g(ftActivity, multipleFiles, fileName, 2))
                        }
                    }

                    FileExistEnum.SKIP -> {
                        cancelMainTimeout()
                        // Skipping runs on an IO coroutine; advanceToNextFile then calls
                        // processNextFile again from there.
                        CoroutineScope(Dispatchers.IO).launch {
                            advanceToNextFile(skipCompletionSignal = true)
                        }
                    }

                    else -> {
                        sendFilePath()
                    }
                }

            } else if (!stopRequested) {
                sendFilePath()
            }

        } else {

            status = FTStatus.FT_ACK

            val currentPath = destinationPath
            val inApp = inAppStorage

            // Create every received folder locally before acknowledging the transfer
            val size = folderList.size
            // Each folder path is made relative by finding the first folderList entry it contains
            // and removing that entry's parent. Example: entries D:/Photos/ and D:/Photos/2020/;
            // for D:/Photos/2020/ the first match is D:/Photos/, whose parent is D:, leaving
            // /Photos/2020/, which under /sdcard/Download becomes /sdcard/Download/Photos/2020/.
            for (i in 0 until size) {
                val remoteFolderPath = folderList[i].replace('\\', File.separatorChar)

                var relativePath = ""
                for (folder in folderList) {
                    if (remoteFolderPath.contains(folder)) {
                        val parent = File(folder).parent ?: ""
                        try {
                            relativePath = remoteFolderPath.removePrefix(parent)
                        } catch (e: Exception) {
                            FTFunctions.log("makeLocalFilePath " + e.message)
                        }
                        break
                    }
                }

                // With no match, only the folder's own name is used.
                if (relativePath.length == 0) {
                    relativePath = File(remoteFolderPath).name
                }

                // Any .. segment keeps the folder from being created outside the destination.
                if (leavesBaseFolder(relativePath)) {
                    FTFunctions.log("makeLocalFilePath skipped folder outside destination: $relativePath")
                    continue
                }

                val separator = File.separator
                if (!relativePath.startsWith(separator) && !currentPath.endsWith(separator)) {
                    relativePath = separator + relativePath
                }

                val localFolderPath = currentPath + relativePath
                val localFolder = File(localFolderPath)

                if (!localFolder.exists()) {
                    if (inApp) {
                        // SD-card folders are made through the storage framework one segment at a
                        // time from the fourth part: /storage/CARD/Dest/Photos splits into an
                        // empty part, storage, CARD, Dest and Photos, so the walk starts at Dest
                        // and stops at any empty part, such as after a trailing slash.
                        val pathParts = localFolderPath.split("/").toTypedArray()
                        val baseParts = currentPath.split("/").toTypedArray()

                        // A missing application instance is created before its context is used.
                        if (FenneTraApplication.instance == null) {
                            FenneTraApplication.instance = FenneTraApplication()
                        }

                        var documentFile = DocumentFile.fromTreeUri(FenneTraApplication.instance, Uri.parse(AppUtils.sdCardUri))

                        if (pathParts.size > 3) {
                            var index = 3
                            while (index < pathParts.size && pathParts[index].length != 0) {
                                // When the stored tree URI equals the one built from the saved
                                // card name, every part is found or created; otherwise parts
                                // beyond the destination's depth are found or created, and earlier
                                // parts the URI does not contain are only looked up.
                                if ("content://com.android.externalstorage.documents/tree/" +
                                    AppUtils.securePrefs.getString("sdCardName", "") + ":" == AppUtils.sdCardUri
                                ) {
                                    documentFile =
                                        if (documentFile!!.findFile(pathParts[index]) == null) documentFile.createDirectory(pathParts[index])
                                        else documentFile.findFile(pathParts[index])
                                } else if (index >= baseParts.size) {
                                    documentFile = documentFile?.let { it.findFile(pathParts[index]) ?: it.createDirectory(pathParts[index]) }
                                } else if (!AppUtils.sdCardUri.contains(baseParts[index])) {
                                    documentFile = documentFile?.findFile(baseParts[index])
                                }
                                index++
                            }
                        }
                    } else {
                        localFolder.mkdirs()
                    }
                }
            }

            FTFunctions.send(byteArrayOf(0x34.toByte()), true)
        }
    }

    /**
     * True when any segment, split on a slash, a backslash or the platform separator, is exactly
     * ..; a name such as a..b does not match.
     */
    private fun leavesBaseFolder(relativePath: String): Boolean {
        return relativePath.split('/', '\\', File.separatorChar).any { it == ".." }
    }

    /**
     * Places currentIndex after an upload reconnection. With currentFtData set, the list is
     * searched from resumeIndex for a path equal to it ignoring case, and currentIndex becomes the
     * next file, capped at the last: a match at 9 gives 10, or 9 when the list has 10 files.
     * Without a match currentIndex is left unchanged; without currentFtData it becomes
     * resumeIndex. The window counters are reset in every case.
     */
    fun findResumeIndex() {

        resumingSession = false

        if (currentFtData != null) {
            var count = resumeIndex
            val size = filesToTransfer.size

            while (count < size) {

                if (currentFtData != null) {
                    val filePath = filesToTransfer[count].filePath
                    if (filePath.equals(currentFtData?.filePath, ignoreCase = true)) {
                        count++
                        currentIndex = if (filesToTransfer.size <= count) {
                            filesToTransfer.size - 1
                        } else {
                            count
                        }
                        break
                    }
                }

                count++
            }
        } else {
            currentIndex = resumeIndex
        }

        currentFtData = null

        chunksAcked = 0
        chunksQueued = 0
        windowFull = false
    }

    /**
     * Entry point for every binary frame. Locks this object so frames from different threads are
     * handled one at a time, then reads the frame as the reply to pendingRequest. Handshake and
     * file-operation replies return 4, while upload and download frames go to their state
     * machines, whose result is passed back. Any exception is printed and answered with 4.
     */
    fun handleMessageBytes(data: ByteArray, isEncrypted: Boolean): Int {

        synchronized(this) {

            return try {

                when (pendingRequest) {

                    SocketRequest.VALIDATE_HOST_KEY -> {

                        authResult = ViewerUtils.bytesToInt(data, true)

                        logFtEvent("Host Key validation AUTH result = $authResult")

                        handleAuthResult(authResult)

                        4
                    }

                    SocketRequest.GET_AUTH_BLOCKED_TIME -> {

                        val abc = ViewerUtils.bytesToInt(data, true)

                        logFtEvent("AUTH blocked time = $abc")

                        // The blocked time is in seconds; 0 shows the block with no time.
                        if (abc != 0) {

                            logFtEvent("AUTH blocked for = $abc seconds")

                            activity.showAuthBlocked(ViewerUtils.formatDuration(activity, abc))

                        } else {

                            logFtEvent("AUTH blocked. Invalid username/password")

                            activity.showAuthBlocked("")
                        }
                        4
                    }

                    SocketRequest.ALLOW_DENY_VALIDATION -> {

                        handleAllowDenyResponse(data)

                        4
                    }

                    SocketRequest.REQUEST_ACKNOWLEDGEMENT -> {

                        val abc = ViewerUtils.bytesToInt(data, true)

                        logFtEvent("AUTH Acknowledgment = $abc")

                        // A positive acknowledgement moves on to the protocol version; zero or
                        // negative closes the transfer with an error toast.
                        if (abc > 0) {

                            sendProtocolVersion()

                        } else {

                            logFtEvent("Error request Ack is not in range")

                            val ftActivity = activity
                            val message = ftActivity.getString(2131820952)
                            ViewerUtils.showToastMessage(ftActivity, message)
                            ftActivity.closeFileTransfer(true)
                        }

                        4
                    }

                    SocketRequest.RETAIN_PATH_ACK -> {

                        val abc = ViewerUtils.bytesToInt(data, true)

                        logFtEvent("Path retain ACK received = $abc")

                        if (abc == 92) {
                            activity.getRemoteFragment()?.isLoading = false
                            activity.getRemoteFragment()?.navigateToPath(remoteFtPath)
                        } else {
                            activity.loadRemoteRoot()
                        }

                        4
                    }

                    SocketRequest.FT_VERSION_CHECK -> {

                        val abc = ViewerUtils.bytesToInt(data, true)

                        logFtEvent("HOST version check Ack = $abc")

                        // Flags from the host's version, starting over at 51200 bytes: Windows 2
                        // or more gives compressed listings, 9 or more the JSON flow and
                        // 307200-byte chunks; Mac 6 or more compressed, 11 or more JSON; Linux 2
                        // compressed, 5 JSON, 6 window 10; Android 1 compressed, 2 JSON and
                        // 204800-byte chunks. On Mac below 11, useJsonFlow keeps its earlier
                        // value.
                        chunkSize = 51200
                        if (ViewerUtils.isWindowsOs(hostDetail.hostOs)) {

                            useCompressedList = abc >= 2
                            useJsonFlow = abc >= 9

                            if (abc >= 9) {
                                chunkSize = 307200
                            }
                        } else if (ViewerUtils.isMacOs(hostDetail.hostOs)) {

                            useCompressedList = abc >= 6
                            if (abc >= 11) {
                                useJsonFlow = true
                            }

                        } else if (ViewerUtils.isLinuxOs(hostDetail.hostOs)) {

                            useCompressedList = abc >= 2
                            useJsonFlow = abc >= 5

                            if (abc >= 6) {
                                chunkSize = 51200
                                windowSize = 10
                            }
                        } else if (ViewerUtils.isAndroidOs(hostDetail.hostOs)) {

                            useCompressedList = abc >= 1
                            useJsonFlow = abc >= 2

                            if (abc >= 2) {
                                chunkSize = 204800
                            }
                        }

                        // A version of at least 1 replaces protocolVersion with the host's value,
                        // which isHostFtCompatible then tests; 0 or less closes the transfer.
                        if (abc >= 1) {

                            protocolVersion = abc
                            useChunkedUdp = isHostFtCompatible()
                            sendViewerType()

                        } else {

                            logFtEvent("Error : HOST version is INVALID")

                            val ftActivity = activity
                            val message = ftActivity.getString(2131820952)
                            ViewerUtils.showToastMessage(ftActivity, message)
                            ftActivity.closeFileTransfer(true)
                        }

                        4
                    }

                    SocketRequest.HOST_OS_INFO -> {

                        sendViewerName()

                        4
                    }

                    SocketRequest.LIST_ROOT_FILES -> {

                        // Each listing frame pushes the keep-alive back 15 seconds.
                        scheduleKeepAlive()

                        try {
                            if (useCompressedList) {
                                handleFileListingBytes(data)
                            } else {
                                handleRemoteListing(data)
                            }
                        } catch (e: Exception) {
                            activity.runOnUiThread(FileTransferTask(activity, 12))
                        }

                        4
                    }

                    SocketRequest.RENAME_FILE -> {

                        val abc = ViewerUtils.bytesToInt(data, true)

                        activity.runOnUiThread(FileOpAckRunnable(activity, abc, 0))

                        4
                    }

                    SocketRequest.DELETE_FILE -> {

                        val abc = ViewerUtils.bytesToInt(data, true)

                        activity.runOnUiThread(FileOpAckRunnable(activity, abc, 1))

                        4
                    }

                    SocketRequest.CREATE_FOLDER -> {

                        val abc = ViewerUtils.bytesToInt(data, true)

                        logFtEvent("CREATE Folder Acknowledgement : $abc")

                        pendingRequest =
                            if (abc == 11) {

                                SocketRequest.NEW_FOLDER_LENGTH

                            } else {

                                // -8 is passed on as its own code; every other failure is passed
                                // as -1.
                                if (abc == -8) {
                                    activity.runOnUiThread(a_2(activity, -8, "", 2))
                                } else {
                                    activity.runOnUiThread(a_2(activity, -1, "", 2))
                                }

                                SocketRequest.DEFAULT
                            }

                        4
                    }

                    SocketRequest.NEW_FOLDER_LENGTH -> {

                        // The length frame's value is not read; the name frame follows.
                        pendingRequest = SocketRequest.NEW_FOLDER_NAME

                        4
                    }

                    SocketRequest.NEW_FOLDER_NAME -> {

                        val abc = String(data, Charsets.UTF_8)

                        // The host created the folder under its own name; a folder rename gives it
                        // the name the user chose.
                        ftFunctions.rename(abc, newFolderName, true)

                        pendingRequest = SocketRequest.SET_FOLDER_NAME

                        4
                    }

                    SocketRequest.SET_FOLDER_NAME -> {

                        val abc = ViewerUtils.bytesToInt(data, true)

                        activity.runOnUiThread(a_2(activity, abc, newFolderName, 2))

                        4
                    }

                    SocketRequest.START_V2H_FT -> handleV2hResponse(data)

                    SocketRequest.START_H2V_FT -> handleH2vResponse(data, isEncrypted)

                    else -> 4
                }

            } catch (e: Exception) {
                e.printStackTrace()
                4
            }
        }
    }

    /**
     * Parses an uncompressed listing. A 4-byte frame is a status: -7 and -6 show errors, 0 is an
     * empty folder, and other values are ignored. Frames that are whole multiples of 792 bytes
     * carry one record per 792 bytes, so 1584 bytes hold two; other sizes are dropped. A record of
     * type 3 ends the listing.
     */
    fun handleRemoteListing(data: ByteArray) {
        if (data.size == 4) {

            when (ViewerUtils.bytesToInt(data, true)) {

                -7 -> activity.showCannotTransferError()

                -6 -> activity.showReadPermissionError()

                0 -> {
                    remoteFileList.clear()
                    refreshRemoteFileList()
                }
            }

        } else if (data.size == 792) {

            // The little-endian order affects only typed puts, so the raw record is copied
            // unchanged.
            val buffer = ByteBuffer.allocate(792)
            buffer.order(ByteOrder.LITTLE_ENDIAN)
            buffer.put(data)

            parseFileEntry(buffer.array())
        } else if (data.size % 792 == 0) {
            var offset = 0

            while (offset < data.size) {
                val entry = ByteArray(792)

                System.arraycopy(
                    data,
                    offset,
                    entry,
                    0,
                    792
                )

                parseFileEntry(entry)

                offset += 792
            }
        }
    }

    /**
     * Decodes one 792-byte record: a little-endian type in the first four bytes, then text fields
     * filled by the native splitter. Names AppUtils.isVisibleFile rejects are dropped unless the
     * type is 4. A size that is blank or not a number becomes 0, and the timestamp stays 0 when no
     * format parses.
     */
    fun parseFileEntry(data: ByteArray) {
        try {
            val typeBytes = ByteArray(4)
            val fileName = ByteArray(256)
            val fileSize = ByteArray(20)
            val fileLmd = ByteArray(256)
            val filePath = ByteArray(256)

            // Space padding lets trim() remove whatever the record leaves unfilled.
            typeBytes.fill(' '.code.toByte(), 0, 4)
            fileName.fill(' '.code.toByte(), 0, 256)
            fileSize.fill(' '.code.toByte(), 0, 20)
            fileLmd.fill(' '.code.toByte(), 0, 256)
            filePath.fill(' '.code.toByte(), 0, 256)

            System.arraycopy(data, 0, typeBytes, 0, 4)

            val fileType = ViewerUtils.bytesToInt(typeBytes, true)

            // Type 3 marks the end of the listing and carries no entry.
            if (fileType == 3) {
                refreshRemoteFileList()
                return
            }

            splitFTDataBytes(
                data.size,
                data,
                fileName,
                fileSize,
                fileLmd,
                filePath
            )

            val name = String(fileName, Charsets.UTF_8).trim()

            if (fileType != 4 && !AppUtils.isVisibleFile(name)) {
                return
            }

            val sizeStr = String(fileSize, Charsets.UTF_8).trim()

            val lmd = String(fileLmd, Charsets.UTF_8).trim()

            val path = String(filePath, Charsets.UTF_8).trim()

            var timestamp: Long = 0

            val size: Long = try {
                if (sizeStr.length == 0) 0L else sizeStr.toLong()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                0L
            }

            // Formats are tried in order, and the first that parses without throwing stops the
            // loop. Parsing uses English names.
            val formats = listOf(
                "dd-MM-yyyy HH:mm:ss",
                "yyyy/MM/dd HH:mm:ss a",
                "MM/dd/yyyy HH:mm:ss",
                "E MMM dd yyyy HH:mm:ss 'GMT'z"
            )

            for (format in formats) {
                val sdf = SimpleDateFormat(format, Locale.ENGLISH)
                try {
                    val parsedDate = sdf.parse(lmd)

                    if (parsedDate != null) {
                        timestamp = parsedDate.time
                    }
                } catch (e: Exception) {
                    continue
                }
                break
            }

            remoteFileList.add(
                FTData(name, path, lmd, size, fileType, timestamp)
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Publishes remoteFileList to the remote fragment and ends the listing request. Non-root
     * listings of more than one entry are sorted with FileListComparator(6) first. UDP is started
     * here whenever it is not ready, so a listing also brings up the UDP path.
     */
    fun refreshRemoteFileList() {

        pendingRequest = SocketRequest.DEFAULT

        if (!atRootFolder && remoteFileList.size > 1) {
            remoteFileList.sortWith(FileListComparator(6))
        }

        val ftActivity = activity

        ftActivity.getRemoteFragment()?.let { remote ->

            remote.remoteItems.clear()

            remote.remoteItems.addAll(remoteFileList)

            remote.activity?.runOnUiThread(
                FragmentTaskRunnable(0, remote, remoteFileList)
            )
        }

        if (!ftActivity.udpSocket.isUDPReady()) {
            ftActivity.startUdpConnection(false)
        }
    }

    /**
     * Acts on the host-key check: 0 goes on to the auth ack; 1, 3 and 4 report failure with
     * AuthCheckRunnable's flag true and 2 with it false; 5 waits for the host side to allow or
     * deny, read in ALLOW_DENY_VALIDATION; any other value shows an auth error.
     */
    fun handleAuthResult(res: Int) {

        when (res) {

            0 -> {

                logFtEvent("AUTH success")

                // A key check during a running transfer keeps inSession so sendViewerName can
                // resume it.
                if (!transferInProgress) {
                    inSession = false
                }

                activity.runOnUiThread(FileTransferTask(activity, 9))

                sendAuthAck()
            }

            1, 3, 4 -> {

                logFtEvent("AUTH failed. Value = $res")

                activity.onAuthFailed()

                activity.runOnUiThread(AuthCheckRunnable(1, activity, true))
            }

            2 -> {

                logFtEvent("AUTH failed due to setting PK = $res")

                activity.onAuthFailed()

                activity.runOnUiThread(AuthCheckRunnable(1, activity, false))
            }

            // Allow deny
            5 -> {

                logFtEvent("AUTH type = Allow/Deny")

                activity.connectionTimer?.cancel()

                activity.dismissLoader()

                val msg = activity.getString(2131820820)

                activity.runOnUiThread(MessageTask(18, activity, msg))

                pendingRequest = SocketRequest.ALLOW_DENY_VALIDATION
            }

            else -> {

                logFtEvent("ERROR! AUTH failed. Value = $res")

                activity.showAuthError(true)
            }
        }
    }

    /**
     * 0 continues to the auth ack as after a passed key check; 1 posts code 16; any other value
     * does nothing and the request stays in ALLOW_DENY_VALIDATION.
     */
    fun handleAllowDenyResponse(data: ByteArray) {

        authResult = ViewerUtils.bytesToInt(data, true)

        logFtEvent("Allow/Deny auth result =  $authResult")

        when (authResult) {

            0 -> {

                logFtEvent("ALLOW Clicked")

                sendAuthAck()
            }

            1 -> {

                logFtEvent("DENY Clicked")

                activity.runOnUiThread(
                    FileTransferTask(activity, 16)
                )
            }
        }
    }

    /**
     * Sends byte -33 and the int 2, then waits in REQUEST_ACKNOWLEDGEMENT for a positive reply.
     */
    fun sendAuthAck() {

        logFtEvent("Requesting AUTH Acknowledgement")

        FTFunctions.send(byteArrayOf(-33), false)

        val lengthBytes =
            ByteBuffer.allocate(4)
                .putInt(2)
                .array()
                .reversedArray()

        FTFunctions.send(lengthBytes, false)

        pendingRequest = SocketRequest.REQUEST_ACKNOWLEDGEMENT
    }

    /**
     * Chooses the protocol version to offer from the host OS and version, and sends it as byte
     * 0x5E plus a little-endian int. Hosts with virtual keyboard support get 15 (Android) or 9,
     * and must pass the first version check. Others get 5 or 3, and the check is redone with lower
     * minimums. Example: a Mac host failing the 7.7.29 and 7.6.17 checks but passing 7.6.5 is
     * offered 3; failing 7.6.5 as well closes the transfer as unsupported.
     */
    fun sendProtocolVersion() {

        var updated =
            if (ViewerUtils.isMacOs(hostDetail.hostOs))
                ViewerUtils.isVersionAtLeast(hostDetail.version, "7.6.17")

            else if (ViewerUtils.isWindowsOs(hostDetail.hostOs))
                ViewerUtils.isVersionAtLeast(hostDetail.version, "7.6.24")

            else if (ViewerUtils.isAndroidOs(hostDetail.hostOs))
                true

            else
                ViewerUtils.isVersionAtLeast(hostDetail.version, "4.5.0")

        var virtualKeyboardSupport = false

        if (ViewerUtils.isMacOs(hostDetail.hostOs)) {

            virtualKeyboardSupport =
                ViewerUtils.isVersionAtLeast(hostDetail.version, "7.7.29")

        } else if (ViewerUtils.isWindowsOs(hostDetail.hostOs)) {

            virtualKeyboardSupport =
                ViewerUtils.isVersionAtLeast(hostDetail.version, "7.6.78")

        } else if (ViewerUtils.isAndroidOs(hostDetail.hostOs)) {

            val version = hostDetail.version
            ViewerUtils.markHelpdesk()
            virtualKeyboardSupport =
                ViewerUtils.isVersionAtLeast(version, "1.1.0")

        } else if (ViewerUtils.isLinuxOs(hostDetail.hostOs)) {

            virtualKeyboardSupport =
                ViewerUtils.isVersionAtLeast(hostDetail.version, "4.18.0")

        }

        if (virtualKeyboardSupport) {

            protocolVersion =
                if (ViewerUtils.isAndroidOs(hostDetail.hostOs)) 15
                else 9

        } else {

            protocolVersion =
                if (updated) 5 else 3

            updated =
                if (ViewerUtils.isMacOs(hostDetail.hostOs))
                    ViewerUtils.isVersionAtLeast(hostDetail.version, "7.6.5")

                else if (ViewerUtils.isWindowsOs(hostDetail.hostOs))
                    ViewerUtils.isVersionAtLeast(hostDetail.version, "7.6.12")

                else if (ViewerUtils.isAndroidOs(hostDetail.hostOs))
                    ViewerUtils.isVersionAtLeast(hostDetail.version, "1.0.6")

                else
                    ViewerUtils.isVersionAtLeast(hostDetail.version, "4.5.0")
        }

        logFtEvent("Protocol version sent to host = $protocolVersion")

        logFtEvent("Is HOST supported ? = $updated")

        if (updated) {

            FTFunctions.send(byteArrayOf(0x5E.toByte()), false)

            val versionBytes =
                ByteBuffer.allocate(4)
                    .putInt(protocolVersion)
                    .array()
                    .reversedArray()

            FTFunctions.send(versionBytes, false)

            pendingRequest = SocketRequest.FT_VERSION_CHECK

        } else {

            logFtEvent("Error HOST not supported")

            val ftActivity = activity

            ViewerUtils.showToastMessage(ftActivity, "Host not supported.")

            ftActivity.closeFileTransfer(true)
        }
    }

    /**
     * Decides useChunkedUdp: true for a Windows host whose version with dots removed equals 7678
     * and whose reply version is 8, or for a Mac host replying 8, 9 or 10; false for every other
     * host.
     */
    fun isHostFtCompatible(): Boolean {

        if (ViewerUtils.isWindowsOs(hostDetail.hostOs)) {
            val version = hostDetail.version

            val sameVersion =
                if (version != null && !version.isBlank() && !"7.6.78".isBlank()) {
                    version.replace(".", "").toDouble() ==
                            "7.6.78".replace(".", "").toDouble()
                } else {
                    false
                }

            if (sameVersion && protocolVersion == 8) {
                return true
            }
        }

        if (ViewerUtils.isMacOs(hostDetail.hostOs) && protocolVersion in 8..10) {
            return true
        }

        return false
    }

    /**
     * Parses one upload frame by status. INIT waits for the host's go-ahead and sends the file
     * list; FILE_EXIST_CHECK and the two duplicate states gather files already on the host;
     * HOST_STORAGE_SPACE_CHECK and TRANSFER_DATA start and pace sending; FT_ACK shows the result;
     * RECONNECTION resumes after a break. The result is 4 except where RECONNECTION returns a path
     * length, or 8 before the resume point.
     */
    fun handleV2hResponse(bytes: ByteArray): Int {

        cancelAckHandler()
        isV2h = true

        var result = 4

        when (status) {

            FTStatus.INIT -> {

                val abc = ViewerUtils.bytesToInt(bytes, true)
                logFtEvent("V2H initial Ack : $abc")

                // Only a 4-byte reply counts: 0 starts enumeration, -1 shows that the transfer is
                // not allowed.
                if (bytes.size == 4) {

                    if (abc == 0) {

                        logFtEvent("V2H send local file paths")

                        if (useJsonFlow) {

                            logFtEvent("----V2H enumeration json flow started----")

                            status = FTStatus.ENUMERATION_DUPLICATE_FILES

                            ftFunctions.pendingBatches = 1
                            enumOffset = 0

                            // On reconnection the saved sublist is sent once and then dropped.
                            if (resumingSession) {
                                val resumeList = resumeFileList!!
                                ftFunctions.sendEnumerationJson(destinationPath, hostDetail.hostOs, resumeList, enumOffset)
                                resumeFileList = null
                            } else {
                                ftFunctions.sendEnumerationJson(destinationPath, hostDetail.hostOs, filesToTransfer, enumOffset)
                            }

                        } else {

                            logFtEvent("----V2H enumeration old flow started----")

                            status = FTStatus.FILE_EXIST_CHECK

                            if (resumingSession) {
                                val resumeList = resumeFileList!!
                                ftFunctions.sendFilePaths(resumeList, destinationPath, hostDetail.hostOs, true)
                                resumeFileList = null
                            } else {
                                ftFunctions.sendFilePaths(filesToTransfer, destinationPath, hostDetail.hostOs, false)
                            }
                        }

                    } else if (abc == -1) {
                        activity.showTransferNotAllowed()
                    }
                }
            }

            FTStatus.FILE_EXIST_CHECK -> {

                val abc = ViewerUtils.bytesToInt(bytes, true)
                logFtEvent("File Exist Check Ack : $abc")

                // -5 and 48 are only logged; 18 starts the duplicate list; 19 starts the upload,
                // with Android hosts first moving to the space check.
                when (abc) {

                    -5 -> Log.e(logTag, "FT -> Need to stop and exit the flow.")

                    48 -> Log.e(logTag, "FT -> Ignore and Wait Ack")

                    18 -> {
                        status = FTStatus.DUPLICATE_FILES
                        duplicateState = DuplicateFileData.LENGTH
                    }

                    19 -> {
                        currentIndex = 0

                        if (resumingSession) {
                            findResumeIndex()
                        } else {
                            totalBytesSent = 0L
                        }

                        if (ViewerUtils.isAndroidOs(hostDetail.hostOs)) {
                            status = FTStatus.HOST_STORAGE_SPACE_CHECK
                        } else {
                            status = FTStatus.TRANSFER_DATA
                            // Sending runs on a background coroutine, so this callback returns at
                            // once.
                            CoroutineScope(Dispatchers.Default).launch {
                                sendFiles()
                            }
                        }
                    }
                }
            }

            FTStatus.ENUMERATION_DUPLICATE_FILES -> {

                if (enumDuplicateState == EnumerationDuplicateFileData.LENGTH) {

                    val length = ViewerUtils.bytesToInt(bytes, true)
                    logFtEvent("viewer2hostFileTransfer: Duplicate file length : $length")

                    if (length > 0) {
                        enumDuplicateState = EnumerationDuplicateFileData.PATH
                    }

                } else if (enumDuplicateState == EnumerationDuplicateFileData.PATH) {

                    // Each batch is a gzipped JSON array of objects with filepath and size.
                    // Example: destination C:\Dest, filepath C:\Dest\a\b.txt and basePath
                    // /storage/x give \a\b.txt, then /a/b.txt, then /storage/x/a/b.txt.
                    val json = FileTransferUtils.gunzipToString(bytes)
                    logFtEvent("viewer2hostFileTransfer: decompressed path : $json")

                    enumDuplicateState = EnumerationDuplicateFileData.ACK

                    if (json != null) {
                        val array = JSONArray(json)
                        currentFtData = FTData()

                        if (array.length() > 0) {
                            for (index in 0 until array.length()) {
                                // The first entry reuses the FTData made before the loop; each
                                // later entry gets a new one.
                                if (index > 0) {
                                    currentFtData = FTData()
                                }
                                currentFtData?.let { item ->
                                    val relativePath = array.getJSONObject(index).get("filepath").toString()
                                        .replace(destinationPath, "")
                                        .replace('\\', File.separatorChar)

                                    var fullPath = basePath + relativePath
                                    val separator = File.separator
                                    if (!fullPath.startsWith(separator)) {
                                        fullPath = separator + fullPath
                                    }

                                    item.filePath = fullPath
                                    item.fileSize = array.getJSONObject(index).get("size").toString().toLong()
                                }
                                duplicateFiles.add(currentFtData)
                            }
                        }
                    }

                } else if (enumDuplicateState == EnumerationDuplicateFileData.ACK) {

                    val ack = ViewerUtils.bytesToInt(bytes, true)
                    logFtEvent("viewer2hostFileTransfer: Ack : $ack")

                    // 0 with no batches pending ends enumeration and sends the total size; any
                    // other ack requests the next batch 2000 entries further on.
                    if (ack == 0 && ftFunctions.pendingBatches == 0) {
                        currentIndex = 0
                        if (resumingSession) {
                            findResumeIndex()
                        } else {
                            totalBytesSent = 0L
                        }
                        sendTotalSize()
                    } else {
                        enumOffset += 2000
                        ftFunctions.sendEnumerationJson(destinationPath, hostDetail.hostOs, filesToTransfer, enumOffset)
                    }

                    enumDuplicateState = EnumerationDuplicateFileData.LENGTH
                }
            }

            FTStatus.DUPLICATE_FILES -> {

                if (duplicateState == DuplicateFileData.LENGTH) {

                    val length = ViewerUtils.bytesToInt(bytes, true)
                    logFtEvent("Duplicate file length : $length")

                    // A zero length ends the duplicate list and returns to FILE_EXIST_CHECK for
                    // the 19 that starts sending.
                    if (length == 0) {
                        status = FTStatus.FILE_EXIST_CHECK
                    } else if (length > 0) {
                        currentFtData = FTData()
                        duplicateState = DuplicateFileData.PATH
                    }

                } else if (duplicateState == DuplicateFileData.PATH) {

                    duplicateState = DuplicateFileData.SIZE

                    // Example: C:\Users\a.txt loses its colon and becomes /C/Users/a.txt.
                    var path = String(bytes, Charsets.UTF_8)
                        .replace(":", "")
                        .replace('\\', File.separatorChar)

                    val separator = File.separator
                    if (!path.startsWith(separator)) {
                        path = separator + path
                    }

                    currentFtData?.filePath = path

                } else if (duplicateState == DuplicateFileData.SIZE) {

                    duplicateState = DuplicateFileData.LMD_LENGTH
                    val size = ViewerUtils.bytesToLong(bytes)
                    currentFtData?.fileSize = size

                } else if (duplicateState == DuplicateFileData.LMD_LENGTH) {

                    // A duplicate's LMD length and LMD are read and discarded.
                    duplicateState = DuplicateFileData.LMD
                    ViewerUtils.bytesToInt(bytes, true)

                } else if (duplicateState == DuplicateFileData.LMD) {

                    duplicateState = DuplicateFileData.LENGTH
                    String(bytes, Charsets.UTF_8)
                    duplicateFiles.add(currentFtData)
                }
            }

            FTStatus.HOST_STORAGE_SPACE_CHECK -> {

                logFtEvent("host storage space check: ${bytes.contentToString()}")

                // A first byte of 0 ends the upload with result -1; any other byte starts sending.
                if (bytes[0] == 0.toByte()) {
                    status = FTStatus.DEFAULT
                    showTransferResult(-1, false)
                } else {
                    status = FTStatus.TRANSFER_DATA
                    CoroutineScope(Dispatchers.Default).launch {
                        sendFiles()
                    }
                }
            }

            FTStatus.TRANSFER_DATA -> {

                if (useChunkedUdp) {

                    if (activity.udpSocket.isReconnectionFlow() && activity.udpSocket.isUDPReady()) {
                        switchToUdpTransport()
                    } else {

                        // Acks arrive as one byte or a 4-byte int. The test groups as (0 with a
                        // switch pending) or -9, and either resumes the file.
                        val ack = if (bytes.size == 1) bytes[0].toInt() else ViewerUtils.bytesToInt(bytes, true)

                        if (ack == 0 && switchToUdpPending || ack == -9) {
                            switchToUdpPending = false
                            resumeFileTransfer()
                        } else if (ack == 68 && !udpSwitchSent) {
                            retryCounter = 0
                            CoroutineScope(Dispatchers.Default).launch {
                                val chunkResult = sendNextChunk(0L)
                                if (chunkResult == 0) {
                                    currentIndex++
                                    sendFiles()
                                } else if (chunkResult == -1) {
                                    FTFunctions.stopTransfer()
                                }
                            }
                        }
                    }

                } else {

                    val ack = if (bytes.size == 1) bytes[0].toInt() else ViewerUtils.bytesToInt(bytes, true)

                    cancelMainTimeout()

                    if (ack == 0 && switchToUdpPending || ack == -9) {
                        switchToUdpPending = false
                        resumeFileTransfer()
                    } else if (ack == 68) {
                        retryCounter = 0

                        // Over TCP a 68 counts one acknowledged chunk set and resumes sending when
                        // the window had filled; after a UDP switch it counts nothing.
                        if (activity.udpSocket.isReconnectionFlow() && activity.udpSocket.isUDPReady()) {
                            switchToUdpTransport()
                        } else if (!udpSwitchSent) {
                            chunksAcked++
                            if (windowFull && !switchToUdpPending) {
                                continueSending()
                            }
                        }
                    }
                }
            }

            FTStatus.CREATE_FOLDER -> {
                ViewerUtils.bytesToInt(bytes, true)
                status = FTStatus.TRANSFER_DATA
            }

            FTStatus.FT_ACK -> {
                // Only a 4-byte result counts; 0 also records a lasting upload success preference.
                if (bytes.size == 4) {
                    cancelMainTimeout()
                    val ack = ViewerUtils.bytesToInt(bytes, true)
                    showTransferResult(ack, false)
                    if (ack == 0) {
                        AppUtils.putBooleanPref("ftV2HSuccessOnce", true)
                    }
                }
            }

            FTStatus.RECONNECTION -> {

                if (reconnectionState == ReconnectionEnum.PATH_LENGTH) {

                    val length = ViewerUtils.bytesToInt(bytes, true)

                    // A zero length means the host holds no partial file: the list is resent from
                    // up to windowSize files before the current one. Example: currentIndex 12,
                    // windowSize 5 and 20 files give resumeIndex 7 and files 7 to 11; currentIndex
                    // 3 gives files 0 to 4.
                    if (length == 0) {

                        logFtEvent("V2H Reconnection: Continue with regular flow, length ZERO")

                        val start = currentIndex - windowSize
                        resumeIndex = if (start > 0) start else 0

                        val end =
                            if (filesToTransfer.size <= resumeIndex + windowSize) filesToTransfer.size
                            else resumeIndex + windowSize

                        resumeFileList = filesToTransfer.subList(resumeIndex, end)
                        resumingSession = true

                        pendingRequest = SocketRequest.START_V2H_FT
                        status = FTStatus.INIT

                        ftFunctions.startTransferRequest(resumeFileList!!, destinationPath, true)

                    } else {

                        logFtEvent("V2H Reconnection: Continue with re-connection, length: $length")
                        // The length is returned for the path frame that follows, then 8 for the
                        // resume point.
                        reconnectionState = ReconnectionEnum.FILE_PATH
                        result = length
                    }

                } else if (reconnectionState == ReconnectionEnum.FILE_PATH) {

                    reconnectPath = String(bytes, Charsets.UTF_8)
                    logFtEvent("V2H Reconnection path : $reconnectPath")
                    reconnectionState = ReconnectionEnum.RESUME_POINT
                    result = 8

                } else if (reconnectionState == ReconnectionEnum.RESUME_POINT) {

                    val resumePoint = ViewerUtils.bytesToLong(bytes)
                    logFtEvent("V2H Reconnection resume point : $resumePoint")

                    status = FTStatus.TRANSFER_DATA

                    val functions = ftFunctions
                    var index = currentIndex
                    val path = reconnectPath

                    functions.isResuming = false
                    totalBytesSent = 0L

                    // The file to resume is found by name, and totalBytesSent becomes the sizes of
                    // all earlier files plus resumePoint. Example: sizes 100, 200 and 300 with a
                    // match at index 2 give 300 plus resumePoint. If the current index's name
                    // differs, the whole list is searched; if nothing matches, every size is
                    // counted and the last file is used.
                    if (path != null) {
                        val localPath = path.replace('\\', File.separatorChar)

                        if (File(localPath).name != File(filesToTransfer[index].filePath).name) {
                            index = -1
                        }

                        for (i in 0 until filesToTransfer.size) {
                            if (index == -1) {
                                if (File(localPath).name == File(filesToTransfer[i].filePath).name) {
                                    totalBytesSent += resumePoint
                                    functions.isResuming = true
                                    index = i
                                    break
                                }
                                totalBytesSent += filesToTransfer[i].fileSize
                            } else {
                                if (index == i) {
                                    totalBytesSent += resumePoint
                                    functions.isResuming = true
                                    break
                                }
                                totalBytesSent += filesToTransfer[i].fileSize
                            }
                        }

                        if (index == -1) {
                            index = filesToTransfer.size - 1
                        }

                        FTFunctions.log("V2H resume file transfer file position: $index, path: $localPath")
                    } else {
                        index = 0
                    }

                    currentIndex = index

                    ftFunctions.closeStreams()

                    currentFile = File(filesToTransfer[currentIndex].filePath)

                    ftFunctions.isNewFile = false

                    chunksAcked = 0
                    chunksQueued = 0
                    windowFull = false

                    if (useChunkedUdp) {
                        CoroutineScope(Dispatchers.Default).launch {
                            val chunkResult = sendNextChunk(resumePoint)
                            if (chunkResult == 0) {
                                currentIndex++
                                sendFiles()
                            } else if (chunkResult == -1) {
                                FTFunctions.stopTransfer()
                            }
                        }
                    } else {
                        sendFileChunks(resumePoint)
                    }
                }
            }

            else -> Log.e(logTag, "FT -> V2H FTStatus Unknown")
        }

        return result
    }

    /**
     * Prepares a host path: sets currentFtData's name from the last segment and, when the path
     * ends in a separator once backslashes are converted, marks it type 1 and returns the
     * converted form. Other paths keep their original separators. Example on Android: C:\A\b.txt
     * gets the name b.txt and comes back unchanged, while C:\A\ comes back as C:/A/. NUL and
     * replacement characters are then handled by removeInvalidChars.
     */
    fun formatHostPath(path: String): String {
        var result = path
        try {
            if (result.length > 0) {
                val separatorChar = File.separatorChar
                val localPath = result.replace('\\', separatorChar)

                currentFtData?.fileName = File(localPath).name

                if (localPath.endsWith(separatorChar.toString())) {
                    currentFtData?.type = 1
                    result = localPath
                }
            }
            result = removeInvalidChars(result)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Requests one download file: byte 42, the little-endian length and the path; the reply is
     * read in FILE_STATUS.
     */
    fun sendFilePath() {
        status = FTStatus.FILE_STATUS

        val fileItem = filesToTransfer[currentIndex]

        try {
            FTFunctions.send(byteArrayOf(42), true)

            val pathBytes = fileItem.filePath.toByteArray(Charsets.UTF_8)
            val lengthBytes = ByteBuffer.allocate(4).putInt(pathBytes.size).array()

            FTFunctions.send(lengthBytes.reversedArray(), true)
            FTFunctions.send(pathBytes, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads a compressed listing. Frames of any size other than 4 are gzipped pieces kept in
     * order; a 4-byte 0 joins them, unzips and parses a JSON array of FTData, and publishes the
     * list. Other 4-byte values are statuses: -10, -8, -7 and -6 show errors, and -4 shows a wait
     * for the host to grant read access.
     */
    fun handleFileListingBytes(data: ByteArray) {
        if (data.size == 4) {

            when (ViewerUtils.bytesToInt(data, true)) {

                -10 -> activity.showDiskFullError()

                -4 -> {
                    val ftActivity = activity
                    FileTransferActivity.logEvent("Waiting for HOST to provide read permission")
                    ftActivity.getRemoteFragment()?.showReadPermissionWaiting()
                    val message = ftActivity.getString(2131820659)
                    ftActivity.runOnUiThread(MessageTask(18, ftActivity, message))
                }

                0 -> {
                    var totalLength = 0
                    for (chunk in dataBytesChunks) {
                        totalLength += chunk.size
                    }

                    val buffer = ByteBuffer.allocate(totalLength)
                    for (chunk in dataBytesChunks) {
                        buffer.put(chunk)
                    }

                    val json = FileTransferUtils.gunzipToString(buffer.array())
                    val listType = object : TypeToken<List<FTData>>() {}
                    val list: List<FTData> = Gson().fromJson(json!!, listType.type)

                    remoteFileList.addAll(list)
                    refreshRemoteFileList()
                }

                -8 -> activity.showInvalidPathError()

                -7 -> activity.showCannotTransferError()

                -6 -> activity.showReadPermissionError()
            }

        } else {
            dataBytesChunks.add(data)
        }
    }

    /**
     * Closes out the current file and calls processNextFile for the next. Unless alreadyCounted,
     * its size is added to totalBytesSent and, unless skipCompletionSignal, the completion signal
     * goes out. A zero-size file refreshes progress first, as no chunk of it would.
     */
    fun advanceToNextFile(alreadyCounted: Boolean = false, skipCompletionSignal: Boolean = false) {

        if (filesToTransfer[currentIndex].fileSize == 0L) {
            updateTransferProgress(totalBytesSent)
        }

        if (!alreadyCounted) {
            totalBytesSent += filesToTransfer[currentIndex].fileSize
            if (!skipCompletionSignal) {
                sendFileCompleteSignal()
            }
        }

        currentIndex++
        processNextFile()
    }

    /** The current file ended whole: its log row records the bytes moved, fileBytesSent. */
    fun saveTransferredSize() {
        val data = filesToTransfer[currentIndex]
        DatabaseClient.getInstance(activity).database.ftTransferDao()
            .updateTransferred(AppUtils.getStringPref("ftSessionID", ""), data.fileName, data.fileSize, fileBytesSent)
    }

    /**
     * With no byte total, progress counts files: the third of ten files shows as 3 out of 10.
     */
    fun updateTransferProgress(transferredBytes: Long) {
        if (totalSizeToTransfer == 0L) {
            showProgress(
                filesToTransfer.size,
                currentIndex,
                filesToTransfer.size.toLong(),
                currentIndex.toLong()
            )
        } else {
            showProgress(filesToTransfer.size, currentIndex, totalSizeToTransfer, transferredBytes)
        }
    }

    /**
     * Example: a, two NUL characters, then b becomes "a b". Empty input is returned as is.
     */
    fun removeInvalidChars(text: String): String {
        if (text.length == 0) {
            return text
        }

        val builder = StringBuilder()
        var replaced = false

        for (ch in text.toCharArray()) {
            if (ch != '\u0000' && ch != '\ufffd') {
                builder.append(ch)
                replaced = false
            } else {
                // Collapse consecutive invalid characters into a single space
                if (!replaced) {
                    builder.append(" ")
                    replaced = true
                }
                builder.append("")
            }
        }

        return builder.toString()
    }

    /**
     * Byte 69 ends a file only for Mac hosts on the JSON flow; for any other host nothing is sent.
     */
    fun sendFileCompleteSignal() {
        if (useJsonFlow && ViewerUtils.isMacOs(hostDetail.hostOs)) {
            val signal = ByteBuffer.allocate(1).put(69.toByte()).array()
            sendRawBytes(signal, true)
            logFtEvent("69 protocol sent")
            cancelMainTimeout()
        }
    }

    /**
     * Upload loop from currentIndex. For each entry it pauses when the WebSocket queue holds over
     * 500000 bytes, switches to UDP when it can receive, and on Windows hosts skips files whose
     * remote path reaches 247 UTF-8 bytes. A header of byte 17, path, size and LMD announces each
     * entry unless it is resuming; folders always get one. Non-regular entries end with a
     * transfer-end marker, and regular files hand over to the chunk senders. Past the end it stops
     * the transfer and resets the window.
     */
    fun sendFiles() {
        while (true) {

            val data: FTData

            if (currentIndex < filesToTransfer.size) {

                val queuedBytes = webSocket?.let { socket ->
                    synchronized(socket) { socket.queueSize() }
                } ?: 0L

                // One 200 ms pause per entry; a dropped socket during it ends the loop.
                if (queuedBytes > 500000L) {
                    runCatching {
                        Thread.sleep(200L)
                    }
                    if (!socketConnected) {
                        return
                    }
                }

                if (activity.udpSocket.isReadyToReceiveData()) {
                    switchToUdpTransport()
                    switchToUdpPending = false
                    udpSwitchSent = false
                }

                data = filesToTransfer[currentIndex]
                currentFile = File(data.filePath)

            } else {
                FTFunctions.stopTransfer()
                chunksAcked = 0
                chunksQueued = 0
                windowFull = false
                return
            }

            val osName = hostDetail.osName ?: ""

            // Skip files whose full remote path is too long for the host
            if (ViewerUtils.isWindowsOs(osName)) {
                // Skipped files still count toward progress so the bar reaches its total.
                val pathBytes = (remoteFtPath + data.fileName).toByteArray(Charsets.UTF_8)
                if (pathBytes.size >= 247) {
                    totalBytesSent += filesToTransfer[currentIndex].fileSize
                    showProgress(filesToTransfer.size, currentIndex, ftFunctions.totalSize, totalBytesSent)
                    currentIndex++
                    continue
                }
            }

            val file = currentFile
            if (file != null && file.exists()) {

                val functions = ftFunctions
                val hostOsName = hostDetail.osName
                val itemToSend = filesToTransfer[currentIndex]
                val targetPath = destinationPath

                if (!hostStopped && !stopRequested) {

                    val remotePath = FTFunctions.buildRemotePath(itemToSend, targetPath, hostOsName)

                    if (!functions.isResuming || itemToSend.fileType == 1) {

                        FTFunctions.send(byteArrayOf(17), true)

                        var pathBytes = ByteArray(0)
                        try {
                            pathBytes = remotePath.toByteArray(Charsets.UTF_8)
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                        }

                        FTFunctions.send(ByteBuffer.allocate(4).putInt(pathBytes.size).array().reversedArray(), true)
                        FTFunctions.send(pathBytes, true)

                        if (itemToSend.fileSize >= 0L) {
                            FTFunctions.send(
                                ByteBuffer.allocate(8).putLong(itemToSend.fileSize).array().reversedArray(),
                                true
                            )
                        }

                        // The LMD is sent only when the entry has one, but the value sent is the
                        // file's current modification time in MM/dd/yyyy HH:mm:ss.
                        if (itemToSend.fileLMD != 0L) {
                            val lastModified = File(itemToSend.filePath).lastModified()
                            val lmd = SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH)
                                .format(Date(lastModified))
                            lmd?.let {
                                FTFunctions.send(
                                    ByteBuffer.allocate(4).putInt(it.length).array().reversedArray(),
                                    true
                                )
                                FTFunctions.send(it.toByteArray(Charsets.UTF_8), true)
                            }
                        }
                    }
                } else {
                    finishAndReset()
                    FTFunctions.stopTransfer()
                }
            } else {
                // A local file that no longer exists is counted as sent and gets no header.
                totalBytesSent += filesToTransfer[currentIndex].fileSize
            }

            if (data.fileType != 0) {
                FTFunctions.sendTransferEnd(true)
                currentIndex++
                continue
            }

            fileBytesSent = 0L

            activity.showTransferFile(filesToTransfer[currentIndex], "UPLOAD")

            isFolderFile = AppUtils.isCompressedFile(data.fileName)

            // Over TCP the loop ends here; acks drive further chunk sets, and a 0 from the chunk
            // sender calls sendFiles again for the next file.
            if (!useChunkedUdp) {
                sendFileChunks(0L)
                return
            }

            sendRetryCount = 0

            // In chunked-UDP mode 0 moves to the next file in this loop, -1 stops, and any other
            // result returns to wait for the host's 68.
            val chunkResult = sendNextChunk(0L)

            if (chunkResult == -1) {
                FTFunctions.stopTransfer()
                return
            }

            if (chunkResult != 0) {
                return
            }

            currentIndex++
        }
    }

    /**
     * Replaces the transfer list and resets the index and file-exist policy. inAppStorage is true
     * only when an external SD card path exists and destinationPath starts with it.
     */
    fun setFilesToTransfer(destinationPath: String, list: ArrayList<FTData>) {
        filesToTransfer.clear()
        filesToTransfer.addAll(list)

        var inApp = false

        currentIndex = 0
        FTSocket.destinationPath = destinationPath
        fileExistPolicy = FileExistEnum.DEFAULT

        val context = FenneTraApplication.appContext
        if (AppUtils.getExternalSdCardPath(context).length != 0) {
            inApp = FTSocket.destinationPath.startsWith(AppUtils.getExternalSdCardPath(FenneTraApplication.appContext))
        }

        inAppStorage = inApp
    }

    /**
     * Posts overall progress to the activity and the current file's progress, fileBytesSent out of
     * its size, to the notification.
     */
    fun showProgress(totalFiles: Int, fileIndex: Int, totalBytes: Long, transferredBytes: Long) {
        val ftActivity = activity

        ftActivity.runOnUiThread(TransferProgressTask(ftActivity, transferredBytes, totalBytes, fileIndex, totalFiles))

        val data = filesToTransfer[currentIndex]
        val sentBytes = fileBytesSent

        ftActivity.transferNotification?.updateProgress(sentBytes, data.fileSize, data.fileName)
    }

    /**
     * Turns one JSON batch into FTData entries. Paths pass through formatHostPath, names come from
     * the raw path's last segment, and LMD parsing matches the INIT branch. Type 1 entries go to
     * folderList and files to filesToTransfer; within one batch the sets keep first-seen order and
     * drop repeats, and a repeated file adds its size to duplicateFilesSize.
     */
    fun processEnumerationList(list: List<FTEnumerationListData>) {
        val folders = LinkedHashSet<String>()
        val files = LinkedHashSet<FTData>()

        for (item in list) {
            val path = formatHostPath(item.filepath)
            val type = item.type
            val size = item.size

            val name =
                if (item.filepath.length > 0) {
                    File(item.filepath.replace('\\', File.separatorChar)).name
                } else {
                    ""
                }

            var lastModified = 0L

            if (path.length > 0 && !path.endsWith("\\")) {
                val lmd = item.lmd
                if (lmd != null && lmd.length != 0 && lmd != "0") {
                    val format = SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH)
                    try {
                        val date = format.parse(lmd)
                        if (date != null) {
                            lastModified = date.time
                        }
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                }
            }

            val data = FTData()
            data.filePath = path
            data.fileType = type
            data.fileLMD = lastModified
            data.fileSize = size
            data.fileName = name

            if (type == 1) {
                folders.add(path)
                continue
            }

            if (!files.contains(data)) {
                files.add(data)
                continue
            }

            duplicateFilesSize += data.fileSize
        }

        folderList.addAll(folders)
        filesToTransfer.addAll(files)

        val ftActivity = activity
        val count = filesToTransfer.size
        ftActivity.runOnUiThread(TransferCountTask(ftActivity, count))
    }

    fun logFtEvent(message: String) {
        ViewerUtils.logDebug("FT Socket-> $message", logTag)
    }

    /**
     * Allows a reconnect unless an upload is running and five retries were already allowed: counts
     * 0 to 4 rise to 5, and the sixth call returns false, calls onRetryLimitReached and resets the
     * count. Downloads and idle sessions always proceed.
     */
    fun shouldProceedRetry(): Boolean {
        var proceed = true

        if (isV2h && transferInProgress) {
            if (retryCounter >= 5) {
                activity.onRetryLimitReached()
                proceed = false
                retryCounter = 0
            } else {
                retryCounter++
            }
        }

        return proceed
    }

    /**
     * Clears UDP reconnection state before a new transfer, dropping messages still queued from an
     * earlier one.
     */
    fun resetReconnectionFlags() {
        switchToUdpPending = false
        activity.udpSocket.setReconnectionFlow(false)
        activity.udpSocket.messageQueue.clear()
    }

    /**
     * Applies the user's answer to the existing-file prompt: skip moves on without a completion
     * signal, overwrite requests the file again. With applyToAll the choice becomes
     * fileExistPolicy for later files.
     */
    fun handleFileExistChoice(skip: Boolean, applyToAll: Boolean) {
        cancelAckHandler()

        if (skip) {
            if (applyToAll) {
                fileExistPolicy = FileExistEnum.SKIP
            }
            advanceToNextFile(skipCompletionSignal = true)
        } else {
            if (applyToAll) {
                fileExistPolicy = FileExistEnum.OVERWRITE
            }
            sendFilePath()
        }
    }

    /**
     * Sends one chunk set of chunkSize bytes for the current file from resumePoint. -1 stops the
     * transfer and resets the window; 0 means the file is done and sendFiles moves to the next;
     * any other result goes to continueSending, which sends again or waits for acks.
     */
    fun sendFileChunks(resumePoint: Long) {
        val result: Int

        if (!stopRequested && !hostStopped) {
            result = ftFunctions.sendChunkSet(
                currentFile,
                isFolderFile,
                currentIndex,
                filesToTransfer.size,
                resumePoint,
                activity.udpSocket.isUDPReady(),
                chunkSize
            )
        } else {
            pendingRequest = SocketRequest.DEFAULT
            result = -1
        }

        if (result == -1) {
            FTFunctions.stopTransfer()
            chunksAcked = 0
            chunksQueued = 0
            windowFull = false
        } else if (result == 0) {
            currentIndex++
            sendFiles()
        } else {
            continueSending()
        }
    }

    /**
     * Tears down the connection and the per-session lists. The keep-alive that finishAndReset
     * posts is removed again by cancelAckHandler just after. stopRequested is set before cancel so
     * that onFailure, if it follows, returns early without offering a reconnect.
     */
    fun closeConnection() {
        if (listsNeedReset) {
            pathListA.clear()
            pathListB.clear()
            pathListC.clear()
            lastFolderPath = ""
            listsNeedReset = false
        }

        failedPathList.clear()
        retryPathList.clear()

        hostStopped = false
        fileBytesSent = 0L

        finishAndReset()
        cancelMainTimeout()
        cancelAckHandler()

        socketConnected = false
        stopRequested = true

        webSocket?.cancel()
    }

    /**
     * Example with windowSize 5: 7 queued and 3 acked leave 4 outstanding, so the counts rebase to
     * 4 and 0 and the next set is sent; 9 queued and 3 acked leave 6, so windowFull is set and the
     * next 68 ack calls this again.
     */
    fun continueSending() {
        val queued = chunksQueued
        val acked = chunksAcked

        // Send the next window only when enough chunks have been acknowledged
        if (queued - acked < windowSize) {
            chunksQueued = queued - acked
            chunksAcked = 0
            windowFull = false
            sendFileChunks(0L)
        } else {
            windowFull = true
        }
    }

    /**
     * Tells the host to move data to UDP. Uploads send -50 as a 4-byte little-endian int and
     * downloads the single byte 50; both go over the WebSocket, followed by byte -84. Except on
     * Mac hosts, switchToUdpPending stays set until the host's 0 confirms the switch and the file
     * resumes. A keep-alive is rescheduled and the ack timeout cleared.
     */
    fun switchToUdpTransport() {
        if (isV2h) {
            val signal = ByteBuffer.allocate(4).putInt(-50).array()
            sendRawBytes(signal.reversedArray(), false)
        } else {
            val signal = ByteBuffer.allocate(1).put(50.toByte()).array()
            sendRawBytes(signal.reversedArray(), false)
        }

        udpSwitchSent = true

        scheduleKeepAlive()
        cancelMainTimeout()

        sendRawBytes(ByteBuffer.allocate(1).put((-84).toByte()).array(), false)

        if (!ViewerUtils.isMacOs(hostDetail.hostOs)) {
            switchToUdpPending = true
        }

        logFtEvent("Switching from TCP to UDP")

        activity.udpSocket.setReconnectionFlow(false)
    }

}
