package com.google.android.material.internal

import source.home.view.activity.HomeActivity

/**
 * The app's Runnable that shows ([flag] true) or hides the progress bar of the home screen
 * ([target], kind 1), posted to the UI thread once a forced host-list refresh is done.
 */
class HomeProgressTask(private val kind: Int, private val target: Any, private val flag: Boolean) : Runnable {

    override fun run() {
        (target as HomeActivity).showProgress(flag)
    }
}
