/*
 * Provides zlib deflate and inflate for byte arrays, gzip round trips for strings, and a recursive
 * walk that flattens a local directory tree into FTData leaf entries. collectLeaves appends to the
 * caller's list and stops early whenever the activity's remote fragment reports a pending refresh.
 * It increments the shared fileCount for each new entry whose remote path suits the device OS, and
 * it notifies the activity after each increment. Files lead to a background getLeaves call, while
 * folder leaves post a FileOpAckRunnable to the UI thread.
 */
package com.fennetra.viewer.filetransfer.utils

import com.fennetra.viewer.filetransfer.model.FTData
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.view.activity.FileOpAckRunnable
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.utils.ViewerUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.util.zip.Deflater
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import java.util.zip.Inflater

object FileTransferUtils {

    /**
     * The field is volatile so that reads on any thread see the latest value; only collectLeaves
     * increments it, and nothing in this object resets it.
     */
    @Volatile
    var fileCount = 0
    var cachedPath: String? = null

    /**
     * Compresses with zlib at BEST_SPEED through a buffer the size of the input, writing one chunk
     * per deflate call until the stream is finished; it returns null only if an IOException is
     * caught.
     */
    fun deflate(input: ByteArray): ByteArray? {
        try {
            val deflater = Deflater(Deflater.BEST_SPEED)
            deflater.setInput(input)
            val outputStream = ByteArrayOutputStream(input.size)
            deflater.finish()
            val buffer = ByteArray(input.size)
            while (!deflater.finished()) {
                val byteCount = deflater.deflate(buffer)
                outputStream.write(buffer, 0, byteCount)
            }
            val output = outputStream.toByteArray()
            // Frees the deflater's resources; the deflater is not used after this.
            deflater.end()
            outputStream.close()
            return output
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Reads in 1 KB chunks; the finally block ends the inflater whether or not inflation
     * completes.
     */
    fun inflate(data: ByteArray): ByteArray {
        var outputStream: ByteArrayOutputStream? = null
        val inflater = Inflater()
        try {
            outputStream = ByteArrayOutputStream()
            inflater.setInput(data)
            val buff = ByteArray(1024)
            // Stops at the end of the zlib stream, or when the input runs out before it. On any
            // exception, the bytes inflated up to that point are returned.
            while (!inflater.finished()) {
                val size = inflater.inflate(buff)
                // A zero-byte result alone does not stop the loop; the inflater must also want
                // more input or a preset dictionary, which this method never supplies, so a stream
                // that needs a dictionary gives empty output.
                if (size == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break
                }
                outputStream.write(buff, 0, size)
            }
            outputStream.close()
        } catch (_: Exception) {
        } finally {
            inflater.end()
        }
        return outputStream!!.toByteArray()
    }

    @Throws(IOException::class)
    fun gzip(content: String): ByteArray {
        val bos = ByteArrayOutputStream(content.length)
        val gzipOutputStream = GZIPOutputStream(bos)
        gzipOutputStream.write(content.toByteArray(Charset.defaultCharset()))
        gzipOutputStream.close()
        val result = bos.toByteArray()
        bos.close()
        return result
    }

    /**
     * Decompresses a gzip byte array and decodes the result as UTF-8; a bad header, a truncated
     * stream or any other exception yields null instead of throwing.
     */
    fun gunzipToString(compressed: ByteArray): String? {
        return try {
            val byteArrayInputStream = ByteArrayInputStream(compressed)
            val gzipInputStream = GZIPInputStream(byteArrayInputStream)
            val byteArrayOutputStream = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            var bytesRead: Int

            while ((gzipInputStream.read(buffer).also { bytesRead = it }) != -1) {
                byteArrayOutputStream.write(buffer, 0, bytesRead)
            }

            byteArrayOutputStream.close()
            gzipInputStream.close()

            val decompressedBytes = byteArrayOutputStream.toByteArray()
            String(decompressedBytes, Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Walks dirPath depth-first and appends one FTData per leaf: each visible file, each hidden
     * empty subfolder, and each folder that is empty, unlistable or holds only hidden entries.
     * parentCount is the number of leading characters cut from each absolute path to form the
     * relative path; with parentCount 8, /sdcard/Docs/a.txt becomes Docs/a.txt.
     */
    fun collectLeaves(
        dirPath: String,
        parentCount: Int,
        list: ArrayList<FTData>,
        deviceOs: String?,
        fileTransferActivity: FileTransferActivity,
        localFolderPath: String
    ) {
        // Check pending state
        val fragment = fileTransferActivity.remoteFragment
        // The check runs here and again for each entry, so a pending refresh ends the whole
        // recursion promptly and leaves the list partly filled.
        if (fragment != null && fragment.isRefreshPending) {
            return
        }

        val folder = File(dirPath)
        val files = folder.listFiles()
        var foundSubDir = false

        // listFiles returns null when the folder cannot be listed, so null and empty both fall to
        // the else branch, which records the folder as a leaf.
        if (!files.isNullOrEmpty()) {
            for (eachFile in files) {
                // Check pending state
                val frag = fileTransferActivity.remoteFragment
                if (frag != null && frag.isRefreshPending) {
                    return
                }

                // Visible folders recurse with the same parentCount, so every relative path stays
                // rooted at the original prefix.
                if (eachFile.isDirectory && !eachFile.isHidden) {
                    foundSubDir = true
                    val subPath = eachFile.absolutePath
                    collectLeaves(subPath, parentCount, list, deviceOs, fileTransferActivity, localFolderPath)
                } else if (!eachFile.isHidden) {
                    val pathToSend = eachFile.absolutePath
                    val filePath = eachFile.absolutePath.substring(parentCount)
                    // This is always 0, since directories took the first branch.
                    val isFolder = if (eachFile.isDirectory) 1 else 0
                    val size = eachFile.length()
                    val lmDate = eachFile.lastModified()
                    val ftData = FTData(
                        filePath, pathToSend, null, size, isFolder,
                        false, false, false, lmDate, localFolderPath
                    )
                    // An entry equal to one already in the list is neither counted nor added
                    // again.
                    if (!list.contains(ftData)) {
                        // Paths too long for a Windows remote are added but not counted.
                        if (deviceOs != null) {
                            val remotePath = FTSocket.remoteFtPath + ftData.fileName
                            // The limit counts UTF-8 bytes, so a name with multibyte characters
                            // reaches it sooner than its character count suggests.
                            if (!(ViewerUtils.isWindowsOs(deviceOs) && remotePath.toByteArray(Charsets.UTF_8).size >= 247)) {
                                fileCount++
                                CoroutineScope(Dispatchers.Default).launch {
                                    fileTransferActivity.getLeaves()
                                }
                            }
                        }
                        list.add(ftData)
                    }
                    foundSubDir = true
                } else if (eachFile.isDirectory) {
                    val subFiles = eachFile.listFiles()
                    if (null == subFiles || subFiles.isEmpty()) {
                        var absPath = eachFile.absolutePath
                        // Folder leaves end with a separator; with parentCount 8,
                        // /sdcard/Docs/empty becomes Docs/empty/.
                        if (!absPath.endsWith(File.separator)) {
                            absPath = absPath + File.separator
                        }
                        val filePath = absPath.substring(parentCount)
                        val isFolder = if (eachFile.isDirectory) 1 else 0
                        val size = eachFile.length()
                        val lmDate = eachFile.lastModified()

                        val ftData = FTData(
                            filePath, absPath, null, size, isFolder,
                            false, false, false, lmDate, localFolderPath
                        )
                        if (!list.contains(ftData)) {
                            // Paths too long for a Windows remote are added but not counted.
                            if (deviceOs != null) {
                                val remotePath = FTSocket.remoteFtPath + ftData.fileName
                                if (!(ViewerUtils.isWindowsOs(deviceOs) && remotePath.toByteArray(Charsets.UTF_8).size >= 247)) {
                                    fileCount++
                                    fileTransferActivity.runOnUiThread(
                                        FileOpAckRunnable(fileTransferActivity, fileCount, 2)
                                    )
                                }
                            }
                            list.add(ftData)
                        }
                    }
                }
            }

            // No visible file or folder was found, so the folder itself is added as a leaf,
            // alongside any hidden empty subfolders recorded above.
            if (!foundSubDir) {
                var absPath = folder.absolutePath
                if (!absPath.endsWith(File.separator)) {
                    absPath = absPath + File.separator
                }
                val pathToSend = absPath
                val filePath = pathToSend.substring(parentCount)
                val isFolder = if (folder.isDirectory) 1 else 0
                val size = folder.length()
                val lmDate = folder.lastModified()
                val ftData = FTData(
                    filePath, absPath, null, size, isFolder,
                    false, false, false, lmDate, localFolderPath
                )
                if (!list.contains(ftData)) {
                    // Paths too long for a Windows remote are added but not counted.
                    if (deviceOs != null) {
                        val remotePath = FTSocket.remoteFtPath + ftData.fileName
                        if (!(ViewerUtils.isWindowsOs(deviceOs) && remotePath.toByteArray(Charsets.UTF_8).size >= 247)) {
                            fileCount++
                            fileTransferActivity.runOnUiThread(
                                FileOpAckRunnable(fileTransferActivity, fileCount, 2)
                            )
                        }
                    }
                    list.add(ftData)
                }
            }
        } else {
            // An empty or unlistable folder, including the starting dirPath itself, is recorded as
            // a single leaf.
            var absPath = folder.absolutePath
            if (!absPath.endsWith(File.separator)) {
                absPath = absPath + File.separator
            }
            val filePath = absPath.substring(parentCount)
            val isFolder = if (folder.isDirectory) 1 else 0
            val size = folder.length()
            val lmDate = folder.lastModified()
            val ftData = FTData(
                filePath, absPath, null, size, isFolder,
                false, false, false, lmDate, localFolderPath
            )
            if (!list.contains(ftData)) {
                // Paths too long for a Windows remote are added but not counted.
                if (deviceOs != null) {
                    val remotePath = FTSocket.remoteFtPath + ftData.fileName
                    if (!(ViewerUtils.isWindowsOs(deviceOs) && remotePath.toByteArray(Charsets.UTF_8).size >= 247)) {
                        fileCount++
                        fileTransferActivity.runOnUiThread(
                            FileOpAckRunnable(fileTransferActivity, fileCount, 2)
                        )
                    }
                }
                list.add(ftData)
            }
        }
    }
}
