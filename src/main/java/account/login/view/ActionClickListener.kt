/*
 * Dispatches a click to one of four actions on a LoginFragment2 host, chosen by the mOption fixed
 * at construction: 0 tries to log in, 1 swaps in LoginFragment, 2 clears the autocomplete field,
 * and any other value opens its dropdown.
 */
package account.login.view

import android.view.View
import source.account.view.activity.LoginActivity

class ActionClickListener(val host: LoginFragment2, val mOption: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        when (mOption) {
            0 -> {
                host.attemptLogin()
            }

            1 -> {
                (host.activity as LoginActivity).replaceFragment(LoginFragment())
            }

            2 -> {
                // Focus is dropped and requested again so the field ends up focused before its
                // text and error are reset.
                host.binding.autoCompleteTextView.clearFocus()
                host.binding.autoCompleteTextView.requestFocus()
                host.binding.autoCompleteTextView.setText(null)
                host.binding.autoCompleteTextView.error = null
            }

            else -> {
                host.binding.autoCompleteTextView.showDropDown()
            }
        }
    }
}
