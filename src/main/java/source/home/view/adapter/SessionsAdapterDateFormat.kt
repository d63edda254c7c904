/*
 * A function object: each call returns a new default-locale SimpleDateFormat for "yyyy-MM-dd
 * HH:mm:ss".
 */
package source.home.view.adapter

import java.text.SimpleDateFormat
import java.util.Locale

object SessionsAdapterDateFormat : () -> SimpleDateFormat {
    override fun invoke(): SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
}
