package com.fennetra.viewer.filetransfer.view.fragment

import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity

private fun LocalFTFragment.showTransferProgress(executed: Boolean) {
    // Assumes the host activity is FileTransferActivity; the cast throws otherwise.
    if (executed) {
        (activity as FileTransferActivity).showProgressDialog(0)
    }
}
