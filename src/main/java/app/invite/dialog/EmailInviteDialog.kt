/*
 * A bottom-sheet dialog that collects an email address for an invite. On creation it focuses the
 * input and opens the keyboard. The clear button, the close button and the keyboard action are
 * wired to DialogClickListener and EditorActionListener, which receive this dialog. submitEmail
 * checks the text and, when it is valid, hands off through the presenter to InviteActivity.
 */
package app.invite.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.R
import app.databinding.InputBaseBinding
import bottomsheet.AlertDialogFragment
import bottomsheet.BaseSessionDialog
import com.google.android.gms.internal.measurement.EmailInvitePresenter
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import source.home.view.activity.InviteActivity
import ui.recording.TextChangeWatcher

class EmailInviteDialog : AlertDialogFragment() {

    lateinit var binding: InputBaseBinding
    /**
     * While this is null, submitEmail still shows its errors, but a valid address does nothing.
     */
    var presenter: EmailInvitePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStyle()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = InputBaseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View) {
        dialog?.apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
        // Keeps the error state of inputLayout in step with edits to the field.
        binding.inputField.addTextChangedListener(TextChangeWatcher(binding.inputLayout, 1))
        binding.inputField.requestFocus()
        ViewerUtils.showKeyboard(requireContext(), binding.inputField)
        binding.clearButton.setOnClickListener(DialogClickListener(this, 0))
        binding.inputField.setOnEditorActionListener(EditorActionListener(this, 0))
        binding.closeButton.setOnClickListener(DialogClickListener(this, 1))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BaseSessionDialog
        dialog.behavior.skipCollapsed = true
        // open the sheet fully expanded
        dialog.behavior.setState(3)
        return dialog
    }

    /**
     * Has three outcomes: empty text shows the "enter your email" error, text that passes
     * ViewerUtils.isValidEmail starts the invite, and any other text shows the "valid email"
     * error. Both error paths put focus back on the field.
     */
    fun submitEmail() {
        val email = AppUtils.getString(binding.inputField)
        if (email.isEmpty()) {
            binding.inputLayout.error = getString(R.string.please_enter_your_email_address)
            binding.inputField.requestFocus()
        } else if (ViewerUtils.isValidEmail(email)) {
            presenter?.let {
                // Dismisses the dialog that the presenter holds, which need not be this instance.
                it.dialog.dismissDialog()
                // The flag is true for email here and false on the phone path in
                // PhoneInviteDialog.
                InviteActivity.promptForInvite(it.activity, true, email)
            }
        } else {
            binding.inputLayout.error = getString(R.string.please_enter_a_valid_email_address)
            binding.inputField.requestFocus()
        }
    }

}
