/*
 * Suspending helper that passes a fetched FTData list and the selected paths to
 * processSelectedFiles.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import com.fennetra.viewer.filetransfer.model.FTData

suspend fun updateDataListSecond(
    fragment: RemoteFTFragment,
    result: List<FTData>,
    selectedFilePaths: Set<String>,
) {
    fragment.processSelectedFiles(result, selectedFilePaths)
}
