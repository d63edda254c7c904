package com.fennetra.viewer.filetransfer.model

/** One compressed enumeration piece of a download: "inprogress" or "completed" and its entries. */
class FTEnumerationH2VData {
    var status: String? = null
    var filesList: List<FTEnumerationListData>? = null
}
