package app.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import app.base.BaseFragment
import app.databinding.TextInputRowBinding
import app.dialog.ShowListener
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils

/**
 * Asks for the name of a new folder and hands it to [listener]. Uses the rename layout.
 */
class AddFolderDialog : BaseFragment() {

    @get:JvmName("getAlertDialog")
    lateinit var dialog: AlertDialog
    lateinit var binding: TextInputRowBinding
    var listener: FolderListener? = null

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity(), R.style.InputDialogTheme)
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_rename, null, false)
        builder.setView(binding.root)
        binding.unitText.setText(R.string.new_folder)
        binding.hintText.setText(R.string.ok)
        binding.labelText.setText(R.string.rename_cancel)
        dialog = builder.create()
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        binding.hintText.setOnClickListener { submit() }
        binding.labelText.setOnClickListener {
            ViewerUtils.hideKeyboard(requireContext(), binding.valueInput)
            dismiss()
        }
        dialog.setOnShowListener(ShowListener(this, 5))
        return dialog
    }

    /**
     * Checks the entered name the way a rename is checked, then reports it and closes.
     */
    fun submit() {
        val name = binding.valueInput.text.toString().trim()
        if (name.isEmpty()) {
            binding.valueLayout.error = getString(R.string.error_folder_name_empty)
        } else if (name.any { it in ">\"</?|:*\\" }) {
            binding.valueLayout.error = getString(R.string.error_name_invalid_characters)
        } else if (name.all { it == '.' }) {
            binding.valueLayout.error = getString(R.string.error_name_invalid)
        } else {
            listener?.onFolderCreated(name)
            ViewerUtils.hideKeyboard(requireContext(), binding.valueInput)
            dismiss()
        }
    }
}
