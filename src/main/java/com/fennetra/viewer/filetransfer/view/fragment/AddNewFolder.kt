package com.fennetra.viewer.filetransfer.view.fragment

import com.fennetra.viewer.R
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.utils.ViewerUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RemoteFTFragment.addNewFolder(folderName: String) {
    // Check if the folder already exists in the current file list
    var isFolderExist = false
    for (ftData in fileList) {
        // Stops at the first match; with an empty fileList the folder is always requested.
        if (folderName.contains(ftData.fileName)) {
            isFolderExist = true
            break
        }
    }

    // Update UI or create the folder on the main thread
    withContext(Dispatchers.Main) {
        if (isFolderExist) {
            ViewerUtils.showToast(requireContext(), R.string.toast_folder_already_exist)
        } else {
            // Without a live socket nothing is sent to the remote side; the failure is only logged
            // and the activity loader is shown.
            if (FTSocket.socketConnected) {
                showMessageOnUi(requireContext(), getString(R.string.msg_new_folder_creating))
                FTSocket.sendCreateFolder(FTSocket.remoteFtPath, folderName)
            } else {
                ViewerUtils.logDebug(
                    "FT -> FT connection not alive while creating new folder",
                    RemoteFTFragment::class.java.simpleName
                )
                showActivityLoader()
            }
        }
    }
}
