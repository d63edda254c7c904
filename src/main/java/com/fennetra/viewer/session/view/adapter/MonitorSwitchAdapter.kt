/*
 * Lists the monitors in items and styles each row by comparing its monitorNumber with
 * SessionSocketManager.currentMonitor, a shared value read on every bind. Monitor number 0 is
 * drawn with an all-monitors icon and no title; any other number shows that number as its title.
 * The current monitor gets a gradient background with white text and icon, and every other row
 * gets the primary text colour. A click on a row passes the adapter, the row's data and its holder
 * to an ActionClickListener.
 */
package com.fennetra.viewer.session.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fennetra.viewer.R
import com.fennetra.viewer.session.model.SwitchMonitorData
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import com.fennetra.viewer.utils.BindingViewHolder2
import app.databinding.CountBinding
import app.list.ActionClickListener

class MonitorSwitchAdapter(val context: Context, var items: List<SwitchMonitorData>, var listener: MonitorDialogHolder) : RecyclerView.Adapter<BindingViewHolder2>() {

    val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onBindViewHolder(holder: BindingViewHolder2, position: Int) {
        // Reads the item at the holder's current adapter position, not the position argument.
        val data = this.items[holder.bindingAdapterPosition]
        val binding = holder.binding as CountBinding
        // Example: monitorNumber 0 hides the title and shows the all-monitors icon; monitorNumber
        // 2 shows the title "2" and the single-monitor icon.
        if (data.monitorNumber == 0) {
            binding.titleView.visibility = View.GONE
            binding.iconView.setImageResource(R.drawable.ic_monitor_all_icon)
        } else {
            binding.titleView.visibility = View.VISIBLE
            binding.iconView.setImageResource(R.drawable.ic_monitor_icon)
        }
        // The highlight depends on global state, so when currentMonitor changes, rows must be
        // rebound before the highlight moves.
        if (SessionSocketManager.currentMonitor == data.monitorNumber) {
            binding.container.setBackgroundResource(R.drawable.ic_bg_gradient_sky_box)
            val textColor = ContextCompat.getColor(context, R.color.white)
            binding.titleView.setTextColor(textColor)
            val iconColor = ContextCompat.getColor(context, R.color.white)
            binding.iconView.setColorFilter(iconColor)
        } else {
            binding.container.setBackgroundResource(2131099696)
            val textColor = ContextCompat.getColor(context, R.color.primarytext)
            binding.titleView.setTextColor(textColor)
            val iconColor = ContextCompat.getColor(context, R.color.primarytext)
            binding.iconView.setColorFilter(iconColor)
        }
        binding.titleView.text = data.monitorNumber.toString()
        // Every row gets the same total, e.g. 3 when items holds three monitors.
        binding.setCount(this.items.size)
        binding.container.setOnClickListener(ActionClickListener(this, data, holder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder2 {
        val binding = CountBinding.inflate(inflater, parent, false)
        return BindingViewHolder2(binding)
    }
}
