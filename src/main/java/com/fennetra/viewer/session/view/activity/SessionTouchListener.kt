/*
 * Touch handling for two owners chosen by mode. Mode 0 drives the on-screen cursor pad of a
 * SessionActivity: a press schedules tapRunnable, moves either drag the pad by the offset from the
 * press point while isDragging is set or move the remote cursor by the offset since the last
 * event, and release finishes any drag and resets the pad's visuals. State lives in activity
 * fields (down, last and delta coordinates, isDragging) so it persists between events. Any other
 * mode treats owner as a PopupHolder and only schedules or cancels its hide runnable.
 */
package com.fennetra.viewer.session.view.activity

import android.view.MotionEvent
import android.view.View
import com.fennetra.viewer.R
import compat.ResourceCompat
import kotlin.math.abs
import popup.PopupHolder

class SessionTouchListener(val owner: Any, val mode: Int) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (mode) {
            0 -> {
                val activity = owner as SessionActivity
                // performClick runs on every event before the action switch, moves and releases
                // included.
                v!!.performClick()
                when (event!!.action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (!activity.touchSender().cursorVisible) {
                            activity.hideBottomBar()
                        }
                        // tapRunnable is removed again on ACTION_UP, so it only runs if the finger
                        // stays down at least 400 ms.
                        activity.handler.postDelayed(activity.tapRunnable, 400)
                        // Both the down point and the last point start at the press position; drag
                        // offsets are measured from the former, cursor moves from the latter.
                        activity.touchPoint.set(event.x, event.y)
                        activity.lastX = event.x
                        activity.downX = event.x
                        activity.lastY = event.y
                        activity.downY = event.y
                    }

                    MotionEvent.ACTION_MOVE -> {
                        if (activity.isDragging) {
                            // The offset from the press point is added to the cursor view's
                            // current position; a press at x 100, finger now at 130 and cursor
                            // view at 50 gives a target x of 80.
                            activity.deltaX = event.x - activity.downX
                            activity.deltaY = event.y - activity.downY

                            val freshX = activity.binding().cursorPad.cursor.x + activity.deltaX
                            val freshY = activity.binding().cursorPad.cursor.y + activity.deltaY
                            activity.moveDragPad(freshX, freshY)

                        } else {
                            var deltaX = event.x - activity.lastX
                            var deltaY = event.y - activity.lastY
                            // Movement since the previous event, not since the press, goes to
                            // moveCursor with a fixed factor of 0.0035, and lastX/lastY advance
                            // afterwards so each move counts once.
                            val sensitivity = 0.0035
                            activity.touchSender().moveCursor(deltaX, deltaY, sensitivity)

                            // Arrow icons follow the dominant axis and change only when that axis
                            // moved more than 1 px: dx 3, dy -1 picks horizontal and sets arrow A
                            // right, B left; equal magnitudes pick the vertical pair.
                            if (abs(deltaX) > abs(deltaY)) {
                                if (abs(deltaX) > 1f) {
                                    if (deltaX > 0) {
                                        activity.binding().cursorPad.arrowHorizontalA.setImageResource(
                                            R.drawable.ic_cursor_arrow_right
                                        )
                                        activity.binding().cursorPad.arrowHorizontalB.setImageResource(
                                            R.drawable.ic_cursor_arrow_left
                                        )
                                    } else {
                                        activity.binding().cursorPad.arrowHorizontalA.setImageResource(
                                            R.drawable.ic_cursor_arrow_left
                                        )
                                        activity.binding().cursorPad.arrowHorizontalB.setImageResource(
                                            R.drawable.ic_cursor_arrow_right
                                        )
                                    }
                                }
                            } else {
                                if (abs(deltaY) > 1f) {
                                    if (deltaY > 0) {

                                        activity.binding().cursorPad.arrowVerticalA.setImageResource(
                                            R.drawable.ic_cursor_arrow_left
                                        )
                                        activity.binding().cursorPad.arrowVerticalB.setImageResource(
                                            R.drawable.ic_cursor_arrow_right
                                        )

                                    } else {

                                        activity.binding().cursorPad.arrowVerticalA.setImageResource(
                                            R.drawable.ic_cursor_arrow_right
                                        )
                                        activity.binding().cursorPad.arrowVerticalB.setImageResource(
                                            R.drawable.ic_cursor_arrow_left
                                        )

                                    }
                                }
                            }
                            activity.lastX = event.x
                            activity.lastY = event.y
                        }
                    }

                    MotionEvent.ACTION_UP -> {
                        activity.handler.removeCallbacks(activity.tapRunnable)
                        if (activity.isDragging) {
                            // Reuses deltaX/deltaY from the latest ACTION_MOVE rather than
                            // recomputing them from this event.
                            val freshX = activity.binding().cursorPad.cursor.x + activity.deltaX
                            val freshY = activity.binding().cursorPad.cursor.y + activity.deltaY
                            activity.finishDrag(freshX, freshY)

                            activity.binding().cursorPad.cursor.background.clearColorFilter()
                            activity.isDragging = false
                        }
                        // Every release, dragged or not, restores the splash background and sets
                        // all four arrows to the left icon.
                        activity.binding().cursorPad.cursor.background = ResourceCompat.getDrawable(
                            activity.resources,
                            R.drawable.ic_cursor_splash,
                            null
                        )
                        activity.binding().cursorPad.arrowHorizontalA.setImageResource(
                            R.drawable.ic_cursor_arrow_left
                        )
                        activity.binding().cursorPad.arrowHorizontalB.setImageResource(
                            R.drawable.ic_cursor_arrow_left
                        )
                        activity.binding().cursorPad.arrowVerticalA.setImageResource(
                            R.drawable.ic_cursor_arrow_left
                        )
                        activity.binding().cursorPad.arrowVerticalB.setImageResource(
                            R.drawable.ic_cursor_arrow_left
                        )
                    }
                }
                // Mode 0 consumes each event by returning true; actions other than down, move and
                // up only trigger performClick.
                return true
            }

            else -> {
                val action = event!!.action
                val x = event.x.toInt()
                val y = event.y.toInt()
                // owner must be a PopupHolder here, or the cast throws ClassCastException.
                val holder = owner as PopupHolder
                if (action == MotionEvent.ACTION_DOWN) {
                    val popup = holder.popupWindow
                    // Coordinates are truncated to Int and compared with the popup's size, so a
                    // press counts as inside when 0 <= x < width and 0 <= y < height: x 99 is
                    // inside a 100-wide popup, x 100 is outside.
                    if (popup != null && popup.isShowing && x >= 0 && x < popup.width && y >= 0 && y < popup.height) {
                        // hideRunnable is posted 250 ms later on the anchor and removed on
                        // ACTION_UP, so only a press held that long reaches it.
                        holder.anchorView.postDelayed(holder.hideRunnable, 250)
                        return false
                    }
                }
                if (action == MotionEvent.ACTION_UP) {
                    holder.anchorView.removeCallbacks(holder.hideRunnable)
                }
                // Both paths return false, so the event continues to the view's own handling.
                return false
            }
        }
    }
}
