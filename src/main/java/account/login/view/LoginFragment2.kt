/*
 * Shows a login form whose account field is filled from the host activity's saved emails or from
 * stored preferences. onCreateView must run first, because it sets binding, which every other
 * method reads. onViewCreated dims the submit button, attaches listeners tagged with integer
 * indices, and picks one of three start-up paths from the stored logged-in and remember-me flags.
 * attemptLogin checks the entered id, then hands it to the hosting LoginActivity. The casts to
 * LoginActivity throw if another activity hosts this fragment.
 */
package account.login.view

import adapter.AccountAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import app.base.BaseFragment2
import app.databinding.FragmentSsoHdBinding
import app.invite.dialog.EditorActionListener
import app.listeners.ItemClickListener
import com.fennetra.viewer.R
import com.fennetra.viewer.fileaccess.view.fragments.EditTextWatcher
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import source.account.view.activity.LoginActivity

class LoginFragment2 : BaseFragment2() {
    /**
     * Lateinit, so any read before onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentSsoHdBinding

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sso_hd, group, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.buttonLoader.titleView.setText(2131820876)
        binding.buttonLoader.rootLayout.setOnClickListener(ActionClickListener(this, PLACEHOLDER_INDEX))
        binding.textView.setOnClickListener(ActionClickListener(this, 1))

        // The button starts at 0.4 alpha and unclickable, and only a later call with true restores
        // it.
        setFormEnabled(binding.buttonLoader.rootLayout, false)

        if ((activity as LoginActivity).emailList.isNotEmpty()) {
            binding.divider.visibility = View.VISIBLE
            binding.imageButton2.visibility = View.VISIBLE
            val accountAdapter = AccountAdapter(requireContext(), (activity as LoginActivity).emailList)
            binding.autoCompleteTextView.setAdapter(accountAdapter)
            binding.autoCompleteTextView.setOnItemClickListener(ItemClickListener(this, 2))
        } else {
            // With no saved emails, the divider shows only if the field already holds text.
            binding.divider.visibility = if (binding.autoCompleteTextView.text.toString().isNotEmpty()) View.VISIBLE else View.GONE
            binding.imageButton2.visibility = View.GONE
        }

        binding.autoCompleteTextView.addTextChangedListener(EditTextWatcher(this, 3))
        binding.autoCompleteTextView.setOnEditorActionListener(EditorActionListener(this, 7))
        binding.imageButton1.setOnClickListener(ActionClickListener(this, 2))
        binding.imageButton2.setOnClickListener(ActionClickListener(this, 3))

        // When both flags are set, the saved user name is restored and the button switches to its
        // loader, so no typing is needed. Remember-me is read with true as its default.
        if (AppUtils.getBooleanPref("isLoggedIn")
            && AppUtils.getBooleanPrefOrDefault("isRememberMeChecked", true)
        ) {
            binding.autoCompleteTextView.setText(
                AppUtils.securePrefs.getString(
                    "userName", ""
                )
            )
            requireActivity().runOnUiThread { setLoadingVisible(true) }
            (activity as LoginActivity).showProgress()
        } else if (AppUtils.getBooleanPrefOrDefault("isRememberMeChecked", true)) {
            val lastLoggedName: String = AppUtils.securePrefs.getString(
                "previousLoggedUserName", ""
            )!!
            if (lastLoggedName.trim().isNotEmpty()) {
                binding.autoCompleteTextView.setText(lastLoggedName)
            } else {
                binding.autoCompleteTextView.requestFocus()
            }
        } else {
            // Clearing the flag keeps the next start out of the first branch until it is set
            // again.
            AppUtils.putBooleanPref("isLoggedIn", false)
            binding.autoCompleteTextView.requestFocus()
        }
    }

    companion object {

        const val PLACEHOLDER_INDEX = 0

        fun setFormEnabled(
            layout: RelativeLayout, isEnabled: Boolean
        ) {
            // For example, false gives alpha 0.4 and clicks are ignored, while true gives alpha
            // 1.0.
            layout.alpha = if (isEnabled) 1.0f else 0.4f
            layout.isClickable = isEnabled
        }
    }

    /**
     * Label and wave loader swap, so exactly one of them is visible.
     */
    fun setLoadingVisible(b: Boolean) {
        // The two views always get opposite states: true hides the title and shows the wave
        // loader, and false does the reverse.
        binding.buttonLoader.titleView.visibility = if (b) View.GONE else View.VISIBLE
        binding.buttonLoader.waveLoader.visibility = if (b) View.VISIBLE else View.GONE
    }

    fun attemptLogin() {
        // Checks run in order: empty, then email format, then network. The first failure shows its
        // message, and "abc" stops at the format check.
        var accountId = AppUtils.getString(binding.autoCompleteTextView)
        if (accountId.isEmpty()) {
            binding.autoCompleteTextView.error = getString(2131820717)
        } else if (!ViewerUtils.isValidEmail(accountId)) {
            binding.autoCompleteTextView.error = getString(2131820723)
        } else {
            if (ViewerUtils.isNetworkConnected(requireContext())) {
                (activity as LoginActivity).saveCredentialsAndLogin(accountId, "", true)
            } else {
                // With no connection, only a toast appears and the id is not sent.
                ViewerUtils.showToastMessage(
                    requireContext(),
                    getString(2131821521)
                )
            }
        }
    }
}
