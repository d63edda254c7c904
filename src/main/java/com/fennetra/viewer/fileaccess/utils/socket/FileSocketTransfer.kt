/*
 * Writes files arriving from the host to local storage or to an SD card document tree, and streams
 * local files back to the host in framed chunks. For incoming files, openLocalOutput or
 * openSdCardOutput builds the destination with makeLocalFilePath and leaves the open stream in
 * outputStream for other code to fill. For outgoing files, the caller calls sendFileChunks
 * repeatedly. Those calls share inputStream and offsetSkipped, so one file must finish before the
 * next starts; finishing means a return of 0 or -1, which closes the stream. The open and send
 * methods check the socket's cancel and host-stop flags and give up when either is set.
 */
package com.fennetra.viewer.fileaccess.utils.socket

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import com.fennetra.viewer.filetransfer.utils.FileTransferUtils
import com.fennetra.viewer.fileaccess.model.FileAccessData
import com.fennetra.viewer.fileaccess.view.activities.FileAccessActivity
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.ByteBuffer

/**
 *  Class to handle writing the FileAccessData items received from HOST
 *  to the device and sending local files to HOST
 */
class FileSocketTransfer(val mSocket: UploadDownloadSocket) {
    /**
     *  File object to write read data
     */
    var localFile: File? = null
    /**
     * Destination stream left open by openLocalOutput or openSdCardOutput; nothing in this class
     * writes to it or closes it.
     */
    var outputStream: BufferedOutputStream? = null
    /**
     * Passed unchanged to updateUploadProgress after each chunk; this class never assigns it.
     */
    var transferOffset: Long = 0L
    /**
     * Kept open between sendFileChunks calls, so each call continues reading where the previous
     * one stopped; closeInputStream sets it back to null.
     */
    var inputStream: FileInputStream? = null
    /**
     * Reset to false at the start of every sendFileChunks call; nothing in this class sets it to
     * true.
     */
    var chunkPending: Boolean = false
    /**
     * Set once the resume offset has been skipped, so later calls on the same stream do not skip
     * again; this class never sets it back to false.
     */
    var offsetSkipped: Boolean = false

    companion object {
        /**
         * A leading slash is added before joining. For example, fileName docs/a.txt with path C:
         * on a Windows host gives C:\docs\a.txt, and with path /home on any other host gives
         * /home/docs/a.txt.
         */
        fun buildFilePath(data: FileAccessData, path: String, hostOs: String): String {
            var mFilePath = data.fileName
            if (!mFilePath.startsWith("/"))
                mFilePath = "/" + mFilePath
            return if (ViewerUtils.isWindowsOs(hostOs)) {
                if (mFilePath.startsWith("/"))
                    mFilePath = mFilePath.replace("/", "\\")
                if (mFilePath.startsWith("\\"))
                    "${path}${mFilePath}"
                else
                    "$path\\$mFilePath"
            } else {
                if (mFilePath.startsWith("/"))
                    path + mFilePath
                else
                    "$path/$mFilePath"
            }
        }
    }

    /**
     * Nulls the stream even when close fails, so the next sendFileChunks call opens a fresh
     * FileInputStream.
     */
    fun closeInputStream() {
        try {
            inputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        inputStream = null
    }

    /**
     *  Method to open Local file output location based on the input parameters
     *    to start writing the read data
     */
    fun openLocalOutput(fileItem: FileAccessData, folders: ArrayList<String>, currentCopyPath: String?) {
        // Returns without touching localFile or outputStream when the transfer was cancelled or
        // stopped by the host.
        if (mSocket.hostStoppedTransfer || mSocket.transferCancelled) return
        val localPath = makeLocalFilePath(fileItem, folders, currentCopyPath)
        // CALL FILE WRITE METHODS
        try {
            localFile = File(localPath)
            try {
                // Missing parent directories are created first; if createNewFile fails, the
                // IOException is only logged and opening the stream is still attempted.
                if (!localFile!!.parentFile!!.exists()) {
                    localFile!!.parentFile!!.mkdirs()
                }
                localFile!!.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // append=false truncates any existing file at the path, so a re-sent file replaces the
            // old one; if opening fails, outputStream keeps its previous value.
            outputStream = BufferedOutputStream(FileOutputStream(localPath, false))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
    }

    fun openSdCardOutput(
        context: FileAccessActivity,
        fileItem: FileAccessData,
        folders: ArrayList<String>,
        currentCopyPath: String
    ){
        if (mSocket.hostStoppedTransfer || mSocket.transferCancelled) return
        val localPath = makeLocalFilePath(fileItem, folders, currentCopyPath)
        // For localPath /storage/ABCD-1234/Copy/Docs/a.txt the parts are "", storage, ABCD-1234,
        // Copy, Docs, a.txt; the loop visits only indexes 3 to 4 (Copy, Docs), leaving out the
        // volume prefix and the file name.
        val destPath: Array<String> = localPath.split("/").drop(0).toTypedArray()
        val destRootFolderPath: Array<String> = currentCopyPath.split("/").drop(0).toTypedArray()
        var baseDirectory: DocumentFile? = DocumentFile.fromTreeUri(context, Uri.parse(AppUtils.sdCardUri))
        // Create sub folders excluding the App Root Folder on SD card
        for (i in 3 until destPath.size - 1) {
            // CHECK IF THE SELECTED SD CARD URI IS THE SD CARD ROOT
            if("content://com.android.externalstorage.documents/tree/${AppUtils.securePrefs.getString("sdCardName", "")}:" == AppUtils.sdCardUri) {
                // CREATE REQUIRED FOLDER STRUCTURE FOR SELECTED SD CARD COPY ITEM PATH
                if(baseDirectory == null) {
                    Log.e("f", "h2vInitSDCardWriteData: File Object is NULL")
                    return
                }
                // When the granted tree URI is the card root itself, each segment from index 3
                // onward is reused if it exists and created otherwise.
                baseDirectory = if (baseDirectory.findFile(destPath[i]) == null) baseDirectory.createDirectory(destPath[i]) else
                    baseDirectory.findFile(destPath[i])
                continue
            }
            // CREATE OR REUSE SUB FOLDERS BELOW THE COPY ROOT FOLDER
            if (i >= destRootFolderPath.size) {
                // Segments deeper than the copy root may not exist yet, so each is reused if found
                // and created if not; with copy root /storage/ABCD-1234/Copy, Docs at index 4
                // takes this branch.
                baseDirectory = baseDirectory?.let { it.findFile(destPath[i]) ?: it.createDirectory(destPath[i]) }
                continue
            }
            // SKIP CREATING THE FOLDER ABOVE THE SELECTED SD CARD ROOT FOLDER
            if(AppUtils.sdCardUri.startsWith(destRootFolderPath[i])) continue
            baseDirectory = baseDirectory?.findFile(destRootFolderPath[i])
        }
        try {
            var fileObject: DocumentFile? = null
            if (baseDirectory != null) {
                val fileName = destPath[destPath.size - 1]
                val documentContext: Context = context
                var oStreamUri: Uri? = null
                try {
                    // An empty MIME type is passed; if creation throws, oStreamUri stays null.
                    oStreamUri = DocumentsContract.createDocument(documentContext.contentResolver, baseDirectory.uri, "", fileName)
                } catch (e: Exception) {
                    // document could not be created, handled below
                }
                if (oStreamUri != null)
                    fileObject = DocumentFile.fromSingleUri(documentContext, oStreamUri)
            }
            val contentResolver: ContentResolver = context.contentResolver
            // With no created document, fileObject is null, the assertion throws, and the catch
            // below leaves outputStream unchanged.
            val outStream: OutputStream = contentResolver.openOutputStream(fileObject!!.uri)!!
            outputStream = BufferedOutputStream(outStream)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     *  Method to build the local path for the file to start writing the read chunks
     */
    fun makeLocalFilePath(fileItem: FileAccessData, folderParents: ArrayList<String>, currentCopyPath: String?): String {
        // Example: item C:\Users\me\Docs\a.txt becomes C:/Users/me/Docs/a.txt. With selected
        // folder C:/Users/me/Docs it yields /Docs/a.txt, and with copy path
        // /storage/emulated/0/Copy the result is /storage/emulated/0/Copy/Docs/a.txt.
        val itemPath = fileItem.filePath.replace('\\', File.separatorChar)
        var relativePath = ""
        for (parentPath in folderParents) {
            // Cancelling during the loop leaves relativePath empty, which falls through to the
            // bare file name below.
            if (mSocket.hostStoppedTransfer || mSocket.transferCancelled) break
            if (itemPath.startsWith(parentPath)) {
                val parent = File(parentPath)
                // Removing the parent's parent keeps the matched folder itself in the result: for
                // C:/Users/me/Docs the removed prefix is C:/Users/me.
                val parentP = parent.parent ?: ""
                try {
                    relativePath = itemPath.removePrefix(parentP)
                } catch (e: Exception) {
                    logMessage("makeLocalFilePath: ${e.message}")
                }
                break
            }
        }
        relativePath = withoutDotSegments(relativePath)
        // Empty when no selected folder is a prefix of the item, so the file lands directly in the
        // copy location as /name.
        if (relativePath.isEmpty()) {
            val file = File(itemPath)
            relativePath = "${File.separator}${withoutDotSegments(file.name)}"
        }
        // Without a copy path, the external storage root is used as the base instead.
        return currentCopyPath?.let {
            it + relativePath
        } ?: (Environment.getExternalStorageDirectory().absolutePath + File.separatorChar + relativePath)
    }

    /**
     *  Removes "." and ".." segments so the path stays below the copy location
     */
    private fun withoutDotSegments(path: String): String =
        path.split(File.separatorChar).filter { it != ".." && it != "." }.joinToString(File.separator)

    /**
     *  Sends the next chunk of the file to HOST.
     *  Returns 1 when a chunk was sent, 0 when the file is finished and -1 on cancel or error
     */
    fun sendFileChunks(file: File?, nonFBXMode: Boolean, fileOffset: Long): Int {
        if (file == null) return -1
        val path = file.path
        mSocket.actualTransferStarted = true
        chunkPending = false
        try {
            if (!file.exists()) { // check if file exists before reading
                sendEndOfFile()
                return 0
            }
            // Each call reads at most 51200 bytes. A 120000-byte file goes out as 51200, 51200 and
            // 17600; the fourth call reads -1, sends the end marker and returns 0.
            val BUFFER_SIZE = 51200
            val buffer = ByteArray(BUFFER_SIZE)
            if (inputStream == null) {
                inputStream = FileInputStream(file)
            }
            if (fileOffset > 0) { // if file offset is greater than zero skip the bytes up to the given offset
                // ONLY FOR THE FIRST TIME
                if (!offsetSkipped) {
                    inputStream?.skip(fileOffset)
                    offsetSkipped = true
                }
            }
            if (mSocket.transferCancelled || mSocket.hostStoppedTransfer) {
                mSocket.request = UploadDownloadSocket.SocketRequest.DEFAULT
                return -1
            }
            // Existence is checked again after the stream is opened and the offset skipped, before
            // any bytes are read.
            if (!file.exists()) {
                sendEndOfFile()
                return 0
            }
            val length = inputStream?.read(buffer) ?: 0
            if (length > 0) {
                mSocket.bytesTransferred += length.toLong()
                val lenBuffer = ByteBuffer.allocate(4)
                // putInt writes big-endian, so reversing the array sends the length little-endian;
                // 51200 goes out as 00 C8 00 00.
                val lenBytes: ByteArray = lenBuffer.let { length.let { it1 -> it.putInt(it1); it.array().reversedArray() } }

                this.sendBytes(lenBytes)
                // Each chunk is framed as the raw length, then the compressed length (0 when not
                // compressing), then either the deflated or the raw bytes.
                val deflatedBytes: ByteArray? = if (nonFBXMode) {
                    // Only the bytes actually read are copied and compressed, so a short final
                    // read does not carry old buffer contents.
                    if (length < BUFFER_SIZE) { // last chunk is smaller than the buffer
                        val read = ByteArray(length)
                        System.arraycopy(buffer, 0, read, 0, read.size)
                        FileTransferUtils.deflate(read)
                    } else
                        FileTransferUtils.deflate(buffer)
                } else
                    null

                if (deflatedBytes != null) {
                    val zBytes = ByteBuffer.allocate(4).let { deflatedBytes.size.let { it1 -> it.putInt(it1); it.array().reversedArray() } }
                    this.sendBytes(zBytes)
                    mSocket.sendBytes(deflatedBytes)
                } else {
                    val zBytes = ByteBuffer.allocate(4).let { 0.let { it1 -> it.putInt(it1); it.array().reversedArray() } }
                    this.sendBytes(zBytes)
                    mSocket.sendBytes(if (length < BUFFER_SIZE) { // last chunk is smaller than the buffer
                        val read = ByteArray(length)
                        System.arraycopy(buffer, 0, read, 0, read.size)
                        read
                    } else
                        buffer)
                }
                // After every sent chunk a SocketRunnable is scheduled on uploadHandler 15 seconds
                // later.
                mSocket.uploadHandler.postDelayed(SocketRunnable(mSocket, 2), 15000L)
                mSocket.updateUploadProgress(transferOffset, mSocket.bytesTransferred)
                lenBuffer.clear()
            } else {
                // read returned -1, or the stream was null: send the zero marker, report progress
                // and close, so the next file starts with a new stream.
                sendEndOfFile()
                mSocket.updateUploadProgress(transferOffset, mSocket.bytesTransferred)
                logMessage("V2H Transferring File Success. Path =  $path")
                closeInputStream()
                return 0
            }
        } catch (e: Exception) {
            // Any read or send failure still sends the end marker and closes the stream before
            // returning -1.
            e.printStackTrace()
            logMessage("V2H exception while transferring file : $path")
            sendEndOfFile()
            closeInputStream()
            return -1
        }
        return 1
    }

    fun sendEndOfFile() {
        // The end marker is a 4-byte zero, the same bytes that fill the compressed-length slot of
        // an uncompressed chunk.
        ByteBuffer.allocate(4).let { 0.let { it1 -> it.putInt(it1); it.array().reversedArray() } }.let { this.sendBytes(it) }
    }

    fun sendBytes(bytes: ByteArray) {
        mSocket.sendBytes(bytes)
    }

    fun sendCompletionAck() {
        // Sent only when the transfer was neither cancelled nor stopped by the host; status is set
        // to FILE_ACCESS_ACK before the single byte goes out.
        if (!mSocket.transferCancelled && !mSocket.hostStoppedTransfer) {
            Log.e("f", "41 message sent")
            mSocket.logMessage("V2H sending file access completed message to host")
            mSocket.status = UploadDownloadSocket.UploadDownloadStatus.FILE_ACCESS_ACK
            mSocket.sendBytes(byteArrayOf(41))
        }
    }

    fun logMessage(message: String) {
        // Prefixes every line with the socket index, so log lines from different sockets can be
        // told apart.
        ViewerUtils.logDebug("FileAccess Func ${mSocket.socketIndex}-> $message", "f")
    }

}
