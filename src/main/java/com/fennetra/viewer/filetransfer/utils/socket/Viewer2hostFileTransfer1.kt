/*
 * Starts sending files through FTSocket.sendFiles and has no other steps.
 */
package com.fennetra.viewer.filetransfer.utils.socket

suspend fun viewer2hostFileTransfer1() {
    val instance = FTSocket
    instance.sendFiles()
}
