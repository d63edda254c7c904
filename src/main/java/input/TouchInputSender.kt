package input

import android.view.MotionEvent
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import com.fennetra.viewer.session.view.activity.SessionActivity

/**
 * Turns touches on the session canvas into host mouse events. In touchpad mode a virtual cursor
 * (cursorX/cursorY, view pixels) is moved by relative drags and taps click where it stands.
 */
class TouchInputSender(private val activity: SessionActivity) {
    var cursorX = 0f
    var cursorY = 0f
    var cursorVisible = false
        private set
    var lastX = 0f
    var lastY = 0f

    fun setCursorVisible(visible: Boolean) {
        cursorVisible = visible
        activity.runOnUiThread {
            activity.binding().cursorPad.cursor.visibility = if (visible) android.view.View.VISIBLE else android.view.View.GONE
        }
    }

    /** Moves the virtual cursor by a drag delta; sensitivity scales the delta by the screen width. */
    fun moveCursor(dx: Float, dy: Float, sensitivity: Double) {
        val factor = (1.0 + sensitivity * SessionActivity.screenWidth).toFloat()
        val width = activity.canvasView.width.toFloat()
        val height = activity.canvasView.height.toFloat()
        cursorX = (cursorX + dx * factor).coerceIn(0f, if (width > 0) width - 1 else 0f)
        cursorY = (cursorY + dy * factor).coerceIn(0f, if (height > 0) height - 1 else 0f)
        lastX = cursorX
        lastY = cursorY
        val event = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_MOVE, cursorX, cursorY, 0)
        sendMotion(event)
        event.recycle()
    }

    /** A pointer move with no button held. */
    fun sendMotion(event: MotionEvent) {
        val action = event.action
        event.action = MotionEvent.ACTION_HOVER_MOVE
        activity.canvasView.handleTouch(event, false, false)
        event.action = action
        lastX = event.x
        lastY = event.y
    }

    /** Button down or up at the event position; right picks the right button. */
    fun sendTouch(event: MotionEvent, down: Boolean, right: Boolean) {
        val action = event.action
        event.action = if (down) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_UP
        activity.canvasView.handleTouch(event, false, right)
        event.action = action
        lastX = event.x
        lastY = event.y
    }

    /** Mouse hover and button events from a pointing device. */
    fun sendMouseEvent(event: MotionEvent, down: Boolean, right: Boolean) {
        if (event.action == MotionEvent.ACTION_HOVER_MOVE || event.action == MotionEvent.ACTION_HOVER_ENTER ||
            event.action == MotionEvent.ACTION_HOVER_EXIT) {
            sendMotion(event)
        } else {
            sendTouch(event, down, right)
        }
    }

    /** One wheel step at the cursor: RFB buttons 4 (up) and 5 (down) are masks 8 and 16. */
    fun sendScroll(up: Boolean) {
        activity.canvasView.sendMouseState(!up)
        SessionSocketManager.instance.sendMouseEvent(activity.canvasView.cursorX, activity.canvasView.cursorY, 0)
    }

    /** A raw button mask at frame coordinates (held buttons on the mouse bar). */
    fun sendMouseButton(frameX: Int, frameY: Int, mask: Int) {
        SessionSocketManager.instance.sendMouseEvent(frameX, frameY, mask)
    }
}
