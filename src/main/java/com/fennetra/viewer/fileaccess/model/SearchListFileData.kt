package com.fennetra.viewer.fileaccess.model

/**
 * One gzipped search reply from the host: status is "inprogress" while more results follow.
 */
class SearchListFileData {
    var status: String = ""
    var fileslist: List<FileAccessData> = ArrayList()
}
