package app.list

import com.fennetra.viewer.filetransfer.model.FTData

/**
 * Row callbacks of FileListAdapter: a tap, a long press, and the selection toggle of a row (data is
 * null when only the row should be scrolled into view).
 */
interface FileItemListener {
    fun onItemClicked(pos: Int)
    fun onItemLongClicked(pos: Int)
    fun onItemAction(pos: Int, data: FTData?)
}
