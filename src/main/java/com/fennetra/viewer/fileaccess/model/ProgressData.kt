package com.fennetra.viewer.fileaccess.model

/**
 * Progress of one queued transfer, kept per file path in FileAccessSocket's session maps.
 * A new session starts PENDING at 0 %.
 */
class ProgressData(
    var filePath: String,
    @get:JvmName("statusValue") @set:JvmName("statusSet")
    var status: ProgressStatus = ProgressStatus.PENDING,
    var fileName: String = ""
) {
    @get:JvmName("progressValue") @set:JvmName("progressSet")
    var progress: Int = 0
    @get:JvmName("fileCountValue") @set:JvmName("fileCountSet")
    var fileCount: Int = 0

    /* Bean-style accessors, as the list adapter reads the sessions. */
    fun getStatus(): ProgressStatus = status
    fun getProgress(): Int = progress
    fun getFileCount(): Int = fileCount

    override fun toString(): String = "ProgressData(filePath=$filePath, status=$status, progress=$progress)"
}
