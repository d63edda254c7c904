/*
 * A single click listener class serves several views on the two-step verification screen. The
 * action code passed at construction picks what a click does: verify, resend, close, toggle code
 * visibility or open support.
 */
package source.account.view.activity

import androidx.core.content.ContextCompat as DrawableCompat
import android.text.Selection
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils

class TwoStepClickListener(private val activity: TwoStepAuthActivity, private val action: Int) : View.OnClickListener {
	override fun onClick(view: View?) {
		when (action) {
			0 -> {
				activity.onVerifyClick()
			}
			1, 2, 3 -> {
				// Actions 1 to 3 all resend and pass the clicked view to the activity.
				activity.onResendClick(view!!)
			}
			4 -> {
				activity.finish()
			}
			5 -> {
				val binding = activity.binding
				// Here isBusy marks whether the code is shown. When it is false, a click reveals
				// the code by removing the password masking.
				if (!activity.isBusy) {
					activity.isBusy = true
					binding.imgToggleCode.setImageDrawable(DrawableCompat.getDrawable(activity, R.drawable.remote_unvisiblity_hint_image))
					binding.edtEnterCode.transformationMethod = null
				} else {
					activity.isBusy = false
					binding.imgToggleCode.setImageDrawable(DrawableCompat.getDrawable(activity, R.drawable.remote_invisible_hint_image))
					binding.edtEnterCode.transformationMethod = PasswordTransformationMethod()
				}
				// Puts the cursor back at the end of the entered code after the masking changes.
				Selection.setSelection(binding.edtEnterCode.text, AppUtils.getString(binding.edtEnterCode).length)
			}
			else -> {
				// Any other action code opens the support page, or shows a no-network toast when
				// offline.
				ViewerUtils.logDebug("TwoStepAuthActivity", "contact_support clicked")
				if (ViewerUtils.isNetworkConnected(activity)) {
					ViewerUtils.openUrl(activity, "https://www.vendor.example/support")
				} else {
					ViewerUtils.showToastMessage(activity, activity.getString(R.string.no_network))
				}
			}
		}
	}
}
