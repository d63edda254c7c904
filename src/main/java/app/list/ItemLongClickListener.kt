/*
 * Forwards a long press on a file row to the adapter's listener with the row's current position,
 * skips rows that have none, and always consumes the event.
 */
package app.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fennetra.viewer.utils.BindingViewHolder2

class ItemLongClickListener(
    private val owner: FileListAdapter,
    private val holder: BindingViewHolder2
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
            owner.listener.onItemLongClicked(holder.bindingAdapterPosition)
        }
        return true
    }
}
