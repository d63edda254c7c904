/*
 * Trims UploadFragment's navigation stacks back to a tapped breadcrumb and then opens that path.
 * On confirmation it starts the system folder-tree picker through the fragment's
 * activityResultLauncher.
 */
package com.fennetra.viewer.fileaccess.view.fragments

import android.content.Intent
import app.dialogs.ConfirmListener
import fileaccess.list.BreadcrumbListener

class UploadPathListener : BreadcrumbListener, ConfirmListener {
    private var fragment: UploadFragment? = null
    constructor(fragment: UploadFragment) {
        this.fragment = fragment
    }
    override fun onBreadcrumbClick(position: Int, path: String) {
        try {
            fragment!!.binding.selectionList.stopScroll()
            fragment!!.binding.selectionList.recycledViewPool.clear()
        } catch (ignored: Throwable) {
        }
        fragment!!.apply { restoreToolbar() }
        // Drop every level below the clicked breadcrumb
        var i = fragment!!.folderNameStack.size -1
        // pathStack holds one more entry than folderNameStack. Example: with 3 names and position
        // 1, the loop removes path[3] with name[2], then path[2] with name[1], and stops at i = 0.
        // With position 0 it also removes path[1] and name[0].
        while (i >= 0) {
            if (i == position - 1) {
                break
            } else {
                (fragment!!.pathStack as ArrayList<*>).removeAt(i + 1)
                fragment!!.folderNameStack.removeAt(i)
            }
            --i
        }
        fragment!!.navigateToPath(path)
    }

    override fun onConfirm() {
        fragment!!.logMessage("Enable SDCard Permission")
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        fragment!!.activityResultLauncher.launch(intent)
    }
}
