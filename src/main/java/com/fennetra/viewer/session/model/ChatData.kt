package com.fennetra.viewer.session.model

/** A chat line: kind 1 from the host, 2 sent by the viewer. */
data class ChatData(val text: String, val kind: Int, val time: Long) {
    // The names the chat list adapter reads.
    val messageText: String get() = text
    val messageType: Int get() = kind
    val messageTime: Long? get() = time
}
