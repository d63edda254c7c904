/*
 * Handles clicks for rows of a MultiViewAdapter, and the constructor used decides how: the
 * adapter-first constructor always sets type 0 for more-options rows, and the other takes the type
 * as given. Type 0 casts the adapter's listener to MoreOptionsDialog and that dialog's listener to
 * DownloadFragment, acts on dialog.itemPosition and then dismisses the dialog. Type 1 handles
 * FileAccessBreadCrumbData entries, and any other type handles FTBreadcrumbData entries. If an
 * adapter, listener or item has a different type, the casts throw ClassCastException.
 */
package fileaccess.list

import android.view.View

import app.dialog2.MoreOptionsDialog

import com.fennetra.viewer.fileaccess.model.FileAccessBreadCrumbData
import com.fennetra.viewer.fileaccess.model.FileAccessMoreOptionsData
import com.fennetra.viewer.fileaccess.view.fragments.DownloadFragment
import com.fennetra.viewer.filetransfer.model.FTBreadcrumbData

import androidx.recyclerview.widget.RecyclerView

class FileAccessClickListener : View.OnClickListener {
    val type: Int
    val position: Int
    val adapter: RecyclerView.Adapter<*>

    constructor(adapter: MultiViewAdapter, position: Int) {
        this.type = 0
        this.adapter = adapter
        this.position = position
    }

    constructor(position: Int, adapter: RecyclerView.Adapter<*>, type: Int) {
        this.type = type
        this.position = position
        this.adapter = adapter
    }

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val owner = adapter as MultiViewAdapter
                val data: FileAccessMoreOptionsData =
                    owner.items[position] as FileAccessMoreOptionsData
                val optionsListener = owner.listener as FileAccessOptionsListener
                val dialog = optionsListener as MoreOptionsDialog
                // Option 1 downloads, 2 starts selection mode with that item selected, 3 asks to
                // confirm deleting the folder; any other id does nothing except dismiss the
                // dialog.
                when (data.optionId) {
                    1 -> {
                        val fragment1 = dialog.listener as DownloadFragment
                        fragment1.onDownloadClick(dialog.itemPosition)
                    }

                    2 -> {
                        val downloadFragment = dialog.listener as DownloadFragment
                        val items = downloadFragment.fileItems
                        val index = dialog.itemPosition
                        // selectionMode is set before notifyDataSetChanged so that the rebind
                        // swaps middleRow for topRow on every row.
                        downloadFragment.adapter?.selectionMode = true
                        downloadFragment.setItemSelection(true, index, items[index])
                        downloadFragment.showDefaultToolbar()

                        downloadFragment.adapter?.notifyDataSetChanged()
                        downloadFragment.updateSelectionCount()
                    }

                    3 -> {
                        val fragment = dialog.listener as DownloadFragment
                        fragment.confirmDeleteFolder(dialog.itemPosition)
                    }
                }
                // Runs after every option id, including ids with no branch.
                dialog.dismiss()
            }

            1 -> {
                val owner = adapter as MultiViewAdapter
                // Clicking the last crumb does nothing; any earlier crumb passes its position and
                // filePath to the BreadcrumbListener.
                if (position != owner.items.size - 1) {
                    val item: FileAccessBreadCrumbData =
                        owner.items[position] as FileAccessBreadCrumbData
                    val breadcrumbListener = owner.listener as BreadcrumbListener?
                    breadcrumbListener!!.onBreadcrumbClick(position, item.filePath)
                }
            }

            else -> {
                val owner = adapter as MultiViewAdapter
                // Same rule for FTBreadcrumbData: the last crumb is ignored, and any earlier crumb
                // passes its position and mFilePath on.
                if (position != owner.items.size - 1) {
                    val item: FTBreadcrumbData = owner.items[position] as FTBreadcrumbData
                    val breadcrumbListener = owner.listener as com.google.android.material.internal.b_2?
                    breadcrumbListener!!.w(position, item.mFilePath)
                }
            }
        }
    }
}
