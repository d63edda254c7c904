package account.login.view

import android.view.View
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.SimpleTextWatcher
import source.account.view.activity.LoginActivity

/**
 * Watches LoginFragment's fields: kind 0 the email, 1 the password. The email field shows its
 * clear button while it holds text and the saved-email button while it is empty. The login
 * button is enabled once the email has more than 5 characters and a password is typed.
 */
class TextWatcherAdapter(private val fragment: LoginFragment, private val kind: Int) : SimpleTextWatcher() {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val binding = fragment.binding
        if (kind == 0) {
            if (s == null || s.isEmpty()) {
                binding.clearButton.visibility = View.GONE
                val hasEmails = (fragment.activity as LoginActivity).emailList.isNotEmpty()
                binding.searchButton.visibility = if (hasEmails) View.VISIBLE else View.GONE
                binding.divider.visibility = if (hasEmails) View.VISIBLE else View.GONE
            } else {
                binding.clearButton.visibility = View.VISIBLE
                binding.searchButton.visibility = View.GONE
                binding.divider.visibility = View.VISIBLE
            }
        }
        LoginFragment.setButtonEnabled(
            binding.loaderLayout.rootLayout,
            fragment.getEmail().length > 5 && fragment.getPassword().isNotEmpty()
        )
    }
}
