/*
 * Sends taps on UploadFragment's controls to the fragment, using an action code fixed at
 * construction. Code 0 starts an upload, code 1 restores the toolbar and clears the selection, and
 * any other code shows the empty view.
 */
package com.fennetra.viewer.fileaccess.view.fragments

import android.os.SystemClock
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UploadClickListener : View.OnClickListener {

    private var fragment: UploadFragment? = null
    /**
     * Selects the onClick branch. It is set only by the constructor.
     */
    private var action = 0

    constructor(fragment: UploadFragment, action: Int) {
        this.fragment = fragment
        this.action = action
    }

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val fragment = fragment!!
                // Ignore repeated taps within 400 ms
                if (SystemClock.elapsedRealtime() - fragment.lastUpdateTime >= 400) {
                    // The time is stamped before the upload job starts, so a second tap in the
                    // next 400 ms fails the check above.
                    fragment.lastUpdateTime = SystemClock.elapsedRealtime()
                    fragment.restoreToolbar()
                    // A new scope on Dispatchers.Default runs upload() off the calling thread, and
                    // the Job is stored in uploadJob on the fragment.
                    fragment.uploadJob = CoroutineScope(Dispatchers.Default).launch {
                        fragment.upload()
                    }
                }
            }

            1 -> {
                fragment?.restoreToolbar()
                fragment?.clearAllSelectedFiles()
            }

            else -> fragment?.showNoFiles()
        }
    }
}
