package ui.recording

import com.fennetra.viewer.utils.SimpleTextWatcher
import com.google.android.material.textfield.TextInputLayout

/**
 * Clears the error shown on a TextInputLayout as soon as its field is edited. Type 1 is the only
 * kind the screens create.
 */
class TextChangeWatcher(private val inputLayout: TextInputLayout, private val type: Int) : SimpleTextWatcher() {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (type == 1) {
            inputLayout.error = null
        }
    }
}
