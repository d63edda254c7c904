package com.fennetra.viewer.fileaccess.model

class FileAccessMoreOptionsData(var optionId: Int, var optionName: String)
