/*
 * Runs one UI update on UploadFragment, chosen by taskId. The updates cover refreshing the list
 * and selection, scrolling to the last breadcrumb, and dealing with a path outside external
 * storage. Task 3 rebuilds the root listing, and any other id shows the progress bar. Most
 * branches read or reset state the fragment shares with its socket, its navigation stacks and its
 * file list.
 */
package com.fennetra.viewer.fileaccess.view.fragments

import android.os.Build
import android.os.Environment
import android.view.View
import com.fennetra.viewer.R
import com.fennetra.viewer.fileaccess.model.FileAccessData
import com.fennetra.viewer.utils.AppUtils

class UploadFragmentTask(private val fragment: UploadFragment, private val taskId: Int) :
    Runnable {

    override fun run() {
        when (taskId) {
            0 -> {
                fragment.fileAdapter?.notifyDataSetChanged()
                fragment.updateSelectionUi()
            }
            // Scrolls only while items are selected. With 3 breadcrumbs the target is position 2.
            1 -> if (fragment.mActivity.selectedItems.size > 0)
                fragment.binding.fileList.smoothScrollToPosition(fragment.breadcrumbs.size - 1)

            // When the host has closed, every upload socket that had started a transfer is reset.
            // Then both the live and the saved selections are cleared before the empty view is
            // shown.
            2 -> if (fragment.isOutsideExternalStorage()) {
                if (fragment.fileAccessSocket.hostClosed) {
                    for (s in fragment.fileAccessSocket.uploadSockets) {
                        if (s.transferStarted) {
                            s.resetRequest()
                        }
                    }
                }
                fragment.clearAllSelectedFiles()
                fragment.savedSelectedFiles.clear()
                fragment.showNoFiles()

            } else {
                // Inside external storage, the empty view appears only once the path stack is
                // empty.
                if (fragment.pathStack.size <= 0) {
                    fragment.showNoFiles()
                }
            }

            3 -> {
                // Scrolling stops and recycled views are dropped before the list is rebuilt. Any
                // failure is swallowed so the reset below still runs.
                try {
                    fragment.binding.selectionList.stopScroll()
                    fragment.binding.selectionList.recycledViewPool.clear()
                } catch (ignored: Throwable) {
                }
                fragment.binding.actionBar.visibility = View.GONE
                fragment.binding.emptyState.container.visibility = View.GONE
                val myFolders =
                    fragment.getString(R.string.fa_text_my_pc)
                fragment.binding.titleView.visibility = View.VISIBLE
                fragment.binding.titleView.text = myFolders
                (fragment.pathStack as ArrayList<*>).clear()
                fragment.folderNameStack.clear()
                fragment.fileAccessSocket.pendingUploads.clear()

                fragment.apply { updateEmptyView(true) }
                fragment.restoreToolbar()
                // The fragment's own list is cleared and refilled in place, so the adapter only
                // needs notifyDataSetChanged afterwards.
                val fileList = fragment.fileList
                fileList.clear()
                val context = fragment.requireActivity()
                val rootFileDataList: MutableList<FileAccessData> = ArrayList()
                // Internal Storage is always the first root entry.
                var rootData = FileAccessData(
                    "Internal Storage",
                    directory = Environment.getExternalStorageDirectory().absolutePath,
                    isDirectory = true
                )
                rootFileDataList.add(rootData)

                // An SD Card entry is added only on API 29 and lower, and only when the SD card
                // path is not empty.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    if (AppUtils.getExternalSdCardPath(context).isNotEmpty()) {
                        rootData =
                            FileAccessData("SD Card", AppUtils.getExternalSdCardPath(context), isDirectory = true)
                        rootFileDataList.add(rootData)
                    }
                }
                // Each public folder is listed only if hasFiles says it has content, in the order
                // Music, Pictures, Movies, DCIM, Downloads.
                var root =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).absolutePath
                if (AppUtils.hasFiles(root)) {
                    val myDir = FileAccessData(
                        fileName = "My Music",
                        directory = root,
                        isDirectory = true
                    )
                    rootFileDataList.add(myDir)
                }
                root =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath
                if (AppUtils.hasFiles(root)) {
                    val myMusic = FileAccessData(
                        fileName = "My Pictures",
                        directory = root,
                        isDirectory = true
                    )
                    rootFileDataList.add(myMusic)
                }
                root =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).absolutePath
                if (AppUtils.hasFiles(root)) {
                    val myVideos = FileAccessData(
                        fileName = "My Videos",
                        directory = root,
                        isDirectory = true
                    )
                    rootFileDataList.add(myVideos)
                }
                root =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath
                if (AppUtils.hasFiles(root)) {
                    val myPhotos = FileAccessData(
                        fileName = "My Photos",
                        directory = root,
                        isDirectory = true
                    )
                    rootFileDataList.add(myPhotos)
                }
                root =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
                if (AppUtils.hasFiles(root)) {
                    val myDownloads = FileAccessData(
                        fileName = "My Downloads",
                        directory = root,
                        isDirectory = true
                    )
                    rootFileDataList.add(myDownloads)
                }

                // Example: on API 30 with only Pictures and Downloads holding files, the list
                // becomes Internal Storage, My Pictures, My Downloads.
                fileList.addAll(rootFileDataList)
                fragment.fileAdapter?.notifyDataSetChanged()
                // Rebuilds the options menu so it matches the root view.
                fragment.activity?.invalidateOptionsMenu()
            }

            else -> {
                // Shows the progress bar and stops the selection list without changing any data.
                fragment.binding.progressBar.visibility = View.VISIBLE
                try {
                    fragment.binding.selectionList.stopScroll()
                    fragment.binding.selectionList.recycledViewPool.clear()
                } catch (ignored: Throwable) {
                }
            }
        }
    }
}
