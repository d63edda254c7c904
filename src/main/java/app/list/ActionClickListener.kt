/*
 * Routes a tap on a row's action area to the owning adapter's listener. kind selects how owner,
 * holder and item are cast: 0 is the file list, 1 is MultiTypeListAdapter, 2 is the monitor
 * switch, and anything else is the country-code list. Each branch reads bindingAdapterPosition
 * when the tap happens, not at bind time, so a row that has moved reports its current index. A
 * kind paired with the wrong owner type throws ClassCastException on click.
 */
package app.list

import android.view.View
import app.help.adapter.MultiTypeListAdapter
import com.fennetra.viewer.filetransfer.model.FTData
import com.fennetra.viewer.session.model.BottomBarDialogData
import com.fennetra.viewer.session.model.SwitchMonitorData
import com.fennetra.viewer.session.view.adapter.BottomBarDialogAdapter
import com.fennetra.viewer.session.view.adapter.MonitorSwitchAdapter
import com.fennetra.viewer.settings.model.Item
import com.fennetra.viewer.utils.BindingViewHolder
import com.fennetra.viewer.utils.BindingViewHolder2
import com.fennetra.viewer.utils.OnItemClickListener
import androidx.recyclerview.widget.RecyclerView
import source.home.model.Country
import source.home.view.adapter.CountryCodeAdapter

class ActionClickListener(
    private val owner: RecyclerView.Adapter<*>,
    private val holder: RecyclerView.ViewHolder,
    private val item: Any,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val adapter = owner as FileListAdapter
                val holder = holder as BindingViewHolder2
                val item = item as FTData
                // The FTData captured at bind time is passed along with the live position.
                adapter.listener.onItemAction(holder.bindingAdapterPosition, item)
            }

            1 -> {
                val adapter = owner as MultiTypeListAdapter
                (adapter.listener as OnItemClickListener).onItemClick(
                    (holder as BindingViewHolder).bindingAdapterPosition, v, this.item as Item
                )
            }

            2 -> {
                val adapter = owner as MonitorSwitchAdapter
                val monitor = item as SwitchMonitorData
                val holder = holder as BindingViewHolder2
                val dialogHolder = adapter.listener
                // The chosen monitor number is written onto the shared dialog data before the
                // bottom-bar callback fires, so that callback receives data that already carries
                // it.
                val monitorNumber = monitor.monitorNumber
                holder.bindingAdapterPosition
                (dialogHolder.dialogData as BottomBarDialogData).switchToMonitorNumber = monitorNumber
                (dialogHolder.dialogAdapter as BottomBarDialogAdapter).listener?.onBottomBarItemClick(
                    null,
                    dialogHolder.dialogData as BottomBarDialogData,
                    false,
                    dialogHolder.dialogArg
                )
            }

            else -> {
                var adapter = owner as CountryCodeAdapter
                var holder = holder as BindingViewHolder2
                adapter.mListener.onItemClick(holder.bindingAdapterPosition, v, this.item as Country)
            }
        }
    }

    /**
     * Shortcut for the monitor-switch case: it fixes kind to 2 and reorders the arguments to
     * adapter, holder, item.
     */
    constructor(adapter: MonitorSwitchAdapter, item: SwitchMonitorData, holder: BindingViewHolder2)
            : this(adapter, holder, item, 2)
}
