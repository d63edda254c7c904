/*
 * Shows a remote host's files for downloading and lets the user browse folders, select rows,
 * delete them, search, and start or cancel downloads, all through the shared FileAccessSocket.
 * Navigation sets the socket's ftRemotePath and calls openCurrentDirectory, which turns short
 * paths into the host's root form and requests a listing. loadNewData then sorts the listing,
 * marks rows found in pendingUploads as selected again, replaces fileItems and copies stored
 * download status back onto the rows. Selection lives in two places that setItemSelection keeps in
 * step: each row's isItemSelected flag and the socket's pendingUploads list. Downloads go into the
 * socket's downloadQueue and downloadSessions, keyed by file path. Deletes of selected rows go out
 * one at a time from this fragment's own downloadQueue through processNextDownload.
 */
package com.fennetra.viewer.fileaccess.view.fragments

import runnables.ActivityMessageRunnable
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.work.impl.g
import app.base.BaseFragment2
import app.databinding.DownloadFragmentBinding
import app.dialog.AuthDialog
import app.dialog2.DialogListener
import app.dialog2.MoreOptionsDialog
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
import fileaccess.list.FileAccessAdapter
import fileaccess.list.FileItemListener
import fileaccess.list.MultiViewAdapter
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Serves as the item listener for FileAccessAdapter and as the listener for the dialogs it opens;
 * the DialogListener callbacks onRetry and onClose choose their action from dialogType.
 */
class DownloadFragment : BaseFragment2(), FileItemListener, DialogListener {


    /**
     * Set in onCreateView, so reading it before that throws; nothing in this class clears it in
     * onDestroyView.
     */
    lateinit var binding: DownloadFragmentBinding

    /**
     * Assigned in onViewCreated by casting the host activity, so the fragment only works inside
     * FileAccessActivity, and the cast throws anywhere else.
     */
    lateinit var mActivity: FileAccessActivity

    /**
     * Its osName decides the separator and root form that navigation, search and the title use.
     */
    var hostDetail: HostDetail? = null

    var adapter: FileAccessAdapter? = null

    var menu: Menu? = null

    enum class DialogType {
        DELETE_FOLDER, FILE_MISSING, DELETE_MULTIPLE_FOLDER
    }

    /**
     * Set just before a prompt is shown, as confirmDeleteFolder does with DELETE_FOLDER, and read
     * later by onRetry and onClose; while it is null, both callbacks do nothing.
     */
    var dialogType: DialogType? = null

    /**
     * Created on first use from getInstance; the remote path, current search path, selection list,
     * download queue and download sessions all live on this object rather than in the fragment.
     */
    val mFileAccessSocket: FileAccessSocket by lazy { FileAccessSocket.getInstance() }

    var optionsHelper: AuthDialog? = null
    var selectAllMenuItem: MenuItem? = null
    var deleteMenuItem: MenuItem? = null
    var selectionListener: MultiViewAdapter? = null
    var searchMenuItem: MenuItem? = null
    var toolbarMenuItem : MenuItem?=null
    var actionMode: androidx.appcompat.view.ActionMode? = null
    var menuProvider: FileAccessMenuProvider? = null

    /**
     * Filled from pendingUploads when a multiple delete is confirmed, then handed to
     * downloadQueue; it is cleared first so a second confirmation does not carry old items along.
     */
    val pendingDeleteItems = ArrayList<FileAccessData>()

    val TAG = DownloadFragment::class.java.simpleName

    var pendingItems: MutableList<FileAccessBreadCrumbData> = ArrayList()

    /**
     * Backing list given to FileAccessAdapter. loadNewData replaces its contents and
     * updateListView appends to it during a search, so positions from the adapter index straight
     * into it.
     */
    val fileItems = ArrayList<FileAccessData>()
    /**
     * File paths of selected type 1 rows on hosts that are not Windows; setItemSelection keeps it
     * in step and resetSelectionUi empties it.
     */
    val selectedFilePaths = ArrayList<String>()

    /**
     * Position of the row a single-folder delete targets. confirmDeleteFolder sets it and onRetry
     * reads it; it is not adjusted if the list changes in between.
     */
    var selectedPosition = 0
    var lastClickTime: Long = 0
    val mainHandler = Handler(Looper.getMainLooper())
    // The delayed tasks of onConfigurationChanged and showLoadingMessage, apart from mainHandler,
    // whose callbacks task 0 drops on every listing.
    private val delayHandler = Handler(Looper.getMainLooper())
    /**
     * Set back to true by closeSearchBar and at the start of performSearch, so the list-clearing
     * block in performSearch runs on every accepted query.
     */
    var isNewSearch: Boolean = true

    var isLoading = false

    /**
     * True while the listing is the host's root. openCurrentDirectory and navigateToRoot keep it
     * in step with ftRemotePath, and navigateUp uses it to choose between going up and asking to
     * exit.
     */
    var atRootPath: Boolean = true


    /**
     * True from an accepted query until closeSearchBar runs; updateListView drops result batches
     * while it is false.
     */
    var isSearching: Boolean = false

    /**
     * Holds rows waiting for a delete request. onRetry fills it from the selection, and
     * processNextDownload takes one row per call; as a LinkedBlockingQueue, its poll returns null
     * when the queue is empty.
     */
    val downloadQueue: LinkedBlockingQueue<FileAccessData> = LinkedBlockingQueue()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // attachToParent is false because the fragment manager adds the returned root to container
        // itself.
        binding = DownloadFragmentBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        mActivity = activity as FileAccessActivity

        hostDetail = mActivity.mHostDetail

        mActivity.applyStatusBarStyle(R.color.base_color,false)

        // Runs before the loop below, so the title and subtitle it sets are already among the
        // toolbar's children; the loop makes every TextView child a marquee that repeats without
        // end (-1) and is selected, which a marquee needs in order to scroll.
        setupToolbar()

        ((0 until binding.toolbar.childCount).map { binding.toolbar.getChildAt(it) }.filterIsInstance<TextView>())
            .forEach { tv ->
                tv.ellipsize = TextUtils.TruncateAt.MARQUEE
                tv.isSelected = true
                tv.marqueeRepeatLimit = -1
            }
        menuProvider = FileAccessMenuProvider(this@DownloadFragment, 1)
        // Routes the options-menu callbacks at the end of the class to menuProvider.
        setHasOptionsMenu(true)
        binding.tvTitle.text = getString(R.string.hint_search_in_host, hostDetail?.hostName)
        binding.text.visibility = View.GONE
        binding.selectTool.root.visibility = View.GONE

        adapter = FileAccessAdapter(
            fileItems,
            this@DownloadFragment,
            false,
            requireContext(),
            true,
            hostDetail
        )
        // Change animations are turned off on the next line so that frequent notifyItemChanged
        // calls from progress updates redraw rows in place instead of cross-fading.
        binding.rvFilesList.adapter = adapter
        (binding.rvFilesList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.tvTitle.isSelected = true

        binding.selectTool.iconView.setOnClickListener(DownloadClickListener(this@DownloadFragment, 4))

        binding.errorTool.primaryText.setOnClickListener(DownloadClickListener(this@DownloadFragment, 0))
        binding.errorTool.secondaryText.setOnClickListener(DownloadClickListener(this@DownloadFragment, 5))

        binding.CancelIcon.setOnClickListener(DownloadClickListener(this@DownloadFragment, 6))

        binding.btnBack.setOnClickListener(DownloadClickListener(this@DownloadFragment, 7))

        binding.pullToRefresh.setOnRefreshListener(UploadFragmentCallback(this@DownloadFragment, 2))

        binding.edtSearch.setOnEditorActionListener(SearchEditorActionListener(this@DownloadFragment))
        binding.edtSearch.addTextChangedListener(EditTextWatcher(this@DownloadFragment, 0))
        binding.ivSearch.setOnClickListener(DownloadClickListener(this@DownloadFragment, 3))
        binding.clearSearch.setOnClickListener(DownloadClickListener(this@DownloadFragment, 1))

        // With a live socket, the current ftRemotePath is listed straight away; otherwise the
        // activity's onPermissionGranted is called and no listing is requested here.
        if (mFileAccessSocket.connected) {
            openCurrentDirectory(true)
        } else {
            mActivity.onPermissionGranted()
        }
    }


    /**
     * Makes binding.toolbar the activity's action bar, with the host name as its title; the cast
     * requires the fragment's context to be an AppCompatActivity.
     */
    fun setupToolbar() {
        binding.toolbar.navigationIcon = null
        (context as AppCompatActivity).let {
            it.setSupportActionBar(binding.toolbar)
            it.supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setTitle(hostDetail?.hostName)
                setSubtitle(it.getString(R.string.hint_browse_download_files))
            }
        }
    }

    fun showDefaultToolbar() {
        // With the search bar open, selection swaps the search input for the selection row in
        // place; otherwise the action bar changes and back navigation is disabled.
        if (binding.layoutSearchBar.visibility == View.VISIBLE) {
            toggleSearchBar(true)
        } else {
            // Selection mode: swap the home icon and hide the search and toolbar menu items
            (context as AppCompatActivity).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_icon)
            mActivity.isBackNavigationDisabled = true
            searchMenuItem?.isVisible = false
            toolbarMenuItem?.isVisible = false
        }
    }

    fun toggleSearchBar(show: Boolean) {
        // INVISIBLE rather than GONE keeps the space of both rows, so swapping them does not shift
        // the layout.
        binding.layoutSearchInput.visibility = if (show) View.INVISIBLE else View.VISIBLE
        binding.layoutSearchSelection.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    override fun onItemMenuClick(position: Int, file: FileAccessData?) {
        // Any running search is ended first. The options dialog gets the position and file name,
        // and file!! throws when the adapter passes null.
        if (isSearching) closeSearchBar()

        val dialog = MoreOptionsDialog(requireContext(), this@DownloadFragment, position, file!!.fileName)
        dialog.show((requireContext() as FragmentActivity).supportFragmentManager, dialog.dialogTag)
    }

    override fun onItemClick(position: Int, file: FileAccessData?) {
        if (file == null) return
        // Whether any row is selected decides the mode: with none the tap navigates, and with some
        // it toggles this row's selection.
        val isAnySelected = fileItems.any { it.isItemSelected }

        if (!isAnySelected) {
            // Only file types 1 and 4 can be opened when nothing is selected
            if (file.fileType != 1 && file.fileType != 4) return

            // While the socket's search is still running, the path is set and a loading message is
            // shown, but no listing is requested here; otherwise the listing is requested at once.
            // In both cases only rows whose progressStatus is GONE are opened.
            if (mFileAccessSocket.searchInProgress) {
                if (fileItems[position].progressStatus == ProgressStatus.GONE) {
                    exitSearchMode(showLoading = false)
                    mFileAccessSocket.ftRemotePath = file.filePath
                    atRootPath = false
                    showLoadingMessage()
                }
            } else {
                exitSearchMode(showLoading = false)
                if (fileItems[position].progressStatus == ProgressStatus.GONE) {
                    mFileAccessSocket.ftRemotePath = file.filePath
                    openCurrentDirectory(true)
                }
            }

        } else {
            // Rows with a transfer pending or running cannot be selected; only rows in GONE,
            // CANCEL or FAILED toggle.
            if (file.progressStatus != ProgressStatus.GONE && file.progressStatus != ProgressStatus.CANCEL && file.progressStatus != ProgressStatus.FAILED) return

            (binding.rvFilesList.layoutManager as LinearLayoutManager?)?.apply {
                val lastVisibleItem = findLastCompletelyVisibleItemPosition()

                // Scrolls when the tapped row is at or below the last fully visible row. Example:
                // with the last fully visible row at 7, position 7 or 9 scrolls and position 5
                // does not.
                if (position >= lastVisibleItem)
                    binding.rvFilesList.smoothScrollToPosition(position)
            }

            setItemSelection(!file.isItemSelected, position, file)
            showDefaultToolbar()

            updateSelectionCount()
            adapter?.notifyItemChanged(position)
        }

    }

    /**
     * True when ViewerUtils.isLinuxOs accepts the host's osName; such hosts use "//" as root and
     * get a "/" prefix on search paths.
     */
    fun hasDoubleSlashRoot(): Boolean {
        return ViewerUtils.isLinuxOs(hostDetail?.osName)
    }

    fun isWindowsHost(): Boolean {
        return ViewerUtils.isWindowsOs(hostDetail?.osName )
    }

    /**
     * Goes up one level by cutting the last segment off ftRemotePath. The pending selection is
     * dropped first, and at the root the activity is asked to confirm exit instead.
     */
    fun navigateUp() {
        activity
            ?.runOnUiThread(DownloadFragmentTask(this@DownloadFragment,8 ) )
        exitSearchMode(showLoading = false)
        mFileAccessSocket.pendingUploads.clear()
        // During a running search, the path is left as it is and only a loading message is shown.
        if (mFileAccessSocket.searchInProgress){
            showLoadingMessage()
            return
        }

        mFileAccessSocket.apply {
            // Any of these counts as the root. atRootPath also covers "//", because
            // openCurrentDirectory and navigateToRoot set it for that path.
            if (ftRemotePath == "\\" ||
                ftRemotePath.isEmpty() ||
                ftRemotePath == "/" || atRootPath
            ) {
                mActivity.confirmExit()
                return
            }

            // The regex matches one backslash. Example: C:\Users\docs splits to [C:, Users, docs]
            // and becomes C:\Users. C:\ splits to [C:, ""], the trailing empty part is dropped,
            // one part remains, and navigateToRoot runs instead.
            ftRemotePath = when {
                isWindowsHost() -> {
                    val parts =
                        ftRemotePath.split("\\\\".toRegex())
                            .dropLastWhile { it.isEmpty() }
                    if (parts.size == 1) {
                        navigateToRoot()
                        return
                    }
                    parts.subList(0, parts.size - 1).joinToString("\\")
                }

                else                   -> {
                    // Example: "/home/user" splits to ["", home, user] and becomes "/home".
                    // "/home" gives ["", home]; a double-slash host then goes to its root, and any
                    // other host gets "", which openCurrentDirectory turns into "/" with
                    // atRootPath true.
                    val parts =
                        ftRemotePath.split("/".toRegex())
                            .dropLastWhile { it.isEmpty() }
                    if (hasDoubleSlashRoot() &&
                        ((parts.size == 2 && parts[0].isEmpty()) || parts.size == 1)
                    ) {
                        navigateToRoot()
                        return
                    }
                    parts.subList(0, parts.size - 1).joinToString("/")
                }
            }

            // Lists the shortened path; atRootPath is worked out again there.
            openCurrentDirectory(true)
        }
    }


    /**
     * Sets ftRemotePath to the root form for the host type and lists it: \ for Windows, // for
     * double-slash hosts, / otherwise.
     */
    fun navigateToRoot() {
        atRootPath = true

        val rootPath: String = when {
            isWindowsHost() -> "\\"
            hasDoubleSlashRoot() -> "//"
            else -> "/"
        }

        mFileAccessSocket.ftRemotePath = rootPath
        openCurrentDirectory(true)
    }

    /**
     * Locks or unlocks the search field and button. performSearch disables them, and the final
     * result batch or closeSearchBar enables them again.
     */
    fun setControlsEnabled(enabled: Boolean) {
        binding.edtSearch.apply {
            isClickable = enabled
            isFocusable = enabled
            isFocusableInTouchMode = enabled
        }

        binding.ivSearch.apply {
            isClickable = enabled
            isEnabled = enabled
        }

        // Dim when disabled, fully visible when enabled
        binding.edtSearch.alpha = if (enabled) 1f else 0.3f
        binding.ivSearch.alpha = if (enabled) 1f else 0.3f
    }

    /**
     * Ends the search state without touching the text field or the search bar layout. It calls
     * sendInitialIndex on the socket each time, and it resets isNewSearch.
     */
    fun closeSearchBar() {
        isSearching = false
        isNewSearch = true
        binding.searchLoader.visibility = View.GONE
        mFileAccessSocket.sendInitialIndex()
        setControlsEnabled(true)
    }


    override fun onItemLongClick(position: Int, file: FileAccessData?) {
        // At the root, a long-press does nothing unless isLoading is true. Also at the root,
        // loadNewData marks every row as a heading, which the next check refuses.
        if (atRootPath && !isLoading) return
        if (file == null || file.isDefaultHeading || file.isItemSelected) return

        when (file.progressStatus) {
            ProgressStatus.GONE,
            ProgressStatus.CANCEL,
            ProgressStatus.FAILED -> {
                // Turns on the adapter's selection mode and rebinds every row before the count is
                // shown.
                adapter?.selectionMode = true
                setItemSelection(true, position, fileItems[position])
                showDefaultToolbar()
                adapter?.notifyDataSetChanged()

                updateSelectionCount()
                if (isSearching) closeSearchBar()
            }
            else                  -> return
        }
    }

    /**
     * Toggles a row from the adapter's selection control. Unlike onItemClick, it neither checks
     * progressStatus nor calls showDefaultToolbar.
     */
    override fun onItemSelect(position: Int, file: FileAccessData?) {

        (binding.rvFilesList.layoutManager as LinearLayoutManager?)?.apply {
            val lastVisibleItem = findLastCompletelyVisibleItemPosition()

            if (position >= lastVisibleItem)
                binding.rvFilesList.smoothScrollToPosition(position)
        }

        file?.apply {
            val isSelected = !file.isItemSelected
            setItemSelection(isSelected, position, file)

            adapter?.notifyItemChanged(position)

            updateSelectionCount()
        }
    }

    override fun onItemCancel(position: Int, file: FileAccessData?) {

        // A PENDING download is taken out of the socket's downloadQueue, and a VISIBLE one gets
        // cancelProgress on every download socket. In both cases the session is set to CANCEL, so
        // later listings show the row as cancelled.
        if (fileItems[position].progressStatus == ProgressStatus.PENDING) {
            fileItems[position].progressStatus = ProgressStatus.CANCEL
            mFileAccessSocket.downloadQueue.remove(file)
            markProgressCancelled(file?.filePath)
        } else if (fileItems[position].progressStatus == ProgressStatus.VISIBLE) {
            fileItems[position].progressStatus = ProgressStatus.CANCEL
            markProgressCancelled(file?.filePath)
            val currentDownloadSockets = mFileAccessSocket.downloadSockets
            currentDownloadSockets.forEach { socket ->
                socket.cancelProgress(file)
            }
        }
        adapter?.notifyItemChanged(position)

        // The transfer count is decremented and shown again; when it reaches 0, every download
        // socket is asked to close with the reason "cancelled-by-user".
        mActivity.downloadTransfers--
        mActivity.refreshTransferCount()
        if (mActivity.downloadTransfers == 0) {
            val currentDownloadSockets = mFileAccessSocket.downloadSockets
            currentDownloadSockets.forEach { socket ->
                socket.requestClose("cancelled-by-user")
            }
        }
    }

    /**
     * Carries out the action confirmed for the prompt that dialogType names.
     */
    override fun onRetry() {
        when (dialogType) {
            DialogType.DELETE_FOLDER          -> {
                logDebug("Deleting folder")
                // The delete is sent off the main thread. The row at selectedPosition is removed
                // on the main thread only when the request was actually sent.
                CoroutineScope(Dispatchers.Default).launch {
                    var deleteSent = false
                    if (mFileAccessSocket.connected) {
                        if (ViewerUtils.isNetworkConnected(requireContext())) {
                            mFileAccessSocket.sendDeleteFile(fileItems[selectedPosition])
                            deleteSent = true
                        } else
                            ViewerUtils.showToast(requireContext(), R.string.msg_check_connection)
                    } else {
                        mActivity.retryConnection()
                    }
                    withContext(Dispatchers.Main) {
                        if (deleteSent) {
                            adapter?.apply {
                                mFilesList.removeAt(selectedPosition)
                                notifyItemRemoved(selectedPosition)
                            }
                            adapter?.notifyDataSetChanged()
                        }
                    }
                }
            }

            DialogType.FILE_MISSING           -> {
                if (mFileAccessSocket.connected) {
                    if (ViewerUtils.isNetworkConnected(requireContext())) {
                        // Copies the current selection into the local queue and sends a delete
                        // request for its first row; each later row goes out on a further
                        // processNextDownload call.
                        downloadQueue.addAll(mFileAccessSocket.pendingUploads)
                        showMessageOnUi(context, getString(R.string.msg_details_in_progress))
                        processNextDownload()
                    } else
                        ViewerUtils.showToast(requireContext(), R.string.msg_check_connection)
                } else {
                    mActivity.retryConnection()
                }
            }

            DialogType.DELETE_MULTIPLE_FOLDER -> {
                // The selected items are deleted one by one; each host answer sends the next.
                pendingDeleteItems.clear()
                pendingDeleteItems.addAll(mFileAccessSocket.pendingUploads)
                downloadQueue.addAll(pendingDeleteItems)
                showMessageOnUi(requireContext(), getString(R.string.msg_details_in_progress))
                processNextDownload()
            }

            else                              -> Unit
        }
    }

    override fun onClose() {
        when (dialogType) {
            DialogType.FILE_MISSING -> deselectAllFiles()
            else                    -> Unit

        }
    }

    @Synchronized
    fun updateDownloadProgress(progressData: FileAccessData?) {
        if (progressData == null) {
            adapter?.notifyDataSetChanged()
            return
        }
        CoroutineScope(Dispatchers.Default).launch {
            // Matching uses FileAccessData.equals. Progress for a row not in the current listing,
            // for example after navigating away, gives -1 and is ignored.
            val index = fileItems.indexOf(progressData)
            if (index != -1) {

                // Passing progressData as the payload lets the adapter apply a partial update to
                // the row.
                withContext(Dispatchers.Main) { adapter?.notifyItemChanged(index, progressData) }

            }
        }
    }

    fun reloadFiles() {
        requireActivity()
            .runOnUiThread(DownloadFragmentTask(this@DownloadFragment, 0))
        dismissConfirmDialog()
        postUiUpdate()
    }

    /**
     * Starts whichever of the first two download sockets is idle, checking socket 0 first and
     * telling the socket its index; if both are busy, nothing starts. downloadSockets needs at
     * least one entry, and two when the first is busy, or the indexing throws.
     */
    fun notifyActivityOfTransfer() {
        val currentDownloadSockets = mFileAccessSocket.downloadSockets
        val isFirstSocketIdle = currentDownloadSockets[0].isSocketIdle()
        when {

            isFirstSocketIdle -> {

                mFileAccessSocket.sendIndexNumber(currentDownloadSockets[0].socketIndex)
                mActivity.startDownloadSocket(currentDownloadSockets[0])
            }

            currentDownloadSockets[1].isSocketIdle() -> {

                mFileAccessSocket.sendIndexNumber(currentDownloadSockets[1].socketIndex)
                mActivity.startDownloadSocket(currentDownloadSockets[1])
            }
        }
    }


    /**
     * Updating the stored session makes syncProgressStatus(false) show CANCEL after the next
     * listing. A null path, or a path without a session, only logs; the whole session map is
     * logged at error level.
     */
    fun markProgressCancelled(filePath: String?) {
        filePath?.let { mFileAccessSocket.downloadSessions[it] }?.apply {
            status = ProgressStatus.CANCEL
            progress = 0
        }
        val message = "FileAccessDownloadProgressData ${mFileAccessSocket.downloadSessions}"
        Log.e(TAG, message)
    }

    /**
     * Sessions are keyed by filePath, so queueing the same path again replaces its progress record
     * with a fresh one.
     */
    fun addToDownloadQueue(file: FileAccessData) {
        mFileAccessSocket.apply {
            downloadQueue.add(file)
            downloadSessions[file.filePath] = ProgressData(file.filePath, fileName = file.fileName)
        }
    }

    /**
     * The count comes from pendingUploads, not from the row flags. Example: 1 gives "1 " plus the
     * singular hint and 3 gives the plural; 0 hides both toolbars and refreshes the list, and any
     * other count shows the selection toolbar. It returns early when the fragment is detached.
     */
    fun updateSelectionCount() {
        context ?: return
        val size = mFileAccessSocket.pendingUploads.size
        binding.selectTool.textView.text = if (size > 1)
            "$size ${getString(R.string.hint_items_selected)}"
        else
            "$size ${getString(R.string.hint_item_selected)}"

        binding.selectTool.root.visibility = if (size > 0) View.VISIBLE else View.GONE
        binding.errorTool.root.visibility = if (size > 0) View.VISIBLE else View.GONE

        if (size == 0) {
            refreshOnUiThread()
            adapter?.notifyDataSetChanged()
        } else {
            showDefaultToolbar()
        }
    }

    fun refreshOnUiThread() {
        activity?.runOnUiThread(DownloadFragmentTask(this@DownloadFragment,4))
    }

    /**
     * Clears every row flag on the main thread. With the search bar visible, it also empties
     * pendingUploads through resetSelectionUi; otherwise the count is recomputed.
     */
    fun deselectAllFiles() {
        CoroutineScope(Dispatchers.Main).launch {
            fileItems.forEach { it.isItemSelected = false }
            if (binding.layoutSearchBar.visibility == View.VISIBLE) {
                resetSelectionUi()
                adapter?.notifyDataSetChanged()
            } else {
                refreshOnUiThread()
                updateSelectionCount()
            }
        }
    }

    /**
     * Clears the selection state kept outside the rows. The isItemSelected flags in fileItems stay
     * as they are, so callers clear them separately, as deselectAllFiles does.
     */
    fun resetSelectionUi() {
        adapter?.selectionMode = false
        selectedFilePaths.clear()
        mFileAccessSocket.pendingUploads.clear()
        binding.selectTool.root.visibility = View.GONE
        binding.errorTool.root.visibility = View.GONE
    }

    /**
     * Sends one delete request per call. When the queue is empty, nothing is sent, but UI task 3
     * still runs.
     */
    fun processNextDownload() {
        val fileItem = downloadQueue.poll()
        if (fileItem != null) {
            mFileAccessSocket.sendDeleteFile(fileItem)
        }
        activity?.runOnUiThread(DownloadFragmentTask(this@DownloadFragment,3))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears anything posted through mainHandler, and the delayed tasks from
        // onConfigurationChanged and showLoadingMessage.
        mainHandler.removeCallbacksAndMessages(null)
        delayHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Posts UI task 7 on delayHandler 300 ms after a configuration change; onDestroyView drops it
     * if the view goes first.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        delayHandler.postDelayed(DownloadFragmentTask(this@DownloadFragment,7),300)
    }


    /**
     * Keeps a row's flag and pendingUploads in step. Selecting adds without checking for a
     * duplicate, so every caller here only selects rows that are not yet selected. Deselecting
     * removes the first equal entry and leaves the list alone when there is none, and
     * selectedFilePaths changes only for type 1 rows on hosts that are not Windows.
     */
    fun setItemSelection(isItemSelected: Boolean, position: Int, file: FileAccessData) {

        when {
            isItemSelected -> {
                fileItems[position].isItemSelected = true
                mFileAccessSocket.pendingUploads.add(file)

                if (file.fileType == 1) {
                    if (!isWindowsHost()) selectedFilePaths.add(file.filePath)
                }
            }

            else -> {
                fileItems[position].isItemSelected = false
                val index = mFileAccessSocket.pendingUploads.indexOf(file)
                if (index != -1) mFileAccessSocket.pendingUploads.removeAt(index)

                if (file.fileType == 1) {
                    if (!isWindowsHost()) selectedFilePaths.remove(file.filePath)
                }
            }
        }
    }

    /**
     * Changes only rows whose state differs from isSelected and whose status is GONE, CANCEL or
     * FAILED, which keeps pendingUploads free of duplicates; rows with a transfer running are
     * skipped.
     */
    fun selectAllFiles(isSelected: Boolean) {

        adapter?.selectionMode = isSelected

        fileItems.indices.forEach { index ->

            if (isSelected && !fileItems[index].isItemSelected || !isSelected && fileItems[index].isItemSelected) {

                if (fileItems[index].progressStatus == ProgressStatus.GONE || fileItems[index].progressStatus == ProgressStatus.CANCEL || fileItems[index].progressStatus == ProgressStatus.FAILED) {

                    setItemSelection(isSelected, index, fileItems[index])

                }
            }
        }
        activity?.runOnUiThread(DownloadFragmentTask(this@DownloadFragment, 1))

    }

    /**
     * Queues the file and its session, then tries to start an idle socket and counts the transfer;
     * the row is rebound on the main thread.
     */
    fun onDownloadClick(position: Int) {

        addToDownloadQueue(fileItems[position])

        notifyActivityOfTransfer()

        mActivity.downloadTransfers++
        mActivity.refreshTransferCount()

        CoroutineScope(Dispatchers.Main).launch {

            adapter?.notifyItemChanged(position)
        }
    }

    /**
     * Shows the loading text through the activity and schedules UI task 2 on delayHandler after
     * 1200 ms; onDestroyView drops that task if the view is destroyed first.
     */
    fun showLoadingMessage() {
        val message = getString(R.string.hint_loading)
        requireActivity().runOnUiThread(ActivityMessageRunnable(16,this@DownloadFragment, message))

        delayHandler.postDelayed(
            DownloadFragmentTask(this@DownloadFragment,2),
            1200
        )
    }

    /**
     * Leaves search mode fully: it clears the query, hides the bar and keyboard, closes an active
     * search, and brings back the search menu item and pull-to-refresh. Every caller in this file
     * passes false, so the refresh and loading message below are skipped.
     */
    fun exitSearchMode(showLoading:Boolean) {
        binding.edtSearch.setText(null)
        binding.layoutSearchBar.visibility = View.GONE
        ViewerUtils.hideKeyboard(requireActivity(), binding.edtSearch)
        if (isSearching) closeSearchBar()
        searchMenuItem?.isVisible = true
        binding.pullToRefresh.isEnabled = true

        if (showLoading)
        {
            refreshOnUiThread()
            showLoadingMessage()
        }
    }

    /**
     * Puts the path into the host's root form when it is empty, one character long, or two
     * characters long on a double-slash host. Example: "" or "/" becomes "/", or "\" on Windows,
     * and "//" stays "//", each with atRootPath true; any longer path clears atRootPath.
     */
    fun openCurrentDirectory(isPullToRefresh: Boolean) {
        mFileAccessSocket.apply {
            if (ftRemotePath.isEmpty() || ftRemotePath.length <= 1 || hasDoubleSlashRoot() && ftRemotePath.length <= 2) {
                ftRemotePath = if (isWindowsHost()) {
                    "\\"
                } else if (hasDoubleSlashRoot()) {
                    "//"
                } else {
                    "/"
                }
                atRootPath = true

            } else {
                atRootPath = false
            }

            val targetPath = ftRemotePath

            val con = connected
            // Without a connection, no listing is requested and the activity retries instead. With
            // one, the target is recorded on the activity as downloadCurrentPath before the
            // request is sent.
            if (con) {
                requireActivity().runOnUiThread(g(this@DownloadFragment,1 ,targetPath,isPullToRefresh))
                mActivity.downloadCurrentPath = targetPath
                mFileAccessSocket.requestFileList(targetPath)
            } else {
                mActivity.retryConnection()
            }
        }
    }

    /**
     * Applies a new directory listing. Sorting and selection matching run on newItems off the main
     * thread, and fileItems changes only on the main thread.
     */
    fun loadNewData(newItems: MutableList<FileAccessData>) {
        activity?.runOnUiThread(DownloadFragmentTask(this@DownloadFragment,5) )
        isLoading = false

        CoroutineScope(Dispatchers.Default).launch {

            // At the root, every row becomes a heading, which onItemLongClick refuses to select.
            if (atRootPath) {
                newItems.forEach {
                    it.isDefaultHeading = true
                }
            }

            // Folders and drives before files; sortWith is stable, so the host's order stays within each group.
            newItems.sortWith(compareBy { it.fileType != 1 && it.fileType != 4 })

            // Rows whose filePath matches an entry in pendingUploads are marked selected again, so
            // a selection survives a refresh of the same folder; every selection is checked
            // against every row.
            val pendingSockets = mFileAccessSocket.pendingUploads.size
            for (x in 0 until pendingSockets) {

                val selectedItem = mFileAccessSocket.pendingUploads[x].filePath
                val newSize = newItems.size
                for (i in 0 until newSize) {

                    if (selectedItem == newItems[i].filePath)
                        newItems[i].isItemSelected = true

                }
            }
            withContext(Dispatchers.Main) {
                updateSelectionCount()
                fileItems.clear()
                fileItems.addAll(newItems)
                // This runs over the new list, now that fileItems has been refilled. Passing false
                // copies each stored session status into the matching items.
                syncProgressStatus(false)
                adapter?.notifyDataSetChanged()

                // Each new listing starts scrolled to the top, and the empty-text view shows when
                // the listing has no rows.
                binding.rvFilesList.layoutManager?.scrollToPosition(0)

                activity?.runOnUiThread(DownloadFragmentTask(this@DownloadFragment,0) )

                mActivity.hideLoading()

                binding.text.visibility = if (fileItems.size > 0) View.GONE else View.VISIBLE
                activity?.invalidateOptionsMenu()

            }
        }
    }

    /**
     * Only rows that have a session entry change: true resets them to GONE and false copies the
     * stored status. Example: a session in CANCEL makes its row CANCEL after loadNewData.
     */
    fun syncProgressStatus(isPathChange: Boolean) {
        fileItems.forEach { fileAccessData ->
            mFileAccessSocket.downloadSessions[fileAccessData.filePath]?.also {
                if (isPathChange) {
                    fileAccessData.progressStatus = ProgressStatus.GONE
                } else {
                    fileAccessData.progressStatus = it.status
                }
            }
        }
    }

    fun logDebug(message: String) {
        val logMessage = "FILE ACCESS (Download) -> $message"
        ViewerUtils.logDebug(logMessage, TAG)
    }

    /**
     * An empty query only gets a toast. The title is updated before the connection check, so a
     * disconnected socket still changes the title but sends nothing.
     */
    fun performSearch() {
        isNewSearch = true
        val query = AppUtils.getString(binding.edtSearch)
        if (!query.isEmpty()) {
            ViewerUtils.hideKeyboard(requireActivity(), binding.edtSearch)
            updateSearchTitle(mFileAccessSocket.currentPath)

            if (!mFileAccessSocket.connected) return

            isSearching = true
            setControlsEnabled(false)
            binding.searchLoader.visibility = View.VISIBLE
            resetSelectionUi()

            // isNewSearch was set to true at the top of this method, so the list is cleared on
            // every accepted query, and updateListView then appends the results.
            if (isNewSearch) {
                isNewSearch = false
                fileItems.clear()
                adapter?.notifyDataSetChanged()
            }

            mFileAccessSocket.apply {
                // Double-slash hosts get a leading slash on the socket's currentPath, and the
                // change stays: "home/user" becomes "/home/user".
                if (hasDoubleSlashRoot() &&
                    !currentPath.startsWith("/")
                ) {
                    currentPath = "/$currentPath"
                }
                sendSearchRequest(mFileAccessSocket.currentPath, query)
            }

        } else
            ViewerUtils.showToastMessage(requireActivity(), "Enter text to search")
    }

    /**
     * Titles the results with the last path segment, split by the host's separator.
     * "/home/user/docs" gives "docs", a bare "/" or "\" gives the host name, and a null path
     * leaves the title as it was.
     */
    fun updateSearchTitle(path: String?) {
        if (path == "\\" || path == "/") {
            binding.tvTitle.text = "Search Results in ${hostDetail?.hostName}"
            return
        }
        path?.let {
            val selectedPaths: List<String> = if (isWindowsHost())
                path.split("\\")
            else (it).split("/")
            if (selectedPaths.isNotEmpty()) {
                binding.tvTitle.visibility = View.VISIBLE
                binding.layoutCurrentPath.visibility = View.GONE
                binding.tvTitle.text =
                    "Search Results in ${selectedPaths[selectedPaths.size - 1]}"
            }
        }
    }

    /**
     * Remembers the position and prompt type for onRetry; a row with an empty filePath gets no
     * prompt.
     */
    fun confirmDeleteFolder(position: Int) {
        val fileName = fileItems[position].fileName
        selectedPosition = position
        if (fileItems[position].filePath.isNotEmpty()) {
            dialogType = DialogType.DELETE_FOLDER
            showConfirmDialog(
                getString(R.string.hint_delete_folder),
                getString(R.string.dialog_message_delete_folder, fileName),
                getString(R.string.hint_delete_folder),
                getString(R.string.hint_delete)
            )
        }
    }

    /** Both read as properties by the breadcrumb builder. */
    val isWindowsHost: Boolean
        /**
         * Without this name, the getter would share the JVM signature isWindowsHost() with the
         * function above.
         */
        @JvmName("isWindowsHostValue") get() = isWindowsHost()

    val hasDoubleSlashRoot: Boolean
        @JvmName("hasDoubleSlashRootValue") get() = hasDoubleSlashRoot()

    /**
     * Search results from the host: 100 while the search runs (more follow), 101 for the last
     * batch, which ends the search.
     */
    fun updateListView(type: Int, files: List<FileAccessData>) {
        // Batches that arrive after closeSearchBar are dropped. Each batch is inserted at the end
        // of fileItems, so earlier rows keep their positions.
        if (!isSearching) return
        binding.searchResultsView.visibility = View.VISIBLE
        val start = fileItems.size
        fileItems.addAll(files)
        adapter?.notifyItemRangeInserted(start, files.size)
        // The empty text shows only after the last batch, meaning any type other than 100, when no
        // rows arrived at all.
        binding.text.visibility = if (fileItems.isEmpty() && type != 100) View.VISIBLE else View.GONE
        if (type != 100) {
            binding.searchLoader.visibility = View.GONE
            setControlsEnabled(true)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: android.view.MenuInflater) {
        menuProvider?.onCreateMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        menuProvider?.onPrepareMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        menuProvider?.onMenuItemSelected(item) == true || super.onOptionsItemSelected(item)

    val fileAccessSocket: FileAccessSocket
        get() = mFileAccessSocket
}
