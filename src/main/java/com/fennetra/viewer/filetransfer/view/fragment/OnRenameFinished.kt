package com.fennetra.viewer.filetransfer.view.fragment

import android.app.ProgressDialog
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils

private fun LocalFTFragment.onRenameFinished(isRenamed: Boolean, progressRename: ProgressDialog) {
    if (isRenamed) {
        AppUtils.appendLog("FT -> Rename : Folder/File success ")
        ViewerUtils.showToast(
            requireContext(),
            R.string.renamed_successfully
        )
        // Reloads only after a successful rename.
        loadFolder(currentPath, false)
    }
    // Dismissed whether or not the rename succeeded.
    progressRename.dismiss()
}
