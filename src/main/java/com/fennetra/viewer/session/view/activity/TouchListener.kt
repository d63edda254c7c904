/*
 * Touch handling whose listenerType picks one of three behaviors. The default type drags the
 * floating toolbar sideways, and when the gesture detector reports a hit it either runs the home
 * action or swaps in the full toolbar. Type 1 turns arrow-button presses into D-pad keysyms sent
 * over the session socket. Any other type drags the control floating bar. A drag stores
 * touchOffsetX on the activity at DOWN and reads it at MOVE, so the bar keeps the point where it
 * was grabbed. Each branch returns true, consuming the event.
 */
package com.fennetra.viewer.session.view.activity

import android.annotation.SuppressLint
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import com.bumptech.glide.KeySyms
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.session.utils.socket.SessionSocketManager

class TouchListener(private val listenerType: Int, private val sessionActivity: SessionActivity) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (listenerType) {
            TOUCH_LISTENER_DEFAULT -> {
                // The gesture detector is checked first, and drag handling runs only when it does
                // not report the event as handled. A null detector also falls through to the drag.
                if (sessionActivity.gestureDetector?.onTouchEvent(event) == true) {
                    if (view.id == R.id.session_activity_home_button_floating_bar) {
                        sessionActivity.onHomeButtonClick()
                    } else {
                        sessionActivity.showToolbar()
                        sessionActivity.binding().toolbarLayout.root.visibility = View.VISIBLE
                        sessionActivity.binding().floatingToolbar.visibility = View.GONE
                    }
                } else {
                    // rawX is in screen coordinates, so the position stays consistent while the
                    // view itself moves.
                    val x = event.rawX.toInt()
                    val lParams = sessionActivity.binding().floatingToolbar.layoutParams as RelativeLayout.LayoutParams
                    when (event.action and MotionEvent.ACTION_MASK) {
                        // For example, a finger at 300 with a margin of 250 stores an offset of
                        // 50, and a later move to 400 sets the margin to 350.
                        MotionEvent.ACTION_DOWN -> sessionActivity.touchOffsetX =
                            x - lParams.leftMargin

                        MotionEvent.ACTION_MOVE -> {
                            lParams.leftMargin = x - sessionActivity.touchOffsetX
                            // maxValue keeps the toolbar's right edge on screen. Inside that range
                            // the percentage is measured against the full screen width: with a
                            // width of 1000, a margin of 350 gives 35. At the right clamp it is
                            // set to 100 directly.
                            val maxValue = sessionActivity.screenWidth - sessionActivity.binding().floatingToolbar.width
                            if (lParams.leftMargin < 0) {
                                lParams.leftMargin = 0
                                sessionActivity.toolbarPercentage = 0
                            } else if (lParams.leftMargin >= maxValue) {
                                lParams.leftMargin = maxValue
                                sessionActivity.toolbarPercentage = 100
                            } else sessionActivity.toolbarPercentage = lParams.leftMargin * 100 / sessionActivity.screenWidth
                            // Reassigning the params is what applies the new margin to the view.
                            sessionActivity.binding().floatingToolbar.layoutParams = lParams
                            // Both values are written to preferences on every MOVE event.
                            AppUtils.putIntPref(lParams.leftMargin, "toolbarLeftMargin")
                            AppUtils.putIntPref(sessionActivity.toolbarPercentage, "toolbarPercentage")
                        }
                    }
                }
                return true
            }

            TOUCH_LISTENER_FLOATING_BUTTONS_PART_1 -> {
                // Only ACTION_DOWN sends a key, so each press sends one key and the release is
                // ignored.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    sessionActivity.resetAutoHideTimer()
                    // Any view id not matched here sends the right arrow.
                    val keyCode = when (view.id) {
                        R.id.session_activity_control_floating_bar_down_button -> KeyEvent.KEYCODE_DPAD_DOWN
                        R.id.session_activity_control_floating_bar_left_button -> KeyEvent.KEYCODE_DPAD_LEFT
                        R.id.session_activity_control_floating_bar_up_button -> KeyEvent.KEYCODE_DPAD_UP
                        else -> KeyEvent.KEYCODE_DPAD_RIGHT
                    }
                    val inputEvent = KeySyms.keysym(keyCode)
                    SessionSocketManager.sendInputEvent(inputEvent)
                }
                return true
            }

            else -> {
                // gestureDetector must be set here, because !! throws when it is null.
                if (!sessionActivity.gestureDetector!!.onTouchEvent(event)) {
                    val x = event.rawX.toInt()
                    val lParams = sessionActivity.binding().controlFloatingBar.layoutParams as RelativeLayout.LayoutParams
                    when (event.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_DOWN -> sessionActivity.touchOffsetX =
                            x - lParams.leftMargin

                        MotionEvent.ACTION_MOVE -> {
                            lParams.leftMargin = x - sessionActivity.touchOffsetX
                            val maxValue = sessionActivity.screenWidth - sessionActivity.binding().controlFloatingBar.width
                            if (lParams.leftMargin < 0) {
                                lParams.leftMargin = 0
                                sessionActivity.controlBarPercentage = 0
                            } else if (lParams.leftMargin >= maxValue) {
                                lParams.leftMargin = maxValue
                                sessionActivity.controlBarPercentage = 100
                            } else sessionActivity.controlBarPercentage = lParams.leftMargin * 100 / sessionActivity.screenWidth
                            sessionActivity.binding().controlFloatingBar.layoutParams = lParams
                        }
                    }
                }
                return true
            }
        }
    }

    companion object {
        const val TOUCH_LISTENER_DEFAULT = 0
        const val TOUCH_LISTENER_FLOATING_BUTTONS_PART_1 = 1
    }

}
