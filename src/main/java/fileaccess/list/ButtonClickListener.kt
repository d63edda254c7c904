package fileaccess.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fennetra.viewer.fileaccess.model.FileAccessData
import com.fennetra.viewer.utils.BindingViewHolder2

/**
 * Long press on a file row.
 */
class ButtonClickListener(
    private val adapter: FileAccessAdapter,
    private val holder: BindingViewHolder2,
    private val item: FileAccessData
) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return false
        adapter.mListener.onItemLongClick(position, item)
        return true
    }
}
