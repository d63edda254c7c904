/*
 * Lets the user browse device storage, select files and queue them for upload to a remote host
 * through the shared FileAccessSocket singleton. The folder being shown is the top of the
 * activity's pathStack. navigateToPath drops any pending selections and calls loadNewDataList,
 * which lists the folder on a background coroutine and then rebuilds fileList, the breadcrumbs and
 * the toolbar on the main thread. Selecting a file adds it to pendingUploads and stamps it with
 * ftRemotePath. upload() moves those files into uploadQueue and uploadSessions and starts an idle
 * upload socket. The item's progressStatus and mActivity.pendingCount decide whether taps, back
 * presses and the bar select items, clear selections or navigate.
 */
package com.fennetra.viewer.fileaccess.view.fragments

import fileaccess.list.FileAccessAdapter
import fileaccess.list.FileItemListener
import fileaccess.list.MultiViewAdapter
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.DocumentsContract
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment2
import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.fileaccess.model.FileAccessBreadCrumbData
import com.fennetra.viewer.fileaccess.model.FileAccessData
import com.fennetra.viewer.fileaccess.model.ProgressData
import com.fennetra.viewer.fileaccess.model.ProgressStatus
import com.fennetra.viewer.fileaccess.utils.socket.FileAccessSocket
import com.fennetra.viewer.fileaccess.view.activities.FileAccessActivity
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import app.databinding.FileListBinding
import app.dialogs.ConfirmDialog
import java.io.File
import kotlin.io.deleteRecursively
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UploadFragment : BaseFragment2(),
    FileItemListener {
    /**
     * Assigned in onViewCreated. pathStack, folderNameStack, breadcrumbs and nearly every handler
     * read it, so they throw UninitializedPropertyAccessException if they run before the view is
     * created.
     */
    lateinit var mActivity: FileAccessActivity
    private lateinit var mHostDetail: HostDetail
    lateinit var binding: FileListBinding
    private var breadcrumbAdapter: MultiViewAdapter? = null
    var fileAdapter: FileAccessAdapter? = null
    /**
     * Set just before showConfirmDialog so that onRetry knows which action a confirmed dialog
     * stands for. The empty-state close icon sets it to null, which makes onRetry fall into its
     * empty branch.
     */
    private var dialogType: DialogType? = null
    /**
     * Holds the latest select-all coroutine. Back navigation and refresh cancel it so that a
     * delayed toggle does not act on a list that has been reloaded.
     */
    private var job: Job? = null
    var uploadJob: Job? = null
    private var selectAllMenuItem: MenuItem? = null
    private var deselectAllMenuItem: MenuItem? = null
    /**
     * Built in onViewCreated. onOptionsItemSelected falls back to super while this is null or when
     * it returns false.
     */
    private var menuHandler: UploadMenuHandler? = null

    var lastUpdateTime: Long = 0
    /**
     * Index captured by onItemLongClick and read later by onRetry's DELETE branch. It points into
     * fileList as the list stood when the dialog opened.
     */
    private var selectedPosition = 0
    private val TAG: String = UploadFragment::class.java.simpleName
    /**
     * One lazily fetched instance. pendingUploads, uploadQueue, uploadSessions and uploadSockets
     * are all read through it, so the selections and sessions live on the socket object rather
     * than in this fragment.
     */
    val mFileAccessSocket: FileAccessSocket by lazy { FileAccessSocket.getInstance() }
    private val selectionEnabled = true

    /**
     * Returns "" when the stack is empty. loadNewDataList and onViewCreated treat "" as "no folder
     * open" and show the storage roots instead.
     */
    val currentPath: String
        get() = if (pathStack.isNotEmpty()) {
            pathStack[pathStack.size - 1]
        } else ""

    /**
     * The adapter is built with this list and it is only ever changed in place
     * (clear/addAll/element edits), so the adapter sees every change once it is notified.
     */
    val fileList = ArrayList<FileAccessData>()
    val savedSelectedFiles = ArrayList<FileAccessData>()

    /**
     * Registered in a field initializer, which meets the rule that registerForActivityResult must
     * be called before the fragment reaches STARTED.
     */
    val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), UploadFragmentCallback(this, 0))

    /**
     * The first crumb pairs mActivity.rootName with pathStack[0], and folder name i pairs with
     * pathStack[i + 1], so folderNameStack must stay exactly one shorter than pathStack. For
     * example, pathStack [/root, /root/DCIM] with folderNameStack [DCIM] yields two crumbs. An
     * empty pathStack throws.
     */
    val breadcrumbs: List<FileAccessBreadCrumbData>
        get() {
            val crumbs = ArrayList<FileAccessBreadCrumbData>()
            crumbs.add(FileAccessBreadCrumbData(mActivity.rootName, pathStack[0]))
            for (count in folderNameStack.indices) {
                crumbs.add(FileAccessBreadCrumbData(folderNameStack[count], pathStack[count + 1]))
            }
            return crumbs
        }

    /**
     * These are the activity's own lists, not copies: every push or pop here changes the
     * activity's state.
     */
    val pathStack: ArrayList<String>
        get() = mActivity.pathStack

    val folderNameStack: ArrayList<String>
        get() = mActivity.folderNameStack

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_file_access_upload, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        mActivity = activity as FileAccessActivity
        mHostDetail = mActivity.mHostDetail
        // The status bar icons are dark (light status bar) unless the system is in night mode.
        val isLightStatusBar =
            (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES
        mActivity.applyStatusBarStyle(R.color.color_light_grey, isLightStatusBar)
        setupToolbar()
        // A marquee only scrolls while its TextView is selected. A repeat limit of -1 makes long
        // titles and host names scroll forever.
        for (i in 0 until binding.toolbar.childCount) {
            val textView = binding.toolbar.getChildAt(i)
            if (textView is TextView) {
                textView.ellipsize = TextUtils.TruncateAt.MARQUEE
                textView.isSelected = true
                textView.marqueeRepeatLimit = -1
            }
        }
        // Handles only the home/up item. Inside a subfolder it cancels a pending select-all,
        // reapplies session statuses, redraws, clears selections when no uploads are running, then
        // pops one level. At the top level it finishes the activity.
        menuHandler = object : UploadMenuHandler {
            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId != android.R.id.home) return false
                if (pathStack.size > 1) {
                    job?.cancel()
                    updateProgressStatuses(false)
                    updateProgressData(null)
                    mActivity.closeIconShown = false
                    val selectionCount: Int = mFileAccessSocket.pendingUploads.size
                    // Selections exist but no upload is in flight, so the selection is reset
                    // together with the activity's counters. This branch still goes on to navigate
                    // up, unlike the back button.
                    if (mActivity.pendingCount == 0 && selectionCount > 0) {
                        clearAllSelectedFiles()
                    }
                    // Both stacks are popped together to keep the breadcrumb pairing of names to
                    // paths.
                    pathStack.removeAt(pathStack.size - 1)
                    folderNameStack.removeAt(folderNameStack.size - 1)
                    val path = pathStack[pathStack.size - 1]
                    navigateToPath(path)
                } else {
                    job?.cancel()
                    mActivity.finish()
                }
                return true
            }
        }
        setHasOptionsMenu(true)
        binding.subtitleView.visibility = View.GONE
        binding.titleView.isSelected = true

        // The adapter holds fileList by reference; refreshes only need notify calls.
        fileAdapter = FileAccessAdapter(fileList, this, true, requireActivity(), false, mHostDetail)
        binding.selectionList.adapter = fileAdapter
        binding.emptyState.container.setOnClickListener(UploadClickListener(this, 0))
        // With selections but nothing uploading, this icon just clears them. Otherwise it asks
        // before cancelling, and dialogType is null so that onRetry takes no action for this
        // dialog.
        binding.emptyState.iconImage.setOnClickListener {
            val selectionCount: Int = mFileAccessSocket.pendingUploads.size
            dialogType = null
            if (mActivity.pendingCount == 0 && selectionCount > 0) {
                clearAllSelectedFiles()
            } else showConfirmDialog(getString(R.string.cancel_upload),
                getString(R.string.do_you_want_to_cancel_upload_files),
                getString(R.string.ok),
                getString(R.string.cancel))
        }
        binding.actionBar.setOnClickListener {
            // This runs on the main thread after a 100 ms delay, so fileList is read on the same
            // thread that reloads it. UI updates are posted back by setAllItemsSelected.
            job = CoroutineScope(Dispatchers.Main).launch {
                delay(100)
                // Select-all is chosen only inside a folder (not the storage roots), with a
                // non-empty list whose items are all idle (GONE, CANCEL or FAILED) and not all
                // already pending. For example, 5 idle files with 2 selected select all; 5 of 5
                // selected, or any item uploading, goes to the deselect path.
                val allFilesPending = !hasDefaultHeading()
                        && fileList.isNotEmpty()
                        && fileList.all { it.progressStatus == ProgressStatus.GONE || it.progressStatus == ProgressStatus.CANCEL || it.progressStatus == ProgressStatus.FAILED }
                        && mFileAccessSocket.pendingUploads.size != fileList.size
                if (allFilesPending) {
                    setAllItemsSelected(true)
                } else {
                    val selectionCount: Int = mFileAccessSocket.pendingUploads.size
                    // With no upload running, the full reset also clears the activity's counters.
                    // Otherwise only idle items are deselected and in-flight uploads keep their
                    // state.
                    if (mActivity.pendingCount == 0 && selectionCount > 0) {
                        clearAllSelectedFiles()
                    } else {
                        setAllItemsSelected(false)
                    }
                }
            }
        }

        // Unlike the home item, when there are selections and no uploads running, the first press
        // only clears them and stays in the folder. A second press pops a level.
        binding.backButton.setOnClickListener {
            if (pathStack.size > 1) {
                val selectionCount: Int = mFileAccessSocket.pendingUploads.size
                if (mActivity.pendingCount == 0 && selectionCount > 0) {
                    clearAllSelectedFiles()
                } else {
                    pathStack.removeAt(pathStack.size - 1)
                    folderNameStack.removeAt(folderNameStack.size - 1)
                    val path = pathStack[pathStack.size - 1]
                    navigateToPath(path)
                }
            } else {
                mActivity.finish()
            }
        }
        // navigateToPath clears pendingUploads anyway, so selections never survive a refresh. The
        // conditional clear only adds the activity-level reset. The spinner is hidden at once
        // because loadNewDataList shows its own progress bar.
        binding.refreshLayout.setOnRefreshListener {
            job?.cancel()
            job = null
            val selectionCount: Int = mFileAccessSocket.pendingUploads.size
            if (mActivity.pendingCount == 0 && selectionCount > 0) {
                clearAllSelectedFiles()
            }
            binding.refreshLayout.isRefreshing = false
            navigateToPath(currentPath)
        }
        // Seeds the selection bar from whatever the shared socket already holds, so selections
        // made earlier reappear in the count.
        binding.emptyState.primaryText.text = requireContext().getString(R.string.selected_count_text, mFileAccessSocket.pendingUploads.size)
        binding.emptyState.secondaryText.isSelected = true
        binding.emptyState.secondaryText.text = requireContext().getString(R.string.current_path_details, mFileAccessSocket.ftRemotePath)
        savedSelectedFiles.addAll(mFileAccessSocket.pendingUploads)
        // An empty current path means no folder is open, so the storage roots are listed.
        currentPath.let { path -> if (path.isNotEmpty()) loadNewDataList(path) else showNoFiles() }
    }

    /**
     * Only GONE items react to a tap; pending, uploading, cancelled and failed rows ignore it.
     */
    override fun onItemClick(position: Int, data: FileAccessData?) {
        val selected = fileList[position]
        if (selected.progressStatus != ProgressStatus.GONE) return
        // A storage root sets rootName and pushes its path without a folder name, because
        // breadcrumbs labels pathStack[0] with rootName.
        if (selected.isDefaultHeading) {
            val rootName = selected.fileName
            mActivity.rootName = rootName
            val path = selected.filePath
            pathStack.add(path)
            navigateToPath(path)
        } else {
            // Check if any file in the list is selected
            val anyFileSelected = fileList.any { it.isItemSelected }
            // While anything is selected, a tap toggles selection instead of opening the file or
            // folder.
            if (anyFileSelected) {
                // Handle item selection toggle
                onItemSelectionToggle(position, selected)
            } else {
                val root = selected.filePath
                val file = File(root)
                // Folders are pushed onto both stacks and opened. Existing files go to
                // AppUtils.openFile. A path that has vanished shows a toast and reloads the folder
                // to drop the stale row.
                when {
                    file.exists() && file.isDirectory -> {
                        pathStack.add(root)
                        folderNameStack.add(selected.fileName)
                        navigateToPath(root)
                    }
                    // Reaching this case means the path exists and is not a directory.
                    File(root).exists() -> {
                        AppUtils.openFile(root, requireActivity())
                    }
                    else -> {
                        ViewerUtils.showToastMessage(requireContext(), "File is not available.")
                        val currentPath = currentPath
                        if (currentPath.isNotEmpty()) {
                            navigateToPath(currentPath)
                        }
                    }
                }
            }
        }
    }

    /**
     * Because && binds tighter than ||, the guard returns on the storage roots, on a heading, on a
     * selected row, or when the status is none of GONE, CANCEL or FAILED. Only idle, unselected
     * rows inside a folder can be deleted.
     */
    override fun onItemLongClick(position: Int, data: FileAccessData?) {
        if (hasDefaultHeading() || (fileList[position].isDefaultHeading || fileList[position].isItemSelected || fileList[position].progressStatus !=
                    ProgressStatus.GONE && fileList[position].progressStatus != ProgressStatus.CANCEL && fileList[position].progressStatus != ProgressStatus.FAILED)
        ) {
            return
        }
        selectedPosition = position
        val fileName = fileList[selectedPosition].fileName
        // Paths outside primary external storage are deleted through the SD card document tree, so
        // permission for that tree is checked first. Without it, a ConfirmDialog is shown instead
        // of the delete prompt.
        if (isOutsideExternalStorage()) {
            val sdCardAccess = AppUtils.hasSdCardPermission(requireContext(), currentPath)
            if (!sdCardAccess) {
                logMessage("Show SDCard Permission Dialog")
                val dialog = ConfirmDialog(requireContext())
                dialog.confirmListener = UploadPathListener(this)
                dialog.show()
            } else {
                // DELETE tells onRetry to remove fileList[selectedPosition] once the dialog is
                // confirmed.
                dialogType = DialogType.DELETE
                showConfirmDialog(getString(R.string.delete_folder), getString(R.string.do_you_want_to_delete_folder,
                    fileName),
                    getString(R.string.delete_folder),
                    getString(R.string.cancel))
            }
        } else {
            dialogType = DialogType.DELETE
            showConfirmDialog(getString(R.string.delete_folder), getString(R.string.do_you_want_to_delete_folder,
                fileName),
                getString(R.string.delete_folder),
                getString(R.string.cancel))
        }
    }

    /**
     * A PENDING row is withdrawn from the queue and its socket job, and its session is reset. A
     * VISIBLE row has its session reset and every socket told to cancel it. After the branches,
     * the row is redrawn and the activity's pending count and title are updated.
     */
    override fun onItemCancel(position: Int, data: FileAccessData?) {
        if (fileList[position].progressStatus == ProgressStatus.PENDING) {
            fileList[position].progressStatus = ProgressStatus.CANCEL
            fileList[position].isItemSelected = false

            // Loop through upload sockets to cancel the transfer for the matching file
            for (uploadSocket in mFileAccessSocket.uploadSockets) {
                // Matching uses ==, that is FileAccessData.equals, against the file each socket is
                // transferring.
                if (data == uploadSocket.currentTransferFile) {
                    uploadSocket.transferJob?.cancel() // Cancel the transfer job
                }
            }

            // Remove the file from the upload queue
            mFileAccessSocket.uploadQueue.remove(data)

            // Cancel the corresponding session if it exists
            val selectedFile = data?.filePath
            if (selectedFile != null) {
                // Sessions are keyed by the local file path, the same key that upload() uses when
                // it creates them.
                mFileAccessSocket.uploadSessions[selectedFile]?.let { session ->
                    session.status = ProgressStatus.CANCEL // Update the session status to CANCEL
                    session.progress = 0 // Reset progress
                }
            }

        } else if (fileList[position].progressStatus == ProgressStatus.VISIBLE) {
            fileList[position].progressStatus = ProgressStatus.CANCEL
            val selectedFile = data?.filePath
            if (selectedFile != null) {
                mFileAccessSocket.uploadSessions[selectedFile]?.let { session ->
                    session.status = ProgressStatus.CANCEL // Update the session status to CANCEL
                    session.progress = 0 // Reset progress
                }
            }
            // Loop through upload sockets to cancel the transfer for the matching file
            for (uploadSocket in mFileAccessSocket.uploadSockets) {
                // No match check is done here; every upload socket receives the call with data.
                uploadSocket.cancelProgress(data)
            }
        }
        fileAdapter?.notifyItemChanged(position)
        // Keeps the activity's count of in-flight uploads in step with the cancellation, which
        // affects whether back, refresh and the bar clear selections.
        mActivity.pendingCount--
        mActivity.refreshTitle()
        updateSelectionUi()
    }

    override fun onItemInfoClick(position: Int, data: FileAccessData?) {
    }

    /**
     * The redraw is posted 300 ms later on the main looper instead of running during the
     * configuration change itself.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Handler(Looper.getMainLooper()).postDelayed({
            fileAdapter?.notifyDataSetChanged()
        }, 300)
    }

    /**
     * Turns on selection mode and scrolls a row at or past the last fully visible one into view.
     * It then toggles the item: selected items carry ftRemotePath as their destination and sit in
     * pendingUploads, while deselected ones lose both.
     */
    override fun onItemSelectionToggle(position: Int, data: FileAccessData?) {
        fileAdapter?.selectionMode = true
        val recyclerView = binding.selectionList
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
        if (layoutManager != null) {
            val lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
            // findLastCompletelyVisibleItemPosition returns -1 when no row is fully visible, and
            // then any position scrolls.
            if (position >= lastVisiblePosition) recyclerView.scrollToPosition(position)
        }
        if (data == null) return
        if (data.isItemSelected) {
            data.isItemSelected = false
            data.currentRemotePath = ""
            mFileAccessSocket.pendingUploads.remove(data)
        } else {
            data.isItemSelected = true
            data.currentRemotePath = mFileAccessSocket.ftRemotePath
            mFileAccessSocket.pendingUploads.add(data)
            showCloseNavigationIcon()
        }
        fileAdapter?.notifyItemChanged(position)
        updateSelectionUi()
    }

    /**
     * The subtitle shows only when the opened folder has no entries.
     */
    fun updateEmptyView(isNotEmpty: Boolean) {
        binding.subtitleView.visibility = if (isNotEmpty) View.GONE else View.VISIBLE
    }

    /**
     * Only idle rows (GONE, CANCEL, FAILED) whose flag differs are changed, so uploading rows keep
     * their state. For example, selecting all on [GONE off, VISIBLE off, FAILED on] adds only the
     * first row. Callers run it on Main (the action bar) or Default (clearAllSelectedFiles), so
     * the UI refresh is posted with runOnUiThread.
     */
    private fun setAllItemsSelected(selected: Boolean) {
        for (count in fileList.indices) {
            if (selected != fileList[count].isItemSelected && (fileList[count].progressStatus ==
                        ProgressStatus.GONE || fileList[count].progressStatus == ProgressStatus.CANCEL || fileList[count].progressStatus == ProgressStatus.FAILED)
            ) {
                fileList[count].isItemSelected = selected
                if (selected) {
                    mFileAccessSocket.pendingUploads.add(fileList[count])
                    fileList[count].currentRemotePath = mFileAccessSocket.ftRemotePath
                } else {
                    mFileAccessSocket.pendingUploads.remove(fileList[count])
                    fileList[count].currentRemotePath = ""
                }
            }
        }
        activity?.runOnUiThread {
            fileAdapter?.notifyDataSetChanged()
            updateSelectionUi()
        }
    }

    /**
     * Returns early once the fragment is detached. With selections, the bar shows the count.
     * Without them the bar is hidden in both branches, and the toolbar is reset only when no
     * uploads are pending.
     */
    fun updateSelectionUi() {
        context ?: return
        val selectedCount = mFileAccessSocket.pendingUploads.size
        val isSelecting = selectedCount > 0
        if (isSelecting) {
            binding.emptyState.root.visibility = View.VISIBLE
            val selectedCount = mFileAccessSocket.pendingUploads.size
            binding.emptyState.primaryText.text = requireContext().getString(R.string.selected_count_text, selectedCount)
        } else {
            if (mActivity.pendingCount == 0) {
                binding.emptyState.root.visibility = View.GONE
                restoreToolbar()
            } else binding.emptyState.root.visibility = View.GONE
        }
    }

    /**
     * A heading as the first row means the list shows storage roots, not a folder's contents.
     */
    fun hasDefaultHeading(): Boolean {
        return fileList.size > 0 && fileList[0].isDefaultHeading
    }

    /**
     * This is a substring test against the primary external storage path, so any other volume, and
     * an empty currentPath, count as outside.
     */
    fun isOutsideExternalStorage(): Boolean {
        return !currentPath.contains(Environment.getExternalStorageDirectory().absolutePath)
    }

    fun showNoFiles() {
        activity?.runOnUiThread {
            binding.titleView.visibility = View.GONE
            binding.progressBar.visibility = View.GONE
        }
        // No folder open: the storage roots are listed.
        activity?.runOnUiThread(UploadFragmentTask(this, 3))
    }

    /**
     * A null or empty path shows the roots. Otherwise the folder is listed off the main thread and
     * the UI is rebuilt on Main.
     */
    fun loadNewDataList(path: String?) {
        if (path.isNullOrEmpty()) {
            showNoFiles()
            return
        }
        activity?.runOnUiThread { binding.progressBar.visibility = View.VISIBLE }

        CoroutineScope(Dispatchers.Default).launch {
            val filesList = mutableListOf<FileAccessData>()

            // Check if the path is valid and not empty
            if (path.isNotEmpty()) {
                // listFiles returns null for a path that is not a readable directory; the forEach
                // below then adds nothing and an empty folder is shown.
                val files = File(path).listFiles()

                val fileAccessDataDir = ArrayList<FileAccessData>()
                val fileAccessDataFiles = ArrayList<FileAccessData>()

                files?.forEach { file ->
                    val fileAccessData = FileAccessData().apply {
                        fileName = file.name
                        filePath = file.path
                        fileLMD = file.lastModified()
                        fileSize = file.length()
                    }

                    if (file.isDirectory) {
                        fileAccessData.isDir = true
                        fileAccessDataDir.add(fileAccessData)
                    } else {
                        fileAccessData.isDir = false
                        fileAccessDataFiles.add(fileAccessData)
                    }
                }

                // Each group is sorted by FileAccessData's natural ordering; folders are then
                // placed ahead of files.
                fileAccessDataDir.sort()
                fileAccessDataFiles.sort()

                filesList.addAll(fileAccessDataDir)
                filesList.addAll(fileAccessDataFiles)
            }

            withContext(Dispatchers.Main) {
                // If the fragment was detached meanwhile, the listing is dropped without touching
                // views.
                context ?: return@withContext
                // Clear the fileList and add the filesList to it
                fileList.clear()
                fileList.addAll(filesList)

                for (count in fileList.indices) {
                    // Selection flags are recomputed from pendingUploads by equals. After
                    // navigateToPath that set is empty, so nothing shows as selected.
                    fileList[count].isItemSelected = mFileAccessSocket.pendingUploads.contains(fileList[count])
                }

                // Items with an upload session take the session's status; others keep their
                // default status.
                updateProgressStatuses(false)
                restoreToolbar()

                binding.titleView.visibility = View.GONE
                binding.fileList.visibility = View.VISIBLE
                // In a folder: select-all and the upload button, which the storage roots hide
                binding.actionBar.visibility = View.VISIBLE
                binding.emptyState.container.visibility = View.VISIBLE
                val crumbs = breadcrumbs
                // The breadcrumb adapter is rebuilt on each load. The scroll is posted so that it
                // runs after layout and lands on the deepest crumb.
                breadcrumbAdapter = MultiViewAdapter(crumbs,
                    requireContext(),
                    UploadPathListener(this@UploadFragment))
                val breadcrumbList = binding.fileList
                breadcrumbList.adapter = breadcrumbAdapter
                breadcrumbList.visibility = View.VISIBLE
                breadcrumbList.post { breadcrumbList.scrollToPosition(crumbs.size - 1) }

                updateEmptyView(filesList.isNotEmpty())
                updateSelectionUi()
                // selectionEnabled is a constant true here, so per-row actions stay hidden.
                fileAdapter?.hideActions = selectionEnabled
                fileAdapter?.notifyDataSetChanged()
                binding.progressBar.visibility = View.GONE
                // A newly opened folder always starts at the top.
                binding.selectionList.layoutManager?.scrollToPosition(0)
                activity?.invalidateOptionsMenu()
            }
        }
    }

    /**
     * Runs the action of the confirmed dialog chosen by dialogType. STORAGE_PERMISSION opens the
     * all-files-access settings only on API 30 (R) and above. DELETE removes
     * fileList[selectedPosition].
     */
    override fun onRetry() {
        when (dialogType) {
            DialogType.STORAGE_PERMISSION -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    startActivity(Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION))
                }
            }
            DialogType.DELETE -> {
                val selectedFile = fileList[selectedPosition]
                val deletePath = selectedFile.filePath
                if (isOutsideExternalStorage()) {
                    val path = selectedFile.fileName
                    // For example, "/storage/VOL/Music/Rock" splits to ["", "storage", "VOL",
                    // "Music", "Rock"], so the walk starting at index 3 descends Music, then Rock,
                    // from the granted tree. When the tree URI does not equal the volume-root
                    // form, segments already contained in it are skipped. Any missing segment
                    // leaves doc null and nothing is deleted.
                    val pathParts = currentPath.split("/").toTypedArray()
                    var doc = DocumentFile.fromTreeUri(requireContext(), Uri.parse(AppUtils.sdCardUri))
                    val sdName = AppUtils.securePrefs.getString("sdCardName", "")
                    val sdCardPath = "content://com.android.externalstorage.documents/tree/$sdName:"
                    for (i in 3 until pathParts.size) {
                        if (sdCardPath == AppUtils.sdCardUri) {
                            doc = doc?.findFile(pathParts[i])
                        } else {
                            if (AppUtils.sdCardUri.contains(pathParts[i])) continue
                            doc = doc?.findFile(pathParts[i])
                        }
                    }
                    if (doc != null) {
                        val targetFile = doc.findFile(path)
                        if (targetFile != null) {
                            // Delete errors are swallowed; the success toast shows only when the
                            // delete reports success.
                            try {
                                if (DocumentsContract.deleteDocument(requireContext().contentResolver,
                                    targetFile.uri)) {
                                    logMessage("SD card Deleted successfully")
                                    ViewerUtils.showToast(requireContext(), R.string.deleted_successfully)
                                }
                            } catch (ignored: Exception) {
                            }
                        }
                    }
                    // The folder is reloaded whether or not the delete succeeded.
                    if (pathStack.isNotEmpty()) loadNewDataList(currentPath)
                } else {
                    showMessageOnUi(context, getString(R.string.deleting_the_folder))
                    // The recursive delete runs off the main thread; the toast, the reload and
                    // postUiUpdate run back on Main.
                    CoroutineScope(Dispatchers.Default).launch {
                        Log.e(TAG, "deleteFolder path : $deletePath")
                        // The success toast follows only when deleteRecursively reports success;
                        // the reload follows regardless.
                        val deleted = File(deletePath).deleteRecursively()
                        withContext(Dispatchers.Main) {
                            if (deleted) ViewerUtils.showToastMessage(requireContext(), getString(R.string.deleted_successfully))
                            if (pathStack.isNotEmpty()) loadNewDataList(currentPath)
                            postUiUpdate()
                        }
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * pendingUploads is cleared first, so the removals inside setAllItemsSelected find nothing,
     * but idle rows still have their flag and remote path reset. The activity's selectedFiles,
     * state and pendingCount are reset on Default before the UI is refreshed on Main.
     */
    fun clearAllSelectedFiles() {
        postUiUpdate()
        CoroutineScope(Dispatchers.Default).launch {
            mFileAccessSocket.pendingUploads.clear()
            setAllItemsSelected(false)
            mActivity.selectedFiles.clear()
            mActivity.state = 1
            mActivity.pendingCount = 0
            withContext(Dispatchers.Main) {
                fileAdapter?.notifyDataSetChanged()
                fileAdapter?.hideActions = true
                updateSelectionUi()
                restoreToolbar()
            }
        }
    }

    /**
     * Clears the navigation icon and reinstalls the toolbar as the action bar with up enabled, the
     * upload title and the host name. restoreToolbar relies on this to replace the close icon.
     */
    private fun setupToolbar() {
        binding.toolbar.navigationIcon = null
        val activity = context as AppCompatActivity
        activity.setSupportActionBar(binding.toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar?.setTitle(activity.getString(R.string.file_upload))
        activity.supportActionBar?.subtitle = mHostDetail.hostName
    }

    fun restoreToolbar() {
        mActivity.closeIconShown = false
        setupToolbar()
    }

    /**
     * Swaps the up arrow for a close icon while items are selected; the item id stays
     * android.R.id.home, so the menu handler still pops or finishes.
     */
    private fun showCloseNavigationIcon() {
        mActivity.closeIconShown = true
        val activity = context as AppCompatActivity
        activity.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)
    }

    /**
     * Rows without a session are left alone. Every call shown passes false, so sessions' statuses
     * are copied onto matching rows.
     */
    private fun updateProgressStatuses(isAllGone: Boolean) {
        fileList.forEach {
            mFileAccessSocket.uploadSessions[it.filePath]?.let { session ->
                if (isAllGone) {
                    it.progressStatus = ProgressStatus.GONE
                } else {
                    it.progressStatus = session.status
                }
            }
        }
    }

    /**
     * A null item redraws the whole list. Otherwise the index is looked up off Main and only that
     * row is notified with the item as payload; items not in the list are ignored.
     */
    fun updateProgressData(fileItem: FileAccessData?) {
        if (fileItem == null) {
            fileAdapter?.notifyDataSetChanged()
        } else {
            CoroutineScope(Dispatchers.Default).launch {
                val index = fileList.indexOf(fileItem)
                if (index != -1) {
                    withContext(Dispatchers.Main) {
                        fileAdapter?.notifyItemChanged(index, fileItem)
                    }
                }
            }
        }
    }

    /**
     * isAllUploading stays true only if no row is idle, and isAllFileSelected turns false at the
     * first idle unselected row; the loop stops once both are false. For example, [GONE selected,
     * VISIBLE] gives false/true, so Deselect all is shown. The menu items are left untouched while
     * the roots are listed.
     */
    fun onMenuMoreOptionClick() {
        var isAllUploading = true
        var isAllFileSelected = true
        CoroutineScope(Dispatchers.Default).launch {
            for (count in fileList.indices) {
                if (fileList[count].progressStatus == ProgressStatus.GONE || fileList[count].progressStatus == ProgressStatus.CANCEL  || fileList[count].progressStatus == ProgressStatus.FAILED) {
                    isAllUploading = false
                    if (!fileList[count].isItemSelected) isAllFileSelected = false
                }
                if (!isAllUploading && !isAllFileSelected) break
            }

            withContext(Dispatchers.Main) {
                if (!hasDefaultHeading()) {
                    if (fileList.isNotEmpty() && !isAllUploading) {
                        if (isAllFileSelected) {
                            selectAllMenuItem?.isVisible = false
                            deselectAllMenuItem?.isVisible = true
                        } else {
                            deselectAllMenuItem?.isVisible = false
                            selectAllMenuItem?.isVisible = true
                        }
                    } else {
                        selectAllMenuItem?.isVisible = false
                        deselectAllMenuItem?.isVisible = false
                    }
                }
            }
        }
    }

    fun logMessage(message: String) {
        ViewerUtils.logDebug("FILE ACCESS (Upload) -> $message", TAG)
    }

    /**
     * Always empties pendingUploads before loading, so selections never carry from one folder to
     * another.
     */
    fun navigateToPath(path: String) {
        mFileAccessSocket.pendingUploads.clear()
        loadNewDataList(path)
        updateSelectionUi()
    }

    /**
     * Runs off the main thread. Each pending file is deselected and either marked FAILED or queued
     * with a fresh session, which raises pendingCount.
     */
    fun upload() {
        CoroutineScope(Dispatchers.Default).launch {
            var failedCount = 0
            mFileAccessSocket.pendingUploads.forEach { data ->
                data.isItemSelected = false
                // The destination is the remote folder plus the file name; its UTF-8 byte length
                // is what the limit below checks.
                val sourceFileUri = mFileAccessSocket.ftRemotePath + data.fileName
                val isWindowsDestination = ViewerUtils.isWindowsOs(mHostDetail.osName ?: "")
                val sourceFileBytes = sourceFileUri.toByteArray()

                // Only Windows hosts apply the limit. A 250-byte destination gets a FAILED session
                // and is not queued, while a 246-byte one is queued.
                if (isWindowsDestination && sourceFileBytes.size >= 247) {
                    // If the path is too long for Windows, mark as failed
                    mFileAccessSocket.uploadSessions[data.filePath] = ProgressData(filePath = data.filePath, status = ProgressStatus.FAILED, fileName = data.fileName)
                    failedCount++
                } else {
                    // Add the file to the upload queue and sessions
                    mActivity.pendingCount++
                    mFileAccessSocket.uploadQueue.add(data)
                    // The new session keeps ProgressData's default status until a socket updates
                    // it.
                    mFileAccessSocket.uploadSessions[data.filePath] = ProgressData(filePath = data.filePath, fileName = data.fileName)
                }
            }

            // Check if the upload queue and pending count are both empty
            if (mFileAccessSocket.uploadQueue.isEmpty() && mActivity.pendingCount == 0) {
                // Reached when every selected file failed or nothing was selected. With no
                // failures the user is told there is nothing to upload and the sessions are
                // dropped; otherwise the FAILED statuses are shown on the rows.
                withContext(Dispatchers.Main) {
                    if (failedCount == 0) ViewerUtils.showToast(requireContext(), R.string.no_more_files_to_upload)
                    mFileAccessSocket.pendingUploads.clear()
                    if (failedCount == 0) {
                        mFileAccessSocket.uploadSessions.clear() // Clear upload sessions
                    } else updateProgressStatuses(false)
                    updateSelectionUi() // Update the UI elements
                    updateProgressData(null)
                }
                return@launch
            }

            // Process the upload if there are files in the queue or pending count is greater than 0
            processFinishedUpload()

            // With more than one file selected, a second call may start another idle socket, so
            // two files can transfer at once.
            if (mFileAccessSocket.pendingUploads.size > 1) processFinishedUpload()
            updateProgressStatuses(false)
            // The selection is cleared because the files now live in uploadQueue and
            // uploadSessions.
            mFileAccessSocket.pendingUploads.clear()
            withContext(Dispatchers.Main) {
                updateSelectionUi()
                fileAdapter?.notifyDataSetChanged()
                mActivity.refreshTitle()
            }
        }
    }

    /**
     * Tries sockets[0], then sockets[1]. The first idle one is sent its index and started by the
     * activity, and if neither is idle nothing is started here. When sockets[0] is busy,
     * uploadSockets must hold at least two entries, or sockets[1] throws.
     */
    private fun processFinishedUpload() {
        val sockets = mFileAccessSocket.uploadSockets
        when {
            sockets[0].isSocketIdle() -> {
                mFileAccessSocket.sendIndexNumber(sockets[0].socketIndex)
                mActivity.startUploadSocket(sockets[0])
            }

            sockets[1].isSocketIdle() -> {
                mFileAccessSocket.sendIndexNumber(sockets[1].socketIndex)
                mActivity.startUploadSocket(sockets[1])
            }
        }
    }

    enum class DialogType {
        STORAGE_PERMISSION, DELETE,
    }

    /** The current folder, where an upload started from. */
    val uploadPath: String
        get() = currentPath

    /**
     * Same full reset as clearAllSelectedFiles, including the activity's counters.
     */
    fun deselectAllFiles() = clearAllSelectedFiles()

    /**
     * The handler's answer wins; super is asked only when the handler is missing or declines the
     * item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        menuHandler?.onMenuItemSelected(item) == true || super.onOptionsItemSelected(item)

    /** The options-menu clicks of this screen. */
    interface UploadMenuHandler {
        fun onMenuItemSelected(menuItem: MenuItem): Boolean
    }

    /**
     * The same lazily fetched instance as mFileAccessSocket.
     */
    val fileAccessSocket: FileAccessSocket
        get() = mFileAccessSocket
}
