package com.fennetra.viewer.session.model

import android.view.View

/** One gesture hint: the gesture, what it does, and their icons. */
data class HintItem(
    val gestureText: String,
    val actionText: String,
    val gestureIcon: Int,
    val actionIcon: Int,
    var itemVisibility: Int = View.VISIBLE
)
