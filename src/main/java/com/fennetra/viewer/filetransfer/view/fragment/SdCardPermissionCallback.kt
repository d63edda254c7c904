package com.fennetra.viewer.filetransfer.view.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.fennetra.viewer.fileaccess.utils.socket.FileAccessStrings
import com.fennetra.viewer.utils.AppUtils
import com.fennetra.viewer.utils.ViewerUtils

/**
 * Handles the folder-tree grant result and remembers a non-primary storage volume.
 */
class SdCardPermissionCallback(private val fragment: LocalFTFragment) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing intent or missing data leaves uri null, and nothing is stored.
            val uri: Uri? = if (result.data != null) result.data?.data else null
            val msg = "FT -> SD card permission granted. URI = $uri"
            ViewerUtils.logDebug(msg, fragment.TAG)

            uri?.let { nonNullUri ->
                val uriString = nonNullUri.toString()
                // "%3A" is the encoded colon after the volume name, so "tree/XXXX-XXXX%3AMusic"
                // gives "XXXX-XXXX"; URIs without it are ignored.
                if (uriString.contains("%3A")) {

                    // 1. Remove the tree URI prefix to isolate the volume ID string
                    val volumeIdString = uriString.split(
                        "content://com.android.externalstorage.documents/tree/".toRegex(),
                        limit = 0
                    )
                    // 2. Split the ID string by "%3A" and take the first part (the storage name)
                    val userId = FileAccessStrings.splitText(0, "%3A", volumeIdString.getOrNull(1) ?: return@let).toTypedArray()[0]

                    // Only storage other than the primary one is remembered
                    if (!userId.contains("primary")) {
                        // The volume name is saved before the grants are taken.
                        AppUtils.putStringPref("sdCardName", userId)

                        // 3. Keep read and write access to the granted tree URI
                        fragment.activity?.grantUriPermission(
                            fragment.requireActivity().packageName,
                            nonNullUri,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                        // A persistable grant keeps access after the app restarts.
                        fragment.activity?.contentResolver?.takePersistableUriPermission(
                            nonNullUri,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                    }
                }
            }
        }
    }
}
