/*
 * Shows the device's local files on the file-transfer screen, lets the user browse, select and
 * edit them, and drops transferred items into the open folder. Navigation state lives in shared
 * lists on FTSocket: pathListB is a stack of opened folder paths, pathListC holds the names of
 * folders entered below the storage root, and pathListA holds the selected items; the companion
 * functions derive the current path, breadcrumbs and root from them. loadFolder empties fileList
 * and refills it on a background coroutine through loadNewData, and UI steps are posted as
 * LocalFTRunnable tasks. Edits on removable storage go through DocumentFile trees in
 * performSdCardOperation, and other edits use java.io.File. A long press records selectedIndex,
 * which the later dialog callbacks read, so those callbacks depend on that earlier step.
 */
package com.fennetra.viewer.filetransfer.view.fragment

import compat.ColorCompat

import results.ResultHandler

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.DocumentsContract
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import fileaccess.list.MultiViewAdapter
import app.base.BaseFragment2
import app.databinding.FileBrowserBinding
import app.dialogs.ConfirmDialog
import app.list.FileItemListener
import app.list.FileListAdapter

import androidx.documentfile.provider.DocumentFile
import com.google.android.gms.measurement.internal.FileListComparator
import com.fennetra.viewer.R
import com.fennetra.viewer.broker.model.HostDetail
import com.fennetra.viewer.fileaccess.utils.socket.FileAccessStrings
import com.fennetra.viewer.filetransfer.model.FTBreadcrumbData
import com.fennetra.viewer.filetransfer.model.FTData
import com.fennetra.viewer.filetransfer.utils.FileTransferCallbackAdapter
import com.fennetra.viewer.filetransfer.utils.FileTransferUtils
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.utils.socket.FTUDPSocket
import com.fennetra.viewer.filetransfer.view.activity.FileTransferActivity
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils

import java.io.File

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Browser fragment for local files; it also serves as the FileItemListener for both list rows and
 * dialog results.
 */
class LocalFTFragment : BaseFragment2(), FileItemListener {

    var adapter: FileListAdapter? = null
    lateinit var binding: FileBrowserBinding

    /**
     * The adapter is built over this same list, so it is cleared and refilled in place and then
     * notified, never reassigned.
     */
    val fileList: ArrayList<FTData> = ArrayList()
    var selectAllItem: MenuItem? = null
    var deselectAllItem: MenuItem? = null
    var actionItem: MenuItem? = null
    var helper: MultiViewAdapter? = null
    var timestamp: Long = 0
    /**
     * Set before the confirm dialog is shown so that onRetry knows which action the confirmation
     * belongs to.
     */
    var pendingDialogType: DialogType? = null
    var showDefaultHeading = true
    /**
     * All delayed banner tasks go through this handler, so removeCallbacksAndMessages(null) on it
     * cancels every one of them at once.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    val TAG: String = LocalFTFragment::class.java.simpleName

    companion object {
        // True when the current path lies outside the device's primary external storage (SD card)
        @JvmStatic
        fun isOnSdCard(): Boolean {
            val currentPath = getCurrentPath()
            val internalPath = Environment.getExternalStorageDirectory().absolutePath
            // A plain substring test: if external storage is /storage/emulated/0, then
            // /storage/emulated/0/Download yields false and any path without that prefix text
            // yields true.
            return !currentPath.contains(internalPath)
        }

        @JvmStatic
        fun getCurrentPath(): String{
            // The top of the pathListB stack is the open folder; the stack is read directly on
            // each call, so the result follows every push and pop made elsewhere.
            return if (FTSocket.pathListB.isNotEmpty()) FTSocket.pathListB[FTSocket.pathListB.size-1] else ""
        }

        /**
         * Builds one crumb for the storage root, labelled with lastFolderPath, and then one crumb
         * per entered folder, pairing pathListC[i] with pathListB[i+1].
         */
        @JvmStatic
        fun getBreadcrumbs(): List<FTBreadcrumbData> {
            val breadcrumbData: MutableList<FTBreadcrumbData> = ArrayList()

            if (FTSocket.pathListB.isNotEmpty()) {
                breadcrumbData.add(FTBreadcrumbData(FTSocket.lastFolderPath, FTSocket.pathListB.get(0)))
            } else {
                breadcrumbData.add(FTBreadcrumbData(FTSocket.lastFolderPath, ""))
            }
            // Relies on pathListB being one entry longer than pathListC, as onItemClicked keeps
            // it: B = [root, root/A, root/A/B] and C = [A, B] give crumbs (lastFolderPath, root),
            // (A, root/A) and (B, root/A/B).
            for (i in 0 until FTSocket.pathListC.size) {
                breadcrumbData.add(FTBreadcrumbData(FTSocket.pathListC[i], FTSocket.pathListB[i+1]))
            }

            return breadcrumbData
        }

        /** The storage root the open folder lies in (bottom of pathListB), or internal storage. */
        @JvmStatic
        fun getRootPath(): String {
            return if (FTSocket.pathListB.isNotEmpty()) FTSocket.pathListB[0]
            else Environment.getExternalStorageDirectory().absolutePath
        }
    }

    /** The folder on top of pathListB, or "" before any folder is opened. */
    @get:JvmName("currentPathValue")
    val currentPath: String
        get() = getCurrentPath()

    /** Reloads the open folder, or the storage roots when showRoot is set or none is open. */
    fun reloadFiles(showRoot: Boolean) {
        if (showRoot || FTSocket.pathListB.isEmpty()) {
            loadFolder(null, true)
        } else {
            loadFolder(getCurrentPath(), false)
        }
    }

    /** After a listing change: the loader is dismissed and the options menu rebuilt. */
    fun refreshListing() {
        postUiUpdate()
        activity?.invalidateOptionsMenu()
    }

    /** Clears the selection strip and banner once a transfer has been cancelled. */
    fun resetView() {
        hidePermissionBanner()
        updateSelectionCount()
    }

    /**
     * A breadcrumb tap: crumb 0 is the storage root, crumb i the folder pathListB[i]. Deeper
     * entries are dropped from both stacks and the folder is opened.
     */
    fun onListItemClick(view: Any?, pos: Int) {
        if (pos < 0 || pos >= FTSocket.pathListB.size) return
        // With pathListB of size 3 and pos 1, pathListB shrinks to 2 entries and pathListC to 1,
        // so the stacks keep their one-entry offset and the folder at index 1 is reopened.
        while (FTSocket.pathListB.size > pos + 1) {
            FTSocket.pathListB.removeAt(FTSocket.pathListB.size - 1)
        }
        while (FTSocket.pathListC.size > pos) {
            FTSocket.pathListC.removeAt(FTSocket.pathListC.size - 1)
        }
        loadFolder(getCurrentPath(), false)
    }

    fun dropFiles() {
        // Removable storage is checked against the granted document-tree access instead of
        // File.canWrite; without that grant the permission dialog opens and no transfer starts.
        if (isOnSdCard()) {
            ViewerUtils.logDebug("FT -> Dropping files in SD card", TAG)
            if(!AppUtils.hasSdCardPermission(requireContext(), getCurrentPath())) {
                showSdCardPermissionDialog()
                return
            }
        }else{
            if (!File(getCurrentPath()).exists()) {
                ViewerUtils.logDebug("FT -> File path doesn't exist anymore", TAG)
                ViewerUtils.showToast(requireContext(), R.string.error_file_not_exist)
                return
            }
            if (!File(getCurrentPath()).canWrite()) {
                ViewerUtils.logDebug("FT -> No write permission on device", TAG)
                ViewerUtils.showToast(requireContext(), R.string.error_write_access)
                return
            }
        }

        if (FTSocket.socketConnected) {
            // Both pending lists are put in order before the transfer takes them; the failed list
            // is sorted only when it has at least two entries.
            FTSocket.retryPathList.sort()
            if (FTSocket.failedPathList.size > 1) FTSocket.failedPathList.sortWith(FileListComparator(7))
            startFileTransfer(true)
            ViewerUtils.logDebug("FT -> Starting H2V File Transfer", TAG)
        } else {
            ViewerUtils.showToastMessage(requireContext(), "Connection lost. Unable to transfer")
        }
    }

    /**
     * The subtitle visibility is the inverse of the flag: showing the loader hides the subtitle,
     * and hiding the loader shows it.
     */
    fun setLoadingVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.subtitle.visibility = View.GONE
        } else {
            binding.subtitle.visibility = View.VISIBLE
        }
    }

    fun updateSelectionCount() {
        // Callers may run before the view exists or after the fragment is detached; these guards
        // make the call a no-op in both cases.
        if (context == null) return
        if (!this::binding.isInitialized) return

        var count = 0
        // A live selection in pathListA takes priority over failed transfers; if both lists are
        // empty, count stays 0 and the title text is left unchanged.
        if (FTSocket.pathListA.isNotEmpty()) {
            count = FTSocket.pathListA.size
            binding.selectedStrip.titleText.text = getString(R.string.device_selected_file)
        } else if (FTSocket.failedPathList.size > 0) {
            count = FTSocket.failedPathList.size
            binding.selectedStrip.titleText.text = getString(R.string.error_fail_transfer)
        }

        // Only counts above 1 use the plural label, so 0 and 1 both use ft_item_single; a count of
        // 3 produces "3 " followed by the ft_item text.
        val text = if (count > 1) {
            String.format("%d %s", count, getString(R.string.ft_item))
        } else {
            String.format("%d %s", count, getString(R.string.ft_item_single))
        }
        binding.selectedStrip.countText.text = text

        // A count of zero hides the whole strip, which also hides the singular label built for
        // zero.
        binding.selectedStrip.root.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    fun hidePermissionBanner() {
        binding.ftHint.root.visibility = View.GONE
        overlayVisible = false
        // Cancelling the pending posts stops a delayed hide task from a previous
        // showTransferBanner, and clearing overlayVisible lets the banner be shown again.
        mainHandler.removeCallbacksAndMessages(null)
    }

    fun loadFolder(path: String?, reefRoot: Boolean) {
        // The requested path is stored in FileTransferUtils before loading starts; for the root
        // listing this stores null.
        FileTransferUtils.cachedPath = path
        // The old rows are cleared and the adapter notified at once, so the previous folder never
        // remains visible while the new one loads.
        fileList.clear()
        adapter?.notifyDataSetChanged()
        // The root listing returns here after posting task 0 to the UI thread; loadNewData runs
        // only when a folder path is given.
        if (reefRoot) {
            activity?.runOnUiThread(LocalFTRunnable(this, 0))
            return
        }
        activity?.runOnUiThread(LocalFTRunnable(this, 5))

        // The listing is read on the Default dispatcher in a new scope that is not tied to the
        // view lifecycle; loadNewData receives the fragment in order to publish its results.
        CoroutineScope(Dispatchers.Default).launch {
            loadNewData(path, this@LocalFTFragment)
        }
    }


    init {
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultHandler(24))
    }

    /**
     * Registered as a field initializer because registerForActivityResult has to be called before
     * the fragment is created; the callback receives this fragment.
     */
    val sdCardPermissionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SdCardPermissionCallback(this))

    fun performSdCardOperation(
        option: SDCardOptions,
        fileName: String,
        newName: String,
    ) {
        // Splits the open folder path into segments; the walk below starts at segment index 3, so
        // the first three segments are never looked up in the tree.
        val split = (FileAccessStrings.split(0, "/", getCurrentPath()) as Collection<String>).toTypedArray()
        // The walk starts at the document tree granted for removable storage, whose URI is stored
        // in AppUtils.sdCardUri.
        var newFile: DocumentFile? = DocumentFile.fromTreeUri(requireContext(), Uri.parse(AppUtils.sdCardUri))
        if (split.size > 3) {
            for (i in 3 until split.size) {
                // When the stored tree URI equals the volume-root tree URI built from the
                // sdCardName preference, every remaining segment is looked up; otherwise segments
                // that the tree URI itself starts with are skipped.
                newFile = if ("content://com.android.externalstorage.documents/tree/${AppUtils.securePrefs.getString("sdCardName","")}:" == AppUtils.sdCardUri) {
                    if (newFile != null) {
                        // findFile returns null when a segment has no match, and every later step
                        // then stays null, so a single missing folder stops the whole operation.
                        newFile.findFile(split[i])
                    } else {
                        null
                    }
                } else if (AppUtils.sdCardUri.startsWith(split[i])) {
                    continue
                } else {
                    if (newFile != null) {
                        newFile.findFile(split[i])
                    } else {
                        null
                    }
                }
            }
        }
        // A null tree node means the folder could not be reached; no action is taken, but the
        // folder is still reloaded below.
        if (newFile != null) {
            when (option) {
                // CREATE reads only newName; the fileName argument is ignored, and an existing
                // entry with the same name blocks the creation.
                SDCardOptions.CREATE -> {
                    val file = newFile.findFile(newName)
                    if (file == null) {
                        newFile.createDirectory(newName)
                        ViewerUtils.logDebug("FT -> SD card Folder created successfully", TAG)
                        ViewerUtils.showToastMessage(
                            requireContext(), getString(
                                R.string.error_ft_folder_created, newName
                            )
                        )

                    } else {
                        ViewerUtils.logDebug("FT -> SD card Folder already exist", TAG)
                        ViewerUtils.showToast(requireContext(), R.string.error_folder_exist)
                    }
                }

                // An item that is not found does nothing and shows no message; exceptions from the
                // provider end up in the catch block as an error toast.
                SDCardOptions.RENAME -> {
                    val value = newFile.findFile(fileName)
                    if (value != null) {
                        try {
                            val docUri = DocumentsContract.renameDocument(
                                requireContext().contentResolver,
                                value.uri,
                                newName
                            )
                            if (docUri != null) {
                                // renameDocument can return a different document URI. The handle is
                                // not used again, so the new URI is only logged.
                                ViewerUtils.logDebug("FT -> SD card item renamed to $docUri", TAG)
                            }
                            ViewerUtils.logDebug("FT -> SD card Renamed successful", TAG)
                            ViewerUtils.showToast(requireContext(), R.string.renamed_successfully)
                        } catch (_: Exception) {
                            ViewerUtils.showToast(requireContext(), R.string.error_rename)
                        }
                    }
                }

                else -> {
                    val value = newFile.findFile(fileName)
                    if (value != null) {
                        try {
                            if (DocumentsContract.deleteDocument(requireContext().contentResolver, value.uri)) {
                                ViewerUtils.logDebug("FT -> SD card Deleted successfully", TAG)
                                ViewerUtils.showToast(requireContext(), R.string.item_deleted)
                            } else {
                                ViewerUtils.showToastMessage(requireContext(), "Can't perform the action")
                            }
                        } catch (_: Exception) {
                            ViewerUtils.showToastMessage(requireContext(), "Can't perform the action")
                        }
                    }
                }
            }
        }
        // The open folder is reloaded after every outcome, so the listing shows whatever change
        // the provider actually made.
        if (FTSocket.pathListB.isNotEmpty()) {
            loadFolder(getCurrentPath(), false)
        }
    }


    /**
     * Guard flag that keeps a second banner from showing, and a second delayed hide from being
     * scheduled, while one is already visible.
     */
    var overlayVisible = false

    fun showTransferBanner() {
        // The banner is skipped for good once the ftV2HSuccessOnce preference is true.
        if (AppUtils.getBooleanPref("ftV2HSuccessOnce") || overlayVisible) return
        overlayVisible = true
        binding.ftHint.root.visibility = View.VISIBLE
        // The message depends on the socket state at the moment the banner opens and is not
        // updated if the connection changes later.
        if (FTSocket.socketConnected) {
            binding.ftHint.messageText.text = getString(R.string.select_item_dialog)
        } else {
            binding.ftHint.messageText.text = getString(R.string.select_item_socket_connecting)
        }
        // Hide after 5 seconds
        mainHandler.postDelayed(LocalFTRunnable(this, 3), 5000)
    }

    fun showSdCardPermissionDialog() {
        ViewerUtils.logDebug("FT -> Show SDCard Permission Dialog", TAG)
        val dialog = ConfirmDialog(
            requireContext()
        )
        // The confirm result is routed back to this fragment through the shared callback adapter
        // with code 3.
        dialog.confirmListener = FileTransferCallbackAdapter(this, 3)
        dialog.show()
    }




    fun startFileTransfer(manualMode: Boolean) {
        // Order matters here: the retry list is copied into folderList and the files are handed to
        // FTSocket, and only then is the session flagged and the transfer launched.
        binding.selectedStrip.root.visibility = View.GONE
        FTSocket.folderList.clear()
        // The folderList is replaced with the current retryPathList instead of being appended to,
        // so entries from an earlier session do not carry over.
        FTSocket.folderList.addAll(FTSocket.retryPathList)
        FTSocket.setFilesToTransfer(getCurrentPath(), FTSocket.failedPathList)
        // inSession is set and the reconnection flow turned off on the calling thread, before the
        // coroutine starts startH2vTransfer on the Default dispatcher.
        FTSocket.inSession = true
        FTUDPSocket.getInstance().setReconnectionFlow(false)

        CoroutineScope(Dispatchers.Default).launch {
            FTSocket.startH2vTransfer()
        }
    }


    /**
     * Picks the DocumentFile action in performSdCardOperation; DELETE is handled by the else
     * branch of that when.
     */
    enum class SDCardOptions {
        CREATE,
        RENAME,
        DELETE,
    }

    /**
     * Kinds of confirmation that onRetry can act on: a delete of the long-pressed item, or a
     * storage permission request.
     */
    enum class DialogType {
        DELETE,
        STORAGE_PERMISSION
    }

    /**
     * Row index recorded by onItemLongClicked; onNameSubmitted, onItemSelected and onRetry all
     * read fileList at this index.
     */
    var selectedIndex = 0
    /**
     * Taken from the host activity in onViewCreated, so reading it before the view is created
     * throws.
     */
    lateinit var mHostDetail: HostDetail

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FileBrowserBinding.inflate(inflater, group, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.subtitle.visibility = View.GONE
        binding.selectedStrip.root.visibility = View.GONE
        binding.ftHint.root.visibility = View.GONE
        binding.title.isSelected = true

        // Each click target gets a LocalFTClickListener with its own code, and the listener calls
        // back into this fragment.
        binding.selectedStrip.cancelButton.setOnClickListener(LocalFTClickListener(this,1))

        binding.selectedStrip.root.setOnClickListener(LocalFTClickListener(this,0))

        binding.icon.setOnClickListener(LocalFTClickListener(this,2))

        // The cast requires the host activity to be a FileTransferActivity; any other host throws
        // a ClassCastException here.
        mHostDetail = (activity as FileTransferActivity).mHostDetail
        // The adapter shares fileList and this listener, so row clicks and long presses arrive at
        // the FileItemListener overrides below.
        adapter = FileListAdapter(fileList, this, showDefaultHeading, requireContext(), false, mHostDetail)
        binding.recyclerViewLocalFt.adapter = adapter

        setHasOptionsMenu(true)
        // A folder stack that survived from an earlier view is reopened; otherwise the storage
        // roots are listed.
        if (FTSocket.pathListB.isNotEmpty()) {
            loadFolder(getCurrentPath(), false)
        } else {
            loadFolder(null, true)
        }
    }

    fun clearSelection() {
        CoroutineScope(Dispatchers.Main).launch {
            clearAllSelectedFiles()
        }
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing the menu first keeps items from being added twice when the menu is rebuilt
        // after invalidateOptionsMenu.
        menu.clear()
        inflater.inflate(R.menu.menu_local_files, menu)
        selectAllItem = menu.findItem(R.id.action_select_all)
        deselectAllItem = menu.findItem(R.id.action_deselect_all)
        actionItem = menu.findItem(R.id.action_actions)

        val optionNewFolder = menu.findItem(R.id.action_new_folder)
        val refresh = menu.findItem(R.id.action_refresh)
        val optionPaste = menu.findItem(R.id.action_paste)
        val optionExtend = menu.findItem(R.id.action_extend)

        // Each title is wrapped in a span with the menu text color; a missing item is skipped.
        if (optionNewFolder != null) {
            val spanNewFolder: Spannable = SpannableString(getString(R.string.new_folder))
            spanNewFolder.setSpan(
                ForegroundColorSpan(
                    ColorCompat.getColor(requireContext(), R.color.color_text_menu)
                ),
                0,
                spanNewFolder.length,
                0
            )
            optionNewFolder.title = spanNewFolder
        }
        if (refresh != null) {
            val spanNewFolder: Spannable =
                SpannableString(getString(R.string.ft_menu_refresh))

            spanNewFolder.setSpan(
                ForegroundColorSpan(
                    ColorCompat.getColor(requireContext(), R.color.color_text_menu)
                ),
                0,
                spanNewFolder.length,
                0
            )
            refresh.title = spanNewFolder
        }

        if (selectAllItem != null) {
            val spanSelectAll: Spannable = SpannableString(getString(R.string.select_all))
            spanSelectAll.setSpan(
                ForegroundColorSpan(
                    ColorCompat.getColor(requireContext(), R.color.color_text_menu)
                ),
                0,
                spanSelectAll.length,
                0
            )
            selectAllItem!!.title = spanSelectAll
        }
        if (deselectAllItem != null) {
            val spanSelectAll: Spannable = SpannableString(getString(R.string.deselect_all))
            spanSelectAll.setSpan(
                ForegroundColorSpan(
                    ColorCompat.getColor(requireContext(), R.color.color_text_menu)
                ),
                0,
                spanSelectAll.length,
                0
            )
            deselectAllItem!!.title = spanSelectAll
        }

        // The action item title is drawn in red instead of the menu text color.
        if (actionItem != null) {
            val spanNewFolder: Spannable =
                SpannableString(getString(R.string.action_local_item))
            spanNewFolder.setSpan(
                ForegroundColorSpan(Color.RED),
                0,
                spanNewFolder.length,
                0
            )
            actionItem!!.title = spanNewFolder
        }

        // A heading in the first row means the roots are listed: paste is hidden there, and extend
        // is offered only while the socket is connected.
        if (fileList.size > 0 && fileList[0].isDefaultHeading) {
            optionPaste.isVisible = false
            optionExtend.isVisible = FTSocket.socketConnected
        } else {
            // Inside a folder, paste depends on storage permission and extend is always hidden.
            optionPaste.isVisible = ViewerUtils.hasStoragePermission(requireActivity())
            optionExtend.isVisible = false
        }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_new_folder -> {
                // On removable storage, the granted tree access decides whether the dialog opens;
                // the File-based checks apply only to other paths.
                if (isOnSdCard()) {
                    if(!AppUtils.hasSdCardPermission(requireContext(), getCurrentPath())) {
                        showSdCardPermissionDialog()
                    } else showAddFolderDialog()
                } else {
                    // A writable open folder opens the dialog; otherwise a missing folder and a
                    // read-only folder each get their own toast.
                    if (getCurrentPath().isNotEmpty() && File(getCurrentPath()).canWrite()) {
                        AppUtils.appendLog("FT -> Add New Folder : Show Dialog ")
                        showAddFolderDialog()
                    } else if (!File(getCurrentPath()).exists()) {
                        AppUtils.appendLog("FT -> Add New Folder : Folder doesnt exist anymore")
                        ViewerUtils.showToast(requireContext(), R.string.file_not_exist)
                    } else {
                        AppUtils.appendLog("FT -> Add New Folder : No write access in this location")
                        ViewerUtils.showToast(requireContext(), R.string.error_write_access)
                    }
                }
            }

            // Both menu items lead to the same call on the host activity.
            R.id.action_extend, R.id.action_actions -> (activity as FileTransferActivity).stopFileTransfer(true)

            R.id.action_paste -> {
                // The flag starts as true and is passed by reference, so onMenuMoreOptionClick can
                // read and change it from its background coroutine.
                val showProgress = Ref.BooleanRef()
                showProgress.element = true
                CoroutineScope(Dispatchers.Default).launch {
                    onMenuMoreOptionClick(this@LocalFTFragment, showProgress)
                }
            }

            R.id.action_select_all -> CoroutineScope(Dispatchers.Main).launch {
                handleSelectAndDeselectAll(true)
            }

            R.id.action_deselect_all -> CoroutineScope(Dispatchers.Main).launch {
                handleSelectAndDeselectAll(false)
            }

            R.id.action_refresh -> {
                showMessageOnUi(
                    requireContext(),
                    getString(R.string.refresh_listv2h)
                )
                // The refresh message is shown even at the root listing, where no reload happens;
                // task 4 runs 400 ms later in either case.
                if (getCurrentPath().isNotEmpty()) loadFolder(getCurrentPath(), false)
                Handler(Looper.getMainLooper()).postDelayed(LocalFTRunnable(this, 4), 400)
            }

            else -> {}
        }

        // Returning false lets normal menu handling continue for every item, including the ones
        // handled here.
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending tasks on mainHandler are dropped so that a delayed banner hide does not run
        // after the view is gone.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onItemAction(position: Int, data: FTData?) {
        val recyclerView: RecyclerView = binding.recyclerViewLocalFt
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
        if (layoutManager != null) {
            // Scroll when the toggled row is at or past the last fully visible row
            if (position >= layoutManager.findLastCompletelyVisibleItemPosition()) {
                recyclerView.scrollToPosition(position)
            }
        }

        // Tapping toggles the row: a selected row is unselected and its entry in pathListA
        // removed, and an unselected row is marked and added.
        if (data != null) {
            if (data.isItemSelected) {
                fileList[position].isItemSelected = false
                // indexOf removes only the first entry equal to data, and an entry that is not
                // found is ignored.
                val index = FTSocket.pathListA.indexOf(data)
                if (index != -1) FTSocket.pathListA.removeAt(index)
            } else {
                fileList[position].isItemSelected = true
                // The folder the item was selected in is stored on it, because pathListA keeps its
                // entries while the user moves to other folders.
                fileList[position].localFolderPath = getCurrentPath()
                FTSocket.pathListA.add(data)
            }
            adapter?.notifyItemChanged(position)
            updateSelectionCount()
            // The banner stays up while any item is selected, and it is hidden and its delayed
            // tasks cancelled once the selection is empty.
            if (FTSocket.pathListA.isNotEmpty()) {
                showTransferBanner()
            } else {
                hidePermissionBanner()
            }
        }
    }

    override fun onNameSubmitted(renamedValue: String) {
        // The row is the one recorded by the last long press in selectedIndex.
        val path = fileList[selectedIndex].filePath
        // Removable storage renames through the document provider by the item's name; the file
        // path read above is not used on that path.
        if (isOnSdCard()) {
            performSdCardOperation(SDCardOptions.RENAME, fileList[selectedIndex].fileName, renamedValue)
        } else {
            val file = File(path)
            if (FTSocket.pathListB.size > 0) {
                // Without an open folder, or with an empty name, nothing happens and no message is
                // shown.
                if (renamedValue.isEmpty()) return
                // The new name is resolved inside the open folder on top of pathListB, and an
                // existing file or folder with that name cancels the rename.
                val newFile = File(FTSocket.pathListB[FTSocket.pathListB.size - 1], renamedValue)
                if (newFile.exists()) {
                    AppUtils.appendLog("FT -> Rename : Folder/File with same already exists")
                    ViewerUtils.showToast(requireContext(), R.string.item_exists)
                    return
                }
                // The progress dialog cannot be cancelled by back or an outside touch; it is
                // passed to onRenameClick, which runs on the IO dispatcher.
                val progressDialog = ProgressDialog(requireActivity(), R.style.MyAlertDialogTheme)
                progressDialog.setCancelable(false)
                progressDialog.setCanceledOnTouchOutside(false)
                progressDialog.setMessage("Renaming file/folder")
                progressDialog.show()

                CoroutineScope(Dispatchers.IO).launch {
                    onRenameClick(file, newFile, this@LocalFTFragment,progressDialog)
                }
            }
        }
    }

    override fun onFolderCreated(folderName: String) {
        if (FTSocket.pathListB.size > 0) {
            // The document provider is used only when removable storage has a granted tree;
            // without it, creation falls through to the File path below.
            if (isOnSdCard()) {
                if (AppUtils.hasSdCardPermission(requireContext(), getCurrentPath())) {
                    performSdCardOperation(SDCardOptions.CREATE, getCurrentPath(), folderName)
                    return
                }
            }
            // An empty name, or a folder that has vanished, ends the call silently.
            if (folderName.isEmpty()) {
                return
            }
            val path = getCurrentPath()
            if (File(path).exists()) {
                val folder = File(path, folderName)
                if (folder.exists()) {
                    ViewerUtils.showToast(requireContext(), R.string.error_folder_exist)
                    return
                }
                // A failed mkdir shows no message; on success the folder is reloaded before the
                // toast is shown.
                if (folder.mkdir()) {
                    loadFolder(path, false)
                    // Names containing a dot get their own created message; "my.folder" gets
                    // error_folder_created_dot.
                    if (folderName.isNotEmpty() && folderName.contains(".")) {
                        ViewerUtils.showToastMessage(
                            requireContext(),
                            getString(R.string.error_folder_created_dot, folderName)
                        )
                    } else {
                        ViewerUtils.showToastMessage(
                            requireContext(), getString(
                                R.string.error_ft_folder_created, folderName
                            )
                        )
                    }
                }
            }
        }
    }

    override fun onItemSelected(selectedValue: String) {
        val itemName = fileList[selectedIndex].fileName
        val isDirectory = fileList[selectedIndex].isDir
        if(isOnSdCard()) {
            if(! AppUtils.hasSdCardPermission(requireContext(), getCurrentPath())) {
                showSdCardPermissionDialog()
                return
            }
        }
        // The choice is matched by its displayed text, so the list items must use exactly the
        // rename and delete strings.
        when(selectedValue){
            getString(R.string.rename)->{
                val path = fileList[selectedIndex].filePath
                val file = File(path)
                // Rename is offered on removable storage without a File check, because access
                // there was already verified above.
                if (isOnSdCard() || file.canWrite()) {
                    showRenameDialog(itemName, isDirectory)
                } else {
                    ViewerUtils.showToastMessage(requireContext(), "Can't perform the action")
                }
            }

            getString(R.string.delete)-> {
                // The type is recorded before the dialog opens so that onRetry can tell this
                // delete apart from a permission request.
                pendingDialogType = DialogType.DELETE
                showConfirmDialog(getString(R.string.delete), getString(R.string.confirm_delete, itemName),getString(R.string.yes),getString(R.string.cancel))
            }
        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Task 2 is posted 300 ms after the change on a handler separate from mainHandler, so
        // onDestroyView does not cancel it.
        Handler(Looper.getMainLooper()).postDelayed(LocalFTRunnable(this, 2), 300)

    }

    override fun onItemLongClicked(position: Int) {
        val ftData = fileList[position]
        // Heading rows, rows that are already selected, and any long press while the progress view
        // is showing open no dialog and leave selectedIndex unchanged.
        if (ftData.isDefaultHeading) return
        if (ftData.isItemSelected) return
        if (binding.progress.visibility != View.GONE) return
        selectedIndex = position
        showListDialog(ftData.fileName, resources.getStringArray(R.array.local_items))
    }

    override fun onItemClicked(position: Int) {
        val data = fileList[position]
        if (binding.progress.visibility != View.GONE) return
        // A heading row is a storage root: its path is pushed onto pathListB only, and its name
        // becomes lastFolderPath, the label of the first breadcrumb.
        if (data.isDefaultHeading) {
            FTSocket.lastFolderPath = data.fileName
            val path = data.filePath
            FTSocket.pathListB.add(path)
            loadFolder(path, false)
        } else {
            val path = data.filePath
            val file = File(path)
            // Entering a folder pushes onto both stacks, which keeps pathListB exactly one entry
            // longer than pathListC for getBreadcrumbs.
            if (file.exists() && file.isDirectory) {
                FTSocket.pathListC.add(data.fileName)
                FTSocket.pathListB.add(path)
                loadFolder(path,false)
            }else if(File(path).exists()) {
                AppUtils.openFile(path,requireActivity())
            }else{
                // The entry vanished after listing, so the open folder is reloaded to drop the
                // stale row.
                ViewerUtils.showToastMessage(requireContext(), "File is not available.")
                if (getCurrentPath().isNotEmpty()) loadFolder(getCurrentPath(), false)
            }
        }
    }


    override fun onRetry() {
        if (pendingDialogType == DialogType.DELETE) {
            val path = fileList[selectedIndex].filePath
            // The target is the long-pressed row in selectedIndex; removable storage deletes
            // through the document provider by name.
            if (isOnSdCard()) {
                performSdCardOperation(SDCardOptions.DELETE, fileList[selectedIndex].fileName, "")
            } else {
                showMessageOnUi(context, getString(R.string.delete_dialog))
                // Other paths show a message and then delete the path on the Default dispatcher
                // through deleteFolder.
                CoroutineScope(Dispatchers.Default).launch {
                    deleteFolder(path)
                }
            }
        }else if (pendingDialogType == DialogType.STORAGE_PERMISSION) {
            (activity as FileTransferActivity).requestStoragePermission()
        }
    }
}
