package com.fennetra.viewer.session.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennetra.viewer.R
import com.fennetra.viewer.session.model.BottomBarDialogData
import com.fennetra.viewer.session.model.SwitchMonitorData
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import com.fennetra.viewer.utils.BindingViewHolder2

/**
 * Rows of a bottom-bar dialog, one layout per BottomBarDialogData.type: 1 heading, 2 arrow row,
 * 3 radio row, 5 separator, 6 radio option, 7 row with side text, 8 monitor list, 11 switch row,
 * other types image rows. A tap on a row goes to listener.onBottomBarItemClick through
 * DispatchingClickListener.
 */
class BottomBarDialogAdapter(
    val context: Context,
    var listItems: List<BottomBarDialogData>,
    var listener: OnBottomBarItemClickListener?
) : RecyclerView.Adapter<BindingViewHolder2>() {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int = listItems.size

    override fun getItemViewType(position: Int): Int = listItems[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder2 {
        val layout = when (viewType) {
            1 -> R.layout.item_bottom_bar_heading
            2 -> R.layout.item_bottom_bar_type_arrow
            3 -> R.layout.item_bottom_bar_type_resolution
            5 -> R.layout.item_bottom_bar_separator
            6 -> R.layout.item_bottom_bar_type_radio_button
            7 -> R.layout.item_bottom_bar_type_side_text
            8 -> R.layout.item_bottom_bar_type_switch_monitor
            11 -> R.layout.item_bottom_bar_type_switch
            else -> R.layout.item_bottom_bar_type_image
        }
        val binding: ViewDataBinding = DataBindingUtil.inflate(inflater, layout, parent, false)
        return BindingViewHolder2(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder2, position: Int) {
        val item = listItems[position]
        val root = holder.binding.root
        if (item.type == 5) return
        val text = firstOf(root, TextView::class.java)
        if (text != null && item.titleRes != 0) text.setText(item.titleRes)
        val icon = firstOf(root, ImageView::class.java)
        if (icon != null && item.iconRes != 0) icon.setImageResource(item.iconRes)
        val check = firstOf(root, CompoundButton::class.java)
        check?.isChecked = item.isChecked
        // A resolution row shows its resolution; a type 7 row its side text next to the title.
        if (item.type == 3 && item.sideText.isNotEmpty()) text?.text = item.sideText
        if (item.type == 7) ((root as ViewGroup).getChildAt(1) as TextView).text = item.sideText
        if (item.type == 8) {
            // The monitor list: 0 (all monitors), then each monitor the host offers. A pick sets the
            // row's switchToMonitorNumber and replays the row's click.
            val monitors = (0..SessionSocketManager.monitorCount).map { SwitchMonitorData(it) }
            val list = firstOf(root, RecyclerView::class.java)!!
            list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            list.adapter = MonitorSwitchAdapter(context, monitors, MonitorDialogHolder(item, this, position))
            return
        }
        // A submenu's heading goes back to the dialog that opened it (isParent=true, type 0 of
        // DispatchingClickListener); the other rows act or open their submenu (type 1).
        if (item.type == 1) {
            if (item.isLightCardStyle) root.setOnClickListener(DispatchingClickListener(this, item, position, 0))
            return
        }
        // Switch rows keep their on/off state in isEnabled and stay clickable.
        if (item.type != 3 && item.type != 11) {
            root.isEnabled = item.isEnabled
            root.alpha = if (item.isEnabled) 1f else 0.5f
        }
        root.setOnClickListener(DispatchingClickListener(this, item, position, 1))
    }

    /** The first view of the given class in the row, depth first, the row itself included. */
    private fun <T : View> firstOf(view: View, cls: Class<T>): T? {
        if (cls.isInstance(view)) return cls.cast(view)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val found = firstOf(view.getChildAt(i), cls)
                if (found != null) return found
            }
        }
        return null
    }
}
