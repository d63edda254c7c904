package com.fennetra.viewer.session.view.adapter

import android.text.style.ClickableSpan
import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Opens the link under a single tap in the text that TouchLinkMovementMethod last saw; other
 * gestures fall through to the text view.
 */
class TouchGestureListener(val method: TouchLinkMovementMethod) : GestureDetector.SimpleOnGestureListener() {

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        val textView = method.textView ?: return false
        val spannable = method.spannable ?: return false
        val layout = textView.layout ?: return false
        val x = e.x.toInt() - textView.totalPaddingLeft + textView.scrollX
        val y = e.y.toInt() - textView.totalPaddingTop + textView.scrollY
        val line = layout.getLineForVertical(y)
        val offset = layout.getOffsetForHorizontal(line, x.toFloat())
        val links = spannable.getSpans(offset, offset, ClickableSpan::class.java)
        if (links.isEmpty()) return false
        links[0].onClick(textView)
        return true
    }
}
