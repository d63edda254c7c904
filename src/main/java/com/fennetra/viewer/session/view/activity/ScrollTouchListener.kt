package com.fennetra.viewer.session.view.activity

import android.view.MotionEvent
import android.view.View
import com.fennetra.viewer.R

/**
 * Touch listener for the scroll overlay.
 *
 * - On [MotionEvent.ACTION_DOWN] and [MotionEvent.ACTION_MOVE]: calls
 *   [SessionActivity.onScrollStart] and sets the scrolling background.
 * - On [MotionEvent.ACTION_UP] and [MotionEvent.ACTION_CANCEL]: clears the background.
 *
 * Always returns `false`, so the event is never consumed here.
 */
class ScrollTouchListener(
    private val activity: SessionActivity,
    private val scrollBgView: View
) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Masking strips the pointer index bits, so secondary-pointer actions do not match these
        // cases.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE -> {
                activity.onScrollStart()
                scrollBgView.setBackgroundResource(R.drawable.icon_scrolling_flag_blue)
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Resource 0 removes the background.
                scrollBgView.setBackgroundResource(0)
            }
        }
        // Returning false passes the event on to the view's own touch handling.
        return false
    }
}
