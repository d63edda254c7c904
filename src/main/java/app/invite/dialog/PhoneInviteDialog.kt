/*
 * A bottom-sheet dialog that collects a phone number and country code for an invite.
 * DialogClickListener2 routes the close, country-code and submit buttons, and EditorActionListener
 * handles the keyboard action. Each EventBusData event is passed on after a short delay to
 * ActivityMessageRunnable. The dialog registers with the EventBus in onCreate and unregisters in
 * onDestroyView. submitNumber checks the number and, when it is valid, joins the country code to
 * it and hands the result to InviteActivity through the presenter.
 */
package app.invite.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.work.impl.model.PhoneInvitePresenter
import app.R
import app.databinding.PhoneInviteBinding
import bottomsheet.AlertDialogFragment
import bottomsheet.BaseSessionDialog
import com.fennetra.viewer.base.model.EventBusData
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe as ResultCallback
import org.greenrobot.eventbus.ThreadMode
import source.home.view.activity.InviteActivity
import tasks.ActivityMessageRunnable
import ui.recording.TextChangeWatcher

class PhoneInviteDialog : AlertDialogFragment() {

    lateinit var binding: PhoneInviteBinding
    /**
     * While this is null, a number that passes the checks leads to no invite.
     */
    var presenter: PhoneInvitePresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStyle()
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = PhoneInviteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Unregistering before the parent tears down the view stops further events from reaching
        // this dialog.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View) {
        dialog?.apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
        binding.numberField.addTextChangedListener(TextChangeWatcher(binding.inputLayout, 1))
        binding.numberField.requestFocus()
        ViewerUtils.showKeyboard(requireContext(), binding.numberField)
        // Codes 0, 1 and 2 map to dismiss, the country-code picker and submit in
        // DialogClickListener2.
        binding.closeButton.setOnClickListener(DialogClickListener2(this, 0))
        binding.countryCodeButton.setOnClickListener(DialogClickListener2(this, 1))
        binding.numberField.setOnEditorActionListener(EditorActionListener(this, 1))
        binding.submitButton.setOnClickListener(DialogClickListener2(this, 2))
    }

    /**
     * Runs on the main thread and posts an ActivityMessageRunnable carrying this dialog and the
     * event, to run 300 ms later.
     */
    @ResultCallback(threadMode = ThreadMode.MAIN)
    fun onEvent(data: EventBusData) {
        Handler(Looper.getMainLooper())
            .postDelayed(ActivityMessageRunnable(1, data, this), 300)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BaseSessionDialog
        dialog.behavior.skipCollapsed = true
        // open the sheet fully expanded
        dialog.behavior.setState(3)
        return dialog
    }

    /**
     * Empty text fails first. Text shorter than 10 characters fails next: "98765" has length 5 and
     * gets the ten-digit error, while "9876543210" has length 10 and passes. The trimmed
     * country-code text is prefixed to the number with no separator.
     */
    fun submitNumber() {
        val number = AppUtils.getString(binding.numberField)
        if (number.isEmpty()) {
            binding.inputLayout.error = getString(R.string.please_enter_a_valid_phone_number)
            binding.numberField.requestFocus()
        } else if (number.length < 10) {
            binding.inputLayout.error = getString(R.string.please_enter_ten_digit_number)
            binding.numberField.requestFocus()
        } else {
            presenter?.let {
                it.dialog.dismissDialog()
                InviteActivity.promptForInvite(it.activity, false, binding.countryCode.text.toString().trim() + number)
            }
        }
    }

}
