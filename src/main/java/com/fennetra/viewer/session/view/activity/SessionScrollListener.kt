/*
 * Shows or hides the remote cursor from the list's scroll direction, with a threshold so small
 * scrolls don't flip it.
 */
package com.fennetra.viewer.session.view.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.OnScrollListener as RecyclerScrollListener
import com.fennetra.viewer.utils.ViewerUtils

class SessionScrollListener(
    val layoutManager: LinearLayoutManager,
    val activity: SessionActivity
) : RecyclerScrollListener() {

    /**
     * The first callback only records a baseline, and the baseline moves only when the state
     * flips: with lastScrollPosition 5 on a Windows host (sensitivity 2), scrolling down shows the
     * cursor once the first visible item reaches 7. A dy of 0 falls into the upward branch.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val scrollingDown = dy > 0
        val currentVisible = layoutManager.findFirstVisibleItemPosition()

        if (!activity.scrollInitialized) {
            activity.scrollInitialized = true
            activity.lastScrollPosition = currentVisible
        }

        val sensitivity = if (ViewerUtils.isWindowsOs(activity.mHostDetail.hostOs)) 2 else 1

        if (scrollingDown) {
            if (currentVisible >= activity.lastScrollPosition + sensitivity) {
                activity.touchSender().setCursorVisible(true)
                activity.lastScrollPosition = currentVisible
            }
        } else {
            if (currentVisible <= activity.lastScrollPosition - sensitivity) {
                activity.touchSender().setCursorVisible(false)
                activity.lastScrollPosition = currentVisible
            }
        }
    }
}
