package source.account.view.activity

import android.view.View

/**
 * Click handler for [ForgotPasswordActivity].
 *
 * mode 0 → clears the input field and focuses it
 * any other mode → calls [ForgotPasswordActivity.showRecaptcha] with false
 */
internal class ForgotPasswordClickListener(
    private val activity: ForgotPasswordActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // Focus is cleared first so it is requested afresh even when the field already
                // held it, then the text is emptied.
                activity.binding.input.clearFocus()
                activity.binding.input.requestFocus()
                activity.binding.input.text = null
            }
            else -> activity.showRecaptcha(false)
        }
    }
}
