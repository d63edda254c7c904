package com.fennetra.viewer.filetransfer.view.fragment

import android.view.View
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity

fun RemoteFTFragment.updateListUi() {
    updateSelectionCount()
    fileAdapter?.selectionMode = isMultiSelectEnabled
    fileAdapter?.notifyDataSetChanged()
    // Returns the list to the top after the full rebind above.
    binding.listView.layoutManager?.scrollToPosition(0)
    requireActivity().runOnUiThread { binding.listView.scheduleLayoutAnimation() }
    (activity as? FileTransferActivity)?.hideLoadingView()
    // The empty-list title shows only when fileList has no items.
    binding.titleView.visibility = if (fileList.size > 0) View.GONE else View.VISIBLE
    requireActivity().invalidateOptionsMenu()
}
