package app.list

import android.view.View
import com.fennetra.viewer.utils.BindingViewHolder2

class ItemLongClickListener(
    private val owner: FileListAdapter,
    private val holder: BindingViewHolder2
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        owner.listener.onItemLongClicked(holder.bindingAdapterPosition)
        // Returning true consumes the long press, so no click is delivered after it.
        return true
    }
}
