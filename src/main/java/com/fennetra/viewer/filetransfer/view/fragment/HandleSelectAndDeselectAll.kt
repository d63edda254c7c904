package com.fennetra.viewer.filetransfer.view.fragment

import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Handles the "select all" / "deselect all" action for the local file list.
 *
 * Switches to the main dispatcher to update the adapter and manage selection
 * banners—UI operations must run on the main thread.
 *
 * @param isSelectAll If true, select all items in the current list; otherwise, deselect all.
 */
internal suspend fun LocalFTFragment.handleSelectAndDeselectAll(isSelectAll: Boolean) {
    if (isSelectAll) {
        for (i in fileList.indices) {
            // Only unselected items are added, so repeated select-all never puts an item into
            // pathListA twice. Each added item records currentPath as its localFolderPath.
            if (!fileList[i].isItemSelected) {
                fileList[i].isItemSelected = true
                fileList[i].localFolderPath = currentPath
                FTSocket.pathListA.add(fileList[i])
            }
        }
    } else {
        for (i in fileList.indices) {
            if (fileList[i].isItemSelected) {
                fileList[i].isItemSelected = false

                // indexOf matches by equals; only the first match is removed, and items not found
                // are skipped.
                val index = FTSocket.pathListA.indexOf(fileList[i])
                if (index != -1) {
                    FTSocket.pathListA.removeAt(index)
                }
            }
        }
    }

    withContext(Dispatchers.Main) {
        adapter?.refresh()
        updateSelectionCount()

        // The banner depends on the whole of pathListA, not just the items in fileList.
        if (FTSocket.pathListA.size > 0) {
            showTransferBanner()
        } else {
            hidePermissionBanner()
        }
    }
}
