package app.invite.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.IconTitleBinding
import com.fennetra.viewer.utils.BindingViewHolder2
import source.home.model.TimeZoneData

/**
 * Rows of a [ChoiceSheet] built with a pick function: one text row per item (a time zone shows as
 * "(zone)  region", like the time-zone list); a tap closes the sheet and hands the row's index on.
 */
class ChoiceListAdapter(
    private val sheet: ChoiceSheet,
    private val items: List<Any>,
    private val onPick: (Int) -> Unit
) : RecyclerView.Adapter<BindingViewHolder2>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder2 =
        BindingViewHolder2(IconTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder2, position: Int) {
        val binding = holder.binding as IconTitleBinding
        val item = items[position]
        binding.icon.visibility = View.GONE
        binding.title.text = if (item is TimeZoneData) "(${item.timeZone})  ${item.regionName}" else item.toString()
        binding.root.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) {
                sheet.dismiss()
                onPick(index)
            }
        }
    }
}
