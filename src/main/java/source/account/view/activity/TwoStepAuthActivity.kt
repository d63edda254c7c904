/*
 * Runs the second login step. The user types a one-time code, and each verify or resend tap first
 * asks for a captcha. onLoginResult then picks the request from captchaType and from whether the
 * TwoFAData describes an SSO login. Replies arrive as APIResponse LiveData on the
 * AccountViewModel: a verify success goes to handleLoginResponse, a resend success restarts the
 * countdown, and every failure goes through handleError, which maps known server messages to
 * toasts and usually closes the screen. onCreate must run first, because it decodes the TwoFAData
 * extra, chooses SMS, email or authenticator mode and wires the listeners.
 */
package source.account.view.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import network.RetrofitClient
import retrofit2.Callback
import com.google.gson.Gson
import com.fennetra.viewer.R
import com.fennetra.viewer.account.model.LoginMessage
import com.fennetra.viewer.account.model.LoginObject
import com.fennetra.viewer.base.model.PublicRemoteIP
import com.fennetra.viewer.fileaccess.view.fragments.EditTextWatcher
import com.fennetra.viewer.filetransfer.utils.FileTransferCallbackAdapter
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import com.fennetra.viewer.utils.retrofit.APIResponse
import livedata.toLiveData as asApiLiveData
import androidx.core.content.ContextCompat as ColorCompat
import androidx.core.content.ContextCompat as DrawableLoader
import app.databinding.TwoStepAuthBinding
import app.invite.dialog.EditorActionListener
import source.account.model.TwoFAData
import source.account.viewmodel.AccountViewModel

/**
 * The overrides below are the callbacks this screen answers within the LoginBaseActivity flow;
 * showRecaptcha, handleLoginResponse, invokeAutoLogin and navigateToHome are called here without
 * being declared in this class.
 */
class TwoStepAuthActivity : LoginBaseActivity() {

    lateinit var binding: TwoStepAuthBinding
    lateinit var viewModel: AccountViewModel
    /**
     * Decoded from the 2FA_DATA intent extra in onCreate and null when the activity starts without
     * extras; most uses below fall back to empty strings or false.
     */
    var twoFaData: TwoFAData? = null
    /**
     * Set by onVerifyClick or onResendClick just before the captcha is shown; onLoginResult reads
     * it to choose between code verification and resend, and sends nothing while it is null.
     */
    var captchaType: CaptchaType? = null
    var isBusy = false
    /**
     * Countdown for the resend link; startResendTimer replaces it, and it is cancelled on resend
     * taps and in onDestroy.
     */
    var timer: AuthCountDownTimer? = null
    /**
     * Remembers which resend control was tapped so that only that control shows the processing
     * label.
     */
    var clickedView: View? = null
    enum class TwoFAType { SMS, EMAIL, GOOGLE_AUTHENTICATOR }
    enum class CaptchaType { TWO_FA, RESEND_OTP }
    companion object {

        private const val TAG = "TwoStepAuthActivity"
        /**
         * Called from both observers in onLoginResult. It first resets the input views, then
         * matches the exact server text: "Invalid Passcode" keeps the screen open with the code
         * field focused and the keyboard up, while the other listed messages show a resource toast
         * and finish the activity.
         */
        fun handleError(activity: TwoStepAuthActivity, errorMessage: String) {
            activity.resetViews()

            when (errorMessage) {
                "Invalid Passcode" -> {
                    activity.setProgressVisible(false)
                    activity.binding.edtEnterCode.requestFocus()
                    ViewerUtils.showKeyboard(activity, activity.binding.edtEnterCode)
                    ViewerUtils.showToast(activity, R.string.authentication_invalid_passcode)
                }

                "EMAIL_NOT_VERIFIED" -> {
                    activity.setProgressVisible(false)
                    ViewerUtils.showToast(activity, R.string.email_address_verification_is_pending)
                    activity.finish()
                }

                "IP blocked" -> {
                    // For a blocked IP the progress bar and the screen are left as they are, and
                    // the remote address is requested from the remote_ip_url resource, with the
                    // reply going to the shared callback adapter.
                    val service = RetrofitClient.api()
                    val call = service.getRemoteIp(activity.getString(R.string.remote_ip_url))
                    // The adapter takes any body, so it serves this PublicRemoteIP call too.
                    @Suppress("UNCHECKED_CAST")
                    call.enqueue(FileTransferCallbackAdapter(activity, 14) as Callback<PublicRemoteIP>)
                }

                "2FA not enabled for this account" -> {
                    activity.setProgressVisible(false)
                    ViewerUtils.showToast(activity, R.string.two_fa_not_enabled)
                    activity.finish()
                }

                "2FA Status has been changed." -> {
                    activity.setProgressVisible(false)
                    ViewerUtils.showToast(activity, R.string.tfa_status_changed)
                    activity.finish()
                }

                else -> {
                    // Any unmatched text, including the resource text for unexpected errors, is
                    // shown verbatim before the screen closes.
                    activity.setProgressVisible(false)
                    ViewerUtils.showToastMessage(activity, errorMessage)
                    activity.finish()
                }

            }
        }
    }


    /**
     * Left empty, so a two-factor request from the base flow does nothing on this screen.
     */
    override fun onTwoFactorRequired(loginMessage: LoginMessage) {
    }

    /**
     * Runs after the captcha; invokeAutoLogin set to false means the captcha failed, and token is
     * forwarded with whichever request captchaType selects.
     */
    override fun onLoginResult(
        token: String,
        isPlatformValid: Boolean,
        invokeAutoLogin: Boolean
    ) {
        // A failed captcha sends nothing, as on the login screen.
        if (!invokeAutoLogin) {
            ViewerUtils.showSnackbarText(binding.root, "Recaptcha Verification Failed")
            return
        }

        when (captchaType) {
            CaptchaType.TWO_FA -> {
                ViewerUtils.logDebug("LOGIN -> 2FA otp verification API invoked", TAG)
                setProgressVisible(true)
                binding.btnVerify.text = getString(R.string.verifying)

                // SSO logins send the app password and the device name through twoFactorLogin,
                // while other logins send the encrypted password through viewModel.login; in both
                // cases the typed code goes along.
                val isSsoLogin = twoFaData?.isSSOLogin ?: false
                if (isSsoLogin) {
                    viewModel.loginResult = viewModel.apiService.twoFactorLogin(
                        twoFaData?.encryptedUserName ?: "",
                        twoFaData?.appPassword ?: "",
                        "1",
                        ViewerUtils.getDeviceUuid(this),
                        AppUtils.getString(binding.edtEnterCode),
                        "4",
                        token,
                        deviceName
                    ).asApiLiveData(viewModel)
                } else {
                    viewModel.login(
                        twoFaData?.encryptedUserName ?: "",
                        twoFaData?.encryptedPassword ?: "",
                        ViewerUtils.getDeviceUuid(this),
                        token,
                        "1",
                        AppUtils.getString(binding.edtEnterCode)
                    )
                }
                // Observed with this activity as lifecycle owner, so updates stop once it is
                // destroyed; if loginResult is null, no response is handled.
                viewModel.loginResult?.observe(this) { response ->
                    when (response.status) {
                        APIResponse.Status.SUCCESS -> {
                            handleLoginResponse(response.data as LoginObject)
                        }
                        APIResponse.Status.ERROR -> {
                            // Only the first listed error is read, and a missing description falls
                            // back to the unexpected-error text, which handleError shows before
                            // finishing.
                            val error = response.error?.errors()?.get(0)?.description
                            ViewerUtils.logDebug("LOGIN -> 2FA Auth ERROR = $error", TAG)
                            handleError(this,error ?: getString(R.string.authentication_unexpected_error))
                        }
                        APIResponse.Status.EXCEPTION -> {
                            // Exceptions carry a string resource id instead of text, so the id is
                            // resolved before handleError matches it.
                            val exception = getString(response.error!!.messageId)
                            ViewerUtils.logDebug("LOGIN -> 2FA Auth Exception = $exception", TAG)
                            handleError(this,exception)
                        }
                        else -> {
                            handleError(this,getString(R.string.authentication_unexpected_error))
                        }
                    }
                }
            }
            CaptchaType.RESEND_OTP -> {
                ViewerUtils.logDebug("LOGIN -> 2FA resend otp API invoked", TAG)
                setProgressVisible(true)
                // The tapped resend control switches to the processing text; any other view id
                // leaves both labels unchanged.
                when (clickedView?.id) {
                    R.id.btn_resend -> binding.btnResend.setText(R.string.processing)
                    R.id.txt_resend_2fa -> binding.txtResend2fa.setText(R.string.processing)
                }
                val isSsoLogin = twoFaData?.isSSOLogin ?: false
                if (isSsoLogin) {
                    // The resend request is kept in logoutResult, not loginResult, so its observer
                    // is separate from the verification one.
                    viewModel.logoutResult = viewModel.apiService.twoFactorLoginForOtp(
                        twoFaData?.encryptedUserName ?: "",
                        twoFaData?.appPassword ?: "",
                        "2",
                        ViewerUtils.getDeviceUuid(this),
                        "1",
                        "4",
                        token,
                        deviceName
                    ).asApiLiveData(viewModel)
                } else {
                    viewModel.logoutResult = viewModel.apiService.validateLoginForOtp(
                        twoFaData?.encryptedUserName ?: "",
                        twoFaData?.encryptedPassword ?: "",
                        "2",
                        ViewerUtils.getDeviceUuid(this),
                        "1",
                        "4",
                        token
                    ).asApiLiveData(viewModel)
                }
                viewModel.logoutResult?.observe(this) { response ->
                    setProgressVisible(false)
                    when (response.status) {
                        APIResponse.Status.SUCCESS -> {
                            resetViews()
                            // startResendTimer makes the resend link unclickable again and starts
                            // a fresh countdown before the code field regains focus.
                            startResendTimer()
                            binding.edtEnterCode.requestFocus()
                            ViewerUtils.showKeyboard(this, binding.edtEnterCode)
                            binding.btnResend.text = getString(R.string.resend)
                            ViewerUtils.showSnackbar(binding.root, R.string.resend_otp_message)
                        }
                        APIResponse.Status.ERROR -> {
                            // A missing description becomes an empty string, which matches no
                            // known message and so reaches the closing branch of handleError.
                            val error = response.error?.errors()?.get(0)?.description ?: ""
                            ViewerUtils.logDebug("LOGIN -> Resend OTP ERROR = $error", TAG)
                            handleError(this,error)
                        }
                        APIResponse.Status.EXCEPTION -> {
                            val exception = getString(response.error!!.messageId)
                            ViewerUtils.logDebug("LOGIN -> Resend OTP ERROR Exception = $exception", TAG)
                            handleError(this,exception)
                        }
                        else -> {
                            handleError(this,getString(R.string.authentication_unexpected_error))
                        }
                    }
                }
            }
            // No action has been chosen yet, so nothing is sent.
            null -> {}
        }
    }

    /**
     * Chains straight into the base auto-login once the login finishes.
     */
    override fun onLoginComplete() {
        invokeAutoLogin()
    }

    /**
     * Stores isLoggedIn as false, shows the message and closes the screen, so no failed login
     * leaves the stored flag set.
     */
    override fun displayError(errorMessage: String) {
        setProgressVisible(false)
        resetViews()
        AppUtils.putBooleanPref("isLoggedIn", false)
        ViewerUtils.showToastMessage(this, errorMessage)
        finish()
    }

    /**
     * Restores the verify label that onLoginResult replaced with the verifying text, then leaves
     * for the home screen.
     */
    override fun onRetryRequested() {
        setProgressVisible(false)
        binding.btnVerify.text = getString(R.string.verify_label)
        navigateToHome()
    }

    fun setProgressVisible(visible: Boolean) {
        if (visible) {
            binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.progressBar.visibility = View.GONE
        }
    }
    /**
     * The disabled look is 40 percent opacity plus blocked clicks; isEnabled is left alone, so
     * resetViews setting isEnabled to true does not undo this.
     */
    fun setVerifyEnabled(enabled: Boolean) {
        if (enabled) {
            binding.btnVerify.alpha = 1.0f
            binding.btnVerify.isClickable = true
        } else {
            binding.btnVerify.alpha = 0.4f
            binding.btnVerify.isClickable = false
        }
    }

    /**
     * Stops the running countdown, records the tapped view and asks for a captcha; the resend
     * request itself is sent from onLoginResult.
     */
    fun onResendClick(v: View) {
        if (ViewerUtils.isNetworkConnected(this)) {
            timer?.cancel()
            clickedView = v
            captchaType = CaptchaType.RESEND_OTP
            showRecaptcha(twoFaData?.isSSOLogin ?: false)
        } else {
            ViewerUtils.showToast(this, R.string.network_not_available)
        }
    }
    /**
     * Returns the code field, buttons, divider and resend controls to their idle colours and
     * labels, and makes the code field editable and focused again. txtResend2fa stays unclickable
     * even though its label is reset.
     */
    fun resetViews() {
        binding.txtResend2fa.isClickable = false
        binding.edtEnterCode.isClickable = true
        binding.edtEnterCode.isLongClickable = true
        binding.edtEnterCode.isFocusable = true
        binding.edtEnterCode.isFocusableInTouchMode = true
        binding.edtEnterCode.requestFocus()
        binding.btnResend.isEnabled = true
        binding.btnVerify.isEnabled = true
        binding.viewDivider.setBackgroundColor(
            ColorCompat.getColor(
                this,
                R.color.divider_color
            )
        )

        binding.txtResend2fa.text = getString(R.string.resend_2fa)
        binding.txtResend2fa.setBackgroundColor(
            ColorCompat.getColor(
                this,
                R.color.resend_background
            )
        )
        binding.txtResend2fa.setTextColor(Color.BLACK)
        binding.btnVerify.setBackgroundColor(
            ColorCompat.getColor(
                this,
                R.color.verify_background
            )
        )
        binding.txtOtherOption.setTextColor(
            ColorCompat.getColor(
                this,
                R.color.verify_background
            )
        )
        binding.txtOtherOption.background = DrawableLoader.getDrawable(this, R.drawable.back_radio_text)
        binding.btnResend.setTextColor(
            ColorCompat.getColor(
                this,
                R.color.verify_background
            )
        )
        binding.btnVerify.text = getString(R.string.verify_label)
    }
    /**
     * Reads the default label once and hands it to a new timer; the previous timer is not
     * cancelled here, since onResendClick does that before a resend.
     */
    fun startResendTimer() {
        val resend2faDefaultText = getString(R.string.resend_2fa)
        binding.txtResend2fa.isClickable = false
        timer = AuthCountDownTimer(this, resend2faDefaultText)
        timer?.start()
    }
    /**
     * Verification needs a captcha first as well; onLoginResult sends the typed code once it
     * passes.
     */
    fun onVerifyClick() {
        if (ViewerUtils.isNetworkConnected(this)) {
            captchaType = CaptchaType.TWO_FA
            showRecaptcha(twoFaData?.isSSOLogin ?: false)
        } else {
            ViewerUtils.showToast(this, R.string.network_not_available)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_two_step_auth)
        setupToolbar(binding.layoutToolbar.toolbar, getString(R.string.two_step_auth_title), true)
        viewModel = ViewModelProvider(this)[AccountViewModel::class.java]
        // Without extras the layout and toolbar are shown, but no data, mode, text or click
        // listeners are set up.
        if (intent == null || intent.extras == null) return
        val bundle = intent.extras
        // The extra holds TwoFAData as JSON; a missing key hands null to Gson, which returns null,
        // leaving twoFaData null.
        twoFaData = Gson().fromJson(bundle!!.getString("2FA_DATA"), TwoFAData::class.java)
        binding.edtEnterCode.addTextChangedListener(EditTextWatcher(this, 2))
        binding.edtEnterCode.setOnEditorActionListener(EditorActionListener(this, 6))
        val tfaStatus = twoFaData?.type ?: ""
        // A type containing "2FA SMS Enabled" picks SMS, "2FA EMAIL Enabled" or plain "2FA
        // Enabled" picks email, and anything else, including a missing type, picks the
        // authenticator app.
        var twoFAType = when {
            tfaStatus.contains("2FA SMS Enabled") -> TwoFAType.SMS
            tfaStatus.contains("2FA EMAIL Enabled")||tfaStatus.contains("2FA Enabled") -> TwoFAType.EMAIL
            else -> TwoFAType.GOOGLE_AUTHENTICATOR
        }
        // SMS and email modes start the resend countdown at once and append the masked phone
        // number or email in bold on a new line; the authenticator mode hides both resend controls
        // and the SMS option.
        val description: String = when (twoFAType) {
            TwoFAType.SMS -> {
                startResendTimer()
                val message = getString(R.string.two_fa_message_sms) + " <br> <b>" + twoFaData?.maskedPhoneNumber + "</b>"
                binding.txtSmsOption.visibility = View.VISIBLE
                message
            }
            TwoFAType.EMAIL -> {
                startResendTimer()
                val message = getString(R.string.two_fa_message) + " <br> <b>" + twoFaData?.maskedEmail + "</b>"
                binding.txtSmsOption.visibility = View.GONE
                message
            }
            TwoFAType.GOOGLE_AUTHENTICATOR -> {
                binding.txtAuthenticatorInfo.visibility = View.VISIBLE
                binding.txtResend2fa.visibility = View.GONE
                binding.btnResend.visibility = View.GONE
                binding.txtSmsOption.visibility = View.GONE
                getString(R.string.two_fa_message_app)
            }
        }


        binding.edtEnterCode.requestFocus()
        // The description is built as HTML, so Html.fromHtml renders its break and bold tags.
        binding.txtMessage.text = Html.fromHtml(description)
        // All controls share one listener class and are told apart by the index passed with this
        // activity.
        binding.btnVerify.setOnClickListener(TwoStepClickListener(this, 0))
        binding.btnResend.setOnClickListener(TwoStepClickListener(this, 1))
        binding.txtResend2fa.setOnClickListener(TwoStepClickListener(this, 2))
        binding.txtSmsOption.setOnClickListener(TwoStepClickListener(this, 3))
        binding.txtOtherOption.setOnClickListener(TwoStepClickListener(this, 4))
        binding.imgToggleCode.setOnClickListener(TwoStepClickListener(this, 5))
        binding.txtSupport.setOnClickListener(TwoStepClickListener(this, 6))
        // This must follow the listeners, because setOnClickListener makes a view clickable again.
        binding.txtResend2fa.isClickable = false
        // Called after the verify listener is attached for the same reason, so the button starts
        // dimmed and blocked until the code watcher enables it.
        setVerifyEnabled(false)
    }
    /**
     * Stops the countdown started in onCreate or after a resend so that it does not outlive the
     * screen.
     */
    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }
}
