package com.fennetra.viewer.filetransfer.model

/**
 * One transferred file as reported to the log upload: sizes as shown to the user, the outcome
 * (SUCCESS or ABORTED), the viewer type (4) and the host and viewer names of the session.
 */
class FTTransferLogData(
    var fileName: String?,
    var fileSize: String?,
    var transferredSize: String?,
    var transferType: String?,
    var status: String?,
    var viewerType: Int,
    var machineId: String?,
    var hostName: String?,
    var hostIp: String?,
    var viewerName: String?,
    var fileSizeLong: Long
)
