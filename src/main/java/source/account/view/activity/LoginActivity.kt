/*
 * Runs the sign-in screen. On creation it closes duplicate launcher instances and emulator builds,
 * loads saved email suggestions, and shows the SSO or the standard login fragment depending on the
 * "ssoLogin" secure preference. A fragment calls saveCredentialsAndLogin, which fills the
 * credential fields and calls showRecaptcha. onLoginResult then stores the token and starts
 * performSsoLogin or performNormalLogin. Each observes a LiveData from AccountViewModel and maps
 * SUCCESS, ERROR, EXCEPTION and other statuses to navigation, toasts and hideProgress. The
 * credential and token fields are shared by these paths, so saveCredentialsAndLogin must run
 * before onLoginResult, or the requests carry empty strings.
 */
package source.account.view.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.work.impl.model.k_2
import app.base.BaseFragment2 as BaseFragment
import com.google.gson.Gson
import com.fennetra.viewer.R
import com.fennetra.viewer.account.model.LoginMessage
import com.fennetra.viewer.account.model.LoginObject
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.retrofit.APIResponse
import app.databinding.IconViewBinding
import account.login.view.LoginFragment
import account.login.view.LoginFragment2 as SSOFragment
import livedata.LiveDataUtils
import source.account.model.SSOResponse
import source.account.model.TwoFAData
import source.account.viewmodel.AccountViewModel
import viewutils.ViewHelper

class LoginActivity : LoginBaseActivity() {

    /**
     * Set only by saveCredentialsAndLogin to the result of aesEncrypt.i with the device UUID as
     * second argument; read by onTwoFactorRequired and both login paths.
     */
    private var encryptedUserName = ""
    private var encryptedPassword = ""
    /**
     * Overwritten by every onLoginResult call before a request is made; sent as the last argument
     * of getSsoToken and the fourth of login.
     */
    private var token = ""

    private lateinit var viewModel: AccountViewModel
    private lateinit var aesEncrypt: k_2

    private lateinit var binding: IconViewBinding
    /**
     * Filled in onCreate in reversed stored order with the clear_all_text label appended when
     * non-empty, e.g. stored [a, b] becomes [b, a, label]; onRetry empties it.
     */
    var emailList = ArrayList<String>()

    companion object {
        private const val TAG = "LoginActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_hd)

        // A launcher or ACTION_MAIN intent reaching an activity that is not the task root means a
        // task already exists, so this instance finishes and returns before any setup runs.
        if (!isTaskRoot) {
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                finish()
                return
            }
            val intentAction: String? = intent.action
            if (intentAction != null && intentAction == Intent.ACTION_MAIN) {
                finish()
                return
            }
        }

        // Any single match finishes the activity after a toast, e.g. a FINGERPRINT starting with
        // "generic" is enough even if every other field looks normal.
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86") || Build.MANUFACTURER.contains("Genymotion") || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) || "google_sdk" == Build.PRODUCT) {
            ViewerUtils.showToastMessage(this, "App cannot run on emulator")
            finish()
            return
        }

        emailList.clear()
        // The unchecked cast requires AppUtils.getEmailList to return an ArrayList; clear above
        // only empties the list being replaced.
        emailList = AppUtils.getEmailList(this@LoginActivity) as ArrayList<String>
        emailList.reverse()
        if (emailList.isNotEmpty()) {
            emailList.add(getString(R.string.clear_all_text))
        }

        binding.icon.setOnClickListener { (this@LoginActivity as android.app.Activity).finish() }

        ViewerUtils.markHelpdesk()

        // Stored as true when the device is an Arc device or Play services are unavailable, e.g.
        // no Play services gives true.
        AppUtils.putBooleanPref("webViewCaptchaEnable", ViewerUtils.isArcDevice(this) || !ViewerUtils.isPlayServicesAvailable(this))

        ViewHelper.setDescription(binding.icon, getString(R.string.back_button))

        viewModel = ViewModelProvider(this).get(AccountViewModel::class.java)
        aesEncrypt = k_2()
        val currentFrag = supportFragmentManager.findFragmentById(R.id.content)
        // Only adds a fragment when the container is empty, so a fragment restored after
        // recreation is kept instead of being replaced.
        if (currentFrag == null) {
            if (AppUtils.securePrefs.getBoolean("ssoLogin", false)) {
                replaceFragment(SSOFragment())
            } else {
                replaceFragment(LoginFragment())
            }
        }
    }

    /**
     * Deletes the saved email file and clears the suggestions; only one fragment getter can return
     * non-null, so at most one text field is reset.
     */
    override fun onRetry() {
        val file = AppUtils.getEmailListFile(this@LoginActivity)
        if (file != null && file.exists()) file.delete()
        emailList.clear()

        getLoginFragment()?.let { it.binding.autoCompleteView.setText(null) }
        getSsoFragment()?.let { it.binding.autoCompleteTextView.setText(null) }
    }

    override fun onLoginComplete() {
        // Makes the divider visible and calls invokeAutoLogin through showProgress.
        showProgress()
    }

    override fun onTwoFactorRequired(loginMessage: LoginMessage) {
        // Null masked email, phone or description fields become empty strings before the data is
        // serialized to JSON under the "2FA_DATA" extra.
        val twoFAData = TwoFAData(
            encryptedUserName,
            encryptedPassword,
            loginMessage.maskEmail ?: "",
            loginMessage.maskPhoneNum ?: "",
            loginMessage.desc ?: ""
        )
        val json = Gson().toJson(twoFAData, TwoFAData::class.java)
        val intent = Intent(this@LoginActivity, TwoStepAuthActivity::class.java)
        intent.putExtra("2FA_DATA", json)
        startActivity(intent)
    }

    override fun onLoginResult(token: String, isSso: Boolean, isCaptchaVerified: Boolean) {
        // The token is stored first because both perform methods read the field; a failed captcha
        // only shows a snackbar and sends no request.
        this.token = token
        if (isCaptchaVerified) {
            if (isSso) {
                performSsoLogin()
            } else {
                performNormalLogin()
            }
        } else {
            val root = binding.root
            ViewerUtils.showSnackbarText(root, "Recaptcha Verification Failed")
        }
    }

    override fun displayError(errorMessage: String) {
        binding.divider.visibility = View.VISIBLE
        hideProgress()
        // Clears the isLoggedIn preference on every error path that reaches this method, including
        // SSO error mapping.
        AppUtils.putBooleanPref("isLoggedIn", false)
        ViewerUtils.showToastMessage(this, errorMessage)
    }

    override fun onRetryRequested() {
        hideProgress()
        navigateToHome()
    }

    private fun performSsoLogin() {
        getSsoFragment()?.run {
            ViewerUtils.logDebug("LOGIN -> SSO login API invoked", "f")
            this.requireActivity().runOnUiThread { this.setLoadingVisible(true) }
        }
        // Copied to a local so the observer puts the username that was sent into the SSO_TOKEN
        // intent.
        val userName = encryptedUserName
        binding.divider.visibility = View.VISIBLE
        val deviceUUID = ViewerUtils.getDeviceUuid(this@LoginActivity)

        // A new LiveData replaces sessionState on every call and is observed with this activity as
        // lifecycle owner.
        viewModel.sessionState = LiveDataUtils.toLiveData(
            viewModel.apiService.getSsoToken(userName, deviceUUID, token),
            viewModel
        )

        viewModel.sessionState?.observe(this@LoginActivity, Observer {
            when (it.status) {
                APIResponse.Status.SUCCESS -> {
                    hideProgress()
                    val ssoResponse = it.data as SSOResponse?
                    val ssoToken = ssoResponse?.message?.ssoToken ?: ""
                    // A null response, null message or empty token all fall to the server_error
                    // toast.
                    if (ssoToken.isNotEmpty()) {
                        val intent = Intent(this@LoginActivity, SSOWebViewActivity::class.java)
                        intent.putExtra("SSO_TOKEN", ssoToken)
                        intent.putExtra("USERNAME_ENC", userName)
                        startActivity(intent)
                    } else {
                        ViewerUtils.showToastMessage(this, getString(R.string.server_error))
                    }
                }
                APIResponse.Status.ERROR -> {
                    // Takes the description of the first error entry; null when the error or the
                    // description is absent, which falls back to server_error.
                    val errorMessage = it.error?.errors()?.get(0)?.description
                    ViewerUtils.logDebug("LOGIN -> SSO Login ERROR = $errorMessage", TAG)
                    val errMsg = errorMessage ?: getString(R.string.server_error)
                    // Checks run top to bottom with contains and the first hit wins, e.g. "Invalid
                    // username or password" maps to username_password_incorect; displayError
                    // already calls hideProgress, which runs again below.
                    if (errMsg.contains("NON_SSO_USER access") || errMsg.contains("NON_SSO_USER")) displayError(getString(R.string.sso_not_configured_error))
                    else if (errMsg.contains("Invalid username")) displayError(getString(R.string.username_password_incorect))
                    else if (errMsg.contains("EMAIL_NOT_VERIFIED")) displayError(getString(R.string.email_not_identified))
                    else if (errMsg.contains("Cancelled user")) displayError(getString(R.string.user_cancelled_login))
                    else displayError(errMsg)
                    hideProgress()
                }
                APIResponse.Status.EXCEPTION -> {
                    // The EXCEPTION branch requires a non-null error whose messageId is a string
                    // resource id.
                    val exceptionMsg = getString(it.error!!.messageId)
                    ViewerUtils.logDebug("LOGIN -> SSO login Exception = $exceptionMsg", "LoginActivity")
                    ViewerUtils.showToastMessage(this, exceptionMsg)
                    hideProgress()
                }
                else -> {
                    ViewerUtils.showToastMessage(this, getString(R.string.server_error))
                    hideProgress()
                }
            }
        })
    }

    private fun performNormalLogin() {
        getLoginFragment()?.run {
            ViewerUtils.logDebug("LOGIN -> Normal login API invoked", "d")
            setLoadingVisible(true)
        }
        binding.divider.visibility = View.VISIBLE

        // Sends the stored credential fields, device UUID, token and two fixed string arguments;
        // loginResult is nullable, so nothing is observed if it is null.
        viewModel.login(
            encryptedUserName,
            encryptedPassword,
            ViewerUtils.getDeviceUuid(this@LoginActivity),
            token,
            "0",
            "1"
        )
        viewModel.loginResult?.observe(this@LoginActivity, Observer {
            when (it.status) {
                APIResponse.Status.SUCCESS -> {
                    // SUCCESS requires non-null data of type LoginObject; handleLoginResponse runs
                    // before the loading state is cleared.
                    val loginObject = it.data as LoginObject
                    handleLoginResponse(loginObject)
                    hideProgress()
                }
                APIResponse.Status.ERROR -> {
                    val errorMessage = it.error?.errors()?.get(0)?.description
                    ViewerUtils.logDebug("LOGIN -> Normal login ERROR = $errorMessage", TAG)
                    val errMsg = errorMessage ?: getString(R.string.server_error)
                    // Message mapping for normal login is left to showLoginError rather than done
                    // here as in the SSO path.
                    showLoginError(errMsg)
                    hideProgress()
                }
                APIResponse.Status.EXCEPTION -> {
                    val exceptionMsg = getString(it.error!!.messageId)
                    ViewerUtils.logDebug("LOGIN -> Normal Login Exception = $exceptionMsg", TAG)
                    ViewerUtils.showToastMessage(this, exceptionMsg)
                    hideProgress()
                }
                else -> {
                    ViewerUtils.showToastMessage(this, getString(R.string.server_error))
                    hideProgress()
                }
            }
        })
    }

    fun showProgress() {
        binding.divider.visibility = View.VISIBLE
        invokeAutoLogin()
    }

    private fun hideProgress() {
        // The login fragment is updated directly while the SSO fragment update is posted through
        // runOnUiThread, matching how performSsoLogin shows it.
        binding.divider.visibility = View.GONE
        getLoginFragment()?.setLoadingVisible(false)
        getSsoFragment()?.run {
            this.requireActivity().runOnUiThread { this.setLoadingVisible(false) }
        }
    }

    private fun getLoginFragment(): LoginFragment? {
        return try {
            // A null or differently typed fragment makes the cast throw, which is caught and
            // turned into null, so exactly one of the two getters can succeed.
            supportFragmentManager.findFragmentById(R.id.content) as LoginFragment
        } catch (e: Throwable) {
            null
        }
    }

    private fun getSsoFragment(): SSOFragment? {
        return try {
            supportFragmentManager.findFragmentById(R.id.content) as SSOFragment
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Encrypts and stores the credentials, then starts the login flow.
     */
    fun saveCredentialsAndLogin(userName: String, password: String, isSso: Boolean) {
        // Both values go through aesEncrypt.i keyed with the device UUID, while the plain values
        // are written to the "userName" and "password" preferences; the isSso flag is passed on to
        // showRecaptcha.
        encryptedUserName = aesEncrypt.i(userName, ViewerUtils.getDeviceUuid(this@LoginActivity))
        encryptedPassword = aesEncrypt.i(password, ViewerUtils.getDeviceUuid(this@LoginActivity))
        AppUtils.putStringPref("userName", userName)
        AppUtils.putStringPref("password", password)
        showRecaptcha(isSso)
    }

    fun replaceFragment(fragment: BaseFragment) {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        transaction.replace(R.id.content, fragment)
        // commit is asynchronous, so findFragmentById may still return the old fragment right
        // after this call.
        transaction.commit()
    }

    /**
     * show Alert Dialog
     */
    fun showAlertDialog() {
        // Asks for confirmation before clearing saved emails using the clear_all_text and
        // are_you_sure strings with yes and no labels.
        showConfirmDialog(getString(R.string.clear_all_text), getString(R.string.are_you_sure), getString(R.string.yes), getString(R.string.no))
    }

    override fun onBackPressed() {
        // Back closes the screen only from LoginFragment; from any other fragment, such as SSO, it
        // returns to a new LoginFragment.
        if (supportFragmentManager.findFragmentById(R.id.content) is LoginFragment) {
            super.onBackPressed()
        } else {
            replaceFragment(LoginFragment())
        }
    }
}
