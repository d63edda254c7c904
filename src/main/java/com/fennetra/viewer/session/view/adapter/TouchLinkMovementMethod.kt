/*
 * Replaces the link handling of LinkMovementMethod with gesture detection. Each touch first saves
 * the TextView and Spannable into fields, then passes the event to a GestureDetector whose
 * listener is built around this object.
 */
package com.fennetra.viewer.session.view.adapter

import android.content.Context
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.TextView
import fileaccess.list.MultiViewAdapter

class TouchLinkMovementMethod(val callback: MultiViewAdapter?, context: Context, val flags: Int) : LinkMovementMethod() {

    var textView: TextView? = null
    var spannable: Spannable? = null
    val gestureDetector = GestureDetector(context, TouchGestureListener(this))

    override fun onTouchEvent(textView: TextView?, spannable: Spannable?, event: MotionEvent?): Boolean {
        this.textView = textView
        this.spannable = spannable
        // The !! throws on a null event; returning false reports every touch as unhandled,
        // whatever the detector did with it.
        gestureDetector.onTouchEvent(event!!)
        return false
    }
}
