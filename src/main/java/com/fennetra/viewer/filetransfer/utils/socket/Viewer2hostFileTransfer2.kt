/*
 * Calls FTSocket.sendFiles to continue sending files and has no other logic.
 */
package com.fennetra.viewer.filetransfer.utils.socket

suspend fun viewer2hostFileTransfer2() {
    val instance = FTSocket
    instance.sendFiles()
}
