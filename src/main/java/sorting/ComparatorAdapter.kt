package sorting

import com.fennetra.viewer.filetransfer.model.FTData

/**
 * Orders file transfer rows with [comparator] inside a grouping chosen by kind. Kind 1: folders
 * and drives (fileType 1 and 4, or isDir) before files. Any other kind: [comparator] alone.
 */
class ComparatorAdapter(private val comparator: Comparator<FTData>, private val kind: Int) : Comparator<FTData> {
    override fun compare(first: FTData, second: FTData): Int {
        if (kind == 1) {
            val byFolder = isFolder(second).compareTo(isFolder(first))
            if (byFolder != 0) return byFolder
        }
        return comparator.compare(first, second)
    }

    private fun isFolder(data: FTData): Boolean = data.fileType == 1 || data.fileType == 4 || data.isDir
}
