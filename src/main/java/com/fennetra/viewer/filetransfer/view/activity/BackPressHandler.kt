/*
 * Handles the system back press on the file transfer screen by moving up one folder in whichever
 * pane is active, or asking to exit when there is nowhere higher to go. The local pane keeps its
 * folder stack in FTSocket.pathListB, with FTSocket.pathListC popped alongside it. The remote pane
 * works from the single string FTSocket.remoteFtPath. That string is split on the separator for
 * the host type and rebuilt without its last segment. Any other fragment type just finishes the
 * activity.
 */
package com.fennetra.viewer.filetransfer.view.activity

import androidx.activity.OnBackPressedCallback
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.view.fragment.RemoteFTRunnable
import com.fennetra.viewer.fileaccess.utils.socket.FileAccessStrings
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity.FragmentType

/**
 * Created enabled, so it takes every back press while it is registered.
 */
class BackPressHandler(private val activity: FileTransferActivity) :
    OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        when (activity.fragmentType) {
            FragmentType.LOCAL_FT -> {
                val localFTFragment = activity.getLocalFragment()
                localFTFragment?.let {
                    // Any exception thrown in these steps is caught and dropped, so the press then
                    // leaves the pane as it was.
                    runCatching {
                        it.binding.fileList.stopScroll()
                        val path = FTSocket.pathListB
                        // An empty stack asks to exit. With a single entry, loadFolder is called
                        // with null and true rather than popping the stack.
                        if (path.size <= 0) {
                            (it.activity as FileTransferActivity).confirmExit()
                        } else if (path.size == 1) {
                            it.loadFolder(null, true)
                        } else {
                            // Pop the current folder and reload its parent
                            it.binding.fileList.removeAllViewsInLayout()
                            // For a stack [A, A/B, A/B/C], the last entry is removed and A/B is
                            // loaded. pathListC is popped in step with it.
                            path.removeAt(path.size - 1)
                            val viewType = FTSocket.pathListC
                            viewType.removeAt(viewType.size - 1)
                            it.loadFolder(path[path.size - 1], false)
                        }
                    }
                }

            }
            FragmentType.REMOTE_FT -> {
                val remoteFTFragment = activity.getRemoteFragment()

                remoteFTFragment?.let {
                    // RemoteFTRunnable with code 4 is posted to the UI thread before any path
                    // check. This happens on every remote back press, including the ones that end
                    // in an exit prompt.
                    it.activity?.runOnUiThread(
                        RemoteFTRunnable(
                            it,
                            4
                        )
                    )

                    // Exit is offered when no remote path is set or the fragment reports it is
                    // navigating the root.
                    if (FTSocket.remoteFtPath.isEmpty() || it.isNavigatingRoot) {
                        (it.activity as? FileTransferActivity)?.confirmExit()
                    } else if (it.isWindowsHost()) {
                        // Only a path ending in a backslash is shortened. Trailing empty pieces
                        // from the split are dropped.
                        if (FTSocket.remoteFtPath.endsWith("\\")) {
                            val pathSplit = FileAccessStrings.split(
                                0,
                                "\\\\",
                                FTSocket.remoteFtPath
                            ).dropLastWhile { it1 ->
                                it1 == ""
                            }

                            // A single segment, such as a bare drive, has no parent folder, so the
                            // fragment goes to its root instead.
                            if (pathSplit.size == 1) {
                                it.navigateToRoot()
                            } else {
                                // Rebuild the path without its last segment
                                var finalPath: StringBuilder = StringBuilder()
                                // For pieces [C:, Users, Docs], every piece but the last is joined
                                // with a trailing backslash, giving C:\Users\.
                                for (i in 0..pathSplit.size - 2) {
                                    finalPath.append(pathSplit[i]).append("\\")
                                }

                                FTSocket.remoteFtPath = finalPath.toString()
                                it.navigateToPath(finalPath.toString())
                            }
                        } else {
                            // A Windows path without a trailing backslash falls back to the root.
                            it.navigateToRoot()
                        }
                    } else {
                        if (FTSocket.remoteFtPath.endsWith("/")) {
                            val pathSplit = FileAccessStrings.split(
                                0,
                                "/",
                                FTSocket.remoteFtPath
                            ).dropLastWhile { it1 ->
                                it1 == ""
                            }

                            // For /storage/emulated/0/Download/, the pieces are ["", storage,
                            // emulated, 0, Download]. The rebuild gives /storage/emulated/0/, and
                            // the leading empty piece keeps the leading slash. Two pieces, as for
                            // /sdcard/, or the trimmed path /storage/emulated/0/ itself, go to the
                            // root instead.
                            if ((pathSplit.size != 2) and (FTSocket.remoteFtPath.trim() != "/storage/emulated/0/")) {
                                // Rebuild the path without its last segment
                                var finalPath: StringBuilder = StringBuilder()
                                for (i in 0..pathSplit.size - 2) {
                                    finalPath.append(pathSplit[i]).append("/")
                                }

                                FTSocket.remoteFtPath = finalPath.toString()
                                it.navigateToPath(finalPath.toString())
                            } else {
                                it.navigateToRoot()
                            }
                        } else {
                            it.navigateToRoot()
                        }
                    }
                }
            }
            else -> {
                // Any fragment type other than the two transfer panes closes the screen.
                activity.finish()
            }
        }
    }
}
