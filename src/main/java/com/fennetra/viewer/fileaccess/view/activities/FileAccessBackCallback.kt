/*
 * Handles the back press for the file-access screen according to the activity's current fragment
 * type. In upload mode it steps back one folder at a time and switches to the download fragment
 * once the path history is empty. In download mode it hands off to the download fragment's upward
 * navigation, and otherwise the activity finishes.
 */
package com.fennetra.viewer.fileaccess.view.activities

import androidx.activity.OnBackPressedCallback
import com.fennetra.viewer.fileaccess.view.fragments.DownloadFragment

class FileAccessBackCallback(
    private val activity: FileAccessActivity
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        when (activity.fragmentType) {
            FileAccessActivity.FragmentType.UPLOAD -> {
                val fragment = activity.getUploadFragment() ?: return
                runCatching {
                    fragment.binding.selectionList.stopScroll()
                    val pathStack = fragment.pathStack
                    if (pathStack.size <= 0) {
                        fragment.mActivity.replaceFragment(DownloadFragment())
                    } else if (pathStack.size == 1) {
                        fragment.showNoFiles()
                    } else {
                        // Both stacks are popped through copies and then refilled in place, so the
                        // fragment keeps its own list objects; for example, path stack [a, b, c]
                        // becomes [a, b] and the listing moves to b.
                        val oldPathStack = ArrayList(pathStack)
                        val oldFolderStack = ArrayList(fragment.folderNameStack)
                        oldPathStack.removeAt(oldPathStack.size - 1)
                        oldFolderStack.removeAt(oldFolderStack.size - 1)
                        fragment.savedSelectedFiles.addAll(
                            fragment.fileAccessSocket.pendingUploads
                        )
                        pathStack.clear()
                        pathStack.addAll(oldPathStack)
                        fragment.folderNameStack.clear()
                        fragment.folderNameStack.addAll(oldFolderStack)
                        fragment.navigateToPath(pathStack[pathStack.size - 1])
                    }
                }
            }

            FileAccessActivity.FragmentType.DOWNLOAD -> {
                activity.getDownloadFragment()?.navigateUp()
            }

            else -> {
                activity.finish()
            }
        }
    }
}
