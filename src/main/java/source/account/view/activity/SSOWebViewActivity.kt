/*
 * Runs a single-sign-on login. onCreate reads an access token and an encoded user name from the
 * launching intent. It loads the login page with the token appended into a WebView and, alongside
 * that, calls loginWithSsoToken, observing the result through the view model's errorState. A
 * success sets the ssoLogin preference and hands the LoginObject to handleLoginResponse. The
 * overridden base-class hooks here open TwoStepAuthActivity for two-factor, start auto-login on
 * completion, go home on retry, and toast and close on error.
 */
package source.account.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.work.impl.model.k_2
import api.HelpdeskApi
import com.google.gson.Gson
import com.fennetra.viewer.R
import com.fennetra.viewer.account.model.LoginMessage
import com.fennetra.viewer.account.model.LoginObject
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.retrofit.APIResponse
import app.databinding.SsoWebViewBinding
import livedata.LiveDataUtils
import network.RetrofitClient
import source.account.model.TwoFAData
import source.account.viewmodel.AccountViewModel

class SSOWebViewActivity : LoginBaseActivity() {

    lateinit var binding: SsoWebViewBinding

    override fun onTwoFactorRequired(loginMessage: LoginMessage) {
        // The user name, or an empty string if absent, and the device UUID go to k_2().i. An empty
        // result is treated as failure.
        val encodedUserName = k_2().i(
            loginMessage.userName ?: "",
            ViewerUtils.getDeviceUuid(this@SSOWebViewActivity)
        )

        if (encodedUserName.isEmpty()) {
            displayError("SSO 2FA login error")
            return
        }

        // Null fields of loginMessage become empty strings, and the unfilled slots are passed
        // empty too.
        val twoFAData = TwoFAData(
            encodedUserName,
            "",
            loginMessage.maskEmail ?: "",
            "",
            loginMessage.desc ?: "",
            true,
            loginMessage.userName ?: "",
            "",
            loginMessage.appPassword ?: ""
        )
        // The data travels as JSON under the 2FA_DATA extra. finish() removes this screen, so
        // going back from the two-step screen does not return here.
        val twoFAJson = Gson().toJson(twoFAData, TwoFAData::class.java)
        val intent = Intent(this, TwoStepAuthActivity::class.java).apply {
            putExtra("2FA_DATA", twoFAJson)
        }
        startActivity(intent)
        finish()
    }

    override fun onLoginResult(token: String, rememberMe: Boolean, isRecaptcha: Boolean) {
        // Not used by this screen.
    }

    override fun onLoginComplete() {
        invokeAutoLogin()
    }

    override fun displayError(errorMessage: String) {
        ViewerUtils.showToastMessage(this, errorMessage)
        // Every reported error also closes the screen.
        finish()
    }

    override fun onRetryRequested() {
        navigateToHome()
    }

    override fun onDone() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView<SsoWebViewBinding>(this, 2131492907)

        setupToolbar(binding.toolbarLayout.toolbar, getString(R.string.sso_login), true)

        mViewModel = ViewModelProvider(this).get(AccountViewModel::class.java)
        val bundle = this@SSOWebViewActivity.intent?.extras
        // Without extras, nothing is loaded or requested, and the screen stays open.
        if (bundle != null) {
            val accessToken = bundle.getString("SSO_TOKEN", "")
            val userNameEnc = bundle.getString(
                "USERNAME_ENC",
                ""
            )
            // Both defaults are empty strings, so a missing SSO_TOKEN takes the else branch, which
            // toasts and finishes.
            if (accessToken!!.isNotEmpty()) {
                binding.webView.settings.javaScriptEnabled = true
                binding.webView.webViewClient = SsoWebViewClient(this@SSOWebViewActivity)
                // The URL is the sso_login_page_url string with the raw token concatenated onto
                // its end.
                binding.webView.loadUrl(
                    ((getString(R.string.sso_login_page_url)
                            + accessToken))
                )
                binding.webView.requestFocus(View.FOCUS_DOWN)
                ViewerUtils.showSnackbar(binding.root, R.string.loading)
                // The login call is wrapped as LiveData held in mViewModel.errorState. Observing
                // it with this activity as owner ties delivery to the activity lifecycle.
                mViewModel.errorState = LiveDataUtils.toLiveData(
                    RetrofitClient.api()
                        .loginWithSsoToken(
                            accessToken, userNameEnc!!,
                            ViewerUtils.getDeviceUuid(this@SSOWebViewActivity),
                            "4", deviceName, "0"
                        ),
                    mViewModel
                )
                mViewModel.errorState?.observe(this@SSOWebViewActivity) { response ->
                    when (response.status) {
                        APIResponse.Status.SUCCESS -> {
                            // The flag is written before handleLoginResponse runs, so anything it
                            // triggers already sees ssoLogin as true.
                            AppUtils.putBooleanPref("ssoLogin", true)
                            handleLoginResponse(response.data as LoginObject)
                        }

                        APIResponse.Status.ERROR -> {
                            // A missing error or description yields null here and falls back to
                            // the generic message below.
                            val error =
                                response.error?.errors()?.get(0)?.getDescription()
                            ViewerUtils.logDebug(
                                ("LOGIN -> SSO OKTA login ERROR = " + error),
                                SSOWebViewActivity::class.java.simpleName
                            )
                            showLoginError(error ?: getString(R.string.something_wrong))
                        }

                        APIResponse.Status.EXCEPTION -> {
                            val exception = getString(response.error!!.messageId)
                            // An inactive account is detected by comparing the resolved text. It
                            // gets a titled dialog with an OK button, and return@observe skips the
                            // logging and showLoginError.
                            if (exception == getString(R.string.account_inactivated)) {
                                val msg =
                                    getString(R.string.account_inactivated_desc)
                                showTitledDialog(
                                    this@SSOWebViewActivity,
                                    null, msg, getString(
                                        R.string.ok
                                    )
                                )
                                return@observe
                            }
                            ViewerUtils.logDebug(
                                ("LOGIN -> SSO OKTA Login Exception = " + exception),
                                SSOWebViewActivity::class.java.simpleName
                            )
                            showLoginError(exception)
                        }

                        else -> {
                            showLoginError(getString(R.string.something_wrong))
                        }
                    }
                }
            } else {
                ViewerUtils.showToastMessage(this@SSOWebViewActivity, "Error")
                finish()
            }
        }
    }
}
