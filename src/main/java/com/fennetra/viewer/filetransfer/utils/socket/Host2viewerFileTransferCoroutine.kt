/*
 * Forwards the enumerated file list unchanged to FTSocket.processEnumerationList and adds nothing
 * else.
 */
package com.fennetra.viewer.filetransfer.utils.socket

import com.fennetra.viewer.filetransfer.model.FTEnumerationListData

suspend fun host2viewerFileTransferCoroutine(enumeratedFiles: List<FTEnumerationListData>) {
    FTSocket.processEnumerationList(enumeratedFiles)
}
