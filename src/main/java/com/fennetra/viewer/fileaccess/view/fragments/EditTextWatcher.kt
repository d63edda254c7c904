/*
 * Reacts to text edits for four different screens, picking the screen by the type number given at
 * construction and casting the untyped owner to it, so a mismatched pair fails with a
 * ClassCastException. Each branch shows or hides clear, submit and list buttons and enables the
 * form action once the entered text meets that screen's rule.
 */
package com.fennetra.viewer.fileaccess.view.fragments

import android.view.View
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.SimpleTextWatcher
import account.login.view.LoginFragment2
import source.account.view.activity.ForgotPasswordActivity
import source.account.view.activity.LoginActivity
import source.account.view.activity.TwoStepAuthActivity

class EditTextWatcher(
    private val socket: Any,
    private val type: Int
) : SimpleTextWatcher() {
    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
        when (type) {
            0 -> {
                val self = socket as DownloadFragment
                val input = self.binding
                input.clearSearch.visibility =
                    if (AppUtils.getString(input.edtSearch).length > 0)
                        View.VISIBLE else View.GONE
            }

            1 -> {
                val self = socket as ForgotPasswordActivity
                // Enabling here reads the bound input field rather than s and needs more than five
                // characters: six enables the layout, five keeps it disabled.
                if (s == null || s.isEmpty()) {
                    self.binding.button.visibility = View.GONE
                    self.setLayoutEnabled(
                        self.binding.layout0,
                        false
                    )
                } else {
                    self.binding.button.visibility = View.VISIBLE
                    self.setLayoutEnabled(
                        self.binding.layout0,
                        AppUtils.getString(self.binding.input).length > 5
                    )
                }
            }

            2 -> {
                val self =
                    socket as TwoStepAuthActivity
                val input = self.binding
                // Any non-empty code, even one character, shows the submit row and enables
                // verification.
                if (AppUtils.getString(input.edtEnterCode).length > 0) {
                    input.submitLayout.visibility = View.VISIBLE
                    self.setVerifyEnabled(true)
                } else {
                    input.submitLayout.visibility = View.GONE
                    self.setVerifyEnabled(false)
                }
            }

            else -> {
                val self = socket as LoginFragment2
                val root = self.binding
                if (s == null || s.isEmpty()) {
                    LoginFragment2.setFormEnabled(
                        root.buttonLoader.rootLayout,
                        false
                    )
                    root.emailListButton.visibility = View.GONE
                    root.clearButton.visibility = View.GONE
                    // With the field empty, the saved email list decides whether its button and
                    // dropdown are offered; the owning activity must be a LoginActivity for the
                    // cast to succeed.
                    if ((self.activity as LoginActivity).emailList.isNotEmpty()) {
                        root.emailListButton.visibility =
                            View.VISIBLE
                        root.emailDropdown.visibility =
                            View.VISIBLE
                    } else {
                        root.emailDropdown.visibility = View.GONE
                    }
                } else {
                    // Typed text hides the dropdown, and the form is enabled only for more than
                    // five characters.
                    LoginFragment2.setFormEnabled(
                        root.buttonLoader.rootLayout,
                        s.length > 5
                    )
                    root.clearButton.visibility = View.VISIBLE
                    root.emailListButton.visibility = View.VISIBLE
                    root.emailDropdown.visibility = View.GONE
                }
            }
        }
    }
}
