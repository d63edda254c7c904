package account.login.view

import adapter.AccountAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.base.BaseFragment2
import app.databinding.LoginBinding
import app.invite.dialog.EditorActionListener
import app.listeners.ItemClickListener
import com.google.android.material.internal.m_2
import com.fennetra.viewer.fileaccess.view.fragments.EditTextWatcher
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import source.account.view.activity.LoginActivity

class LoginFragment2 : BaseFragment2() {
    private lateinit var binding: LoginBinding

    override fun P(inflater: LayoutInflater, group: ViewGroup?): View {
        binding = LoginBinding.inflate(inflater, group, false)
        return binding.root
    }

    override fun Z(view: View) {
        binding.includeLoadingBtn.txtLoadingBtn.setText(2131820876)
        // The number passed to each shared listener selects its action, so the four
        // ActionClickListener values here must stay distinct.
        binding.includeLoadingBtn.layoutLoadingBtn.setOnClickListener(ActionClickListener(this, PLACEHOLDER_INDEX))
        binding.txtSecondaryAction.setOnClickListener(ActionClickListener(this, 1))

        // The login button starts dimmed and unclickable until something re-enables it with
        // setFormEnabled(..., true).
        setFormEnabled(binding.includeLoadingBtn.layoutLoadingBtn, false)

        // This fragment must be hosted by LoginActivity; the cast throws ClassCastException
        // otherwise.
        if ((activity as LoginActivity).emailList.isNotEmpty()) {
            binding.layoutEmailEndIcons.visibility = View.VISIBLE
            binding.imgDropDown.visibility = View.VISIBLE
            val accountAdapter = AccountAdapter(requireContext(), (activity as LoginActivity).emailList)
            binding.edtEmail.setAdapter(accountAdapter)
            binding.edtEmail.setOnItemClickListener(ItemClickListener(this, 2))
        } else {
            // With no saved emails there is no dropdown, and the end icons show only if the field
            // already holds text.
            binding.layoutEmailEndIcons.visibility = if (binding.edtEmail.text.toString().isNotEmpty()) View.VISIBLE else View.GONE
            binding.imgDropDown.visibility = View.GONE
        }

        binding.edtEmail.addTextChangedListener(EditTextWatcher(this, 3))
        binding.edtEmail.setOnEditorActionListener(EditorActionListener(this, 7))
        binding.imgClearEmail.setOnClickListener(ActionClickListener(this, 2))
        binding.imgDropDown.setOnClickListener(ActionClickListener(this, 3))

        // Remember-me counts as on when the preference was never set; if the user is still logged
        // in, the saved name is filled in and progress is shown.
        if (AppUtils.getBooleanPref("isLoggedIn")
            && AppUtils.getBooleanPrefOrDefault("isRememberMeChecked", true)
        ) {
            binding.edtEmail.setText(
                AppUtils.securePrefs.getString(
                    "userName", ""
                )
            )
            requireActivity().runOnUiThread(m_2(2, this, true))
            (activity as LoginActivity).showProgress()
        } else if (AppUtils.getBooleanPrefOrDefault("isRememberMeChecked", true)) {
            val lastLoggedName: String = AppUtils.securePrefs.getString(
                "previousLoggedUserName", ""
            )!!
            // A blank or whitespace-only previous name counts as absent, so focus goes to the
            // empty field instead.
            if (lastLoggedName.trim().isNotEmpty()) {
                binding.edtEmail.setText(lastLoggedName)
            } else {
                binding.edtEmail.requestFocus()
            }
        } else {
            // With remember-me off, the logged-in flag is cleared so the next start skips the
            // prefilled branch.
            AppUtils.putBooleanPref("isLoggedIn", false)
            binding.edtEmail.requestFocus()
        }
    }

    companion object {

        const val PLACEHOLDER_INDEX = 0

        fun setFormEnabled(
            layout: RelativeLayout, isEnabled: Boolean
        ) {
            layout.alpha = if (isEnabled) 1.0f else 0.4f
            layout.isClickable = isEnabled
        }
    }

    fun attemptLogin() {
        var accountId = AppUtils.getString(binding.edtEmail)
        // An empty field gets its own error before the format check, and the network is checked
        // only once the address is valid.
        if (accountId.isEmpty()) {
            binding.edtEmail.error = getString(2131820717)
        } else if (!ViewerUtils.isValidEmail(accountId)) {
            binding.edtEmail.error = getString(2131820723)
        } else {
            if (ViewerUtils.isNetworkConnected(requireContext())) {
                (activity as LoginActivity).saveCredentialsAndLogin(accountId, "", true)
            } else {
                ViewerUtils.showToastMessage(
                    requireContext(),
                    getString(2131821521)
                )
            }
        }
    }
}
