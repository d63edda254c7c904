/*
 * Acts as the swipe-to-refresh handler for both UploadFragment and DownloadFragment, and as the
 * result handler for the document-tree picker. type picks the fragment for a refresh: 0 casts to
 * UploadFragment and any other value to DownloadFragment. onActivityResult always casts to
 * UploadFragment. A granted tree URI for a non-primary volume saves that volume's name in the
 * "sdCardName" preference and gives the app read and write access to it.
 */
package com.fennetra.viewer.fileaccess.view.fragments

import android.app.Activity
import android.content.Intent
import app.base.BaseFragment2
import com.fennetra.viewer.fileaccess.utils.socket.FileAccessStrings
import com.fennetra.viewer.utils.AppUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class UploadFragmentCallback(private val fragment: BaseFragment2, private val type: Int) :
    SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback<ActivityResult> {

    override fun onRefresh() {
        when (type) {
            0 -> {
                val fragment = fragment as UploadFragment
                // The reload runs only when the default heading is not shown. The refresh
                // indicator is cleared in every case, so the spinner stops even when nothing
                // reloads.
                if (!fragment.hasDefaultHeading()) fragment.loadNewDataList(fragment.currentPath)
                fragment.binding.refreshLayout.isRefreshing = false
            }

            else -> {
                val fragment = fragment as DownloadFragment
                // A refresh during a search leaves the results in place but still stops the
                // spinner.
                if (!fragment.isSearching) fragment.openCurrentDirectory(true)
                fragment.binding.refreshLayout.isRefreshing = false
            }
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        val activityResultData = result

        val fragment = fragment as UploadFragment
        if(activityResultData.resultCode == Activity.RESULT_OK) {
            val uri = activityResultData.data?.data
            fragment.logMessage("SD card permission granted. URI = $uri")
            // Only URIs that contain "%3A" are handled; any other result is ignored.
            if (uri != null && uri.toString().contains("%3A")) {
                val sdCardUri = uri.toString()
                val parts: Array<String> =
                    sdCardUri.split("content://com.android.externalstorage.documents/tree/".toRegex()).toTypedArray()
                // If the tree prefix is missing, split returns a single element and the method
                // stops here.
                if (parts.size < 2) return
                val uriParts: Array<String> =
                    FileAccessStrings.splitParts(0, "%3A", parts[1]).toTypedArray()

                // Example: ".../tree/ABCD-1234%3AMusic" gives parts[1] = "ABCD-1234%3AMusic", so
                // the first piece from splitParts is "ABCD-1234".
                val sdCardRootPath = uriParts[0]
                // A "primary" tree is skipped, so the preference and the permissions are only
                // written for other volumes.
                if (!sdCardRootPath.contains("primary")) {
                    AppUtils.putStringPref(
                        "sdCardName",
                        sdCardRootPath
                    )
                    fragment.getActivity()?.grantUriPermission(
                        fragment.requireActivity().getPackageName(),
                        uri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                    // Taking a persistable permission keeps access to the tree after the app
                    // restarts, not just for this grant.
                    fragment.getActivity()?.contentResolver?.takePersistableUriPermission(
                        uri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                }
            }
        }
    }
}
