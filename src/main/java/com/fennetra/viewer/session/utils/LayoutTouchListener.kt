/*
 * Lets the user drag one of two on-screen controls and store its new position. targetType 0
 * selects the arrow view, and any other value selects the scroll view. DOWN starts a drag on the
 * owner, MOVE repositions the view, and UP saves the position under the matching ViewType. Other
 * actions, including cancel, are ignored.
 */
package com.fennetra.viewer.session.utils

import android.view.MotionEvent
import android.view.View

class LayoutTouchListener(val owner: SessionLayoutPositionManager, val targetType: Int) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        when (targetType) {
            0 -> {
                // Raw coordinates are screen-based, so they stay consistent while the dragged view
                // itself moves.
                val xPos = event.rawX.toInt()
                val yPos = event.rawY.toInt()
                // Masking strips the pointer-index bits so multi-touch variants match the plain
                // action codes.
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_DOWN -> {
                        owner.beginDrag(owner.mArrowView, xPos, yPos)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        owner.dragLayout(owner.mArrowView, xPos, yPos)
                    }
                    MotionEvent.ACTION_UP -> {
                        owner.savePosition(
                            owner.mArrowView,
                            SessionLayoutPositionManager.ViewType.ARROWS
                        )
                    }
                }
            }
            else -> {
                val xPos = event.rawX.toInt()
                val yPos = event.rawY.toInt()
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_DOWN -> {
                        owner.beginDrag(owner.mScrollView, xPos, yPos)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        owner.dragLayout(owner.mScrollView, xPos, yPos)
                    }
                    MotionEvent.ACTION_UP -> {
                        owner.savePosition(
                            owner.mScrollView,
                            SessionLayoutPositionManager.ViewType.SCROLL_BAR
                        )
                    }
                }
            }
        }
        // Consuming every event is needed to keep receiving the MOVE and UP that follow a DOWN.
        return true
    }
}
