package com.fennetra.viewer.filetransfer.view.fragment

import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Clears all selected items and resets the UI.
 *
 * Strategy:
 * - Reset selection lists and per-item flags.
 * - Switch adapter back to selection mode and refresh menu/UI on main thread.
 */
internal suspend fun LocalFTFragment.clearAllSelectedFiles() {
    showDefaultHeading = true
    // Empties the shared selection and failed-path lists in FTSocket; the per-item flags below are
    // reset separately so rows stop showing as selected.
    FTSocket.pathListA.clear()
    FTSocket.failedPathList.clear()

    if (fileList.isNotEmpty()) {
        for (i in fileList.indices) {
            fileList[i].isItemSelected = false
        }
    }

    // Adapter, banner and count updates run on the main thread, after all data changes.
    withContext(Dispatchers.Main) {
        hidePermissionBanner()
        adapter?.selectionMode = true
        adapter?.refresh()

        updateSelectionCount()
    }
}
