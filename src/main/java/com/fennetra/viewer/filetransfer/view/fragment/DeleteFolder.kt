package com.fennetra.viewer.filetransfer.view.fragment

import android.util.Log
import com.fennetra.viewer.R
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.utils.ViewerUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @brief Delete a folder from the given `deletePath`.
 *
 * Strategy:
 * - Use `deleteRecursively()` to remove the folder.
 * - After deletion, show a toast and refresh the listing from the main thread.
 *
 * @param deletePath Absolute path of the folder to delete.
 */
suspend fun LocalFTFragment.deleteFolder( deletePath: String) {

    Log.e(tag, "deleteFolder path : $deletePath")
    // The Boolean result is checked, so the toast below appears only when every entry was
    // removed.
    val deleted = File(deletePath).deleteRecursively()

    withContext(Dispatchers.Main){
        if (deleted) {
            ViewerUtils.showToastMessage(
                requireContext(), getString(
                    R.string.delete_message))
        }

        // Reloads currentPath only while pathListB has entries; refreshListing runs in every case.
        if (FTSocket.pathListB.size > 0) {
            loadFolder(currentPath, false)
        }
        refreshListing()
    }
}
