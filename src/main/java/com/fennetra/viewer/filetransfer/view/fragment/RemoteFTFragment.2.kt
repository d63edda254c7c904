/*
 * Displays a remote host's folder listing, lets the user walk its folders, select entries, create,
 * rename or delete remote items, and upload locally chosen files into the current remote folder.
 * Navigation sets FTSocket.remoteFtPath and asks FTSocket for that folder's listing, while row
 * selection is kept both on the fileList rows and in FTSocket's shared lists failedPathList,
 * retryPathList and pathListA. An upload runs in order: handleFileTransfer builds selectedFiles
 * from pathListA and drops files the listing already holds, checkIfFileExistBefore walks them with
 * checkIndex while summing totalSize, and startUpload hands them to FTSocket. onViewCreated must
 * assign mHostDetail before any host-OS check or path separator is used.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import androidx.core.content.ContextCompat
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment2
import app.databinding.FileListBinding3
import app.dialog.AuthDialog
import app.list.FileItemListener
import app.list.FileListAdapter
import com.google.android.gms.measurement.internal.FileListComparator
import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.filetransfer.model.FTBreadcrumbData
import com.fennetra.viewer.filetransfer.model.FTData
import com.fennetra.viewer.filetransfer.utils.FileTransferUtils
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.utils.socket.FTUDPSocket
import com.fennetra.viewer.filetransfer.view.activity.FileOpAckRunnable
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import fileaccess.list.MultiViewAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Takes row callbacks from FileListAdapter and dialog results (folder name, rename value, list
 * choice, confirm) through FileItemListener.
 */
class RemoteFTFragment : BaseFragment2(), FileItemListener {

    lateinit var binding: FileListBinding3
    /**
     * Built in onViewCreated over fileList itself, so changes to fileList show once the adapter is
     * notified.
     */
    var fileAdapter: FileListAdapter? = null
    var transferHelper: MultiViewAdapter? = null
    /**
     * Set just before a confirm dialog opens; onRetry reads it to pick what the positive button
     * does, and null does nothing.
     */
    var dialogType: DialogType? = null
    var dialogController: AuthDialog? = null
    /**
     * Passed to the adapter when it is built; clearAllSelectedFiles sets it back to true.
     */
    var isMultiSelectEnabled = true
    /**
     * While true, handleFileTransfer stops scanning and returns before any check or upload, and
     * onFileCheckDone does not start an upload.
     */
    var isRefreshPending = false
    /**
     * Row index saved by a long press; rename, delete and the list-dialog choice all read fileList
     * at this index.
     */
    var selectedPosition = DEFAULT_POSITION
    /**
     * Cursor into selectedFiles for the existence check; it stays on a missing file so a skip can
     * remove exactly that entry, and startUpload sets it back to 0.
     */
    var checkIndex = DEFAULT_POSITION
    var startTime = 0L
    var selectAllItem: MenuItem? = null
    var deselectAllItem: MenuItem? = null
    var runningJob: Job? = null
    /**
     * Sum of fileSize over files confirmed to exist; handleFileTransfer zeroes it before a check
     * and startUpload passes it to FTSocket.startFileTransfer.
     */
    var totalSize = 0L
    /**
     * Assigned in onViewCreated; calling the host-OS checks earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mHostDetail: HostDetail
    val fileList = ArrayList<FTData>()
    /**
     * Local files queued for upload, rebuilt by handleFileTransfer and trimmed when a missing file
     * is skipped.
     */
    val selectedFiles = ArrayList<FTData>()
    var recentFiles = arrayListOf<FTBreadcrumbData>()
    /**
     * Hides the create-folder and bulk-selection menu entries while the root is shown.
     */
    var isNavigatingRoot = true
    var isHintShowing = false
    /**
     * Both handlers run on the main looper, and onDestroyView drops every callback pending on
     * them.
     */
    val hintHandler = Handler(Looper.getMainLooper())
    val refreshHandler = Handler(Looper.getMainLooper())


    /**
     * Tells onRetry which confirm dialog is open.
     */
    enum class DialogType {
        DELETE_FOLDER,
        FILE_MISSING
    }

    /**
     * Each title is rebuilt as a SpannableString so its colour can be set, black for normal
     * entries and red for the stop entry.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        menu.clear()
        inflater.inflate(R.menu.menu_file_options, menu)
        val addItem = menu.findItem(R.id.item_add)
        val refreshItem = menu.findItem(R.id.item_refresh)
        val transferItem = menu.findItem(R.id.item_transfer_status)
        selectAllItem = menu.findItem(R.id.item_select_all)
        deselectAllItem = menu.findItem(R.id.item_deselect_all)

        addItem?.apply {
            title = SpannableString(getString(R.string.create_folder)).apply {
                // The span covers 0..length, so the whole title is coloured.
                setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.black)), 0, length, 0)
            }
        }

        refreshItem?.apply {
            title = SpannableString(getString(R.string.refresh)).apply {
                setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.black)), 0, length, 0)
            }
        }

        selectAllItem?.apply {
            title = SpannableString(getString(R.string.select_all)).apply {
                setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.black)), 0, length, 0)
            }
        }

        deselectAllItem?.apply {
            title = SpannableString(getString(R.string.deselect_all)).apply {
                setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.black)), 0, length, 0)
            }
        }

        transferItem.apply {
            title = SpannableString(getString(R.string.stop_and_exit)).apply {
                setSpan(ForegroundColorSpan(Color.RED), 0, length, 0)
            }
        }

        // At the root, creating folders and select or deselect all are hidden; e.g. after
        // navigateToRoot all three are hidden.
        addItem.isVisible = !isNavigatingRoot
        selectAllItem?.isVisible = !isNavigatingRoot
        deselectAllItem?.isVisible = !isNavigatingRoot
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FileListBinding3.inflate(inflater, group, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A null token removes every pending callback and message, so no delayed runnable touches
        // the binding after the view is gone.
        refreshHandler.removeCallbacksAndMessages(null)
        runningJob?.cancel()
        hintHandler.removeCallbacksAndMessages(null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each branch starts its work and the method always returns the superclass result.
        when (item.itemId) {
            R.id.item_add -> {
                showAddFolderDialog()
            }

            R.id.item_transfer_status -> {
                (activity as? FileTransferActivity)?.stopFileTransfer(true)
            }

            R.id.item_refresh -> {
                // Refresh asks for the folder stored in FTSocket.remoteFtPath again, without
                // resetting it.
                navigateToPath(FTSocket.remoteFtPath)
            }

            R.id.item_more -> {
                // The flag starts true and is passed to onMenuMoreOptionClick on the Default
                // dispatcher.
                val isChecked = Ref.BooleanRef()
                isChecked.element = true
                CoroutineScope(Dispatchers.Default).launch {
                    onMenuMoreOptionClick(isChecked)
                }
            }

            R.id.item_select_all -> {
                // Select-all and deselect-all run on Main because they change fileList rows and
                // the adapter.
                CoroutineScope(Dispatchers.Main).launch {
                    handleSelectAndDeselectAll(true)
                }
            }

            R.id.item_deselect_all -> {
                CoroutineScope(Dispatchers.Main).launch {
                    handleSelectAndDeselectAll(false)
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    suspend fun onMenuMoreOptionClick(isChecked: Ref.BooleanRef) {
    }

    /**
     * Runs on whatever dispatcher launched it and switches to Main for requireContext and toasts.
     * The parent path and the name are sent separately. Without a socket it sets runningJobFailed
     * and shows the activity's loader, and without network it only shows a toast.
     */
    suspend fun onAddNewFolderClick(folderName: String, runningJobFailed: Ref.BooleanRef) {
        val newFolderPath = FTSocket.remoteFtPath + folderName
        withContext(Dispatchers.Main) {
            if (FTSocket.socketConnected) {
                if (ViewerUtils.isNetworkConnected(requireContext())) {
                    FTSocket.sendCreateFolder(FTSocket.remoteFtPath, folderName)
                } else {
                    ViewerUtils.showToast(requireContext(), R.string.no_internet)
                }
            } else {
                runningJobFailed.element = true
                showActivityLoader()
            }
        }
    }

    /**
     * Windows is checked first; the Kotlin literals give one backslash for Windows, two slashes
     * for Unix and one slash otherwise.
     */
    fun getPathSeparator(): String {
        return when {
            isWindowsHost() -> "\\"
            isUnixHost() -> "//"
            else -> "/"
        }
    }

    /**
     * Mirrors a row's selection into FTSocket: every selected item goes into failedPathList, and
     * folders (fileType 1) on non-Windows hosts also add their path to retryPathList. Deselecting
     * removes the first equal entry from each list, and no entry is removed when none matches.
     */
    fun setItemSelection(isSelected: Boolean, pos: Int, data: FTData) {
        if (isSelected) {
            fileList[pos].isItemSelected = true
            FTSocket.failedPathList.add(data)
            if (data.fileType == 1 && !isWindowsHost()) {
                FTSocket.retryPathList.add(data.filePath)
            }
        } else {
            fileList[pos].isItemSelected = false
            val index = FTSocket.failedPathList.indexOf(data)
            if (index != -1) {
                FTSocket.failedPathList.removeAt(index)
            }
            if (data.fileType == 1 && !isWindowsHost()) {
                FTSocket.retryPathList.remove(data.filePath)
            }
        }
    }

    /**
     * Clears the selected flag on rows whose path is in set; each change runs on Main, and rows
     * outside set are left as they are.
     */
    suspend fun processList(list: List<FTData>, set: Set<String>) {
        for (it in list) {
            if (!set.contains(it.filePath)) continue
            withContext(Dispatchers.Main) {
                it.isItemSelected = false
            }
        }
    }

    fun clearAllSelectedFiles() {
        // This returns before the lists are cleared. The lists are cleared, and the adapter is
        // updated afterwards, on Main.
        CoroutineScope(Dispatchers.Main).launch {
            // All three FTSocket lists and every row are reset, so the selection count drops to
            // zero and the strip is hidden.
            isMultiSelectEnabled = true
            FTSocket.failedPathList.clear()
            FTSocket.retryPathList.clear()
            FTSocket.pathListA.clear()
            for (i in fileList.indices) {
                fileList[i].setItemSelected(false)
            }
            hideHint()
            fileAdapter?.apply {
                selectionMode = true
                notifyDataSetChanged()
            }
            updateSelectionCount()
        }

    }

    /**
     * Only rows whose state differs from the target are changed and notified. E.g. with 5 rows and
     * 2 selected, select-all makes 3 setItemSelection calls and 3 notifyItemChanged calls, then
     * updates the count once.
     */
    suspend fun handleSelectAndDeselectAll(isSelectAll: Boolean) {
        for ((index, fileData) in fileList.withIndex()) {
            if (fileData.isItemSelected != isSelectAll) {
                // fileList items and the adapter are only touched on Main, where the loop itself
                // also runs.
                withContext(Dispatchers.Main) {
                    setItemSelection(isSelectAll, pos = index, data = fileData)
                    fileAdapter?.notifyItemChanged(index)
                }
            }
        }
        withContext(Dispatchers.Main) {
            updateSelectionCount()
        }
    }

    /**
     * Resumes from checkIndex and tests each local path with File.exists, adding sizes as it goes.
     * E.g. with 3 files and the second missing, totalSize holds size0, checkIndex stops at 1 and
     * the dialog opens. A skip removes index 1 and calls this again, which checks the former third
     * file at index 1, reaches 2 >= 2 and uploads. totalSize is not reset on resume, so earlier
     * sums are kept.
     */
    fun checkIfFileExistBefore() {
        while (checkIndex < selectedFiles.size) {
            val filePath = selectedFiles[checkIndex].filePath
            val fileName = selectedFiles[checkIndex].fileName
            val file = File(filePath)
            if (!file.exists()) {
                CoroutineScope(Dispatchers.Main).launch {
                    showFileMissingDialog(fileName)
                }
                break
            } else {
                totalSize += selectedFiles[checkIndex].fileSize
            }
            checkIndex++
        }
        // After a break checkIndex is still below the size, so nothing starts here and the dialog
        // decides what happens next.
        CoroutineScope(Dispatchers.Main).launch {
            // Every selected file was found, so the upload can begin
            if (checkIndex >= selectedFiles.size) {
                dismissConfirmDialog()
                startUpload(true)
            }
        }
    }

    fun showFileMissingDialog(fileName: String) {
        // The FILE_MISSING type makes the dialog's skip button remove this entry in onRetry.
        dialogType = DialogType.FILE_MISSING
        val message = getString(R.string.file_has_been_moved, fileName)
        showConfirmDialog(getString(R.string.file_not_found), message, getString(R.string.skip), getString(R.string.cancel_text))
    }

    fun refreshFileList() {
        // The runnable goes to the UI thread before the confirm dialog is dismissed and the UI
        // update is posted.
        requireActivity().runOnUiThread(RemoteFTRunnable(this, 2))
        dismissConfirmDialog()
        postUiUpdate()
    }

    fun updateSelectionCount() {
        // It returns before any binding access when there is no view.
        if (view == null) return
        // failedPathList wins over pathListA, and the strip title names which of the two is
        // counted.
        val pathList = if (FTSocket.failedPathList.size > 0) {
            binding.selectedStrip.tvSelectionTitle.text = getString(R.string.selected_files_for_ul)
            FTSocket.failedPathList
        } else if (FTSocket.pathListA.size > 0) {
            binding.selectedStrip.tvSelectionTitle.text = getString(R.string.selected_files_to_upload)
            FTSocket.pathListA
        } else null
        val size = pathList?.size ?: DEFAULT_POSITION
        // Above 1 the plural string is used; e.g. 3 gives "3 " plus items_selected and 1 gives "1
        // " plus item_selected.
        val text = if (size > 1) "%d %s".format(size, getString(R.string.items_selected)) else "%d %s".format(size, getString(R.string.item_selected))
        binding.selectedStrip.tvSelectionCount.text = text
        // With nothing counted (size 0) the strip is hidden.
        binding.selectedStrip.root.visibility = if (size <= DEFAULT_POSITION) View.GONE else View.VISIBLE
    }

    fun hideHint() {
        binding.hintView.root.visibility = View.GONE
        isHintShowing = false
        // Removes the pending hide callback, so an earlier hint timer cannot act after an explicit
        // hide.
        hintHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Both host checks read hostOs, while handleFileTransfer and startSocketForHost read osName.
     */
    fun isUnixHost(): Boolean = ViewerUtils.isLinuxOs(mHostDetail.hostOs)

    fun isWindowsHost(): Boolean = ViewerUtils.isWindowsOs(mHostDetail.hostOs)

    /**
     * mHostDetail is set before the adapter is built and before reloadCurrentPath, both of which
     * use the host OS. The `!!` throws when the activity is not a FileTransferActivity or has no
     * host detail.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.progressView.visibility = View.GONE
        binding.selectedStrip.root.visibility = View.GONE
        binding.hintView.root.visibility = View.GONE
        binding.hintView.tvHint.text = getString(R.string.star_icon_hint)
        binding.emptyView.text = getString(R.string.no_data)
        binding.emptyView.isSelected = true
        binding.selectedStrip.ivClose.setOnClickListener(FragmentClickListener(this, 1))
        binding.selectedStrip.root.setOnClickListener(FragmentClickListener(this, 0))
        binding.icon.setOnClickListener(FragmentClickListener(this, 2))
        if (FTSocket.socketConnected) {
            (activity as? FileTransferActivity)?.isRequestPending = false
        }
        mHostDetail = (activity as? FileTransferActivity)?.mHostDetail!!
        fileAdapter = FileListAdapter(fileList, this, isMultiSelectEnabled, requireContext(), true, mHostDetail)
        binding.recyclerViewRemoteFt.adapter = fileAdapter
        initToolbar()

        // With a live socket the listing is loaded now; otherwise the activity is asked to check
        // the host and connect.
        if (FTSocket.socketConnected) {
            reloadCurrentPath()
        } else {
            (activity as? FileTransferActivity)?.validateHostAndConnect()
        }
    }


    fun reloadCurrentPath() {
        // Empty paths, one-character paths and Unix paths of up to two characters count as the
        // root and are replaced by the separator; e.g. "//" on Unix is the root, while "C:" on
        // Windows is not.
        if (FTSocket.remoteFtPath.isEmpty() || FTSocket.remoteFtPath.length <= 1 || isUnixHost() && FTSocket.remoteFtPath.length <= 2) {
            FTSocket.remoteFtPath = getPathSeparator()
            isNavigatingRoot = true
        } else isNavigatingRoot = false
        // Any Throwable from clearing the list is swallowed, so the request below is always made.
        try {
            binding.recyclerViewRemoteFt.stopScroll()
            binding.recyclerViewRemoteFt.recycledViewPool.clear()
            fileList.clear()
            fileAdapter?.notifyDataSetChanged()
        } catch (e: Throwable) {
        }
        navigateToPath(FTSocket.remoteFtPath)
    }

    /**
     * Resets both the root flag and the shared path before requesting the listing.
     */
    fun navigateToRoot() {
        isNavigatingRoot = true
        FTSocket.remoteFtPath = getPathSeparator()
        navigateToPath(FTSocket.remoteFtPath)
    }

    /**
     * When connected, the UI runnable is posted, the activity records the path and the listing is
     * requested, in that order; without a socket only the activity loader is shown.
     */
    fun navigateToPath(path: String) {
        if (FTSocket.socketConnected) {
            requireActivity().runOnUiThread(FragmentTaskRunnable(2, this, path))
            (activity as? FileTransferActivity)?.currentRemotePath = path
            FTSocket.requestRemoteFileList(path)
        } else {
            showActivityLoader()
        }
    }

    fun showActivityLoader() {
        (activity as? FileTransferActivity)?.handleConnectionFailure(true)
    }

    fun startUpload(showProgress: Boolean) {
        // The selected files and the target folder are handed to FTSocket first. The total size
        // gathered by the existence check starts the upload afterwards.
        binding.selectedStrip.root.visibility = View.GONE
        // Resetting the cursor lets the next batch's check start from its first file.
        checkIndex = 0
        FTSocket.setFilesToTransfer(FTSocket.remoteFtPath, selectedFiles)
        // The reconnection flow is switched off on the UDP socket before the transfer starts.
        FTUDPSocket.getInstance().setReconnectionFlow(false)
        FTSocket.startFileTransfer(totalSize)
        if (showProgress) {
            (activity as? FileTransferActivity)?.showUploadProgress(selectedFiles.size)
        }
    }

    /**
     * Headings and rows that are already selected open no menu; otherwise the position is kept for
     * the chosen action.
     */
    override fun onItemLongClicked(pos: Int) {
        val fileData = fileList[pos]
        if (!fileData.isDefaultHeading && !fileData.isItemSelected) {
            selectedPosition = pos
            val arrayResId = R.array.item_list_menu_
            showListDialog(fileData.fileName, resources.getStringArray(arrayResId))
        }
    }

    /**
     * Launched on Default; onAddNewFolderClick switches to Main for its UI work.
     */
    override fun onFolderCreated(folderName: String) {
        val runningJobFailed = Ref.BooleanRef()
        CoroutineScope(Dispatchers.Default).launch {
            onAddNewFolderClick(folderName, runningJobFailed)
        }
    }

    override fun onItemAction(pos: Int, data: FTData?) {
        val recyclerView = binding.recyclerViewRemoteFt
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
        if (layoutManager != null) {
            // Scroll when the tapped row is at or past the last fully visible row
            val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
            // Scrolls when the tapped row is at or past the last fully visible row.
            if (pos >= lastVisibleItemPosition) recyclerView.scrollToPosition(pos)
        }
        // A null data toggles nothing; otherwise the row's state is flipped, redrawn and
        // recounted, and the hint shows while at least one item is selected.
        data?.let {
            val isSelected = it.isItemSelected
            setItemSelection(!isSelected, pos, it)
            fileAdapter?.notifyItemChanged(pos)
            updateSelectionCount()
            if (FTSocket.failedPathList.size > DEFAULT_POSITION) showHintOnce() else hideHint()
        }
    }

    /**
     * Nothing is shown once the stored preference is true, and isHintShowing keeps repeated taps
     * from posting more 5000 ms callbacks.
     */
    fun showHintOnce() {
        if (AppUtils.getBooleanPref("ftH2VSuccessOnce")) return
        if (!isHintShowing) {
            isHintShowing = true
            binding.hintView.root.visibility = View.VISIBLE
            hintHandler.postDelayed(RemoteFTRunnable(this, 0), 5000)
        }
    }

    override fun onNameSubmitted(renamedValue: String) {
        // With no socket this does nothing; the third argument is true for folders (fileType 1).
        if (FTSocket.socketConnected) {
            if (ViewerUtils.isNetworkConnected(requireContext())) {
                val fileData = fileList[selectedPosition]
                FTSocket.renameRemoteFile(fileData.filePath, renamedValue, fileData.fileType == 1)
                ViewerUtils.logDebug("FT -> Remote rename file/folder called. Renamed text = $renamedValue", TAG)
            } else ViewerUtils.showToast(requireContext(), R.string.no_internet)
        }
    }

    /**
     * The choice is matched against localized strings, and delete is offered only when the row has
     * a non-empty path.
     */
    override fun onItemSelected(selectedValue: String) {
        val fileName = fileList[selectedPosition].fileName
        val fileType = fileList[selectedPosition].fileType
        if (selectedValue == getString(R.string.rename)) showRenameDialog(fileName, fileType == 1)
        else {
            if (selectedValue == getString(R.string.delete_item) && fileList[selectedPosition].filePath.isNotEmpty()) {
                dialogType = DialogType.DELETE_FOLDER
                val title = getString(R.string.delete_item)
                val message = getString(R.string.delete_item_info, fileName)
                val delete = getString(R.string.delete)
                val cancel = getString(R.string.cancel_text)
                showConfirmDialog(title, message, delete, cancel)
            }
        }
    }

    /**
     * Every tap clears the root flag and the activity's pending request, but only types 1 and 4
     * open a new folder.
     */
    override fun onItemClicked(pos: Int) {
        isNavigatingRoot = false
        val fileData = fileList[pos]
        (activity as? FileTransferActivity)?.isRequestPending = false
        if (fileData.fileType == 1 || fileData.fileType == 4) {
            val filePath = fileData.filePath
            FTSocket.remoteFtPath = filePath
            navigateToPath(FTSocket.remoteFtPath)
        }
    }

    override fun onRetry() {
        when (dialogType) {
            DialogType.DELETE_FOLDER -> {
                // The progress dialog appears before the socket and network checks, and stays up
                // when the toast or loader is shown.
                showProgressDialog(requireContext(), getString(R.string.please_wait))
                if (FTSocket.socketConnected) {
                    if (ViewerUtils.isNetworkConnected(requireContext())) {
                        FTSocket.deleteRemoteFile(fileList[selectedPosition])
                    } else {
                        ViewerUtils.showToast(requireContext(), R.string.no_internet)
                    }
                } else {
                    showActivityLoader()
                }
            }
            DialogType.FILE_MISSING -> {
                // Skipping drops the missing file at checkIndex and resumes the check from the
                // same index.
                selectedFiles.removeAt(checkIndex)
                showProgressDialog(requireContext(), getString(R.string.please_wait))
                checkIfFileExistBefore()
            }
            null -> {}
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The delayed runnable uses a new Handler, not refreshHandler or hintHandler, so
        // onDestroyView's cleanup does not cover it.
        Handler(Looper.getMainLooper()).postDelayed(RemoteFTRunnable(this, 3), 300)
    }

    fun startSocketForHost() {
        // Keep-alive is scheduled only when the host's osName is not Android.
        if (!ViewerUtils.isAndroidOs(mHostDetail.osName)) FTSocket.scheduleKeepAlive()
    }

    /**
     * Does nothing while the check is still running; an emptied queue clears the selection and
     * schedules keep-alive, otherwise the upload starts only when connected and no refresh is
     * pending.
     */
    private suspend fun onFileCheckDone() {
        if (checkIndex < selectedFiles.size) return
        if (selectedFiles.isEmpty()) {
            (activity as? FileTransferActivity)?.dismissProgressDialog()
            clearAllSelectedFiles()
            FTSocket.scheduleKeepAlive()
        } else if (FTSocket.socketConnected && !isRefreshPending) {
            startUpload(true)
        }
        postUiUpdate()
    }


    /**
     * Builds the upload queue from pathListA after sorting it in place. Folders are expanded
     * through collectLeaves, and single files are added once and counted unless the Windows path
     * is too long. Local files matching a listed row by name, LMD and size are then dropped and
     * uncounted. E.g. selecting a.txt and b.txt when the listing already has an identical a.txt
     * leaves selectedFiles as [b] with fileCount up by one. fileCount is shared and starts from
     * whatever value it already holds.
     */
    suspend fun handleFileTransfer() {
        var k: Int
        selectedFiles.clear()
        val uniqueFiles = ArrayList<FTData>()

        try {
            val pathSnapshot = FTSocket.pathListA
            if (pathSnapshot.size > 1) {
                pathSnapshot.sortWith(FileListComparator(8))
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
                    // This return leaves only the run block, so the files collected so far are
                    // still queued below.
                    if (isRefreshPending) return@scan
                }

                for (remoteFile in fileList) {
                    // The loop walks backwards so removing an entry does not shift the indices it
                    // has yet to visit.
                    k = uniqueFiles.size - 1
                    while (k >= 0) {
                        val localFile = uniqueFiles[k]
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
        // Runs even after a caught exception or an early exit from the scan.
        selectedFiles.addAll(uniqueFiles)

        if (isRefreshPending) return

        delay(100)
        // The existence check runs only when files remain and at least one is counted.
        if (selectedFiles.size > 0 && FileTransferUtils.fileCount > 0) {
            totalSize = 0
            checkIfFileExistBefore()
        }
        Dispatchers.Main.let {
            withContext(it) {
                // Files that are queued but all uncounted end as complete, and an empty queue ends
                // as cancelled; both paths reset selection and keep-alive.
                if (selectedFiles.size > 0) {
                    if (FileTransferUtils.fileCount <= 0) {
                        startSocketForHost()
                        postUiUpdate()
                        clearAllSelectedFiles()
                        (activity as FileTransferActivity).hideProgressBar()
                        ViewerUtils.showToast(
                            requireContext(),
                            R.string.file_transfer_complete
                        )
                    }
                } else {
                    startSocketForHost()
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

    private fun refreshSelectionState() {
        // Redraws every row, then syncs the count and hint with failedPathList.
        fileAdapter?.notifyDataSetChanged()
        updateSelectionCount()

        if (FTSocket.failedPathList.size > 0) {
            showHintOnce()
        } else {
            hideHint()
        }
    }

    /** The host's last listing as FTSocket received it. */
    val remoteItems = ArrayList<FTData>()
    /** True while a listing or the host's read permission is awaited. */
    var isLoading = false
    /** Set after a refused folder: the activity then reopens the last folder that was listed. */
    var useCurrentPath = false
    /** The remote folder whose listing was shown last. */
    var listedPath = ""
    /**
     * Log tag passed to ViewerUtils.logDebug.
     */
    val TAG: String = RemoteFTFragment::class.java.simpleName

    fun initToolbar() {
        // Without this flag onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    fun showProgressDialog(context: Context, message: String) {
        showMessageOnUi(context, message)
    }

    /** The last folder listed, or the root when nothing was listed yet. */
    fun getCurrentPath(): String = listedPath.ifEmpty { getPathSeparator() }

    /** The host asks its user for read permission: the wait dialog with its two-minute limit. */
    fun showReadPermissionWaiting() {
        // The flag is set before the UI runnable is posted.
        isLoading = true
        activity?.runOnUiThread(RemoteFTRunnable(this, 5))
    }

    /** Ends a wait: the wait dialog, its timeout and the fragment's loader are dismissed. */
    fun hideLoading() {
        // The flag is cleared before the runnable is posted and the UI update follows.
        isLoading = false
        activity?.runOnUiThread(RemoteFTRunnable(this, 2))
        postUiUpdate()
    }

    fun updateSelectionUi() {
        refreshSelectionState()
    }

    /** Rows of a new listing whose path is still selected for download are shown selected. */
    suspend fun processSelectedFiles(list: List<FTData>, set: Set<String>) {
        for (it in list) {
            if (!set.contains(it.filePath)) continue
            // Each flag change runs on Main; processList is the matching step that clears flags.
            withContext(Dispatchers.Main) {
                it.isItemSelected = true
            }
        }
    }

    /** Both halves of the listing are marked at the same time. */
    suspend fun updateDataList(firstHalf: List<FTData>, selectedPaths: Set<String>, secondHalf: List<FTData>) {
        // coroutineScope returns only after both child coroutines finish, and a failure in one
        // cancels the other.
        coroutineScope {
            launch { updateDataListFirst(this@RemoteFTFragment, firstHalf, selectedPaths) }
            launch { updateDataListSecond(this@RemoteFTFragment, secondHalf, selectedPaths) }
        }
    }

    companion object {
        /**
         * Used both as a starting index and as the zero threshold in the selection counts.
         */
        const val DEFAULT_POSITION = 0
    }

}
