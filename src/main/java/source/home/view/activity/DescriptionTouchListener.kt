/*
 * Touch listener that, while binding.emailInput has focus, asks the parent not to intercept
 * touches; returning false lets the view handle every touch as usual.
 */
package source.home.view.activity

import android.view.MotionEvent
import android.view.View

class DescriptionTouchListener(val activity: ScheduleActivity) :
    View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // While the description field is focused, keep the parent from taking its scroll gestures.
        if (activity.binding.emailInput.hasFocus()) {
            v.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_SCROLL -> {
                    // A scroll action hands interception back to the parent and is consumed by
                    // returning true.
                    v.parent.requestDisallowInterceptTouchEvent(false)
                    return true
                }

                else -> {}
            }
        }
        return false
    }
}
