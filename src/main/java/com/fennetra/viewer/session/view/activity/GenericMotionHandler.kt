/*
 * Turns generic motion events into remote input on the session activity's input handler: scroll,
 * hover and mouse-button events, and only while the overlay layout is not visible. The last hover
 * action and hover position are stored on the activity and shared between calls. Button press and
 * release are forwarded only when the last hover action was a hover move or a hover exit. Both
 * return paths give false, so the event is never reported as consumed.
 */
package com.fennetra.viewer.session.view.activity

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.fennetra.viewer.utils.AppFlags
import com.fennetra.viewer.utils.ViewerUtils

class GenericMotionHandler(private val sessionActivity: SessionActivity) : View.OnGenericMotionListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onGenericMotion(view: View, event: MotionEvent): Boolean {
        if (sessionActivity.binding().overlayLayout.visibility != View.VISIBLE) {
            when (event.action) {
                // Scroll is forwarded only when ViewerUtils.isPasswordInputType accepts the event
                // source.
                MotionEvent.ACTION_SCROLL -> if (ViewerUtils.isPasswordInputType(event.source)) {

                    // The size of the vertical axis value sets how many single scroll steps are
                    // sent, and its sign sets the direction. For example, -1.5 becomes 1.5 with up
                    // false, and the loop runs for count 0 and 1, sending two down steps.
                    var scroll = event.getAxisValue(MotionEvent.AXIS_VSCROLL)
                    val up = event.getAxisValue(MotionEvent.AXIS_VSCROLL) > 0
                    if (scroll < 0) {
                        scroll *= -1f
                    }
                    var count = 0
                    while (count < scroll) {
                        sessionActivity.inputHandler().sendScroll(up)
                        count += 1
                    }
                }

                MotionEvent.ACTION_HOVER_MOVE, MotionEvent.ACTION_HOVER_ENTER -> {
                    // In touchpad mode, hover is forwarded only for sources that
                    // isPasswordInputType accepts.
                    if (!AppFlags.isTouchpadMode || ViewerUtils.isPasswordInputType(event.source)) {
                        sessionActivity.inputHandler().sendMouseEvent(event, true, false)
                    }
                    // A repeated hover at the same position is recorded as a hover exit
                    if (sessionActivity.lastHoverAction == event.action && sessionActivity.lastHoverX == event.x && sessionActivity.lastHoverY == event.y) {
                        // The shared updates at the end would overwrite lastMotionAction with the
                        // hover action. This branch sets its own values and returns early so
                        // lastMotionAction keeps HOVER_EXIT.
                        sessionActivity.lastMotionAction = MotionEvent.ACTION_HOVER_EXIT
                        sessionActivity.lastHoverAction = event.action
                        sessionActivity.lastHoverX = event.x
                        sessionActivity.lastHoverY = event.y
                        return false
                    }
                    sessionActivity.lastHoverAction = event.action
                }

                MotionEvent.ACTION_BUTTON_PRESS -> if (sessionActivity.isControlAllowed()) {
                    // The tertiary (middle) button is never forwarded. A secondary button becomes
                    // the right-click flag.
                    if ((sessionActivity.lastHoverAction == MotionEvent.ACTION_HOVER_EXIT || sessionActivity.lastHoverAction == MotionEvent.ACTION_HOVER_MOVE) && event.actionButton != MotionEvent.BUTTON_TERTIARY) {
                        val isRightClick = event.actionButton == MotionEvent.BUTTON_SECONDARY
                        // In touchpad mode the click is moved to the input handler's last pointer
                        // position, so it lands at the virtual cursor rather than at the physical
                        // pointer.
                        if (AppFlags.isTouchpadMode && !ViewerUtils.isPasswordInputType(event.source)) event.setLocation(
                            sessionActivity.inputHandler().lastX, sessionActivity.inputHandler().lastY
                        )
                        // The event is changed in place to ACTION_DOWN before it is sent, so the
                        // update at the end records ACTION_DOWN as lastMotionAction.
                        event.action = MotionEvent.ACTION_DOWN
                        sessionActivity.inputHandler().sendMouseEvent(
                            event, true, isRightClick
                        )
                    }
                }

                MotionEvent.ACTION_BUTTON_RELEASE -> if (sessionActivity.isControlAllowed()) {
                    if ((sessionActivity.lastHoverAction == MotionEvent.ACTION_HOVER_EXIT || sessionActivity.lastHoverAction == MotionEvent.ACTION_HOVER_MOVE) && event.actionButton != MotionEvent.BUTTON_TERTIARY) {
                        val isRightClick = event.actionButton == MotionEvent.BUTTON_SECONDARY
                        // Here the relocation depends only on touchpad mode, with no source check.
                        if (AppFlags.isTouchpadMode) event.setLocation(
                            sessionActivity.inputHandler().lastX, sessionActivity.inputHandler().lastY
                        )
                        event.action = MotionEvent.ACTION_UP
                        sessionActivity.inputHandler().sendMouseEvent(
                            event, false, isRightClick
                        )
                    }
                }

                MotionEvent.ACTION_HOVER_EXIT -> {
                    sessionActivity.lastHoverAction = MotionEvent.ACTION_HOVER_EXIT
                    if (!AppFlags.isTouchpadMode || ViewerUtils.isPasswordInputType(event.source)) {
                        sessionActivity.inputHandler().sendMouseEvent(event, true, false)
                    }
                }
            }
            // These run after every handled action except the repeated-hover return, so the next
            // event is compared against this one.
            sessionActivity.lastHoverX = event.x
            sessionActivity.lastHoverY = event.y
            sessionActivity.lastMotionAction = event.action
        }
        return false
    }

}
