package com.fennetra.viewer.fileaccess.view.activities

import androidx.activity.result.ActivityResultCallback
import com.fennetra.viewer.R

/**
 * Result of the runtime storage permission request (below API 30): with both permissions file
 * access starts, otherwise the user is asked again.
 */
class PermissionResultCallback(private val activity: FileAccessActivity) : ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        if (result.isNotEmpty() && result.values.all { it }) {
            activity.initTransfers()
        } else {
            activity.dialogType = FileAccessActivity.DialogType.STORAGE_PERMISSION
            activity.showConfirmDialog(
                activity.getString(R.string.allow_storage_permission),
                activity.getString(R.string.allow_storage_permission_summary),
                activity.getString(R.string.ok),
                activity.getString(R.string.cancel)
            )
        }
    }
}
