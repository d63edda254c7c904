package account.login.view

import android.view.KeyEvent
import android.widget.TextView

/**
 * IME action of LoginFragment's fields: kind 0 the email field, 1 the password field.
 */
class EditorActionListener(private val fragment: LoginFragment, private val kind: Int) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return fragment.onEditorActionSubmit(kind == 0, actionId, event)
    }
}
