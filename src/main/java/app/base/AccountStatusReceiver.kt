package app.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.fennetra.viewer.utils.ViewerUtils

/**
 * Receives the local "AccountStatusChange" broadcast: a password reset (307), a cancelled
 * account (308) or a suspended account (309) signs the user out of [activity].
 */
class AccountStatusReceiver(private val activity: BaseActivity, private val kind: Int) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        when (kind) {
            0 -> {
                val status = intent?.getIntExtra("accountStatus", 0) ?: 0
                if (status == 307 || status == 308 || status == 309) {
                    ViewerUtils.logout(activity)
                }
            }
        }
    }
}
