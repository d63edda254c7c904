/*
 * Sends a click on a history row to the owning MultiTypeListAdapter's heading, cast to
 * OnItemClickListener, with the holder's current position, the view and the HistoryData. The cast
 * only succeeds when the adapter was built with its listener constructor, because the other
 * constructors store a String in heading.
 */
package source.home.view.adapter

import android.view.View
import com.fennetra.viewer.utils.BindingViewHolder2
import com.fennetra.viewer.utils.OnItemClickListener
import source.home.model.HistoryData

class HistoryClickListener(
    private val owner: MultiTypeListAdapter,
    private val holder: BindingViewHolder2,
    private val item: HistoryData,
    private val type: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                (owner.heading as OnItemClickListener).onItemClick(
                    holder.adapterPosition,
                    view,
                    item,
                )

            }
            else -> {
                (owner.heading as OnItemClickListener).onItemClick(
                    holder.adapterPosition,
                    view,
                    item,
                )
            }
        }
    }
}
