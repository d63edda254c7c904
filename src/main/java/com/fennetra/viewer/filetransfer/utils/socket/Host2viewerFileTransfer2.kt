/*
 * Waits for the running transfer job, then checks free space at the destination two seconds later
 * on the main thread before moving to the next file. If there is too little space, the transfer is
 * aborted and the session ends instead.
 */
package com.fennetra.viewer.filetransfer.utils.socket

import android.os.Handler
import android.os.Looper
import android.os.StatFs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun host2viewerFileTransfer2() {
    FTSocket.transferJob?.join() // Wait for the running transfer job to finish
    Handler(Looper.getMainLooper()).postDelayed({ checkStorageSpace() }, 2000)
}

private fun checkStorageSpace() {
    // Does nothing while the activity still reports a transfer as active.
    if (FTSocket.activity.isTransferActive) return
    val ftSocket = FTSocket
    if (!FTSocket.skipSpaceCheck) {
        val stat = StatFs(FTSocket.destinationPath)
        val availableBytes = stat.availableBytes
        // For example, 500 bytes to transfer against 400 available takes this error path.
        if (FTSocket.totalSizeToTransfer > availableBytes) {
            FTSocket.activity.showLowDiskSpaceError()
            FTSocket.abortTransfer()
            FTSocket.transferInProgress = false
            FTSocket.inSession = false
            CoroutineScope(Dispatchers.Main).launch {
                // The keep-alive is scheduled in a new main-thread coroutine, because this
                // function is not suspending.
                FTSocket.scheduleKeepAlive()
            }
        } else {
            ftSocket.processNextFile()
        }
    } else {
        ftSocket.processNextFile()
    }
}
