package com.fennetra.viewer.filetransfer.utils

import android.content.Context
import android.database.Cursor
import android.util.Log
import androidx.room.r_2
import androidx.room.w_2
import androidx.room.y_2
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.material.internal.b_2
import com.fennetra.viewer.filetransfer.model.FTTransferLogData
import com.fennetra.viewer.utils.AppUtils
import dao.DeleteSessionQuery
import database.AppDatabase
import entity.SessionLogData
import entity.TransferLogData
import k0.g
import network.ApiClient

/**
 * Uploads file-transfer logs for at most one session per pass: the first session that has
 * transfers or a recorded end time.
 */
class UploadLogsWorker(val appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    val tag = this.javaClass.simpleName
    val transferLogs = ArrayList<FTTransferLogData>()
    lateinit var mSessionLogData: SessionLogData
    var username = ""
    override fun doWork(): Result {
        Log.e(tag,"worker started")
        // If the stored value is missing or not a String, toString() yields the text "null", so
        // username is never an empty string here.
        username = (g.b.a["username"] as? String).toString()

        selectSessionToUpload()
        // Uploads are only enqueued, so success is returned before any network result is known.
        return Result.success()
    }

    fun selectSessionToUpload() {
        val sessionDao = AppDatabase.getInstance(appContext).db.sessionDao()
        val sessionQuery = w_2.h(0, "SELECT * FROM ft_session_data")
        val sessionDb = sessionDao.db as r_2
        sessionDb.b()
        val cursor: Cursor = com.bumptech.glide.e_2.k(sessionDb, sessionQuery)
        val sessionList = try {
            val idIndex = com.bumptech.glide.d.b(cursor, "id")
            val sessionIdIndex = com.bumptech.glide.d.b(cursor, "session_id")
            val machineIdIndex = com.bumptech.glide.d.b(cursor, "machine_id")
            val hostNameIndex = com.bumptech.glide.d.b(cursor, "host_name")
            val hostIpIndex = com.bumptech.glide.d.b(cursor, "host_ip")
            val viewerNameIndex = com.bumptech.glide.d.b(cursor, "viewer_name")
            val sessionEndTimeIndex = com.bumptech.glide.d.b(cursor, "session_end_time")
            val list = ArrayList<SessionLogData>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(
                    SessionLogData(
                        cursor.getInt(idIndex),
                        if (cursor.isNull(sessionIdIndex)) null else cursor.getString(sessionIdIndex),
                        if (cursor.isNull(machineIdIndex)) null else cursor.getString(machineIdIndex),
                        if (cursor.isNull(hostNameIndex)) null else cursor.getString(hostNameIndex),
                        if (cursor.isNull(hostIpIndex)) null else cursor.getString(hostIpIndex),
                        if (cursor.isNull(viewerNameIndex)) null else cursor.getString(viewerNameIndex),
                        if (cursor.isNull(sessionEndTimeIndex)) null else cursor.getString(sessionEndTimeIndex)
                    )
                )
            }
            list
        } finally {
            // Closing the cursor and releasing the query in finally keeps both from leaking when a
            // column lookup throws.
            cursor.close()
            sessionQuery.i()
        }
        for (sessionData in sessionList) {
            val dao = AppDatabase.getInstance(appContext).db.transferDao()
            val sessionId = sessionData.sessionId
            val countQuery = w_2.h(1, "SELECT COUNT(*) FROM ft_transfer_data WHERE session_id =?")
            // A null session id is bound as SQL NULL, and "session_id = NULL" matches no row, so
            // such a session counts 0 transfers and qualifies only through its end time.
            if (sessionId == null) {
                countQuery.D(1)
            } else {
                countQuery.t(1, sessionId)
            }
            val transferDb = dao.db as r_2
            transferDb.b()
            val countCursor: Cursor = com.bumptech.glide.e_2.k(transferDb, countQuery)
            val transferCount = try {
                // An empty result counts as 0 transfers.
                if (countCursor.moveToFirst()) countCursor.getInt(0) else 0
            } finally {
                countCursor.close()
                countQuery.i()
            }
            // A session is uploaded when it has transfers or a recorded end time
            if (transferCount > 0 || !sessionData.sessionEndTime.isNullOrEmpty()) {
                // uploadSessionLogs reads this lateinit field, so it must be assigned first or the
                // read throws.
                mSessionLogData = sessionData
                uploadSessionLogs()
                // Only the first qualifying session is handled; later ones wait for another pass.
                break
            }
        }
    }

    fun uploadSessionLogs() {
        val dao = AppDatabase.getInstance(appContext).db.transferDao()
        val sessionId = mSessionLogData.sessionId
        // At most 1000 transfers are sent in one upload.
        val transferQuery = w_2.h(1, "SELECT * FROM ft_transfer_data WHERE session_id =? LIMIT 1000")
        if (sessionId == null) {
            transferQuery.D(1)
        } else {
            transferQuery.t(1, sessionId)
        }
        val transferDb = dao.db as r_2
        transferDb.b()
        val cursor: Cursor = com.bumptech.glide.e_2.k(transferDb, transferQuery)
        val log = try {
            val idIndex = com.bumptech.glide.d.b(cursor, "id")
            val sessionIdIndex = com.bumptech.glide.d.b(cursor, "session_id")
            val fileNameIndex = com.bumptech.glide.d.b(cursor, "file_name")
            val fileSizeIndex = com.bumptech.glide.d.b(cursor, "file_size")
            val transferredSizeIndex = com.bumptech.glide.d.b(cursor, "transferred_size")
            val transferTypeIndex = com.bumptech.glide.d.b(cursor, "transfer_type")
            val list = ArrayList<TransferLogData>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(
                    TransferLogData(
                        cursor.getInt(idIndex),
                        if (cursor.isNull(sessionIdIndex)) null else cursor.getString(sessionIdIndex),
                        if (cursor.isNull(fileNameIndex)) null else cursor.getString(fileNameIndex),
                        cursor.getLong(fileSizeIndex),
                        cursor.getLong(transferredSizeIndex),
                        if (cursor.isNull(transferTypeIndex)) null else cursor.getString(transferTypeIndex)
                    )
                )
            }
            list
        } finally {
            cursor.close()
            transferQuery.i()
        }
        // The list is reused across calls, so entries from an earlier session must not be sent
        // again.
        transferLogs.clear()
        if (log.isNotEmpty()) {
            for (logData in log) {
                transferLogs.add(
                    FTTransferLogData(
                        logData.fileName, AppUtils.formatFileSize(logData.fileSize),
                        AppUtils.formatFileSize(logData.transferredSize), logData.transferType,
                        if (logData.transferredSize == logData.fileSize) "SUCCESS" else "ABORTED",
                        4, mSessionLogData.machineId, mSessionLogData.hostName, mSessionLogData.hostIp,
                        mSessionLogData.viewerName, logData.fileSize
                    )
                )
            }
            val api = ApiClient.getApi()
            val uploadResponse = api.uploadTransferLogs(mSessionLogData.sessionId, AppUtils.getAccessToken(), AppUtils.getProxyTopic(), username, transferLogs)
            uploadResponse.enqueue(FileTransferCallbackAdapter(this, 1))
        } else {
            val deleteDao = AppDatabase.getInstance(appContext).db.transferDao()
            val deleteSessionId = mSessionLogData.sessionId
            val deleteDb = deleteDao.db as r_2
            deleteDb.b()
            // With no transfers left, this session's rows are deleted before its end time is
            // reported.
            val deleteQuery: y_2 = deleteDao.deleteSessionQuery as DeleteSessionQuery
            val statement = deleteQuery.a()
            if (deleteSessionId == null) {
                statement.D(1)
            } else {
                statement.t(1, deleteSessionId)
            }
            // The statement is released even when the delete or the transaction fails.
            try {
                deleteDb.c()
                try {
                    statement.y()
                    deleteDb.n()
                } finally {
                    deleteDb.j()
                }
            } finally {
                deleteQuery.d(statement)
            }
            // An end time is reported only when one was recorded; otherwise the scan restarts for
            // the next session.
            if (!mSessionLogData.sessionEndTime.isNullOrEmpty()) {
                val api = ApiClient.getApi()
                val response = api.uploadSessionEnd(AppUtils.getAccessToken(), AppUtils.getProxyTopic(), mSessionLogData.machineId,
                    mSessionLogData.sessionId, mSessionLogData.sessionEndTime)
                response.enqueue(b_2(this, 7))
            } else {
                selectSessionToUpload()
            }
        }
    }
}
