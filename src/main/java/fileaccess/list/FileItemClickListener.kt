package fileaccess.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fennetra.viewer.fileaccess.model.FileAccessData
import com.fennetra.viewer.utils.BindingViewHolder2

/**
 * Click on a file row. Types 0 to 2 are the row's options area (cancelled, failed and idle rows),
 * 3 the selection area and 4 the row itself.
 */
class FileItemClickListener private constructor(
    private val item: FileAccessData,
    private val adapter: FileAccessAdapter,
    private val holder: BindingViewHolder2,
    private val type: Int,
    @Suppress("UNUSED_PARAMETER") marker: Unit
) : View.OnClickListener {

    constructor(item: FileAccessData, adapter: FileAccessAdapter, holder: BindingViewHolder2, type: Int) :
            this(item, adapter, holder, type, Unit)

    constructor(adapter: FileAccessAdapter, holder: BindingViewHolder2, item: FileAccessData, type: Int) :
            this(item, adapter, holder, type, Unit)

    override fun onClick(view: View?) {
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        val listener = adapter.mListener
        when (type) {
            0, 1, 2 -> listener.onItemMenuClick(position, item)
            3 -> if (adapter.isDownload) listener.onItemSelect(position, item)
                 else listener.onItemSelectionToggle(position, item)
            else -> listener.onItemClick(position, item)
        }
    }
}
