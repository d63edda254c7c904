package runnables

import androidx.recyclerview.widget.RecyclerView
import com.fennetra.viewer.fileaccess.view.fragments.DownloadFragment

/**
 * UI step of the file access download screen: kind 16 shows a loading message (argument) over
 * the screen (target, a DownloadFragment); kind 15 scrolls the breadcrumb list (target) to its
 * last crumb, the current folder of the DownloadFragment (argument).
 */
class ActivityMessageRunnable(
    private val kind: Int,
    private val target: Any?,
    private val argument: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            15 -> {
                val recycler = target as RecyclerView
                val fragment = argument as DownloadFragment
                if (fragment.pendingItems.isNotEmpty()) recycler.scrollToPosition(fragment.pendingItems.size - 1)
            }

            16 -> {
                val fragment = target as DownloadFragment
                if (fragment.isAdded) fragment.mActivity.showConnectingMessage(argument as String)
            }
        }
    }
}
