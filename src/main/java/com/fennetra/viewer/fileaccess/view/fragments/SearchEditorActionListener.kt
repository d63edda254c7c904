package com.fennetra.viewer.fileaccess.view.fragments

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class SearchEditorActionListener(
    private val fragment: DownloadFragment
) : TextView.OnEditorActionListener {
    override fun onEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        val isSearchAction = actionId == EditorInfo.IME_ACTION_SEARCH
        // The Enter key searches on key-down only, and a handled event returns true so the
        // editor does nothing more with it.
        val isEnterPress = event != null &&
                event.keyCode == KeyEvent.KEYCODE_ENTER
        return if (isSearchAction || isEnterPress) {
            if (event == null || event.action == KeyEvent.ACTION_DOWN) fragment.performSearch()
            true
        } else false
    }
}
