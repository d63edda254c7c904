package app.listeners

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LayoutScrollListener(val owner: RecyclerView, val position: Int) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Throws unless the RecyclerView uses a LinearLayoutManager.
        val linearLayoutManager = owner.layoutManager as LinearLayoutManager
        // Pending scroll position with zero offset, applied on the next layout pass
        linearLayoutManager.scrollToPositionWithOffset(position, 0)
        // Removed after the first call so the scroll happens once, not on every later layout.
        owner.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
