/*
 * Lists time zones in a RecyclerView that can be filtered. Rows are drawn from filteredItems,
 * which starts as a full copy of mList. getFilter hands this adapter to a new SuggestionFilter
 * each time it is called. Tapping a row sends the item to ItemClickListener with code 6.
 */
package source.home.view.adapter

import app.list.ItemClickListener as ViewClickListener
import adapter.SuggestionFilter
import app.databinding.IconTitleBinding as ItemCustomListDialogBinding
import android.view.ViewGroup
import androidx.work.impl.model.TimeZonePick

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import com.fennetra.viewer.utils.BindingViewHolder

import source.home.model.TimeZoneData

class TimeZoneAdapter(
    context: Context,
    val mList: List<TimeZoneData>,
    val callback: TimeZonePick?
) : RecyclerView.Adapter<BindingViewHolder>(), Filterable {

    /**
     * getItemCount and onBindViewHolder read this list, never mList, so only its contents are
     * shown.
     */
    var filteredItems: MutableList<TimeZoneData> = ArrayList()

    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    init {
        filteredItems.addAll(mList)
    }

    override fun getFilter(): Filter {
        return SuggestionFilter(this, 3)
    }

    override fun getItemCount(): Int {
        return filteredItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = ItemCustomListDialogBinding.inflate(inflater, parent, false)
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val pos = holder.bindingAdapterPosition
        val item = filteredItems[pos]

        val binding = holder.binding as ItemCustomListDialogBinding

        // Shows the zone in parentheses, then two spaces, then the region name.
        val title = "(${item.timeZone})  ${item.regionName}"

        // The layout's icon is always hidden, so rows show text only.
        binding.icon.visibility = View.GONE
        binding.title.text = title

        binding.root.setOnClickListener(ViewClickListener(6, this, item))
    }

}
