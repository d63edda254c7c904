/*
 * Supplies the chat history by returning SessionSocketManager.chatMessages on each call, as a
 * function object that can go wherever a () -> List<ChatData> is expected.
 */
package com.fennetra.viewer.session.view.dialog

import com.fennetra.viewer.session.model.ChatData
import com.fennetra.viewer.session.utils.socket.SessionSocketManager

internal object ChatMessagesProvider : () -> List<ChatData> {

    override fun invoke(): List<ChatData> {
        return SessionSocketManager.chatMessages
    }
}
