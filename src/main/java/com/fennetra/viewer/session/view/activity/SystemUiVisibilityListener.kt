package com.fennetra.viewer.session.view.activity

import android.view.View

/**
 * Listener that mirrors the system-UI visibility state into [SessionActivity.isSystemUiVisible].
 *
 * - When both the navigation bar is hidden and fullscreen is active, sets
 *   [SessionActivity.isSystemUiVisible] to `false`.
 * - Otherwise sets [SessionActivity.isSystemUiVisible] to `true` and posts
 *   [SessionActivity.hideUiRunnable] after 300 ms.
 */
class SystemUiVisibilityListener(
    private val activity: SessionActivity
) : View.OnSystemUiVisibilityChangeListener {

    override fun onSystemUiVisibilityChange(visibility: Int) {
        // Both flags must be set. If either bar is showing, the UI counts as visible.
        if ((visibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0 &&
            (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) != 0) {
            activity.isSystemUiVisible = false
        } else {
            activity.isSystemUiVisible = true
            // Hide the system UI again after 300 ms. Each such change posts another run.
            activity.uiHandler.postDelayed(activity.hideUiRunnable, 300L)
        }
    }
}
