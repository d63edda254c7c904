/*
 * Routes a click on a RecyclerView row to behaviour chosen by an integer type, casting the owning
 * adapter and the item to suit that type. Types 0 through 5 notify the bottom bar listener, with
 * the flag true only for type 0. Any other type updates a WorkbenchTabAdapter panel: it sets a
 * label, records the selection in SessionSocketManager, applies an option and closes the popup.
 * Callers must pair each type with a matching owner and item class, or a cast fails when the click
 * happens.
 */
package com.fennetra.viewer.session.view.adapter

import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.fennetra.viewer.session.model.BottomBarDialogData
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import com.fennetra.viewer.session.view.activity.BottomBarItemClickListener

class DispatchingClickListener(
    val owner: RecyclerView.Adapter<*>,
    val item: Any?,
    val position: Int,
    val type: Int
) : View.OnClickListener {

    // The handler to run is chosen by [type]; types 0..5 belong to BottomBarDialogAdapter.
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // Type 0 casts the listener as non-null, so a missing listener throws here instead
                // of being skipped as in types 1 to 5.
                val adapter = owner as BottomBarDialogAdapter
                (adapter.listener as BottomBarItemClickListener).onBottomBarItemClick(view, item as BottomBarDialogData, true, position)
            }
            1 -> {
                val adapter = owner as BottomBarDialogAdapter
                adapter.listener?.onBottomBarItemClick(view, item as BottomBarDialogData, false, position)
            }
            2 -> {
                val adapter = owner as BottomBarDialogAdapter
                adapter.listener?.onBottomBarItemClick(view, item as BottomBarDialogData, false, position)
            }
            3 -> {
                val adapter = owner as BottomBarDialogAdapter
                adapter.listener?.onBottomBarItemClick(view, item as BottomBarDialogData, false, position)
            }
            4 -> {
                val adapter = owner as BottomBarDialogAdapter
                adapter.listener?.onBottomBarItemClick(view, item as BottomBarDialogData, false, position)
            }
            5 -> {
                val adapter = owner as BottomBarDialogAdapter
                adapter.listener?.onBottomBarItemClick(view, item as BottomBarDialogData, false, position)
            }
            else -> {
                val adapter = owner as WorkbenchTabAdapter
                // Any type outside 0..5 expects a String item, and any other class throws
                // ClassCastException.
                val str = item as String
                val panelBinding = adapter.listener.binding
                // The useAlternate flag decides which label and which SessionSocketManager
                // selection field receive the clicked string and position.
                if (adapter.useAlternate) {
                    panelBinding.alternateLabel.setText(str)
                    SessionSocketManager.alternateSelection = position
                } else {
                    panelBinding.defaultLabel.setText(str)
                    SessionSocketManager.defaultSelection = position
                }
                panelBinding.applyOption("7")
                // The cast allows null, so dismiss is skipped when the popup has no window.
                val popupWindow = panelBinding.popup.window as PopupWindow?
                popupWindow?.dismiss()
            }
        }
    }
}
