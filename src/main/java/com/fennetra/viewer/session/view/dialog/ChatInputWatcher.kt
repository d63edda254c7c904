/*
 * Reacts to every edit of the chat input. Blank text disables the avatar view and shows the
 * actions layout when there are no messages yet; any other text hides that layout and enables the
 * avatar. When reportEvents is true, a typing status is sent only when the input switches between
 * blank and non-blank. The dialog's loading and pendingScroll fields serve as the flags that stop
 * the same status from being sent twice.
 */
package com.fennetra.viewer.session.view.dialog

import android.view.View
import com.fennetra.viewer.session.utils.socket.SessionSocketManager
import com.fennetra.viewer.utils.SimpleTextWatcher

class ChatInputWatcher(val dialog: ChatDialog, val reportEvents: Boolean) : SimpleTextWatcher() {

    override fun onTextChanged(chars: CharSequence?, startPos: Int, lengthBefore: Int, lengthAfter: Int) {
        // Null text and whitespace-only text both count as blank.
        if ((chars?.trim() ?: "").length == 0) {
            dialog.pendingScroll = false
            dialog.binding.avatar.isEnabled = false
            if(dialog.getMessages().isEmpty()) {
                dialog.binding.actionsLayout.visibility = View.VISIBLE
            }
            if(!dialog.loading && reportEvents) {
                // Sent once per switch to blank; loading stays true until text appears, so further
                // blank edits send nothing.
                SessionSocketManager.sendChatTypingStatus(-6)
                dialog.loading = true
            }
        } else {
            dialog.binding.actionsLayout.visibility = View.GONE
            dialog.loading = false
            dialog.binding.avatar.isEnabled = true
            if(!dialog.pendingScroll && reportEvents) {
                // Sent once per switch to non-blank; pendingScroll stays true until the input is
                // blank again.
                SessionSocketManager.sendChatTypingStatus(-5)
                dialog.pendingScroll = true
            }
        }
    }
}
