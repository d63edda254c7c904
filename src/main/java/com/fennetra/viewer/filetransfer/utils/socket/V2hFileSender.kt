/*
 * Encodes file-transfer requests, rename requests, path lists and file data into the byte protocol
 * written through FTSocket.sendRawBytes, and prepares local or SD-card destinations for incoming
 * files. Integers go out as little-endian values, built by reversing a big-endian ByteBuffer, and
 * a 4-byte zero ends a file or a list. Each FTFunctions instance keeps its own read stream, which
 * sendChunkSet advances one chunk per call until closeStreams drops it, and its own output file
 * and stream, opened by createLocalFile or createDocumentFile and closed by finishFile. Stop
 * flags, byte counters and timers are shared through the FTSocket object, and startTransferRequest
 * resets them before a fresh send.
 */
package com.fennetra.viewer.filetransfer.utils.socket

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import com.fennetra.viewer.filetransfer.model.FTData
import com.fennetra.viewer.filetransfer.utils.FileTransferUtils
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.filetransfer.view.activity.TransferCountTask
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class FTFunctions {
    /**
     * Read side of the outgoing file. sendChunkSet opens it lazily and keeps it across calls, so
     * each call continues where the last read stopped; closeStreams nulls it so the next file gets
     * a fresh stream.
     */
    var inputStream: FileInputStream? = null
    /**
     * Set only by createLocalFile. getReceivedLength reports its size and finishFile stamps its
     * modification time, while createDocumentFile leaves it unchanged.
     */
    var currentFile: File? = null
    var fileOffset: Long = 0
    /**
     * Becomes true on the first sendChunkSet call that skips a resume offset, so later calls on
     * the same stream do not skip again.
     */
    var skipped = false
    /**
     * Write side of the incoming file, opened by createLocalFile or createDocumentFile and closed
     * by finishFile.
     */
    var outputStream: BufferedOutputStream? = null
    var sending = false
    var pendingBatches = 0
    /**
     * Passed to FTSocket.showProgress alongside the running count of bytes sent.
     */
    var totalSize: Long = 0
    var isResuming = false
    var isNewFile = false

    /**
     * Returns the current on-disk size of the incoming file. It returns 0 when limit is true, when
     * no file is set, or when reading the length throws.
     */
    fun getReceivedLength(limit: Boolean): Long {
        return try {
            if (!limit) currentFile?.length() ?: 0 else 0
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            0
        }
    }

    // Returns 1 when a chunk was sent, 0 at end of file, -1 on error or cancel
    fun sendChunkSet(
        inputFile: File?,
        isCompressed: Boolean,
        itemIndex: Int,
        totalItemCount: Int,
        itemOffset: Long,
        info: Boolean,
        bufferSize: Int
    ): Int {
        // Each successful call sends one frame: a 4-byte little-endian count of the bytes read, a
        // 4-byte deflated length (0 when the data goes raw), then the payload. A lone zero from
        // sendTransferEnd ends the file. A null file sends nothing at all.
        if (inputFile == null) {
            return -1
        }
        val inputPath = inputFile.path
        val host = FTSocket
        FTSocket.transferInProgress = true
        sending = false
        try {
            // A file removed since enumeration is ended at once with the zero marker, and the call
            // returns 0 as if the file had been fully sent.
            if (!inputFile.exists()) {
                sendTransferEnd(info)
                return 0
            }
            val buffer = ByteArray(bufferSize)
            if (inputStream == null) inputStream = FileInputStream(inputFile)
            // On resume, the first call skips itemOffset bytes once; setting skipped before the
            // skip keeps later calls from repeating it.
            if (itemOffset > 0 && !skipped) {
                skipped = true
                inputStream?.skip(itemOffset)
            }
            // A stop from either side resets the session and returns -1 without sending the end
            // marker.
            if (FTSocket.stopRequested || FTSocket.hostStopped) {
                host.finishAndReset()
                return -1
            }
            if (!inputFile.exists()) {
                sendTransferEnd(info)
                return 0
            }
            // FileInputStream.read returns -1 at end of file, which falls into the else branch
            // below.
            val bytesRead = if (inputStream != null) inputStream!!.read(buffer) else 0
            if (bytesRead > 0) {
                FTSocket.totalBytesSent += bytesRead
                FTSocket.fileBytesSent += bytesRead.toLong()

                // ByteBuffer writes big-endian, so reversing the array gives little-endian: 4096
                // (0x1000) goes out as 00 10 00 00.
                val sizeBuffer = ByteBuffer.allocate(4)
                sizeBuffer.putInt(bytesRead)
                send(sizeBuffer.array().reversedArray(), info)

                // A short final read is copied to an exact-size array, so deflate sees only bytes
                // from the file and not stale contents left in the buffer.
                val compressedBuffer = if (isCompressed) {
                    if (bytesRead < bufferSize) {
                        val buf: ByteArray = ByteArray(bytesRead)
                        System.arraycopy(buffer, 0, buf, 0, bytesRead)
                        FileTransferUtils.deflate(buf)
                    } else {
                        FileTransferUtils.deflate(buffer)
                    }
                } else {
                    null
                }

                if (compressedBuffer != null) {
                    // The second header carries the deflated payload length; the raw branch below
                    // sends 0 there instead.
                    val uncompressedSize = ByteBuffer.allocate(4)
                    uncompressedSize.putInt(compressedBuffer.size)
                    send(uncompressedSize.array().reversedArray(), info)
                    send(compressedBuffer, info)
                } else {
                    val uncompressedSize = ByteBuffer.allocate(4)
                    uncompressedSize.putInt(0)
                    send(uncompressedSize.array().reversedArray(), info)
                    // Only bytesRead bytes are sent, matching the count in the first header.
                    if (bytesRead < bufferSize) {
                        val buf: ByteArray = ByteArray(bytesRead)
                        System.arraycopy(buffer, 0, buf, 0, bytesRead)
                        send(buf, info)
                    } else {
                        send(buffer, info)
                    }
                }

                // Counts one more queued chunk and calls scheduleAckTimeout after every frame.
                FTSocket.chunksQueued++
                host.scheduleAckTimeout()

                FTSocket.showProgress(
                    totalItemCount, itemIndex,
                    totalSize, FTSocket.totalBytesSent
                )
                sizeBuffer.clear()

                return 1
            } else {
                // End of file: the zero marker goes out, the transferred size is saved, and the
                // input is closed so the next file opens its own stream.
                sendTransferEnd(info)
                FTSocket.showProgress(
                    totalItemCount, itemIndex,
                    totalSize, FTSocket.totalBytesSent
                )
                log("V2H Transferring File Success. Path =  $inputPath")
                host.saveTransferredSize()
                closeStreams()
                return 0
            }
        } catch (e: java.lang.Exception) {
            // Any failure also ends the file with the zero marker and closes the input, and the
            // call then returns -1.
            e.printStackTrace()
            log("V2H exception while transferring file : $inputPath")
            sendTransferEnd(info)
            closeStreams()
        }
        return -1
    }

    fun createLocalFile(
        fileItem: FTData, folders: ArrayList<String>, androidPath: String?
    ) {
        // A pending stop returns before anything is touched, so currentFile and outputStream keep
        // whatever the previous file left there.
        if (FTSocket.hostStopped || FTSocket.stopRequested) {
            return
        }
        val localPath = buildLocalPath(
            fileItem, folders,
            androidPath
        )
        try {
            currentFile = File(localPath)
            try {
                // Parent folders are created first. An IOException here is only logged, and
                // opening the stream below still runs.
                if (!currentFile!!.parentFile.exists()) currentFile!!.parentFile.mkdirs()
                currentFile!!.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // append=false truncates an existing file, so writing starts at byte 0. If opening
            // fails, outputStream keeps its previous value.
            outputStream = BufferedOutputStream(FileOutputStream(localPath, false))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
    }

    fun createDocumentFile(
        context: FileTransferActivity, fileItem: FTData,
        folders: ArrayList<String>, currentCopyPath: String
    ) {
        // This variant writes through the Storage Access Framework tree stored in
        // AppUtils.sdCardUri instead of java.io.
        if (FTSocket.hostStopped || FTSocket.stopRequested) {
            return
        }
        val path = buildLocalPath(fileItem, folders, currentCopyPath)
        // Example: "/storage/X/Docs/a.txt" splits to ["", "storage", "X", "Docs", "a.txt"], so the
        // loop below visits only index 3. It skips the leading empty part, storage and the volume,
        // and leaves the last part as the file name created further down.
        val dirNames = path.split("/").toTypedArray()
        val dirNames1 = currentCopyPath.split("/").toTypedArray()
        var directory: DocumentFile? = DocumentFile.fromTreeUri(context, Uri.parse(AppUtils.sdCardUri))
        if (dirNames.size > 3) for (i in 3 until dirNames.size - 1) {
            // When the granted tree URI equals the tree URI built from the stored sdCardName, each
            // directory segment is found or created in turn. Returning on a null directory leaves
            // outputStream unchanged.
            if ("content://com.android.externalstorage.documents/tree/" +
                AppUtils.securePrefs.getString(
                    "sdCardName",
                    ""
                ) + ":" == AppUtils.sdCardUri
            ) {
                if (directory == null) {
                    Log.e("d", "h2vInitSDCardWriteData: File Object is NULL")
                    return
                }
                if (directory.findFile(dirNames[i]) == null) directory = directory.createDirectory(
                    dirNames[i]
                )
                else directory = directory.findFile(dirNames[i])
            } else if (i >= dirNames1.size) {
                // Segments past the end of currentCopyPath are folders below the copy target, and
                // each is found or created.
                directory = directory?.let { it.findFile(dirNames[i]) ?: it.createDirectory(dirNames[i]) }
            } else if (AppUtils.sdCardUri.contains(dirNames1[i])) {
            } else {
                // Segments inside currentCopyPath either already appear in the granted URI,
                // handled by the empty branch above, or are existing folders to descend into.
                // findFile may return null here, which later leaves f null.
                directory = directory?.findFile(dirNames1[i])
            }
        }
        try {
            var f: DocumentFile? = null
            if (directory != null) {
                val uri: Uri? = directory.uri
                val treeContext: Context? = context

                // createDocument gets an empty MIME type and the last path segment as the name.
                // Any exception is treated as no document being created.
                val child: Uri? = try {
                    DocumentsContract.createDocument(
                        treeContext!!.contentResolver,
                        uri!!, "", dirNames[dirNames.size - 1]
                    )
                } catch (e: java.lang.Exception) {
                    null
                }
                if (child != null) f = DocumentFile.fromSingleUri(
                    context,
                    child
                )
            }
            // If the directory or the new document is null, f!! throws; the catch below only logs,
            // so outputStream keeps its previous value.
            val destination = context.contentResolver.openOutputStream(
                f!!.uri
            )
            outputStream = BufferedOutputStream(destination)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun rename(
        oldName: String, newName: String,
        isDirectory: Boolean
    ) {
        // Opcode 3 renames a directory and opcode 2 a file. The old path and the new full path
        // follow, each sent as a 4-byte little-endian length plus UTF-8 bytes.
        val operation = (if (isDirectory) 3 else 2).toByte()
        send(byteArrayOf(operation), false)

        var oldNameBytes = ByteArray(0)
        try {
            oldNameBytes = oldName.toByteArray(Charsets.UTF_8)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        val oldNameLengthBuffer = ByteBuffer.allocate(4)
        oldNameLengthBuffer.putInt(oldNameBytes.size)
        send(oldNameLengthBuffer.array().reversedArray(), false)
        send(oldNameBytes, false)

        // Example: "C:notes.txt" has a colon but no backslash, so it becomes "C:\notes.txt", then
        // "C:/notes.txt" with parent "C:"; renaming it to "b.txt" sends "C:/b.txt". "C:\dir\a.txt"
        // is kept as is until the slash replace, giving parent "C:/dir".
        val sourceDir = if (!oldName.contains("\\")
            && oldName.contains(":")
        ) oldName.replace(
            ":",
            ":\\"
        ) else oldName
        val oldParentPath = File(sourceDir.replace('\\', '/')).parent
        val newFullPath = "$oldParentPath${File.separator}$newName"

        var newNameBytes = ByteArray(0)
        try {
            newNameBytes = newFullPath.toByteArray(Charsets.UTF_8)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        val newNameLengthBuffer = ByteBuffer.allocate(4)
        newNameLengthBuffer.putInt(newNameBytes.size)
        send(newNameLengthBuffer.array().reversedArray(), false)
        send(newNameBytes, false)
    }

    /**
     * Closes the stream opened by createLocalFile or createDocumentFile without clearing the
     * field. The timestamp goes to the currentFile last set by createLocalFile.
     */
    fun finishFile(fileItem: FTData, isCompleted: Boolean) {
        try {
            // The host timestamp is applied only when isCompleted is false, and it is set after
            // the stream is closed, so the last buffered write does not overwrite it.
            outputStream?.close()
            if (!isCompleted) currentFile?.setLastModified(fileItem.fileLMD)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun startTransferRequest(
        filesNeedToSend: List<FTData?>, destinationFolderPath: String,
        isCompleted: Boolean
    ) {
        // The open read stream is dropped first, so the next sendChunkSet reopens its file. A
        // fresh request (isCompleted false) also clears both stop flags, the sent-byte counter and
        // fileOffset.
        closeStreams()
        if (!isCompleted) {
            FTSocket.stopRequested = false
            FTSocket.hostStopped = false
            FTSocket.totalBytesSent = 0
            fileOffset = 0
        }
        // Opcode 16 starts the request, and with an empty list nothing follows it. Otherwise the
        // first item's localFolderPath is sent as the source root and stored in FTSocket.basePath,
        // then the destination folder follows; each is a little-endian length plus UTF-8 bytes.
        send(byteArrayOf(16), false)
        if (filesNeedToSend.isNotEmpty()) {
            var sourcePathBytes = ByteArray(0)
            try {
                FTSocket.basePath = filesNeedToSend[0]!!.localFolderPath
                sourcePathBytes = filesNeedToSend[0]!!.localFolderPath.toByteArray(Charsets.UTF_8)
            } catch (e: java.lang.Exception) {
                // A null first item is caught here, which leaves the source path empty, so its
                // length goes out as 0.
                e.printStackTrace()
            }

            val pathLengthBuffer = ByteBuffer.allocate(4)
            pathLengthBuffer.putInt(sourcePathBytes.size)
            send(pathLengthBuffer.array().reversedArray(), false)
            send(sourcePathBytes, false)

            var destinationPathBytes = ByteArray(0)
            try {
                destinationPathBytes = destinationFolderPath.toByteArray(Charsets.UTF_8)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            val destLengthBuffer = ByteBuffer.allocate(4)
            destLengthBuffer.putInt(destinationPathBytes.size)
            send(destLengthBuffer.array().reversedArray(), false)
            send(destinationPathBytes, false)
        }
    }

    /**
     * Only the read side is closed. Setting the field to null is what makes sendChunkSet open a
     * new stream for the next file.
     */
    fun closeStreams() {
        try {
            inputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        inputStream = null
    }

    @Throws(IOException::class, JSONException::class)
    fun sendEnumerationJson(
        basePath: String?,
        osName: String?,
        filesNeedToSend: List<FTData>,
        batchStart: Int
    ) {
        val items = JSONArray()
        var itemsRange = filesNeedToSend
        // Each call sends at most 2000 items starting at batchStart, and batchStart must not
        // exceed the list size or subList throws. With 4500 items, starts 0 and 2000 send full
        // batches, and start 4000 sends the last 500.
        if ((filesNeedToSend.size - batchStart) < 2000) {
            itemsRange = filesNeedToSend.subList(batchStart, filesNeedToSend.size)
        } else {
            itemsRange = filesNeedToSend.subList(batchStart, batchStart + 2000)
        }

        itemsRange.forEach { item ->
            val parentPath = buildRemotePath(item, basePath, osName)
            val itemDetails = JSONObject()
            itemDetails.put("filepath", parentPath)
            itemDetails.put("type", item.fileType)
            items.put(itemDetails)
        }

        // A full batch is always marked inprogress, even when it is the last one. With exactly
        // 4000 items, the batch at 2000 says inprogress, and a call at 4000 then sends an empty
        // completed batch. An empty batch is the only case that reaches sendTotalSize below.
        val packet = if (filesNeedToSend.size >= 2000 && itemsRange.size == 2000) {
            JSONObject().apply {
                put("status", "inprogress")
                put("v2h_items_details_for_existence_check", items)
            }
        } else {
            JSONObject().apply {
                put("status", "completed")
                put("v2h_items_details_for_existence_check", items)
            }.also {
                pendingBatches = 0 // Last batch sent
            }
        }

        // The JSON text is gzipped and passed to sendCompressedChunks, then closed with the zero
        // marker.
        val data = FileTransferUtils.gzip(packet.toString())
        val host = FTSocket
        host.sendCompressedChunks(data!!)
        sendTransferEnd(false)
        log("v2hSendFileNamesJsonFlow: ---- batch with files: ${itemsRange.size} sent ----")

        if (itemsRange.isEmpty()) {
            host.sendTotalSize()
        }
    }

    /**
     * Send file names, with size and modification date for Android hosts
     */
    fun sendFilePaths(
        filesNeedToSend: List<FTData>,
        basePath: String?,
        osName: String?,
        loopBreak: Boolean
    ) {
        // Each entry is the remote path as a little-endian length plus UTF-8 bytes. Android
        // targets also get an 8-byte little-endian size and a date string.
        for (item in filesNeedToSend) {
            val filePathLocal = buildRemotePath(item, basePath, osName)
            var pathBytes = ByteArray(0)
            try {
                pathBytes = filePathLocal.toByteArray(Charsets.UTF_8)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            // Send path length
            val pathLengthBuffer = ByteBuffer.allocate(4)
            pathLengthBuffer.putInt(pathBytes.size)
            send(pathLengthBuffer.array().reversedArray(), false)

            // Send path
            send(pathBytes, false)

            // Notify the activity on the UI thread
            if (!loopBreak) {
                // A TransferCountTask carrying the list size is posted to the UI thread once for
                // each path sent.
                val activity = FTSocket.activity
                val countTask = TransferCountTask(
                    activity,
                    filesNeedToSend.size
                )
                activity.runOnUiThread(countTask)
            }

            // Send file metadata (Android only)
            if (ViewerUtils.isAndroidOs(osName)) {
                val sizeBuffer = ByteBuffer.allocate(8)
                sizeBuffer.putLong(item.fileSize)
                send(sizeBuffer.array().reversedArray(), false)

                val fileLastModified = item.fileLMD
                // The date is formatted in the device's default time zone. With Locale.ENGLISH it
                // is ASCII, so its character count equals its UTF-8 byte count: 19 for four-digit
                // years.
                val sdf = SimpleDateFormat(
                    "MM/dd/yyyy HH:mm:ss",
                    Locale.ENGLISH
                )
                val dateString: String = sdf.format(Date(fileLastModified))
                if (dateString != null) {
                    val dateBuffer = ByteBuffer.allocate(4)
                    dateBuffer.putInt(dateString.length)
                    send(dateBuffer.array().reversedArray(), false)
                    val dateBytes = dateString.toByteArray(Charsets.UTF_8)
                    send(dateBytes, false)
                }
                // Android targets always move on to the next item, so loopBreak matters only for
                // other systems.
                continue
            }

            // For non-Android targets, loopBreak false stops after the first path, while true
            // sends every path.
            if (!loopBreak) break
        }

        // A pending stop resets the session instead of sending the zero length that ends the list.
        if (FTSocket.stopRequested || FTSocket.hostStopped) {
            FTSocket.finishAndReset()
        } else {
            var eofObject = ByteBuffer.allocate(4)
            eofObject.putInt(0)
            send(eofObject.array().reversedArray(), false)
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * Build full remote path for the target OS
         */
        fun buildRemotePath(item: FTData, basePath: String?, targetOS: String?): String {
            // A leading slash is added first. On Windows, name "docs/a.txt" with base "C:\Users"
            // gives "C:\Users\docs\a.txt". Other systems join with slashes, so base "/home/u/"
            // gives "/home/u//docs/a.txt", and the double slash is collapsed only for Linux
            // targets.
            var filePathEdited = item.fileName
            if (!filePathEdited.startsWith("/")) filePathEdited = "/" + filePathEdited
            var filePathLocal = ""
            if (ViewerUtils.isWindowsOs(targetOS)) {
                var modifiedPath = filePathEdited
                if (modifiedPath.contains("/"))
                    modifiedPath = modifiedPath.replace("/", "\\")
                filePathLocal = if (modifiedPath.startsWith("\\")) {
                    basePath + modifiedPath
                } else {
                    basePath + "\\" + modifiedPath
                }
            } else {
                var modifiedPath = if (filePathEdited.startsWith("/")) {
                    basePath + filePathEdited
                } else {
                    basePath + "/" + filePathEdited
                }
                if (ViewerUtils.isLinuxOs(targetOS))
                    modifiedPath = modifiedPath.replace("//", "/")
                filePathLocal = modifiedPath
            }
            return filePathLocal
        }

        fun buildLocalPath(
            fileItem: FTData,
            folderParents: ArrayList<String>,
            androidPath: String?
        ): String {
            // Backslashes become the platform separator, then the path is cut after the first
            // matching folder's parent. Example: "/home/u/Photos/a/x.jpg" with folder
            // "/home/u/Photos" becomes "/Photos/a/x.jpg", so the chosen folder itself is
            // recreated. contains matches anywhere, but removePrefix strips only a true prefix.
            // With no match, or with a pending stop, only "/x.jpg" remains.
            val contentPath = fileItem.filePath
                .replace('\\', File.separatorChar)
            var tempPath = ""
            for (currentFolder in folderParents) {
                if (FTSocket.hostStopped || FTSocket.stopRequested)
                    break
                if (contentPath.contains(currentFolder)) {
                    val folder = File(currentFolder).parent ?: ""
                    tempPath = try {
                        contentPath.removePrefix(folder)
                    } catch (e: java.lang.Exception) {
                        log("makeLocalFilePath ${e.message}")
                        ""
                    }
                    break
                }
            }
            if (tempPath.isEmpty()) {
                tempPath = File.separatorChar + File(contentPath).name
            }
            tempPath = withoutParentSegments(tempPath)
            // Without androidPath the result goes under external storage. Otherwise tempPath is
            // appended directly, so "/storage/emulated/0/Download" gives
            // "/storage/emulated/0/Download/Photos/a/x.jpg".
            return if (androidPath == null) {
                Environment.getExternalStorageDirectory().absolutePath + File.separatorChar + tempPath
            } else {
                "$androidPath$tempPath"
            }
        }

        /**
         * Drops ".." segments without resolving them, so "/a/../b" becomes "/a/b". Empty segments
         * are kept, so a leading separator survives.
         */
        private fun withoutParentSegments(path: String): String {
            return path.split(File.separatorChar)
                .filter { it != ".." }
                .joinToString(File.separator)
        }

        /**
         * This 4-byte zero ends a file's chunks, the enumeration JSON and the path list, and limit
         * is passed straight to sendRawBytes.
         */
        fun sendTransferEnd(limit: Boolean) {
            val buf = ByteBuffer.allocate(4)
            buf.putInt(0)
            send(buf.array().reversedArray(), limit)
        }

        /**
         * Null data is dropped without sending anything.
         */
        fun send(data: ByteArray?, info: Boolean) {
            FTSocket.sendRawBytes(data ?: return, info)
        }

        fun stopTransfer() {
            // Runs only when neither side has stopped: status moves to FT_ACK, byte 41 is sent
            // with info true, and ackPending is set.
            if (FTSocket.stopRequested || FTSocket.hostStopped) {
                return
            }
            Log.e("d", "41 message sent")
            FTSocket.logFtEvent("V2H sending file transfer completed message to host")
            FTSocket.status = FTSocket.FTStatus.FT_ACK
            FTSocket.sendRawBytes(byteArrayOf(41), true)
            FTSocket.ackPending = true
        }

        fun log(string: String) {
            val tempString: String = "FT Socket-> " + string
            ViewerUtils.logDebug(tempString, "d")
        }
    }
}
