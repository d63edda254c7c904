package adapters

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.fennetra.viewer.databinding.ItemHintBinding
import com.fennetra.viewer.session.model.HintItem
import com.fennetra.viewer.utils.BindingViewHolder2
import h0.W_2
import h0.z_2

class HintAdapter : z_2() {

    /**
     * context, items and inflater must be set before use, or access throws.
     */
    lateinit var context : Context
    lateinit var items: List<HintItem>
    var compact: Boolean = false
    lateinit var inflater: LayoutInflater

    override fun a(): Int {
        return items.size
    }

    override fun g(parent: RecyclerView, viewType: Int): W_2 {
        return BindingViewHolder2(ItemHintBinding.inflate(inflater, parent, false))
    }

    override fun f(viewHolder: W_2, position: Int) {
        val holder = (viewHolder as BindingViewHolder2)
        val item: HintItem = this.items[holder.c()]
        val binding = holder.binding as ItemHintBinding
        // Set on every bind so a recycled view drops the previous item's visibility.
        holder.a.visibility = item.itemVisibility
        binding.gestureText.text = item.gestureText
        binding.actionText.text = item.actionText
        binding.actionSource.setImageResource(item.gestureIcon)
        binding.actionIcon.setImageResource(item.actionIcon)
        // Read at bind time, so changes show only after rebinding.
        binding.setCompact(this.compact)
        binding.setOrientation(context.resources.configuration.orientation)
    }
}
