package com.fennetra.viewer.filetransfer.view.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RemoteFTFragment.updateMoreOptionMenu() {
    // Check if all files are selected
    var isAllFileSelected = true
    // An empty fileList leaves isAllFileSelected true.
    for (i in fileList.indices) {
        if (!fileList[i].isItemSelected) {
            isAllFileSelected = false
            break
        }
    }

    // Update UI on the main thread
    withContext(Dispatchers.Main) {
        // At the root the toggle pair is left as it was, though the check below can still hide
        // both items.
        if (!isNavigatingRoot) {
            if (isAllFileSelected) {
                selectAllItem?.setVisible(false)
                deselectAllItem?.setVisible(true)
            } else {
                deselectAllItem?.setVisible(false)
                selectAllItem?.setVisible(true)
            }
        }

        // Hide both "select all" and "deselect all" options if there is at most one file or multi-select is not enabled
        if (fileList.size <= 1 || !isMultiSelectEnabled) {
            deselectAllItem?.setVisible(false)
            selectAllItem?.setVisible(false)
        }
    }
}
