package com.google.android.material.internal

import com.fennetra.viewer.filetransfer.utils.UploadLogsWorker
import com.fennetra.viewer.filetransfer.utils.socket.FTSocket
import com.fennetra.viewer.filetransfer.view.fragment.RemoteFTFragment
import database.DatabaseClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The app's callback object for one screen or worker, [g_2]; [kind] says what it serves.
 * - 7: the session-end report of [UploadLogsWorker]; once the server has it, the session row is
 *   removed and the worker moves on to the next session.
 * - 10: the breadcrumb strip of [RemoteFTFragment] ([w]).
 * - 11: the breadcrumb strip of the local file list; [g_2] is the click function ([w]).
 * - 26: the reminder picker of ScheduleActivity, which reads the activity back from [g_2].
 */
class b_2(@JvmField val g_2: Any?, @JvmField val kind: Int) : Callback<Any?> {

    /**
     * A breadcrumb click: [path] is built from the shown crumbs, so a Unix path lacks its leading
     * slash and every path lacks the trailing separator the remote listing uses.
     */
    fun w(position: Int, path: String) {
        if (kind != 10) {
            // Kind 11: the local breadcrumb strip, whose listener takes the position and the path.
            @Suppress("UNCHECKED_CAST")
            (g_2 as (Int, Any?) -> Unit).invoke(position, path)
            return
        }
        val fragment = g_2 as RemoteFTFragment
        val separator = if (fragment.isWindowsHost()) "\\" else "/"
        var folder = path.trim()
        if (!fragment.isWindowsHost() && !folder.startsWith("/")) {
            folder = "/$folder"
        }
        if (!folder.endsWith(separator)) {
            folder += separator
        }
        fragment.isNavigatingRoot = false
        FTSocket.remoteFtPath = folder
        fragment.navigateToPath(folder)
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        val worker = g_2 as UploadLogsWorker
        // A refused report keeps the row, so the next run of the worker sends it again.
        if (response.isSuccessful) {
            val database = DatabaseClient.getInstance(worker.appContext).database
            database.openHelper.writableDatabase.delete(
                "ft_session_data", "id = ?", arrayOf<Any?>(worker.mSessionLogData.id)
            )
            worker.selectSessionToUpload()
        }
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        t.printStackTrace()
    }
}
