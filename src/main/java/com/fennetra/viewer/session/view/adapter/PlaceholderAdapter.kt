/*
 * Feeds a RecyclerView an almost endless run of identical rows inflated from
 * ItemScrollIconBinding, with nothing bound for any position.
 */
package com.fennetra.viewer.session.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fennetra.viewer.utils.BindingViewHolder
import app.databinding.ItemScrollIconBinding

class PlaceholderAdapter(context: Context) : RecyclerView.Adapter<BindingViewHolder>() {

    val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getItemCount(): Int {
        // Int.MAX_VALUE rows let the list scroll practically without end; no data sits behind the
        // positions, and onBindViewHolder ignores them.
        return Int.Companion.MAX_VALUE
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        // Rows only show the inflated layout; there is nothing to bind.
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = ItemScrollIconBinding.inflate(inflater, parent, false)
        return BindingViewHolder(binding)
    }
}
