package com.fennetra.viewer.utils

import android.view.View

/**
 * Row click from a list adapter: the adapter position, the view tapped and the row's item.
 */
interface OnItemClickListener {
    fun onItemClick(position: Int, view: View?, item: Any)
}
