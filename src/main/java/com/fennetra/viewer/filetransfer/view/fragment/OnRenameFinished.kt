/*
 * Renames a local file or folder in the calling coroutine's context, then logs and reports the
 * outcome on the main dispatcher. On success the current folder is reloaded, and the progress
 * dialog is dismissed in either case.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import android.app.ProgressDialog
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private fun LocalFTFragment.onRenameFinished(isRenamed: Boolean, progressRename: ProgressDialog) {
    if (isRenamed) {
        AppUtils.appendLog("FT -> Rename : Folder/File success ")
        ViewerUtils.showToast(
            requireContext(),
            R.string.renamed_successfully
        )
        // Reloads currentPath so the renamed entry appears in the listing.
        loadFolder(currentPath, false)
    } else {
        AppUtils.appendLog("FT -> Rename : Folder/File failed ")
        ViewerUtils.showToastMessage(requireContext(), "Rename failed")
    }
    progressRename.dismiss()
}

/**
 * Renames [file] to [newFile] off the main thread, then reports the result and dismisses
 * [progressRename] on the main thread.
 */
suspend fun onRenameClick(file: File, newFile: File, fragment: LocalFTFragment, progressRename: ProgressDialog) {
    // renameTo reports failure as false, so failure takes the toast branch.
    val isRenamed = file.renameTo(newFile)
    withContext(Dispatchers.Main) {
        fragment.onRenameFinished(isRenamed, progressRename)
    }
}
