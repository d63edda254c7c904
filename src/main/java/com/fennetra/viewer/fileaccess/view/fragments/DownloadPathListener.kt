package com.fennetra.viewer.fileaccess.view.fragments

import fileaccess.list.BreadcrumbListener
import app.dialog.ConnectionListener

class DownloadPathListener(
    private val fragment: DownloadFragment
) : BreadcrumbListener, ConnectionListener {
    override fun onBreadcrumbClick(index: Int, path: String) {
        runCatching {
            fragment.binding.recyclerView.stopScroll()
            fragment.binding.recyclerView.recycledViewPool.clear()
        }
        fragment.refreshOnUiThread()
        // Windows paths keep every segment; other paths drop leading empty ones, so index 0 is the
        // first named folder.
        val pathSegments = if (fragment.isWindowsHost) {
            fragment.fileAccessSocket.ftRemotePath.split("\\")
        } else {
            // Only the leading empty segments of an absolute path are dropped
            fragment.fileAccessSocket.ftRemotePath.split("/")
                .dropWhile { it == "" }
        }
        val targetDir: String
        if (fragment.isWindowsHost) {
            // index + 1 must not exceed the segment count or subList throws.
            targetDir = pathSegments.subList(0, index + 1).joinToString("\\")
            fragment.fileAccessSocket.ftRemotePath = targetDir
        } else {
            // Example: "/home/user/docs" with index 1 gives "home/user", without the leading
            // slash.
            // The leading slash of an absolute path is put back, so "/home/user" stays absolute.
            val root = if (fragment.fileAccessSocket.ftRemotePath.startsWith("/")) "/" else ""
            targetDir = root + pathSegments.subList(0, index + 1).joinToString("/")
            fragment.fileAccessSocket.ftRemotePath = targetDir
        }
        fragment.openCurrentDirectory(isPullToRefresh = true)
    }

    override fun onRefreshed() {
        // The initial index is resent once per search, then the flag is cleared.
        if (fragment.isSearching) {
            fragment.fileAccessSocket.sendInitialIndex()
            fragment.isSearching = false
        }
    }
}
