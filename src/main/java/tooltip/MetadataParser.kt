package tooltip

import android.view.View
import androidx.appcompat.widget.TooltipCompat

/** Tooltips for the session tool buttons. */
object MetadataParser {

    /** Shows text as the view's tooltip (long press, or hover with a mouse). */
    @JvmStatic
    fun setTooltip(view: View, text: CharSequence?) {
        TooltipCompat.setTooltipText(view, text)
    }
}
