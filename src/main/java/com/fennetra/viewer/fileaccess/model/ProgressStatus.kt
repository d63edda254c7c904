package com.fennetra.viewer.fileaccess.model

/**
 * Transfer state of one row: GONE means no transfer, PENDING queued, VISIBLE transferring.
 */
enum class ProgressStatus {
    GONE, PENDING, VISIBLE, COMPLETE, CANCEL, FAILED
}
