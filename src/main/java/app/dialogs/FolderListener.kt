package app.dialogs

/**
 * Receives the name entered in [AddFolderDialog].
 */
interface FolderListener {
    fun onFolderCreated(folderName: String)
}
