/*
 * A shared base for login screens that owns the AccountViewModel and turns server replies into
 * calls on abstract hooks that subclasses implement. handleLoginResponse parses the login JSON and
 * either asks for two-factor input, stores the session values and records the user name, or
 * reports an error. showLoginError maps raw server text to localized messages before passing them
 * to displayError. The class also runs auto-login with the stored token, picks a captcha path and
 * opens the home screen.
 */
package source.account.view.activity

import livedata.LiveDataUtils
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.invite.dialog.CaptchaDialog
import com.fennetra.viewer.R
import com.fennetra.viewer.account.model.LoginMessage
import com.fennetra.viewer.account.model.LoginObject
import com.fennetra.viewer.filetransfer.utils.FileTransferCallbackAdapter
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils
import java.io.FileWriter
import java.io.IOException
import source.account.viewmodel.AccountViewModel
import source.home.view.activity.HomeActivity

abstract class LoginBaseActivity : BaseActivity() {

	/**
	 * Assigned in onCreate, so subclasses must not read it before super.onCreate has run.
	 */
	lateinit var mViewModel: AccountViewModel

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		mViewModel = ViewModelProvider(this)[AccountViewModel::class.java]
	}

	// -------------------------------------------------------------------------
	// CALLBACK INTERFACE
	// -------------------------------------------------------------------------

	abstract fun onTwoFactorRequired(loginMessage: LoginMessage)
	abstract fun onLoginResult(result: String, tempLogin: Boolean, rememberMe: Boolean)
	abstract fun onLoginComplete()
	abstract fun displayError(errMessage: String)
	abstract fun onRetryRequested()

	// -------------------------------------------------------------------------
	// LOGIN HELPERS
	// -------------------------------------------------------------------------

	fun showLoginError(errorMsg: String) {
		// Each check is a substring match and the first match wins, so order matters: "Passcode
		// generation failed" reaches the invalid-email branch before the broader "generation
		// failed" branch can match.
		when {
			errorMsg.contains("Canceled User") ||
					errorMsg.contains("Error: cancelled User") -> {
				displayError(getString(R.string.err_account_suspended))
			}
			errorMsg.contains("Invalid access") -> {
				displayError(getString(R.string.err_username_password_mismatch))
			}
			errorMsg.contains("Invalid username or") -> {
				displayError(getString(R.string.err_username_password_mismatch))
			}
			errorMsg.contains("Email cannot") -> {
				displayError(getString(R.string.err_email_empty))
			}
			errorMsg.contains("Password cannot") -> {
				displayError(getString(R.string.err_password_empty))
			}
			errorMsg.contains("Enter valid email") -> {
				displayError(getString(R.string.err_enter_valid_email))
			}
			errorMsg.contains("EMAIL_NOT_VERIFIED") -> {
				displayError(getString(R.string.err_email_not_verified))
			}
			errorMsg.contains("LEGACY_HD_USER") -> {
				displayError(getString(R.string.err_migrated_account_login_failed))
			}
			errorMsg.contains("Invalid login attempts") -> {
				displayError(getString(R.string.err_login_exceeded))
			}
			errorMsg.contains("Passcode generation failed") -> {
				displayError(getString(R.string.err_invalid_email))
			}
			errorMsg.contains("Parent account free trail expired") ||
					errorMsg.contains("Parent account suspended") -> {
				displayError(getString(R.string.err_account_parent_account_suspended))
			}
			errorMsg.contains("generation failed") ||
					errorMsg.contains("resend failed") -> {
				displayError(getString(R.string.err_credentials_not_generated_yet))
			}
			errorMsg.contains("SSO_USER") -> {
				displayError(getString(R.string.err_sso_user_login_failed))
			}
			else -> {
				// Unrecognized server text is shown to the user unchanged.
				displayError(errorMsg)
			}
		}
	}

	fun handleLoginResponse(loginObject: LoginObject) {
		// The message field holds JSON. When parsing gives null, desc becomes empty, so no branch
		// matches and the else branch reports a generic error.
		val loginMessage = com.google.gson.Gson()
			.fromJson(loginObject.message, LoginMessage::class.java) as LoginMessage?
		val desc = loginMessage?.desc ?: ""
		ViewerUtils.logDebug("LOGIN -> desc == $desc", LoginBaseActivity::class.java.simpleName)

		when {
			// A trusted-device reply only hides the keyboard; no hook is called.
			desc.contains("DISPLAY_TRUSTED_DEVICE_INFO") -> {
				ViewerUtils.hideKeyboard(this, currentFocus)
			}
			desc.contains("2FA EMAIL Enabled") ||
			desc.contains("2FA SMS Enabled") ||
			desc.contains("2FA Enabled") ||
			desc.contains("2FA Google Authenticator") -> {
				// A non-empty desc can only come from a parsed message, so loginMessage is
				// non-null here.
				onTwoFactorRequired(loginMessage!!)
			}
			desc.contains("2FA Pref Enabled") -> {
				onTwoFactorRequired(loginMessage!!)
			}
			else -> {
				// Both the token and the topic must be present before anything is stored or the
				// login counts as complete.
				if (loginMessage?.accessToken != null && loginMessage.proxyTopic != null) {
					AppUtils.putStringPref("accessToken", loginMessage.accessToken)
					AppUtils.putStringPref("proxyTopic", loginMessage.proxyTopic)
					AppUtils.putStringPref("userType", loginMessage.userType)
					AppUtils.putStringPref("brokerName", loginMessage.brokerServer)

					// Save email to list
					val email = AppUtils.securePrefs.getString("userName", "")!!
					// The signed-in user name is added to an on-disk email list, but only when the
					// list file already exists.
					if (email.isNotEmpty()) {
						val file = AppUtils.getEmailListFile(this)
						if (file != null && file.exists() && file.isFile) {
							try {
								// Delete the file once it exceeds 1 MB
								if (file.length() > 1048576L) {
									// FileWriter in append mode creates the file again after this
									// delete.
									file.delete()
								}
								FileWriter(file, true) // 'true' for append mode
									.use { writer ->
										val emailList = AppUtils.getEmailList(this)
										// The email is appended only if it is not already in the
										// list, which keeps entries unique.
										if (emailList.size <= 0 || !emailList.contains(email)) {
											writer.append(email)
											writer.append("\n")
											writer.flush()
										}
									}
							} catch (e: IOException) {
								// Write failures are only printed, so the login still goes on to
								// onLoginComplete.
								e.printStackTrace()
							}
						}
					}

					onLoginComplete()
				} else {
					displayError(getString(R.string.err_something_went_wrong))
				}
			}
		}
	}

	fun invokeAutoLogin() {
		val proxyTopic = AppUtils.proxyTopic
		val token = AppUtils.accessToken
		// Uses the token and topic saved by an earlier login. The call result is wrapped as
		// LiveData on the view model and observed for as long as this activity's lifecycle lasts.
		mViewModel.progressState = LiveDataUtils
			.toLiveData(mViewModel.apiService.getUserTypes(proxyTopic, token, "yes"), mViewModel)
		mViewModel.progressState?.observe(this, Observer(AutoLoginHandler(this)))
	}

	fun showRecaptcha(loadSiteView: Boolean) {
		ViewerUtils.logDebug("LOGIN -> Recaptcha API called", LoginBaseActivity::class.java.simpleName)
		// The in-app CaptchaDialog is used on ARC devices or where Play Services is missing;
		// otherwise the callback goes through FileTransferCallbackAdapter.
		var useNativeImplementation = false
		if (ViewerUtils.isArcDevice(this)) {
			useNativeImplementation = true
		} else if (!ViewerUtils.isPlayServicesAvailable(this)) {
			useNativeImplementation = true
		}

		if (!useNativeImplementation) {
			FileTransferCallbackAdapter(this, RecaptchaCallback(this, loadSiteView))
		} else {
			val captchaDialog = CaptchaDialog(this)
			captchaDialog.callback = (RecaptchaCallback(this, loadSiteView))
			captchaDialog.show()
		}
	}

	fun navigateToHome() {
		// The logged-in flag is saved before Home opens. The clear-task flags remove the login
		// screens, so Back cannot return to them.
		AppUtils.putBooleanPref("isLoggedIn", true)
		val intent = Intent(this, HomeActivity::class.java)
		intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or
				Intent.FLAG_ACTIVITY_CLEAR_TASK)
		startActivity(intent)
		finish()
	}

	companion object {
		const val INITIAL_STATE = 0

		val deviceName: String
			get() {
				val str = ViewerUtils.getDeviceModelName(false)
				// Removes every run of characters that are not letters, digits or underscore, so
				// "Pixel 7 Pro" becomes "Pixel7Pro"; an empty result falls back to "Android".
				val deviceName = str.replace("([^a-zA-Z_0-9]|\\s)+".toRegex(), "")
				return if (deviceName.isEmpty()) "Android" else deviceName
			}
	}
}
