/*
 * Forwards reCAPTCHA results to LoginBaseActivity.onLoginResult, always with the rememberMe flag
 * fixed at construction. onSuccess and onToken both pass the token with a true flag.
 */
package source.account.view.activity

import com.fennetra.viewer.utils.RecaptchaListener
import com.fennetra.viewer.utils.ViewerUtils
import app.invite.dialog.ChatTextWatcher

/**
 * Bridges the two reCAPTCHA result interfaces ([RecaptchaListener] and [TokenCallback])
 * to [LoginBaseActivity.onLoginResult].
 */
internal class RecaptchaCallback(
    private val activity: LoginBaseActivity,
    private val rememberMe: Boolean
) : RecaptchaListener, ChatTextWatcher {

    override fun onSuccess(token: String) {
        ViewerUtils.logDebug("LOGIN -> Recaptcha Success", "g")
        activity.onLoginResult(token, rememberMe, true)
    }

    override fun onError(reason: String) {
        ViewerUtils.logDebug(
            "LOGIN-> Recaptcha error = $reason",
            "g"
        )
        // A failure sends an empty token with a false flag.
        activity.onLoginResult("", rememberMe, false)
    }

    override fun onToken(token: String) {
        activity.onLoginResult(token, rememberMe, true)
    }
}
