/*
 * Translates gestures on the session view into pointer events sent through the activity's
 * touchSender(). The detector is built with this handler as listener, so callers feed raw
 * MotionEvents into detector and the overrides below fire. When AppFlags.enabled is set and the
 * event source fails isPasswordInputType, events are moved to the sender's cursor position and
 * dropped while zoomed or in drag mode; otherwise their own coordinates go out through sendMotion
 * first. Clicks are sent as sendTouch down/up pairs on the same event object, whose action is
 * rewritten in between.
 */
package com.fennetra.viewer.session.view.activity

import android.view.GestureDetector
import android.view.InputDevice
import android.view.MotionEvent
import com.fennetra.viewer.utils.AppFlags
import com.fennetra.viewer.utils.ViewerUtils
import input.TouchInputSender

class SessionGestureHandler(val activity: SessionActivity)
    : GestureDetector.SimpleOnGestureListener() {

    val detector = GestureDetector(activity, this)
    val useMouseMode: Boolean = ViewerUtils.isMobileOs(activity.hostOs)

    /**
     * Must stay below the detector declaration, since Kotlin runs property initializers and init
     * blocks in textual order.
     */
    init {
        detector.setOnDoubleTapListener(this)
    }

    val inputSender = TouchInputSender(activity)

    override fun onDoubleTap(e: MotionEvent): Boolean {
        activity.resetInput()

        val usesDirectTouch = AppFlags.enabled && !ViewerUtils.isPasswordInputType(e.source)
        if (usesDirectTouch) {
            // In cursor mode a double tap is swallowed by returning true while zoomed or dragging;
            // otherwise the event is moved to the cursor before sending.
            if (activity.isZoomed || activity.isDragMode) return true
            e.setLocation(activity.touchSender().cursorX, activity.touchSender().cursorY)
        } else {
            activity.touchSender().sendMotion(e)
        }

        // Two full down/up pairs make the double click; the first down reuses the event's incoming
        // action, and ACTION_DOWN is set explicitly for the second because the first pair left it
        // at ACTION_UP.
        activity.touchSender().sendTouch(e, true, false)
        e.action = MotionEvent.ACTION_UP
        activity.touchSender().sendTouch(e, false, false)

        e.action = MotionEvent.ACTION_DOWN
        activity.touchSender().sendTouch(e, true, false)
        e.action = MotionEvent.ACTION_UP
        activity.touchSender().sendTouch(e, false, false)
        return false
    }

    override fun onLongPress(e: MotionEvent) {
        val usesDirectTouch = AppFlags.enabled && !ViewerUtils.isPasswordInputType(e.source)
        if (usesDirectTouch) {
            if (activity.isZoomed || activity.isDragMode) return
            e.setLocation(activity.touchSender().cursorX, activity.touchSender().cursorY)
        }
        activity.touchSender().sendMotion(e)
        // Unlike a plain tap, the press and release here pass true as the third sendTouch
        // argument, after sendMotion has moved the pointer on both paths.
        activity.touchSender().sendTouch(e, true, true)
        e.action = MotionEvent.ACTION_UP
        activity.touchSender().sendTouch(e, false, true)
    }

    override fun onScroll(
        e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float
    ): Boolean {
        if (!AppFlags.enabled) return true

        // Multi-finger scrolls and password-type sources are consumed without sending anything.
        if (e2.pointerCount != 1 || ViewerUtils.isPasswordInputType(e2.source)) return true

            val irregularFactor = 1.0f
            // GestureDetector reports distance as previous minus current position, so negation
            // gives the movement direction: a finger moving 10 px right arrives as distanceX = -10
            // and becomes +10 before scaleDelta, and the factor of 1.0 leaves it unchanged.
            val scaledDx = SessionActivity.scaleDelta(activity, -distanceX * irregularFactor)
            val scaledDy = SessionActivity.scaleDelta(activity, -distanceY * irregularFactor)

            e2.setLocation(activity.touchSender().cursorX + scaledDx, activity.touchSender().cursorY + scaledDy)

            // Drag mode sends with both flags true; otherwise the second argument follows
            // isZoomed.
            if (activity.isDragMode) {
                activity.touchSender().sendTouch(e2, true, true)
            } else {
                activity.touchSender().sendTouch(e2, activity.isZoomed, false)
            }


        return true
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        if(!activity.touchSender().cursorVisible)
             activity.hideBottomBar()

        // In swipe mode, taps from password-type sources or SOURCE_TOUCHPAD only reset input and
        // are consumed.
        if (activity.isSwipeMode() && (ViewerUtils.isPasswordInputType(e.source) || e.source == InputDevice.SOURCE_TOUCHPAD)) {
            activity.resetInput()
            return true
        }

        activity.resetInput()

        val usesDirectTouch = AppFlags.enabled && !ViewerUtils.isPasswordInputType(e.source)

        if (usesDirectTouch) {
            if (activity.isZoomed || activity.isDragMode) return true
            // In cursor mode a tap with more than one pointer passes true as the third argument,
            // so a two-finger tap is sent differently from a one-finger one.
            val isRight = e.pointerCount > 1
            e.setLocation(activity.touchSender().cursorX, activity.touchSender().cursorY)
            activity.touchSender().sendTouch(e, true, isRight)
            e.action = MotionEvent.ACTION_UP
            activity.touchSender().sendTouch(e, false, isRight)
            return false
        }

        // Remaining non-password sources click at their own position with the third argument
        // false.
        if (!ViewerUtils.isPasswordInputType(e.source)) {
            activity.touchSender().sendMotion(e)
            activity.touchSender().sendTouch(e, true, false)
            e.action = MotionEvent.ACTION_UP
            activity.touchSender().sendTouch(e, false, false)
            return false
        }

        activity.touchSender().sendMotion(e)
        // Password-type sources choose by button: primary sends false, secondary true, primary
        // wins if both are pressed, and with neither pressed the tap is consumed without a click.
        val isLeft = e.isButtonPressed(MotionEvent.BUTTON_PRIMARY)
        val isRight = e.isButtonPressed(MotionEvent.BUTTON_SECONDARY)

        if (isLeft) {
            activity.touchSender().sendTouch(e, true, false)
            e.action = MotionEvent.ACTION_UP
            activity.touchSender().sendTouch(e, false, false)
            return false
        } else if (isRight) {
            activity.touchSender().sendTouch(e, true, true)
            e.action = MotionEvent.ACTION_UP
            activity.touchSender().sendTouch(e, false, true)
            return false
        }
        return true
    }
}
