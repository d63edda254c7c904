/*
 * Runs a five-minute countdown that ticks once a second on the two-step verification screen,
 * working through the activity's view binding. Each tick rewrites the resend label with the
 * message, the time left and a sent label. When time runs out, the code field is cleared and
 * locked, Verify is disabled, and the label becomes a clickable resend button.
 */
package source.account.view.activity

import androidx.core.content.ContextCompat as ColorCompat
import androidx.core.content.ContextCompat as DrawableCompat
import android.os.CountDownTimer
import android.text.Html
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.ViewerUtils

class AuthCountDownTimer(
	private val activity: TwoStepAuthActivity,
	private val message: String,
) : CountDownTimer(300000, 1000) {

	override fun onFinish() {
		val binding = activity.binding
		ViewerUtils.hideKeyboard(activity, binding.edtEnterCode)
		// Resend becomes clickable again only once the full countdown has run out.
		binding.txtResend2fa.isClickable = true
		binding.edtEnterCode.setText(null)
		binding.edtEnterCode.clearFocus()
		binding.edtEnterCode.isFocusable = false
		binding.edtEnterCode.isFocusableInTouchMode = false
		binding.edtEnterCode.isClickable = false
		binding.edtEnterCode.isLongClickable = false
		binding.txtCodeLabel.setTextColor(ColorCompat.getColor(activity, R.color.colorAccent))
		binding.txtCodeLabel.isEnabled = false
		binding.viewDivider.setBackgroundColor(ColorCompat.getColor(activity, R.color.border_accent))
		binding.btnVerify.isEnabled = false
		binding.btnVerify.setBackgroundColor(ColorCompat.getColor(activity, R.color.colorAccent))
		binding.txtCodeHint.setTextColor(ColorCompat.getColor(activity, R.color.colorPrimary2))
		binding.txtResend2fa.setText(R.string.resend_code)
		binding.txtResend2fa.background = DrawableCompat.getDrawable(activity, R.drawable.remote_bg_focus_btn_blue)
		binding.txtResend2fa.setTextColor(-0x1)
		ViewerUtils.hideKeyboard(activity, binding.edtEnterCode)
		activity.setProgressVisible(false)
	}

	override fun onTick(millisUntilFinished: Long) {
		// Whole seconds are truncated, so 125999 ms gives length 125, minutes 2 and seconds 125 -
		// 120 = 5, shown as "02:05".
		val length = (millisUntilFinished / 1000).toInt()
		val minutes = length / 60
		val sb = String.format("%02d", minutes)
		val sb2 = String.format("%02d", length - minutes * 60)
		val sb3 = String.format("%s:%s", sb, sb2)
		val view = activity.binding.txtResend2fa
		view.text = Html.fromHtml(message + " <b>" + sb3 + "</b>  " + activity.getString(R.string.remote_code_sent_label))
	}
}
