/*
 * Handles the result of a multi-permission request, acting only on the storage read and three
 * media read keys and ignoring all others. A granted key clears the pending flag, hides the
 * loading view and shows the transfer UI. A denied key opens an explanatory confirm dialog when a
 * rationale should be shown, tagging the activity's dialog type as STORAGE_PERMISSION first.
 * Without a rationale, it marks the permission pending and shows the loading view. Each matching
 * key runs its own branch, so with mixed results the last key processed decides the state.
 */
package com.fennetra.viewer.filetransfer.view.activity

import android.Manifest
import android.view.View
import androidx.activity.result.ActivityResultCallback
import permission.PermissionHelper
import com.fennetra.viewer.R

class PermissionResultCallback(
    private val activity: FileTransferActivity
) : ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        for ((requestType, granted) in result) {
            when (requestType) {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO -> {
                    if (granted) {
                        activity.isPermissionPending = false
                        activity.setLoadingVisibility(View.GONE)
                        activity.showTransferUi()
                    } else {
                        // The rationale check always uses READ_EXTERNAL_STORAGE, whichever of the
                        // four keys was denied.
                        if (PermissionHelper.shouldShowRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            activity.dialogType = FileTransferActivity.DialogType.STORAGE_PERMISSION
                            val title = activity.getString(R.string.storage_read_permission_title)
                            val message = activity.getString(R.string.storage_read_permission_body)
                            val okText = activity.getString(R.string.ok)
                            val cancelText = activity.getString(R.string.cancel)
                            activity.showConfirmDialog(title, message, okText, cancelText)
                        } else {
                            activity.isPermissionPending = true
                            activity.setLoadingVisibility(View.VISIBLE)
                        }
                    }
                }
            }
        }
    }
}
