package app.listeners

import android.widget.PopupWindow

/**
 * A list shown in a popup window. ItemClickListener kind 0 hands the chosen item's text to
 * callback and closes the popup; TouchListener kind 1 closes it on an outside touch.
 */
class DropdownPopup(val popupWindow: PopupWindow, var callback: Callback?) {

    fun interface Callback {
        fun onResult(value: String)
    }
}
