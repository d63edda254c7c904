/*
 * Forwards a view click to the adapter's listener along with this item and position, always
 * passing the flag false.
 */
package com.fennetra.viewer.session.view.adapter

import android.view.View
import com.fennetra.viewer.session.model.BottomBarDialogData

internal class BottomBarDialogClick2(private val adapter: BottomBarDialogAdapter, private val item: BottomBarDialogData, private val pos: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        // When the adapter has no listener, the click is ignored.
        adapter.listener?.onBottomBarItemClick(view, item, false, pos)
    }
}
