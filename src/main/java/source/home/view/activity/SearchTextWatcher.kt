package source.home.view.activity

import adapter.SuggestionFilter
import android.view.View
import com.fennetra.viewer.utils.SimpleTextWatcher

/**
 * Text watcher for CountryCodeActivity (mode 0 shows the clear button while there is search text,
 * any other mode filters the country list).
 */
class SearchTextWatcher(
    private val activity: CountryCodeActivity,
    private val mode: Int
) : SimpleTextWatcher() {
    /**
     * Only mode 0 touches the clear button; null and empty text both hide it. Any other mode
     * builds a new filter on each change and skips filtering while the adapter is null.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (mode) {
            0 -> {
                if (!s.isNullOrEmpty()) {
                    activity.binding.clearButton.visibility = View.VISIBLE
                } else {
                    activity.binding.clearButton.visibility = View.GONE
                }
            }

            else -> activity.adapter?.let { SuggestionFilter(it, 2).filter(s) }
        }
    }
}
