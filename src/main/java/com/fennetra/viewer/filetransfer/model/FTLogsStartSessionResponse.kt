package com.fennetra.viewer.filetransfer.model

/** Reply to the start of a file-transfer log session: {"message":{"logSessionId":...}}. */
class FTLogsStartSessionResponse {
    var message: Message? = null

    class Message {
        var logSessionId: String? = null
    }
}
