/*
 * Gesture listener whose branches all do the same thing whatever gestureType is: long presses go
 * to the superclass and every single tap up returns true.
 */
package com.fennetra.viewer.session.view.activity

import android.view.GestureDetector
import android.view.MotionEvent

class SessionTapListener(val gestureType: Int) :
    GestureDetector.SimpleOnGestureListener() {
    override fun onLongPress(e: MotionEvent) {
        when (gestureType) {
            1 -> {
                super.onLongPress(e)
            }

            2 -> {
                super.onLongPress(e)
            }

            else -> {

                super.onLongPress(e)
            }
        }
    }

    /**
     * Returning true reports the tap as handled to the GestureDetector.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        when (gestureType) {
            0 -> {
                return true
            }

            1 -> {
                return true
            }

            else -> {
                return true
            }
        }
    }


}
