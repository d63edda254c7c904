/*
 * Sets the visibility of the select-all, deselect-all and action menu items from fileList's
 * selection state and the socket connection.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun LocalFTFragment.updateMenuOptions() {
    // An empty list counts as all selected, because none() returns true.
    val isSelectAll = fileList.none { !it.isItemSelected }

    withContext(Dispatchers.Main) {
        if (isSelectAll) {
            deselectAllItem?.isVisible = true
            selectAllItem?.isVisible = false
        } else {
            selectAllItem?.isVisible = true
            deselectAllItem?.isVisible = false
        }

        // With one item or fewer, or with default heading off, both selection items are hidden.
        // Zero items therefore ends with both hidden.
        if (fileList.size <= 1 || !showDefaultHeading) {
            selectAllItem?.isVisible = false
            deselectAllItem?.isVisible = false
        }

        actionItem?.isVisible = FTSocket.socketConnected
    }
}
