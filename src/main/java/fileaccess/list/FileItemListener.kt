package fileaccess.list

import com.fennetra.viewer.fileaccess.model.FileAccessData

/**
 * Row actions of FileAccessAdapter. The download and the upload screen each act on the rows they
 * offer; the others do nothing there.
 */
interface FileItemListener {
    fun onItemClick(position: Int, file: FileAccessData?)

    fun onItemLongClick(position: Int, file: FileAccessData?)

    fun onItemCancel(position: Int, file: FileAccessData?)

    fun onItemMenuClick(position: Int, file: FileAccessData?) {}

    fun onItemSelect(position: Int, file: FileAccessData?) {}

    fun onItemInfoClick(position: Int, file: FileAccessData?) {}

    fun onItemSelectionToggle(position: Int, file: FileAccessData?) {}
}
