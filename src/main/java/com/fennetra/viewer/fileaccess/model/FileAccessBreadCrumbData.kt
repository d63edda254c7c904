package com.fennetra.viewer.fileaccess.model

class FileAccessBreadCrumbData(var folderName: String, var filePath: String)
