package intent

import com.fennetra.viewer.R
import com.fennetra.viewer.session.view.activity.SessionActivity

/** One tick of the reconnect countdown on the session screen's status panel. */
class ProxyCheckTask(private val secondsLeft: Int, private val activity: SessionActivity) : Runnable {
    override fun run() {
        if (activity.isFinishing || activity.isDestroyed) return
        val panel = activity.binding().statusPanel
        if (secondsLeft > 0 && !activity.isSessionConnected) {
            panel.root.visibility = android.view.View.VISIBLE
            panel.progressView.visibility = android.view.View.VISIBLE
            activity.binding().sessionPanel.titleText.text =
                activity.getString(R.string.status_reconnecting) + " (" + secondsLeft + ")"
        } else {
            panel.progressView.visibility = android.view.View.GONE
        }
    }
}
