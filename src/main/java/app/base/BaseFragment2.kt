/*
 * Fragment counterpart of the base activity, showing confirm, add-folder, rename and list dialogs
 * with this fragment as their listener. Results come back through no-op callbacks that subclasses
 * override. The folder, rename and list dialogs are shown on childFragmentManager, with inputs
 * passed in argument Bundles under fixed keys. UI work from other threads is posted to the host
 * activity's UI thread and is skipped while the fragment is detached.
 */
package app.base

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.dialog.ActionCallback
import app.dialog.DoneCallback
import app.dialog.FileNameDialogFragment
import app.dialog.ItemSelectedListener
import app.dialog.ListDialogFragment
import app.dialog.MessageDialog
import app.dialog.NameSubmitListener
import app.dialog.SessionNoteDialog
import app.dialogs.AddFolderDialog
import app.dialogs.FolderListener
import app.dispatch.TaskRunner

abstract class BaseFragment2 : Fragment(),
    ActionCallback, ItemSelectedListener, NameSubmitListener, DoneCallback, FolderListener {

    var confirmDialog: MessageDialog? = null
    var callback: SessionNoteDialog? = null

    /**
     * Any Throwable from dismiss is swallowed silently, including when no confirm dialog was ever
     * shown.
     */
    fun dismissConfirmDialog() {
        try {
            confirmDialog?.dismiss()
        } catch (e: Throwable) {
        }
    }

    /**
     * requireContext throws IllegalStateException when the fragment is detached. That exception is
     * caught and printed like any other failure.
     */
    fun showConfirmDialog(title: String?, msg: String, positiveBtnText: String, negativeBtnText: String) {
        try {
            val dialog = MessageDialog(requireContext())
            confirmDialog = dialog
            dialog.title = title
            dialog.message = msg
            dialog.confirmText = positiveBtnText
            dialog.cancelText = negativeBtnText
            dialog.largeText = false
            confirmDialog?.callback = this
            confirmDialog?.show()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun showAddFolderDialog() {
        val addFolderDialog = AddFolderDialog()
        addFolderDialog.listener = this
        // Because it is shown on childFragmentManager, the dialog belongs to this fragment, and
        // the created name arrives at onFolderCreated.
        addFolderDialog.show(childFragmentManager, "Add New Folder Dialog")
    }

    /**
     * text prefills the field under "edtValue", and isDir is forwarded. The host-machine and
     * unicode flags are always false from here, and the result arrives at onNameSubmitted.
     */
    fun showRenameDialog(text: String?, isDir: Boolean) {
        val fileNameDialog = FileNameDialogFragment()
        val bundle = Bundle()
        bundle.putString("edtValue", text)
        bundle.putBoolean("isDir", isDir)
        bundle.putBoolean("isHostMachineRename", false)
        bundle.putBoolean("isUnicodeSupport", false)
        fileNameDialog.arguments = bundle
        fileNameDialog.listener = this
        fileNameDialog.show(childFragmentManager, "Rename Dialog")
    }

    /**
     * The dialog reads "title" and "arrayData" from its arguments, and the picked value comes back
     * through onItemSelected.
     */
    fun showListDialog(title: String?, stringArray: Array<String?>?) {
        val listDialogFragment = ListDialogFragment()
        val bundle = Bundle()
        bundle.putString("title", title)
        bundle.putStringArray("arrayData", stringArray)
        listDialogFragment.arguments = bundle
        listDialogFragment.listener = this
        listDialogFragment.show(childFragmentManager, "List Dialog")
    }

    override fun onItemSelected(selectedValue: String) {}

    override fun onFolderCreated(folderName: String) {}

    override fun onNameSubmitted(renamedValue: String) {}

    /**
     * A no-op retry; the file fragments override it.
     */
    override fun onRetry() {}

    override fun onDone() {}
    override fun onClose() {}

    /**
     * Lets this fragment put its own items in the host activity's toolbar menu
     * (onCreateOptionsMenu is only called once this is set).
     */
    fun setToolbar() {
        setHasOptionsMenu(true)
    }

    fun postUiUpdate() {
        val activity = getActivity()
        // When activity is null, nothing is posted.
        activity?.runOnUiThread(TaskRunner(this, 4))
    }

    fun showMessageOnUi(context: Context?, message: String?) {
        // postUiUpdate always runs first, even with a null context. The message runnable is posted
        // only when context is non-null and an activity is attached.
        postUiUpdate()
        if (context == null) return
        val activity = getActivity()
        activity?.runOnUiThread(ShowMessageRunnable(this, 1, context, message))
    }
}
