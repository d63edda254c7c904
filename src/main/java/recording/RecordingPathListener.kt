package recording

/**
 * Told by RecordingPathDialog once a new recording folder has been saved.
 */
interface RecordingPathListener {
    /**
     * folderName is the saved folder, relative to the DCIM directory.
     */
    fun onRecordingPathChanged(folderName: String)
}
