/*
 * Routes clicks from PhoneInviteDialog by option code. Code 0 dismisses the dialog, code 1 opens
 * CountryCodeActivity, and any other code submits the number.
 */
package app.invite.dialog

import android.content.Intent
import android.view.View
import source.home.view.activity.CountryCodeActivity

class DialogClickListener2(val dialog: PhoneInviteDialog, val option: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (option) {
            0 -> dialog.dismissDialog()
            1 -> {
                val intent = Intent(dialog.requireActivity(), CountryCodeActivity::class.java)
                // The country code currently on screen is passed to the picker under the key
                // "CODE", trimmed of surrounding whitespace.
                intent.putExtra("CODE", dialog.binding.countryCode.text.toString().trim())
                dialog.startActivity(intent)
            }
            else -> dialog.submitNumber()
        }
    }

}
