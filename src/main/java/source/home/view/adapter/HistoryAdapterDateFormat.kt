package source.home.view.adapter

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Lazy initializer of the history adapter's date format: the servers' resolved-date pattern, with
 * milliseconds. Each call returns a new formatter.
 */
object HistoryAdapterDateFormat : () -> SimpleDateFormat {
    override fun invoke(): SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
}
