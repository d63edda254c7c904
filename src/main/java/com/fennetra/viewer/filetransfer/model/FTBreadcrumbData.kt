package com.fennetra.viewer.filetransfer.model

/** One breadcrumb of the path strip: the shown folder name and the path it opens. */
class FTBreadcrumbData(var mFolderName: String, var mFilePath: String)
