package com.fennetra.viewer.filetransfer.model

/** One entry of the host's JSON enumeration of a download. lmd is "MM/dd/yyyy HH:mm:ss". */
class FTEnumerationListData {
    var filepath: String = ""
    var type: Int = 0
    var size: Long = 0
    var lmd: String? = null
}
