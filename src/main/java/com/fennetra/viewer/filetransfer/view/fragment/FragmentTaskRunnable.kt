package com.fennetra.viewer.filetransfer.view.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.internal.b_2
import com.fennetra.viewer.R
import fileaccess.list.MultiViewAdapter
import com.fennetra.viewer.filetransfer.model.FTBreadcrumbData
import com.fennetra.viewer.filetransfer.model.FTData
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Dispatches on kind: 0 swaps the file list, 1 scrolls a list to its last entry, 2 builds
 * breadcrumbs from a path, any other value scrolls the breadcrumb list to its last entry.
 */
class FragmentTaskRunnable : Runnable {
    val kind: Int
    // The fragment for kinds 0, 2 and 3, the list's RecyclerView for kind 1
    val target: Any
    // The new file list, the file path list, the path, or the breadcrumb RecyclerView
    val payload: Any

    constructor(kind: Int, target: Any, payload: Any) {
        this.kind = kind
        this.target = target
        this.payload = payload
    }

    /**
     * Always kind 3, and payload and target are the reverse of kind 1: payload is the
     * RecyclerView, target the fragment.
     */
    constructor(view: RecyclerView, fragment: RemoteFTFragment) {
        this.kind = 3
        this.payload = view
        this.target = fragment
    }

    override fun run() {
        when (kind) {
            1 -> {
                val recyclerView = target as RecyclerView
                val filePathList = payload as List<*>
                // Passes the last index, which is -1 for an empty list.
                recyclerView.smoothScrollToPosition(filePathList.size - 1)
            }
            0 -> {
                val fragment = target as RemoteFTFragment
                @Suppress("UNCHECKED_CAST")
                val newDataList = payload as List<FTData>

                // Clear existing data and adapter data safely
                try {
                    // Runs on the calling thread before the load is launched, so the old list is
                    // emptied first; any Throwable is swallowed so the load always starts.
                    fragment.binding.listView.stopScroll()
                    fragment.binding.listView.recycledViewPool.clear()
                    fragment.fileList.clear()
                    fragment.fileAdapter?.release()
                } catch (e: Throwable) {
                    // Failures while clearing are ignored
                }

                // Background data loading
                CoroutineScope(Dispatchers.Default).launch {
                    fragment.loadNewDataAsync(newDataList.toMutableList())
                }
            }
            2 -> {
                val fragment = target as RemoteFTFragment
                val path = payload as String

                fragment.requireActivity().runOnUiThread(
                    RemoteFTRunnable(fragment, 5)
                )

                // Ensure the path is valid and split it into a breadcrumbs array
                if (path.isNotEmpty() && path.length > 1 && !(fragment.isUnixHost() && path.length <= 2)) {
                    var folderPath: String

                    // Format the breadcrumb path depending on the host system (Windows or Unix)
                    if (fragment.isWindowsHost()) {
                        // The regex matches one backslash: "C:\Users\me" becomes "C: > Users >
                        // me".
                        folderPath = path.replace("\\\\".toRegex(), " > ").trim()
                    } else {
                        folderPath = path.replace("/".toRegex(), " > ").trim()
                        // Example: "/home/me" becomes "> home > me" after trim; dropping the '>'
                        // leaves " home > me".
                        if (folderPath[0] == '>') {
                            folderPath = folderPath.substring(1)
                        }
                    }

                    // Drop a trailing separator
                    if (folderPath[folderPath.length - 1].toString().trim() == ">") {
                        folderPath = folderPath.substring(0, folderPath.length - 1)
                    }

                    // Hide the empty message
                    fragment.binding.emptyView.visibility = View.GONE

                    // Split the path using ">" as delimiter
                    val pathArray = folderPath.split(">").toMutableList() // This will give you a list
                    var currentPath = ""
                    val arrowPath = ArrayList<FTBreadcrumbData>()

                    // Populate the arrowPath list with breadcrumb data
                    for (i in pathArray.indices) {
                        // The first piece takes no separator, so "/home/me" gives the paths "home"
                        // and "home/me".
                        currentPath = if (i == 0) {
                            currentPath + pathArray[i].trim() // Root or base directory
                        } else {
                            if (fragment.isWindowsHost()) {
                                currentPath + "\\" + pathArray[i].trim()
                            } else {
                                currentPath + "/" + pathArray[i].trim()
                            }
                        }

                        // Add each breadcrumb to the list with its text and path
                        arrowPath.add(FTBreadcrumbData(pathArray[i], currentPath))
                    }

                    // Set the breadcrumbs data to the fragment's recentFiles property
                    fragment.recentFiles = arrowPath

                    // Show the breadcrumb container
                    fragment.binding.container.visibility = View.VISIBLE

                    // Create and set the MultiViewAdapter for the breadcrumbs
                    fragment.transferHelper = MultiViewAdapter(fragment.recentFiles, fragment.requireContext(), b_2(fragment, 10))

                    val recyclerView2 = fragment.binding.secondListView

                    // Setup RecyclerView with a horizontal layout for breadcrumbs
                    val layoutManager = LinearLayoutManager(fragment.requireContext(), LinearLayoutManager.HORIZONTAL, false)
                    recyclerView2.setLayoutManager(layoutManager)
                    recyclerView2.setAdapter(fragment.transferHelper)

                    // Scroll to the last breadcrumb
                    recyclerView2.post(
                        FragmentTaskRunnable(
                            recyclerView2,
                            fragment
                        )
                    )
                } else {
                    // In case of root or invalid path, just show an empty message
                    fragment.binding.emptyView.visibility = View.VISIBLE
                    fragment.binding.container.visibility = View.GONE

                    // The message depends on whether FTSocket holds any paths
                    if (FTSocket.pathListA.size > 0) {
                        fragment.binding.emptyView.setText(R.string.no_files_available)
                    } else {
                        fragment.binding.emptyView.setText(R.string.empty_directory)
                    }
                }
            }
            else -> {
                val recyclerView = payload as RecyclerView
                val fragment = target as RemoteFTFragment
                recyclerView.smoothScrollToPosition(fragment.recentFiles.size - 1)
            }
        }
    }


}
