/*
 * When clicked, opens the system app-details settings page for this package if the permission is
 * marked pending, and otherwise requests storage permission again. PermissionResultCallback sets
 * that pending flag when a denial comes without a rationale.
 */
package com.fennetra.viewer.filetransfer.view.activity

import android.content.Intent
import android.net.Uri
import android.view.View

class PermissionSettingsClickListener(
    private val activity: FileTransferActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (activity.isPermissionPending) {
            val intent = Intent()
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            val uri = Uri.fromParts("package", activity.packageName, null)
            intent.data = uri
            activity.startActivity(intent)
        } else {
            activity.requestStoragePermission()
        }
    }
}
