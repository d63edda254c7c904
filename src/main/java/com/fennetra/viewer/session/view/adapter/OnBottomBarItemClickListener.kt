package com.fennetra.viewer.session.view.adapter

import android.view.View
import com.fennetra.viewer.session.model.BottomBarDialogData

/**
 * Receives taps on bottom-bar dialog rows. isParent is true for a row that opens its own dialog
 * and false for an action row; view is null when the tap comes from a nested list.
 */
interface OnBottomBarItemClickListener {
    fun onBottomBarItemClick(view: View?, data: BottomBarDialogData, isParent: Boolean, position: Int)
}
