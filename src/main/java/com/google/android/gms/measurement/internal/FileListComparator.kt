package com.google.android.gms.measurement.internal

import com.fennetra.viewer.filetransfer.model.FTData

/**
 * App comparators of the file transfer lists (the class only carries a library package name).
 * Kind 6: a remote listing, folders and drives (fileType 1 and 4) first, then by name ignoring
 * case. Kinds 7 and 8: a download or upload selection by path, so a folder comes before the
 * items inside it. Kind 9 and any other: by name ignoring case.
 */
class FileListComparator(private val kind: Int) : Comparator<FTData> {
    override fun compare(first: FTData, second: FTData): Int {
        return when (kind) {
            6 -> {
                val byFolder = isFolder(second).compareTo(isFolder(first))
                if (byFolder != 0) byFolder else first.fileName.compareTo(second.fileName, ignoreCase = true)
            }
            7, 8 -> first.filePath.compareTo(second.filePath)
            else -> first.fileName.compareTo(second.fileName, ignoreCase = true)
        }
    }

    private fun isFolder(data: FTData): Boolean = data.fileType == 1 || data.fileType == 4 || data.isDir
}
