package com.fennetra.viewer.filetransfer.view.fragment

import com.google.android.gms.measurement.internal.J0_2
import com.fennetra.viewer.R
import com.fennetra.viewer.filetransfer.model.FTData
import com.fennetra.viewer.filetransfer.utils.FileTransferUtils
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.view.activity.FileOpAckRunnable
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.utils.ViewerUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RemoteFTFragment : BaseFragment() {


    private fun showFileMissingDialog(fileName: String) {
        postUiUpdate()
        dialogType = DialogType.FILE_MISSING
        showConfirmDialog(
            getString(R.string.file_not_found),
            getString(R.string.skip_missing_file_message, fileName),
            getString(R.string.skip_all),
            getString(R.string.skip)
        )
    }

    private suspend fun onFileCheckDone() {
        // This waits until every selected file has been checked.
        if (checkIndex < selectedFiles.size) return
        if (selectedFiles.isEmpty()) {
            (activity as? FileTransferActivity)?.dismissProgressDialog()
            clearAllSelectedFiles()
            FTSocket.scheduleKeepAlive()
        } else if (FTSocket.socketConnected && !isRefreshPending) {
            // The transfer restarts only while connected and with no refresh pending. Otherwise
            // only the UI is updated.
            restartTransfer(true)
        }
        postUiUpdate()
    }


    protected suspend fun handleFileTransfer() {
        var k: Int
        selectedFiles.clear()
        val uniqueFiles = ArrayList<FTData>()

        try {
            // sortWith reorders FTSocket.pathListA itself, not a copy.
            val pathSnapshot = FTSocket.pathListA
            if (pathSnapshot.size > 1) {
                pathSnapshot.sortWith(J0_2(8))
            }

            // A pending refresh stops the scan but keeps the files collected so far
            run scan@{
                for (ftData in pathSnapshot) {
                    val file = File(ftData.filePath)
                    if (file.isDirectory) {
                        FileTransferUtils.collectLeaves(
                            ftData.filePath,
                            file.parent?.length ?: 0,
                            uniqueFiles,
                            mHostDetail.osName,
                            activity as FileTransferActivity,
                            ftData.localFolderPath
                        )
                    } else {
                        // A file that appears twice in the selection is counted and queued only
                        // once.
                        if (!uniqueFiles.contains(ftData)) {
                            // On Windows hosts, paths of 247 bytes or more are not counted
                            val pathTooLong = ViewerUtils.isWindowsOs(mHostDetail.osName ?: "") &&
                                (FTSocket.remoteFtPath + ftData.fileName)
                                    .toByteArray().size >= 247
                            if (!pathTooLong) {
                                FileTransferUtils.fileCount++
                                (activity as? FileTransferActivity)?.let {
                                    it.runOnUiThread(
                                        FileOpAckRunnable(
                                            it, FileTransferUtils.fileCount, 2
                                        )
                                    )
                                }
                            }
                            uniqueFiles.add(ftData)
                        }
                    }
                    if (isRefreshPending) return@scan
                }

                for (remoteFile in fileList) {
                    k = uniqueFiles.size - 1
                    // Walking backwards means a removal only shifts entries that have already been
                    // checked.
                    while (k >= 0) {
                        val localFile = uniqueFiles[k]
                        // A remote file with the same name, modification time and size is already
                        // there, so it is dropped from the upload. The count is only lowered under
                        // the same path-length rule that raised it, which keeps fileCount matching
                        // what was counted.
                        if (remoteFile.fileName == localFile.fileName && remoteFile.fileLMD == localFile.fileLMD && localFile.fileSize == remoteFile.fileSize) {
                            val pathTooLong = ViewerUtils.isWindowsOs(mHostDetail.osName ?: "") &&
                                (FTSocket.remoteFtPath + localFile.fileName)
                                    .toByteArray().size >= 247
                            if (!pathTooLong) {
                                FileTransferUtils.fileCount--
                            }
                            uniqueFiles.remove(localFile)
                        }
                        k--
                        if (isRefreshPending) return@scan
                    }
                    if (isRefreshPending) return@scan
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Files collected before an exception or a refresh are still kept.
        selectedFiles.addAll(uniqueFiles)

        if (isRefreshPending) return

        delay(100)
        if (selectedFiles.size > 0 && FileTransferUtils.fileCount > 0) {
            totalSize = 0
            checkFilesExist()
        }
        Dispatchers.Main.let {
            withContext(it) {
                if (selectedFiles.size > 0) {
                    // Nothing is left to count, for example when every file already matched a
                    // remote one, so this reports completion without a transfer.
                    if (FileTransferUtils.fileCount <= 0) {
                        startSocketForHost(this@RemoteFTFragment)
                        postUiUpdate()
                        clearAllSelectedFiles()
                        (activity as FileTransferActivity).hideProgressBar()
                        ViewerUtils.showToast(
                            requireContext(),
                            R.string.file_transfer_complete
                        )
                    }
                } else {
                    startSocketForHost(this@RemoteFTFragment)
                    postUiUpdate()
                    clearAllSelectedFiles()
                    ViewerUtils.showToast(
                        requireContext(),
                        R.string.file_transfer_cancelled
                    )
                }
            }
        }
    }


    fun clearAllSelectedFiles() {
        // This returns before the lists are cleared. The lists are cleared on IO, and the adapter
        // is updated afterwards on Main.
        CoroutineScope(Dispatchers.IO).launch {
            isMultiSelectEnabled = true
            failedPathList.clear()
            pathListA.clear()
            for (i in fileList.indices) {
                fileList[i].setItemSelected(false)
            }
            Dispatchers.Main.let {
                withContext(it) {
                    hideHint()
                    fileAdapter?.apply {
                        selectionMode = true
                        d()
                    }
                    updateSelectionCount()
                }
            }
        }

    }

    private fun refreshSelectionState() {
        fileAdapter?.d()
        updateSelectionCount()

        // The hint stays visible while any path has failed.
        if (failedPathList.size > 0) {
            showHintOnce()
        } else {
            hideHint()
        }
    }


}
