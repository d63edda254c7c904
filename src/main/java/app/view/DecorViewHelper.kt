package app.view

import android.view.View
import androidx.annotation.RequiresApi

/**
 * Decor-view settings that need API 26: the activity's views are kept out of autofill.
 */
object DecorViewHelper {

    @RequiresApi(26)
    @JvmStatic
    fun configure(decorView: View) {
        decorView.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
    }
}
