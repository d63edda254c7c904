/*
 * Routes permission-request results by callbackOperation. Operation 0 handles the single
 * microphone result, operation 1 handles a permission map where only the external-storage read
 * entry is acted on, and any other value checks all-files access. The result arrives as Any? and
 * is cast for the operation, so the caller must register each operation with the matching
 * contract: a Boolean for 0 and a Map<String, Boolean> for 1. On denial, dialogType is set before
 * showAlertDialog so the activity knows which action the dialog buttons map to.
 */
package com.fennetra.viewer.session.view.activity

import android.Manifest
import android.os.Build
import android.os.Environment
import androidx.activity.result.ActivityResultCallback
import com.fennetra.viewer.R
import permission.PermissionHelper

class PermissionResultCallback(private val callbackOperation: Int, private val sessionActivity: SessionActivity) : ActivityResultCallback<Any?> {
    override fun onActivityResult(any: Any?) {
        when (callbackOperation) {
            0 -> {
                // A null or non-Boolean result makes this cast throw.
                val isGranted = any as Boolean
                if (isGranted) {
                    // The flag is set before updateMicState and startMicInput run, so those calls
                    // see the permission as granted.
                    sessionActivity.isMicPermissionGranted = true
                    sessionActivity.updateMicState(isGranted)
                    sessionActivity.startMicInput()
                    sessionActivity.logMessage("Record Audio permission is granted")
                } else {
                    // Both outcomes of the rationale check set the same dialog type and show the
                    // same dialog. Only the log line differs.
                    val isAlreadyAskedPermission = PermissionHelper.shouldShowRationale(sessionActivity, Manifest.permission.RECORD_AUDIO)
                    if (!isAlreadyAskedPermission) {
                        sessionActivity.logMessage("Record Audio permission is NOT granted")
                        sessionActivity.dialogType = SessionActivity.DialogType.REDIRECT_MIC_INPUT_PERMISSION
                        sessionActivity.showAlertDialog(
                            sessionActivity.getString(R.string.permission_required),
                            sessionActivity.getString(R.string.mic_input_message),
                            sessionActivity.getString(R.string.cancel),
                            sessionActivity.getString(R.string.settings)
                        )
                    } else {
                        sessionActivity.dialogType = SessionActivity.DialogType.REDIRECT_MIC_INPUT_PERMISSION
                        sessionActivity.showAlertDialog(
                            sessionActivity.getString(R.string.permission_required),
                            sessionActivity.getString(R.string.mic_input_message),
                            sessionActivity.getString(R.string.cancel),
                            sessionActivity.getString(R.string.settings)
                        )
                    }
                }
            }
            1 -> {
                val permissionsMap = any as Map<String, Boolean>
                // Every entry is visited but only READ_EXTERNAL_STORAGE is acted on. If that key
                // is missing from the map, nothing happens.
                for (entry in permissionsMap.entries) {
                    val permissionName = entry.key
                    val isPermissionGranted = entry.value
                    if (permissionName == Manifest.permission.READ_EXTERNAL_STORAGE) {
                        if (isPermissionGranted) {
                            sessionActivity.onStoragePermissionGranted()
                        } else {
                            val isAlreadyAskedPermission = PermissionHelper.shouldShowRationale(sessionActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                            // If a rationale should be shown, the dialog offers an in-app allow
                            // button under STORAGE_PERMISSION. Otherwise it points to settings
                            // under OPEN_SETTINGS.
                            if (isAlreadyAskedPermission) {
                                sessionActivity.dialogType = SessionActivity.DialogType.STORAGE_PERMISSION
                                sessionActivity.showAlertDialog(
                                    sessionActivity.getString(R.string.permission_required), sessionActivity.getString(R.string.external_storage_permission_message),
                                    sessionActivity.getString(R.string.not_now), sessionActivity.getString(R.string.allow)
                                )
                            } else {
                                sessionActivity.dialogType = SessionActivity.DialogType.OPEN_SETTINGS
                                sessionActivity.showAlertDialog(
                                    sessionActivity.getString(R.string.permission_required), sessionActivity.getString(R.string.external_storage_permission_message),
                                    sessionActivity.getString(R.string.not_now), sessionActivity.getString(R.string.go_to_settings))
                            }
                        }
                    }
                }
            }
            else -> {
                // Environment.isExternalStorageManager exists only from Android R onward, and the
                // short-circuit check keeps it from being called on older versions. If access is
                // not granted, nothing happens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) sessionActivity.onStoragePermissionGranted()
            }
        }
    }

}
