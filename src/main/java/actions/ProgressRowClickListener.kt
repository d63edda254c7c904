package actions

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DeviceItemBinding
import com.fennetra.viewer.fileaccess.model.FileAccessData
import com.fennetra.viewer.utils.BindingViewHolder2
import fileaccess.list.FileAccessAdapter

/**
 * Click on the progress row of a queued or running transfer: cancels that item.
 */
class ProgressRowClickListener(
    private val binding: DeviceItemBinding,
    private val adapter: FileAccessAdapter,
    private val holder: BindingViewHolder2,
    private val item: FileAccessData
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        // Only rows whose progress row is shown (PENDING or VISIBLE) can be cancelled.
        if (binding.footerRow.visibility != View.VISIBLE) return
        adapter.mListener.onItemCancel(position, item)
    }
}
