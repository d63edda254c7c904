/*
 * Passes the enumerated file list unchanged to FTSocket.processEnumerationList and adds no other
 * logic.
 */
package com.fennetra.viewer.filetransfer.utils.socket

import com.fennetra.viewer.filetransfer.model.FTEnumerationListData

suspend fun decompressJSONDataCoroutine(enumeratedFiles: List<FTEnumerationListData>) {
    FTSocket.processEnumerationList(enumeratedFiles)
}
