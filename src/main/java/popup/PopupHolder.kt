package popup

import android.view.View
import android.widget.PopupWindow

/**
 * A popup shown over an anchor view. SessionTouchListener posts hideRunnable on the anchor when a
 * press inside the showing popup is held, and removes it on release.
 */
open class PopupHolder(val anchorView: View) {
    var popupWindow: PopupWindow? = null
    val hideRunnable = Runnable { popupWindow?.dismiss() }
}
