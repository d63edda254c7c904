package viewutils

import android.view.View

object ViewHelper {

    /**
     * Sets the text that accessibility services read for the view.
     */
    @JvmStatic
    fun setDescription(view: View, text: CharSequence?) {
        view.contentDescription = text
    }
}
