/*
 * On every text change, clears the contact list's recycled view pool, ignoring any failure, and
 * then runs a SuggestionFilter over the adapter with the current text.
 */
package app.invite.dialog

import adapter.SuggestionFilter
import com.fennetra.viewer.utils.SimpleTextWatcher
import source.home.view.adapter.TimeZoneAdapter

class SearchTextWatcher(val adapter: TimeZoneAdapter, val dialog: ContactSearchDialog) : SimpleTextWatcher() {

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // failures while resetting the list are ignored
        dialog.runCatching {
            binding.contactList.recycledViewPool.clear()
        }
        // A new SuggestionFilter is built on each keystroke, so no filter state carries over
        // between changes.
        SuggestionFilter(adapter, 3).filter(s)
    }

}
