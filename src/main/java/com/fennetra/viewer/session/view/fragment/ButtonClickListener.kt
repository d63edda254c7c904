package com.fennetra.viewer.session.view.fragment

import android.view.animation.Animation

/**
 * Listener of the whiteboard capture flash (kind 1); the flash needs no follow-up step.
 */
class ButtonClickListener(val kind: Int) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {}

    override fun onAnimationRepeat(animation: Animation?) {}
}
