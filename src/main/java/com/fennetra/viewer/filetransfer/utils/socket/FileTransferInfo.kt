package com.fennetra.viewer.filetransfer.utils.socket

/** How the current file-transfer connection was opened: mode 1 is a fresh connection. */
class FileTransferInfo {
    var mode = 0
}
