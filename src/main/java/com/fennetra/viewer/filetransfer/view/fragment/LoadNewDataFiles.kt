/*
 * Builds the local file-tab listing for one folder path and shows it with breadcrumbs. The folder
 * is read in the calling coroutine's context, and then all view work runs on the main dispatcher.
 * FileTransferUtils.cachedPath is shared state and is checked twice. A mid-scan change stops the
 * scan, and a change before the UI step drops the whole result. FTSocket.pathListA supplies the
 * entries to show as selected, and a non-empty FTSocket.failedPathList turns off the default
 * heading.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.fennetra.viewer.filetransfer.model.FTData
import com.fennetra.viewer.filetransfer.utils.FileTransferUtils
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import fileaccess.list.MultiViewAdapter
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Lists the content of [data], folders first, and shows it if [data] is still the current path.
 */
@SuppressLint("NotifyDataSetChanged")
private suspend fun LocalFTFragment.loadNewDataFiles(data: String?) {
    // Collects folders first and then receives the files, so folders lead the final list.
    val tempFolderList = ArrayList<FTData>()

    // A null or empty path skips listing, so the view step gets an empty list.
    if (!data.isNullOrEmpty()) {
        // listFiles returns null when the path is not a readable directory, and the sort and merge
        // are then skipped.
        val dateLista: Array<File>? = File(data).listFiles()
        val tempFileList = ArrayList<FTData>()
        if (dateLista != null) {
            for (roomFileA in dateLista) {
                val fileTransferData = FTData().apply {
                    fileName = roomFileA.name
                    filePath = roomFileA.path
                    fileLMD = roomFileA.lastModified()
                    fileSize = roomFileA.length()
                }
                if (roomFileA.isDirectory) {
                    fileTransferData.isDir = true
                    tempFolderList.add(fileTransferData)
                } else {
                    fileTransferData.isDir = false
                    tempFileList.add(fileTransferData)
                }
                // Stops early if the user has moved to another path, leaving a partial list that
                // the main-thread check later throws away.
                if (FileTransferUtils.cachedPath != data) break
            }

            // Folders and files are each sorted by FTData's own ordering before files are appended
            // after folders.
            tempFolderList.sort()
            tempFileList.sort()
            tempFolderList.addAll(tempFileList)
        }
    }

    // Only ever clears showDefaultHeading here; a later selectionMode uses it.
    if (FTSocket.failedPathList.isNotEmpty()) {
        showDefaultHeading = false
    }

    // Switch to Main for all view access + adapter assignment
    withContext(Dispatchers.Main) {
        // Discard stale result
        if (FileTransferUtils.cachedPath != data) return@withContext

        // Appends to the fragment's existing fileList.
        fileList.addAll(tempFolderList)

        // Mark previously selected items
        val pathCount = FTSocket.pathListA.size
        for (i in 0 until pathCount) {
            // Re-checks the index against the list's current size before reading it.
            if (FTSocket.pathListA.size > i) {
                val path = FTSocket.pathListA[i].filePath
                for (j in fileList.indices) {
                    // Marks every entry whose filePath matches a path in FTSocket.pathListA,
                    // comparing by string.
                    if (fileList.size > j && path.equals(fileList[j].filePath)) {
                        fileList[j].isItemSelected = true
                    }
                }
            }
        }

        binding.title.visibility = View.GONE
        val breadcrumbs = LocalFTFragment.getBreadcrumbs()
        binding.folderListLayout.visibility = View.VISIBLE
        // helper stays null when the fragment has no activity.
        helper = activity?.let {
            MultiViewAdapter(breadcrumbs, it) { pos, view ->
                onListItemClick(view, pos)
            }
        }
        binding.folderList.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.folderList.adapter = helper
        // Scroll to the last (deepest) breadcrumb after layout settles
        binding.folderList.post {
            (breadcrumbs.size - 1).takeIf { it >= 0 }?.let { lastIndex ->
                binding.folderList.layoutManager?.scrollToPosition(lastIndex)
            }
        }

        // Lists the folder again to decide visibility; an empty or unreadable folder passes false.
        setLoadingVisible(!data.isNullOrEmpty() && File(data).listFiles()?.isNotEmpty() == true)
        updateSelectionCount()
        adapter?.apply {
            selectionMode = showDefaultHeading
            refresh()
        }

        binding.progress.visibility = View.GONE

        // Scroll back to the top of the file list
        binding.fileList.layoutManager?.scrollToPosition(0)

        // Rebuilds the options menu so it reflects the new list and selection.
        activity?.invalidateOptionsMenu()
    }
}

/**
 * Lists [path] for [fragment] in the background; LocalFTFragment.loadFolder calls this.
 */
suspend fun loadNewData(path: String?, fragment: LocalFTFragment) {
    fragment.loadNewDataFiles(path)
}
