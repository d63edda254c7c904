package com.fennetra.viewer.filetransfer.view.fragment

import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private fun LocalFTFragment.showTransferProgress(executed: Boolean) {
    // Assumes the host activity is FileTransferActivity; the cast throws otherwise.
    if (executed) {
        (activity as FileTransferActivity).showProgressDialog(0)
    }
}

/**
 * Paste on the local tab: the remote items selected for download are dropped into the open
 * folder. The progress dialog is shown when showProgress is set and the download has started.
 */
suspend fun onMenuMoreOptionClick(fragment: LocalFTFragment, showProgress: Ref.BooleanRef) {
    withContext(Dispatchers.Main) {
        fragment.dropFiles()
        fragment.showTransferProgress(showProgress.element && FTSocket.inSession)
    }
}
