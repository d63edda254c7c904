/*
 * When run, moves the activity's pointer view to the stored x and y, then reassigns its layout
 * params to request a new layout pass.
 */
package com.fennetra.viewer.session.view.activity

class ViewPositionRunnable(private val sessionActivity: SessionActivity, private val xPosition: Float, private val yPosition: Float) :
    Runnable {
    override fun run() {
        sessionActivity.binding().pointerView.x = xPosition
        sessionActivity.binding().pointerView.y = yPosition
        sessionActivity.binding().pointerView.layoutParams = sessionActivity.binding().pointerView.layoutParams
    }

}
