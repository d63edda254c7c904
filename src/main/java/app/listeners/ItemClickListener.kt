/*
 * Handles item picks and uses kind to choose the owner type. Kind 0 passes the picked item's text
 * to a DropdownPopup callback and closes its popup. Kind 1 fills a LoginFragment's autocomplete
 * field, and every other kind fills a LoginFragment2's. If the owner does not match the kind, the
 * cast throws ClassCastException.
 */
package app.listeners

import account.login.view.LoginFragment
import account.login.view.LoginFragment2
import android.view.View
import android.widget.AdapterView
import app.R
import com.fennetra.viewer.utils.ViewerUtils
import source.account.view.activity.LoginActivity

class ItemClickListener(val owner: Any, val kind: Int) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        when (kind) {
            0 -> {
                val dropdown = owner as DropdownPopup
                // toString accepts any item type here. The login branches instead cast to String,
                // so a non-String item throws there.
                val selectedValue = parent.getItemAtPosition(position).toString()

                if (dropdown.callback != null) {
                    dropdown.callback!!.onResult(selectedValue)
                }
                dropdown.popupWindow.dismiss()
            }
            1 -> {
                val fragment = owner as LoginFragment
                // Null or empty items are ignored and nothing changes.
                val selectedValue = parent.getItemAtPosition(position) as String?

                if (selectedValue.isNullOrEmpty()) return

                // The clear-all entry hides the keyboard, empties the field and asks the hosting
                // activity to show its alert dialog. The host must be a LoginActivity, or the cast
                // throws.
                if (selectedValue == fragment.getString(R.string.clear_all_text)) {
                    ViewerUtils.hideKeyboard(fragment.requireContext(), fragment.requireActivity().currentFocus)
                    fragment.binding.autoCompleteView.setText(null)
                    (fragment.activity as LoginActivity).showAlertDialog()
                } else {
                    fragment.binding.autoCompleteView.setText(selectedValue)
                    // Focus moves on to editText with the cursor at the end of its text, and then
                    // the keyboard is shown for the activity's current focus.
                    fragment.binding.autoCompleteView.clearFocus()
                    fragment.binding.editText.requestFocus()
                    fragment.binding.editText.setSelection(fragment.binding.editText.length())
                    ViewerUtils.showKeyboard(fragment.requireContext(), fragment.requireActivity().currentFocus)
                }            }
            else -> {
                val fragment = owner as LoginFragment2
                val selectedValue = parent.getItemAtPosition(position) as String?

                if (selectedValue.isNullOrEmpty()) return
                
                if (selectedValue == fragment.getString(R.string.clear_all_text)) {
                    ViewerUtils.hideKeyboard(fragment.requireContext(), fragment.requireActivity().currentFocus)
                    fragment.binding.autoCompleteTextView.setText(null)
                    (fragment.activity as LoginActivity).showAlertDialog()
                } else {
                    // Unlike kind 1, this sets the text and shows the keyboard without moving
                    // focus.
                    fragment.binding.autoCompleteTextView.setText(selectedValue)
                    ViewerUtils.showKeyboard(fragment.requireContext(), fragment.requireActivity().currentFocus)
                }
            }
        }
    }

}
