/*
 * Click handler whose behaviour is fixed by the action code given at construction. The reset code
 * clears a country-code screen's search field, and every other code opens the subscription sheet
 * from the invite screen, at most once per second.
 */
package source.home.view.activity

import android.os.SystemClock
import android.view.View
import androidx.work.impl.model.b_2
import app.base.BaseActivity
import app.invite.dialog.SubscriptionSheet

class ActionClickListener(private val activity: BaseActivity, private val action: Int) :
    View.OnClickListener {

    companion object {
        const val ACTION_RESET: Int = 0
        const val ACTION_INVITE: Int = 1
    }

    override fun onClick(v: View?) {
        when (action) {
            // The cast throws unless the activity passed with this action is of that type.
            ACTION_RESET -> (activity as CountryCodeActivity).apply {
                binding.searchInput.setText("")
                binding.clearButton.visibility = View.GONE
            }

            else -> (activity as InviteActivity).apply {
                // Clicks under 1000 ms after the last accepted one are dropped. For example, last
                // 5000 and now 5600 gives 600, so onClick returns early.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return
                }
                lastClickTime = SystemClock.elapsedRealtime()

                val fragment = SubscriptionSheet()
                val messenger = b_2(fragment, this)
                fragment.statusMessenger = messenger
                fragment.show(supportFragmentManager, "Invite Option Dialog")
            }
        }

    }
}
