package app.base

import android.widget.Toast

/**
 * Shows [message] as a toast on [activity]; posted with runOnUiThread.
 */
class ActivityMessageRunnable(
    private val activity: BaseActivity,
    private val message: String?,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
