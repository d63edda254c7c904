package com.fennetra.viewer.fileaccess.view.fragments

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import com.fennetra.viewer.R

/**
 * Toolbar menu of the download screen (kind 1): search on the host, upload from this device,
 * select all, delete the selection. The fragment hands its options-menu calls to it.
 */
class FileAccessMenuProvider(private val fragment: DownloadFragment, private val kind: Int) {

    fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        fragment.menu = menu
        fragment.searchMenuItem = menu.add(Menu.NONE, ITEM_SEARCH, 0, fragment.getString(R.string.hint_search_in_host, fragment.hostDetail?.hostName ?: ""))
        fragment.toolbarMenuItem = menu.add(Menu.NONE, ITEM_UPLOAD, 1, R.string.file_upload)
        fragment.selectAllMenuItem = menu.add(Menu.NONE, ITEM_SELECT_ALL, 2, R.string.select_all)
        fragment.deleteMenuItem = menu.add(Menu.NONE, ITEM_DELETE, 3, R.string.delete)
    }

    fun onPrepareMenu(menu: Menu) {
        val hasSelection = fragment.mFileAccessSocket.pendingUploads.isNotEmpty()
        fragment.selectAllMenuItem?.isVisible = !fragment.atRootPath && fragment.fileItems.isNotEmpty()
        fragment.deleteMenuItem?.isVisible = hasSelection
    }

    fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            ITEM_SEARCH -> {
                fragment.binding.layoutSearchBar.visibility = View.VISIBLE
                fragment.toggleSearchBar(false)
                fragment.searchMenuItem?.isVisible = false
                fragment.binding.pullToRefresh.isEnabled = false
                fragment.binding.edtSearch.requestFocus()
            }

            ITEM_UPLOAD -> fragment.mActivity.replaceFragment(UploadFragment())

            ITEM_SELECT_ALL -> fragment.selectAllFiles(true)

            ITEM_DELETE -> DownloadClickListener(fragment, 0).onClick(null)

            else -> return false
        }
        return true
    }

    companion object {
        const val ITEM_SEARCH = 1
        const val ITEM_UPLOAD = 2
        const val ITEM_SELECT_ALL = 3
        const val ITEM_DELETE = 4
    }
}
