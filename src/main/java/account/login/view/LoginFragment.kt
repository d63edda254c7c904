/*
 * Shows the email and password login form inside LoginActivity, which it casts its activity to for
 * the account list, the saved-login call and fragment swaps. onViewCreated wires the views: text
 * and editor-action events go to the shared TextWatcherAdapter and EditorActionListener helpers,
 * with 0 for the email field and 1 for the password field. The menu offers forgot-password and SSO
 * through onItemSelected. Stored preferences decide whether the fields are prefilled and the
 * loader shown, and attemptLogin validates the input in a fixed order before handing it to
 * saveCredentialsAndLogin.
 */
package account.login.view

import adapter.AccountAdapter
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import app.R
import app.base.BaseFragment2
import app.databinding.SearchBarBinding
import app.listeners.ItemClickListener
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import source.account.view.activity.ForgotPasswordActivity
import source.account.view.activity.LoginActivity

class LoginFragment : BaseFragment2() {

    companion object{
        const val INITIAL_STATE = 0

        /**
         * When disabled, the layout is dimmed to 40% opacity and stops taking clicks; when
         * enabled, it is fully opaque and clickable.
         */
        fun setButtonEnabled(layout: RelativeLayout, enabled: Boolean) {
            layout.alpha = if (enabled) 1.0f else 0.4f
            layout.isClickable = enabled
        }
    }

    lateinit var binding: SearchBarBinding
    var loginInProgress = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_login_hd,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.loaderLayout.titleView.setText(R.string.login)
        binding.loaderLayout.rootLayout.setOnClickListener { attemptLogin() }

        binding.textView.setOnClickListener {
            (activity as LoginActivity).replaceFragment(LoginFragment2())
        }

        setButtonEnabled(binding.loaderLayout.rootLayout, false)
        // With saved accounts, the divider and dropdown button show and a picked entry goes to
        // ItemClickListener with option 1. With none, the divider shows only if the field already
        // holds text.
        if (!(activity as LoginActivity).emailList.isEmpty()) {
            binding.divider.visibility = View.VISIBLE
            binding.searchButton.visibility = View.VISIBLE
            val accountAdapter =
                AccountAdapter(requireContext(), (activity as LoginActivity).emailList)
            binding.autoCompleteView.setAdapter(accountAdapter)
            binding.autoCompleteView.onItemClickListener =
                ItemClickListener(this, 1)

        } else {
            if (binding.autoCompleteView.text.toString().isNotEmpty()) {
                binding.divider.visibility = View.VISIBLE
            } else {
                binding.divider.visibility = View.GONE
            }
            binding.searchButton.visibility = View.GONE
        }

        // Option 0 marks the email field for the shared watcher and editor listener; the password
        // field below uses 1.
        binding.autoCompleteView.addTextChangedListener(
            TextWatcherAdapter(this, 0)
        )

        binding.autoCompleteView.setOnEditorActionListener(
            EditorActionListener(this, 0)
        )

        binding.clearButton.setOnClickListener {
            binding.autoCompleteView.clearFocus()
            binding.autoCompleteView.requestFocus()
            binding.autoCompleteView.setText(null)
            binding.autoCompleteView.error = null
        }

        binding.searchButton.setOnClickListener {
            binding.autoCompleteView.showDropDown()
        }

        binding.editText.addTextChangedListener(
            TextWatcherAdapter(this, 1)
        )

        binding.editText.setOnEditorActionListener(
            EditorActionListener(this, 1)
        )

        binding.menuButton.setOnClickListener {
            // The chosen label comes back through onItemSelected, which compares it against these
            // same strings.
            showListDialog(null, arrayOf(getString(R.string.forgot_password_title), getString(R.string.sso_login)))
        }

        // There are three cases. A remembered logged-in session fills both fields and shows the
        // loader and the activity's progress. Remember-me alone restores the last user name.
        // Otherwise the logged-in flag is cleared. isRememberMeChecked counts as true when it was
        // never stored.
        if (AppUtils.getBooleanPref("isLoggedIn") &&
            AppUtils.getBooleanPrefOrDefault("isRememberMeChecked", true)
        ) {
            val email = AppUtils.securePrefs.getString("userName", "")
            val password =
                AppUtils.securePrefs.getString("password", "")
            binding.autoCompleteView.setText(email)
            binding.editText.setText(password)
            setLoadingVisible(true)
            (activity as LoginActivity).showProgress()
        } else if (AppUtils.getBooleanPrefOrDefault("isRememberMeChecked", true)
        ) {
            val email =
                AppUtils.securePrefs.getString("previousLoggedUserName", "")
            // A blank or whitespace-only saved name puts focus on the email field instead of the
            // password field.
            if (email!!.trim().isNotEmpty()) {
                binding.autoCompleteView.setText(email)
                binding.editText.requestFocus()
            } else binding.autoCompleteView.requestFocus()
        } else {
            AppUtils.putBooleanPref("isLoggedIn", false)
            binding.autoCompleteView.requestFocus()
        }
    }

    /**
     * True swaps the button title for the wave loader; false restores the title.
     */
    fun setLoadingVisible(b: Boolean) {
        binding.loaderLayout.titleView.visibility = if (b) View.GONE else View.VISIBLE
        binding.loaderLayout.waveLoader.visibility = if (b) View.VISIBLE else View.GONE
    }

    fun getPassword() = AppUtils.getString(binding.editText)

    fun getEmail() = AppUtils.getString(binding.autoCompleteView)

    /**
     * Checks run in order and only the first failure is shown in a snackbar: empty email, bad
     * format, empty password, length outside 6..20 (5 fails, while 6 and 20 pass), then no
     * network. Only input passing all of them goes to saveCredentialsAndLogin, with false as the
     * third argument.
     */
    fun attemptLogin() {
        val userName: String = getEmail()
        val password: String = getPassword()
        if (userName.isEmpty()) {
            ViewerUtils.showSnackbarText(binding.root, getString(R.string.enter_mail_id))
        } else if (!ViewerUtils.isValidEmail(userName)) {
            ViewerUtils.showSnackbarText(binding.root, getString(R.string.enter_valid_email_id))
        } else if (password.isEmpty()) {
            ViewerUtils.showSnackbarText(binding.root, getString(R.string.enter_your_password))
        } else if (password.length < 6 || password.length > 20) {
            ViewerUtils.showSnackbarText(binding.root, getString(R.string.password_validation))
        } else if (!ViewerUtils.isNetworkConnected(requireContext())) {
            ViewerUtils.showSnackbar(binding.root, R.string.internet_connection_lost)
        } else {
            (activity as LoginActivity).saveCredentialsAndLogin(
                userName,
                password,
                false
            )
        }
    }

    /**
     * Matches the label picked in the menu dialog; any other value is ignored.
     */
    override fun onItemSelected(selectedValue: String) {
        if (selectedValue == getString(R.string.forgot_password_title)) {
            val intent = Intent(requireActivity(), ForgotPasswordActivity::class.java)
            startActivity(intent)
        } else if (selectedValue == getString(R.string.sso_login)) {
            (activity as LoginActivity).replaceFragment(LoginFragment2())
        }
    }

    /**
     * Returns whether the action was consumed. From the email field it moves focus to the password
     * field; from the password field it tries to log in.
     */
    fun onEditorActionSubmit(isEmail: Boolean, actionId: Int, event: KeyEvent?): Boolean {
        var handled = false
        if (ViewerUtils.isArcDevice(requireContext())) {
            // On ARC devices the action runs only once the key is released
            if (actionId == EditorInfo.IME_ACTION_DONE
                || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER
            ) {
                handled = true
            }
            // An IME Done with a null event is marked handled here but triggers nothing; only the
            // key-up of Enter acts.
            if (handled && event?.action == KeyEvent.ACTION_UP) {
                if (isEmail) {
                    binding.editText.requestFocus()
                } else {
                    attemptLogin()
                }
            }
        } else {
            // Here Enter acts on key-down, so an Enter key-up is not handled, while Done acts
            // whatever the event.
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER
                        )
            ) {
                handled = true
            }
            if (handled) {
                if (isEmail) {
                    binding.editText.requestFocus()
                } else {
                    attemptLogin()
                }
            }
        }
        return handled
    }
}
