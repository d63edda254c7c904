/*
 * Click handler that opens the upgrade page through the activity; every mode value leads to the
 * same call.
 */
package source.home.view.activity

import android.view.View

class HomeClickListener(private val activity: HomeActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> activity.openUpgradePage()
            1 -> activity.openUpgradePage()
            2 -> activity.openUpgradePage()
            else -> activity.openUpgradePage()
        }
    }
}
