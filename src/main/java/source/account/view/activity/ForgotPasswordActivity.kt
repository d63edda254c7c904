/*
 * A screen for requesting a password reset link by email. onCreate binds the layout and gets the
 * AccountViewModel. It also attaches a text watcher and two click listeners, each given this
 * activity. The request itself runs in onLoginResult, which receives a token and a fromApi flag
 * from the base class flow. That method validates the address, builds LiveData from the service
 * call and observes it. It shows the loader through setLoading and reports the outcome in a
 * dialog, toast or snackbar.
 */
package source.account.view.activity

import livedata.LiveDataUtils
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.databinding.SearchWaveBinding
import com.fennetra.viewer.R
import com.fennetra.viewer.account.model.LoginMessage
import com.fennetra.viewer.fileaccess.view.fragments.EditTextWatcher
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.retrofit.APIResponse
import okhttp3.ResponseBody
import source.account.viewmodel.AccountViewModel

class ForgotPasswordActivity : LoginBaseActivity() {
    private lateinit var viewModel: AccountViewModel

    lateinit var binding: SearchWaveBinding

    companion object {
        const val DEFAULT_CODE = 0
    }

    override fun onTwoFactorRequired(loginMessage: LoginMessage) {

    }

    /**
     * The token becomes the second argument of sendForgotPasswordLink. Checks run in order (empty
     * text, bad format, no network), and each failure shows a snackbar and sends no request.
     */
    override fun onLoginResult(token: String, isSso: Boolean, fromApi: Boolean) {
        // A failed captcha sends nothing, as on the login screen.
        if (!fromApi) {
            ViewerUtils.showSnackbarText(binding.root, "Recaptcha Verification Failed")
            return
        }
        val email = AppUtils.getString(binding.input)
        if (email.isEmpty()) {
            ViewerUtils.showSnackbarText(binding.root, getString(R.string.cannot_be_empty))
        } else if (!ViewerUtils.isValidEmail(email)) {
            ViewerUtils.showSnackbarText(binding.root, getString(R.string.invalid_email_address))
        } else {
            if (ViewerUtils.isNetworkConnected(this)) {
                setLoading(true)
                // Validation sees the untrimmed text, but only the trimmed address is sent.
                val trimmedEmail = email.trim()
                // Each call replaces the view model's LiveData and adds a new observer tied to
                // this activity's lifecycle.
                viewModel.forgotPasswordResponse = LiveDataUtils.toLiveData(
                    viewModel.apiService.sendForgotPasswordLink(trimmedEmail, token), viewModel
                )
                viewModel.forgotPasswordResponse?.observe(this)
                { response ->
                    setLoading(false)
                    when (response.status) {
                        APIResponse.Status.SUCCESS -> try {
                            val responseString = (response.data as ResponseBody).string()
                            // The body is matched by substring in order. A body containing both
                            // SSO_ENABLED and NOT_EXISTS shows the SSO message, and any other body
                            // counts as a sent email. If reading the body throws, the error is
                            // only printed and no dialog appears.
                            val message = when {
                                responseString.contains("SSO_ENABLED") -> getString(R.string.sso_login_msg)
                                responseString.contains("NOT_EXISTS") -> getString(R.string.not_an_existed_account)
                                else -> getString(R.string.forgot_password_email_sent_msg)
                            }
                            showSimpleDialog(this, message, getString(R.string.ok))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Shows the description of the first error, at index DEFAULT_CODE, or an
                        // empty toast when no description is found.
                        APIResponse.Status.ERROR -> ViewerUtils.showToastMessage(this, response.error?.errors()?.get(DEFAULT_CODE)?.description?:"")
                        APIResponse.Status.EXCEPTION ->ViewerUtils.showToastMessage(this, getString(response.error!!.messageId))
                        else -> ViewerUtils.showToastMessage(this, getString(R.string.something_went_wrong))
                    }
                }
            } else {
                ViewerUtils.hideKeyboard(this, currentFocus)
                ViewerUtils.showSnackbar(binding.root, R.string.no_internet_connection)
            }
        }
    }

    override fun onLoginComplete() {

    }

    override fun displayError(errorMessage: String) {

    }

    /**
     * Disabled means 40% opacity and no clicks; enabled restores full opacity and clicks.
     */
    fun setLayoutEnabled(view: RelativeLayout, enabled: Boolean) {
        val alphaValue = if (enabled) 1f else 0.4f
        view.alpha = alphaValue
        view.isClickable = enabled
    }

    /**
     * While loading, the divider and wave loader show and the label hides; the reverse applies
     * when loading ends.
     */
    fun setLoading(value: Boolean) {
        binding.divider.visibility = if (value) View.VISIBLE else View.GONE
        binding.waveLoader.visibility = if (value) View.VISIBLE else View.GONE
        binding.label.visibility = if (value) View.GONE else View.VISIBLE
    }

    override fun onRetryRequested() {

    }

    override fun onDone() {
        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_forgot_password)
        setupToolbar(binding.includedLayout.toolbar, getString(R.string.forgot_password_title), true)
        viewModel = ViewModelProvider(this) [AccountViewModel::class.java]
        androidx.work.impl.model.k_2()
        binding.input.addTextChangedListener(EditTextWatcher(this, 1))

        binding.button.setOnClickListener(ForgotPasswordClickListener(this, 0))
        binding.layout0.setOnClickListener(ForgotPasswordClickListener(this, 1))
        // layout0 starts dimmed and unclickable until setLayoutEnabled is called with true.
        setLayoutEnabled(binding.layout0, false)
    }
}
