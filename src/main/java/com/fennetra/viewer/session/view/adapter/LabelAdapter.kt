/*
 * Shows one row per label from one of two string-array resources, picked once at construction by
 * updateLabels, and marks the row whose adapter position equals selectedIndex. Each bind sets a
 * selected flag and an icon, then a click listener, on the row's binding. The icon is found by
 * using the label text as the key into ShapeIconResources.shapeIconIds.
 */
package com.fennetra.viewer.session.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fennetra.viewer.R
import com.fennetra.viewer.session.utils.ShapeIconResources
import com.fennetra.viewer.utils.BindingViewHolder
import app.databinding.ThumbnailSelectBinding
import app.list.ItemClickListener
import app.listeners.PanelHolder

class LabelAdapter(
    val context: Context,
    val listener: PanelHolder,
    val selectedIndex: Int,
    updateLabels: Boolean
) : RecyclerView.Adapter<BindingViewHolder>() {

    var activeLabels: Array<String>
    val updatedLabels: Array<String> = context.resources.getStringArray(R.array.shape_label_list_updated)
    val oldLabels: Array<String> = context.resources.getStringArray(R.array.shape_label_list)
    val inflater: LayoutInflater = LayoutInflater.from(context)

    init {
        // Both arrays are loaded, but only this choice is used; activeLabels is a var, so a later
        // reassignment changes what rows show only after the adapter is notified.
        this.activeLabels = if (updateLabels) this.updatedLabels else this.oldLabels
    }

    override fun getItemCount(): Int {
        return this.activeLabels.size
    }

    override fun onBindViewHolder(viewHolder: BindingViewHolder, position: Int) {
        // Uses bindingAdapterPosition instead of the position argument, so the selected flag and
        // the label both follow the holder's current position.
        val isSelected = this.selectedIndex == viewHolder.bindingAdapterPosition
        val binding = viewHolder.binding
        binding.setVariable(4, isSelected)
        val label = this.activeLabels[viewHolder.bindingAdapterPosition]
        // The cast to Int throws when a label has no key in shapeIconIds, so every label in the
        // chosen array needs a matching entry.
        binding.setVariable(9, ContextCompat.getDrawable(context, ShapeIconResources.shapeIconIds[label] as Int))
        // Applies the variables set above at once, so the row shows the right state before it is
        // drawn.
        binding.executePendingBindings()
        binding.root.setOnClickListener(ItemClickListener(2, this, viewHolder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = ThumbnailSelectBinding.inflate(inflater, parent, false)
        return BindingViewHolder(binding)
    }
}
