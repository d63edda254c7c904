package com.fennetra.viewer.fileaccess.model

import com.google.gson.annotations.SerializedName

/**
 * One file or folder of a listing, on the host (download) or on the device (upload). fileType is
 * the host's item type: 1 folder, 4 drive or root entry, anything else a file. Two items are equal
 * when their paths are, so a reloaded listing still finds its selections and transfers.
 */
class FileAccessData() : Comparable<FileAccessData> {

    @SerializedName("filename")
    @get:JvmName("fileNameValue") @set:JvmName("fileNameSetValue")
    var fileName: String = ""

    @SerializedName("filepath")
    @get:JvmName("filePathValue") @set:JvmName("filePathSetValue")
    var filePath: String = ""

    @SerializedName("lmd")
    @get:JvmName("remoteFileLMDValue") @set:JvmName("remoteFileLMDSetValue")
    var remoteFileLMD: String = ""

    @SerializedName("size")
    @get:JvmName("fileSizeValue") @set:JvmName("fileSizeSetValue")
    var fileSize: Long = 0L

    @SerializedName("type")
    @get:JvmName("fileTypeValue") @set:JvmName("fileTypeSetValue")
    var fileType: Int = 0

    @get:JvmName("fileLMDValue") @set:JvmName("fileLMDSetValue")
    var fileLMD: Long = 0L
    @get:JvmName("isDirValue") @set:JvmName("isDirSet")
    var isDir: Boolean = false
    @get:JvmName("isItemSelectedValue") @set:JvmName("isItemSelectedSet")
    var isItemSelected: Boolean = false
    @get:JvmName("isDefaultHeadingValue") @set:JvmName("isDefaultHeadingSet")
    var isDefaultHeading: Boolean = false
    @get:JvmName("progressStatusValue") @set:JvmName("progressStatusSetValue")
    var progressStatus: ProgressStatus = ProgressStatus.GONE
    @get:JvmName("progressCountValue") @set:JvmName("progressCountSetValue")
    var progressCount: Int = 0
    var currentRemotePath: String = ""
    var socketIndex: Int = 0

    constructor(
        fileName: String,
        filePath: String,
        remoteFileLMD: String,
        fileSize: Long,
        fileType: Int,
        lastModifiedTimeMillis: Long = 0L
    ) : this() {
        this.fileName = fileName
        this.filePath = filePath
        this.remoteFileLMD = remoteFileLMD
        this.fileSize = fileSize
        this.fileType = fileType
        this.fileLMD = lastModifiedTimeMillis
        this.isDir = fileType == 1
    }

    /**
     * A local root entry (Internal Storage, SD Card, My Music ...), listed as a heading.
     */
    constructor(fileName: String, directory: String, isDirectory: Boolean) : this() {
        this.fileName = fileName
        this.filePath = directory
        this.isDir = isDirectory
        this.isDefaultHeading = true
    }

    override fun compareTo(other: FileAccessData): Int =
        fileName.compareTo(other.fileName, ignoreCase = true)

    override fun equals(other: Any?): Boolean =
        other is FileAccessData && other.filePath == filePath

    override fun hashCode(): Int = filePath.hashCode()

    override fun toString(): String = "FileAccessData(fileName=$fileName, filePath=$filePath, fileType=$fileType)"

    /* Bean-style accessors, as the list adapter reads the rows. */
    fun getFileName(): String = fileName
    fun getFilePath(): String = filePath
    fun getRemoteFileLMD(): String = remoteFileLMD
    fun getFileSize(): Long = fileSize
    fun getFileType(): Int = fileType
    fun getFileLMD(): Long = fileLMD
    fun getProgressStatus(): ProgressStatus = progressStatus
    fun setProgressStatus(status: ProgressStatus) { progressStatus = status }
    fun setProgressCount(count: Int) { progressCount = count }
    fun isDir(): Boolean = isDir
    fun isItemSelected(): Boolean = isItemSelected
    fun isDefaultHeading(): Boolean = isDefaultHeading
}
