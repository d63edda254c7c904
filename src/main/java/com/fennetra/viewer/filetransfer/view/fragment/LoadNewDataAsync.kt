package com.fennetra.viewer.filetransfer.view.fragment

import com.google.android.gms.measurement.internal.FileListComparator
import com.fennetra.viewer.filetransfer.model.FTData
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sorting.ComparatorAdapter

suspend fun RemoteFTFragment.loadNewDataAsync(list: MutableList<FTData>) {
    // The new items in the host's order; fileList takes them on the main thread below
    val newItems = ArrayList(list)
    listedPath = FTSocket.remoteFtPath

    // At the root, only the newly loaded items get the heading flag; items already in fileList
    // keep their value.
    if (isNavigatingRoot) {
        for (ftData in list) {
            ftData.isDefaultHeading = true
        }
    }

    // Sort the new list
    list.sortWith(ComparatorAdapter(FileListComparator(9), 1))

    val failedPathList = FTSocket.failedPathList
    val failedPathSet = failedPathList.map { it.filePath }.toSet()

    // Split the new items into two halves
    val mid = newItems.size / 2
    // subList returns views of newItems rather than copies, so updateDataList marks the items
    // that fileList takes; e.g. 5 items split into 2 and 3.
    val firstHalf = newItems.subList(0, mid)
    val secondHalf = newItems.subList(mid, newItems.size)

    // Process both halves on a background coroutine and wait for it
    CoroutineScope(Dispatchers.Default).launch {
        // join() suspends until the background work finishes, so updateListUi sees the processed
        // list.
        updateDataList(firstHalf, failedPathSet, secondHalf)
    }.join()

    // Disable multi-select mode if the pathListA size is greater than 0
    if (FTSocket.pathListA.size > 0) {
        isMultiSelectEnabled = false
    }

    // Update UI on the main thread
    withContext(Dispatchers.Main) {
        // First update the raw file list
        fileList.addAll(newItems)
        updateListUi()
    }
}
