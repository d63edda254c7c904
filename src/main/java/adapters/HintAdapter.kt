/*
 * Binds HintItem rows to ItemHintBinding views for a RecyclerView. The caller must set context,
 * items and inflater before the list first asks for a count or a view, because all three are
 * lateinit.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.fennetra.viewer.databinding.ItemHintBinding
import com.fennetra.viewer.session.model.HintItem
import com.fennetra.viewer.utils.BindingViewHolder2
import android.view.ViewGroup

class HintAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var context : Context
    lateinit var items: List<HintItem>
    var compact: Boolean = false
    lateinit var inflater: LayoutInflater

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BindingViewHolder2(ItemHintBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = (viewHolder as BindingViewHolder2)
        val item: HintItem = this.items[holder.bindingAdapterPosition]
        val binding = holder.binding as ItemHintBinding
        // Every property is set again on each bind, so a recycled row keeps no visibility, text or
        // icon from the item it showed before.
        holder.itemView.visibility = item.itemVisibility
        binding.gestureText.text = item.gestureText
        binding.actionText.text = item.actionText
        binding.actionSource.setImageResource(item.gestureIcon)
        binding.actionIcon.setImageResource(item.actionIcon)
        binding.setCompact(this.compact)
        // Orientation is read from the current configuration at bind time, so rows bound before a
        // rotation keep the old value until they are rebound.
        binding.setOrientation(context.resources.configuration.orientation)
    }
}
