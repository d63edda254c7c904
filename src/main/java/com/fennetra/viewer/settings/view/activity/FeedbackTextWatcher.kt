/*
 * Re-evaluates the feedback submit button on every text change in either input field. The button
 * is enabled only when the edited field's trimmed text has at least six characters and both the
 * activity's email and comments are longer than five characters.
 */
package com.fennetra.viewer.settings.view.activity

import com.fennetra.viewer.utils.SimpleTextWatcher

class FeedbackTextWatcher(val feedbackActivity: FeedbackActivity, val editTextType: Int) : SimpleTextWatcher() {

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        when (editTextType) {
            0 -> {
                // Example: typing " abc " trims to three characters, which disables the button
                // whatever the other field holds.
                if (charSequence.toString().trim().length >= 6) {
                    feedbackActivity.toggleSubmitButton(feedbackActivity.binding.waveLoader.rootLayout, feedbackActivity.email.length > 5 && feedbackActivity.comments.length > 5)
                } else {
                    // Disable the submit button while the input is shorter than six characters
                    feedbackActivity.toggleSubmitButton(feedbackActivity.binding.waveLoader.rootLayout, false)
                }
            }
            else -> {
                if (charSequence.toString().trim().length >= 6) {
                    feedbackActivity.toggleSubmitButton(feedbackActivity.binding.waveLoader.rootLayout, feedbackActivity.email.length > 5 && feedbackActivity.comments.length > 5)
                } else {
                    // Disable the submit button while the input is shorter than six characters
                    feedbackActivity.toggleSubmitButton(feedbackActivity.binding.waveLoader.rootLayout, false)
                }
            }
        }
    }
}
