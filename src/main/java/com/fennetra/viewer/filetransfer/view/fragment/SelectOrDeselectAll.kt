package com.fennetra.viewer.filetransfer.view.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RemoteFTFragment.selectOrDeselectAll(isSelectAll: Boolean) {
    if (isSelectAll) {
        for (i in fileList.indices) {
            // Only items not already in the target state are passed to setItemSelection.
            if (!fileList[i].isItemSelected) {
                setItemSelection(true, i, fileList[i])
            }
        }
    } else {
        for (i in fileList.indices) {
            if (fileList[i].isItemSelected) {
                setItemSelection(false, i, fileList[i])
            }
        }
    }

    // The selection UI is refreshed once, on the main thread, after every item has changed.
    withContext(Dispatchers.Main) { updateSelectionUi() }
}
