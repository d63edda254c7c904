/*
 * Shows a list of text tabs from one of two string arrays, picked once at construction by
 * useAlternate, and gives the row at selectedPosition a rounded background. Each row click goes to
 * a DispatchingClickListener that carries this adapter, the row's label, its position and the
 * value 6.
 */
package com.fennetra.viewer.session.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fennetra.viewer.R
import com.fennetra.viewer.utils.BindingViewHolder2
import app.databinding.LinearTextBinding
import app.listeners.PanelHolder

class WorkbenchTabAdapter(val context: Context, val listener: PanelHolder, val selectedPosition: Int, val useAlternate: Boolean) : RecyclerView.Adapter<BindingViewHolder2>() {
    val items: Array<String>
    val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    init {
        val shape_labels = context.resources.getStringArray(R.array.text_decorations)
        val shape_labels_updated = context.resources.getStringArray(R.array.font_type)
        // Despite the local names, useAlternate true selects the text_decorations array and false
        // selects font_type.
        this.items = if (useAlternate) {
            shape_labels
        } else {
            shape_labels_updated
        }
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onBindViewHolder(holder: BindingViewHolder2, position: Int) {
        val label = this.items[position]
        val binding = holder.binding as LinearTextBinding
        binding.label.text = label
        // Clears the background first, because a recycled holder can still carry the highlight
        // from the row that was bound to it before.
        binding.container.background = null
        if (position == this.selectedPosition) {
            binding.container.invalidate()
            binding.container.background = this.context.getDrawable(R.drawable.workbench_round_background)
        }
        binding.root.setOnClickListener(DispatchingClickListener(this, label, position, 6))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder2 {
        val binding = LinearTextBinding.inflate(this.inflater, parent, false)
        return BindingViewHolder2(binding)
    }
}
