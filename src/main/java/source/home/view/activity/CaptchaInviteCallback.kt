/*
 * Bridges a captcha check to the invite flow: success and token callbacks both pass the received
 * string, the stored flag and the email to InviteActivity.sendInvite; failure only shows a toast.
 */
package source.home.view.activity

import captcha.TokenListener
import com.fennetra.viewer.utils.CaptchaCallback
import com.fennetra.viewer.utils.ViewerUtils

class CaptchaInviteCallback(private val activity: InviteActivity, private val sendInvite: Boolean, private val email: String) : CaptchaCallback, TokenListener {
    override fun onSuccess(s: String?) {
        InviteActivity.sendInvite(activity, sendInvite, s, email)
    }
    override fun onFailure(s: String?) {
        ViewerUtils.showToastMessage(activity, "Captcha Verification Error! Try again...")
    }
    override fun onToken(token: String) {
        InviteActivity.sendInvite(activity, sendInvite, token, email)
    }
}
