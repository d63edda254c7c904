package recording

/**
 * Told by RecordingFolderSizeDialog once a new recording folder size has been saved.
 */
interface FolderSizeListener {
    fun onFolderSizeChanged(folderSize: String)
}
