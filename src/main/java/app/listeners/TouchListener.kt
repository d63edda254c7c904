/*
 * Routes touch events by kind. Kinds 0 and 1 dismiss a popup when a touch lands outside it. Kinds
 * 2 and 3 drag a horizontal slider in a whiteboard fragment and keep their grab offset and the 0
 * to 100 position in fragment fields, which persist between events.
 */
package app.listeners

import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import android.widget.RelativeLayout
import com.fennetra.viewer.session.view.fragment.EnhancedWhiteBoardFragment
import com.fennetra.viewer.session.view.fragment.WhiteBoardFragment

/**
 * The owner must match the kind, or the cast throws ClassCastException. Other kinds leave the
 * touch to the view.
 */
class TouchListener(val owner: Any, val kind: Int) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        when (kind) {
            0 -> {
                val popupWindow = owner as PopupWindow
                // Consumes the outside touch after dismissing, and returns false for any other
                // action so the view handles it.
                if (event.action == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss()
                    return true
                }
                return false
            }
            1 -> {
                val dropdown = owner as DropdownPopup
                // Works like kind 0, but dismisses the DropdownPopup's popupWindow.
                if (event.action == MotionEvent.ACTION_OUTSIDE) {
                    dropdown.popupWindow.dismiss()
                    return true
                }
                return false
            }
            2 -> {
                val fragment = owner as EnhancedWhiteBoardFragment
                // When the gesture detector claims the event, the slider is hidden behind
                // sliderOverlay and the event is still consumed.
                if (fragment.mGestureDetector.onTouchEvent(event)) {
                    fragment.binding.slider.visibility = View.GONE
                    fragment.binding.sliderOverlay.visibility = View.VISIBLE
                } else {
                    val rawX = event.rawX.toInt()
                    val layoutParams = fragment.binding.slider.layoutParams as RelativeLayout.LayoutParams
                    // Masking drops the pointer-index bits so the action can be compared with the
                    // plain constants.
                    val action = event.action and MotionEvent.ACTION_MASK
                    when (action) {
                        MotionEvent.ACTION_DOWN -> {
                            // Saves the finger's offset from the slider's left edge, so a move
                            // keeps the same grab point instead of snapping the edge to the
                            // finger.
                            fragment.savedOrientation = rawX - layoutParams.leftMargin
                        }
                        MotionEvent.ACTION_MOVE -> {
                            layoutParams.leftMargin = rawX - fragment.savedOrientation
                            // maxWidth is the largest left margin that keeps the slider's right
                            // edge within sessionMode.
                            val maxWidth = fragment.sessionMode - fragment.binding.slider.width

                            if (layoutParams.leftMargin < 0) {
                                fragment.defaultWidth = 0
                                layoutParams.leftMargin = 0
                            } else if (layoutParams.leftMargin >= maxWidth) {
                                fragment.defaultWidth = 100
                                layoutParams.leftMargin = maxWidth
                            } else {
                                // Example: with sessionMode 1000 and slider width 100, a margin of
                                // 450 stores 45. A margin of 900 or more is clamped to 900 and
                                // stores 100, and a negative margin stores 0.
                                fragment.defaultWidth = 100 * layoutParams.leftMargin / fragment.sessionMode
                            }
                            fragment.binding.slider.layoutParams = layoutParams
                        }
                    }
                }
                // Every slider touch is consumed, including actions other than down and move,
                // which change nothing.
                return true
            }
            3 -> {
                // Follows the same logic as kind 2, using lastCursorValue, sessionState and
                // swipeThreshold in place of savedOrientation, sessionMode and defaultWidth.
                val fragment = owner as WhiteBoardFragment
                if (fragment.mGestureDetector.onTouchEvent(event)) {
                    fragment.binding.slider.visibility = View.GONE
                    fragment.binding.sliderOverlay.visibility = View.VISIBLE
                } else {
                    val rawX = event.rawX.toInt()
                    val layoutParams = fragment.binding.slider.layoutParams as RelativeLayout.LayoutParams
                    val action = event.action and MotionEvent.ACTION_MASK
                    when (action) {
                        MotionEvent.ACTION_DOWN -> {
                            fragment.lastCursorValue = rawX - layoutParams.leftMargin
                        }
                        MotionEvent.ACTION_MOVE -> {
                            layoutParams.leftMargin = rawX - fragment.lastCursorValue
                            val maxWidth = fragment.sessionState - fragment.binding.slider.width
                            if (layoutParams.leftMargin < 0) {
                                fragment.swipeThreshold = 0
                                layoutParams.leftMargin = 0
                            } else if (layoutParams.leftMargin >= maxWidth) {
                                fragment.swipeThreshold = 100
                                layoutParams.leftMargin = maxWidth
                            } else {
                                fragment.swipeThreshold = 100 * layoutParams.leftMargin / fragment.sessionState
                            }
                            fragment.binding.slider.layoutParams = layoutParams
                        }
                    }
                }
                return true
            }
        }
        return false
    }

}
