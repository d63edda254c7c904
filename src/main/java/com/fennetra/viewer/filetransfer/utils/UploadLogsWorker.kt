/*
 * Runs as a WorkManager job that picks one session from the local Room database and sends its logs
 * to a server through Retrofit. doWork reads the username, then selectSessionToUpload reads every
 * ft_session_data row, counts that session's transfer rows, and stops at the first session that
 * qualifies. That session is stored in mSessionLogData, and uploadSessionLogs loads up to 1000 of
 * its transfer rows, maps them to FTTransferLogData and enqueues an upload. When no rows come
 * back, it runs the session's delete statement and then either reports the end time or goes back
 * to selection.
 */
package com.fennetra.viewer.filetransfer.utils

import android.content.Context
import android.database.Cursor
import android.util.Log
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.android.material.internal.b_2
import com.fennetra.viewer.filetransfer.model.FTTransferLogData
import com.fennetra.viewer.utils.AppUtils
import database.DatabaseClient
import entity.SessionLogData
import entity.TransferLogData
import network.RetrofitClient

/**
 * Its methods share mutable fields and run blocking Room queries on the worker's background
 * thread, while network replies arrive later through enqueue callbacks that are given this
 * instance.
 */
class UploadLogsWorker(val appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    val tag = this.javaClass.simpleName
    /**
     * Reused output buffer that each uploadSessionLogs call clears and refills before passing it
     * to the upload request.
     */
    val transferLogs = ArrayList<FTTransferLogData>()
    /**
     * Set in selectSessionToUpload before uploadSessionLogs runs; calling uploadSessionLogs first
     * would throw UninitializedPropertyAccessException.
     */
    lateinit var mSessionLogData: SessionLogData
    var username = ""
    override fun doWork(): Result {
        Log.e(tag,"worker started")
        // The entry is cast with as? and then converted with toString, so a missing or non-String
        // "username" still yields a String instead of throwing.
        username = (inputData.keyValueMap["username"] as? String).toString()

        selectSessionToUpload()
        // Returned as soon as the requests are enqueued, so the outcome of the asynchronous
        // network calls does not change the worker result.
        return Result.success()
    }

    fun selectSessionToUpload() {
        val sessionDao = DatabaseClient.getInstance(appContext).database.ftSessionDao()
        // The query has no bind arguments; it comes from Room's query pool and is handed back by
        // release in the finally block below.
        val sessionQuery = RoomSQLiteQuery.acquire("SELECT * FROM ft_session_data", 0)
        val sessionDb = sessionDao.db
        // Fails fast if this thread is inside a coroutine-based Room transaction, where a blocking
        // query is not allowed.
        sessionDb.assertNotSuspendingTransaction()
        val cursor: Cursor = DBUtil.query(sessionDb, sessionQuery, false)
        val sessionList = try {
            // getColumnIndexOrThrow throws if a column is missing, so a schema mismatch fails here
            // instead of reading the wrong fields.
            val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id")
            val sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "session_id")
            val machineIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "machine_id")
            val hostNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "host_name")
            val hostIpIndex = CursorUtil.getColumnIndexOrThrow(cursor, "host_ip")
            val viewerNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "viewer_name")
            val sessionEndTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "session_end_time")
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
            // Closing and releasing in finally frees the cursor and returns the query to the pool
            // even when reading a row throws.
            cursor.close()
            sessionQuery.release()
        }
        // Sessions are checked in the order the cursor returns them, and the break means only the
        // first qualifying session is handled per call.
        for (sessionData in sessionList) {
            val dao = DatabaseClient.getInstance(appContext).database.ftTransferDao()
            val sessionId = sessionData.sessionId
            val countQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM ft_transfer_data WHERE session_id =?", 1)
            if (sessionId == null) {
                // In SQL, "session_id = NULL" never matches, so a session without an id always
                // counts zero transfers.
                countQuery.bindNull(1)
            } else {
                countQuery.bindString(1, sessionId)
            }
            val transferDb = dao.db
            transferDb.assertNotSuspendingTransaction()
            val countCursor: Cursor = DBUtil.query(transferDb, countQuery, false)
            val transferCount = try {
                // COUNT(*) returns one row; the fallback 0 only covers an empty cursor.
                if (countCursor.moveToFirst()) countCursor.getInt(0) else 0
            } finally {
                countCursor.close()
                countQuery.release()
            }
            // A session is uploaded when it has transfers or a recorded end time
            if (transferCount > 0 || !sessionData.sessionEndTime.isNullOrEmpty()) {
                // Example: a session with 0 transfers and an empty end time is skipped, while one
                // with 3 transfers and a null end time is chosen.
                mSessionLogData = sessionData
                uploadSessionLogs()
                break
            }
        }
    }

    fun uploadSessionLogs() {
        val dao = DatabaseClient.getInstance(appContext).database.ftTransferDao()
        val sessionId = mSessionLogData.sessionId
        // At most 1000 rows are read per call, so a session with 2500 transfers sends only the
        // first 1000 rows the database returns.
        val transferQuery = RoomSQLiteQuery.acquire("SELECT * FROM ft_transfer_data WHERE session_id =? LIMIT 1000", 1)
        if (sessionId == null) {
            transferQuery.bindNull(1)
        } else {
            transferQuery.bindString(1, sessionId)
        }
        val transferDb = dao.db
        transferDb.assertNotSuspendingTransaction()
        val cursor: Cursor = DBUtil.query(transferDb, transferQuery, false)
        val log = try {
            val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id")
            val sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "session_id")
            val fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_name")
            val fileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "file_size")
            val transferredSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transferred_size")
            val transferTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "transfer_type")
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
            transferQuery.release()
        }
        // Clearing drops entries left from an earlier call so they are not sent again.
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
            val api = RetrofitClient.api()
            // Any reply is handled by the callback adapter, which receives this worker and 1;
            // nothing after this line waits for the upload.
            val uploadResponse = api.uploadTransferLogs(mSessionLogData.sessionId, AppUtils.accessToken, AppUtils.proxyTopic, username, transferLogs)
            uploadResponse.enqueue(FileTransferCallbackAdapter(this, 1))
        } else {
            val deleteDao = DatabaseClient.getInstance(appContext).database.ftTransferDao()
            val deleteSessionId = mSessionLogData.sessionId
            val deleteDb = deleteDao.db
            deleteDb.assertNotSuspendingTransaction()
            // With no transfers left, this session's transfer rows are cleared; its own row goes
            // once its end time is reported (b_2 kind 7).
            val deleteQuery: SharedSQLiteStatement = deleteDao.deleteSessionQuery
            // The shared statement is acquired from Room's pool and given back by release in the
            // outer finally, even if the update throws.
            val statement = deleteQuery.acquire()
            if (deleteSessionId == null) {
                statement.bindNull(1)
            } else {
                statement.bindString(1, deleteSessionId)
            }
            try {
                // setTransactionSuccessful is reached only when executeUpdateDelete does not
                // throw, so endTransaction commits in that case and rolls back otherwise.
                deleteDb.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    deleteDb.setTransactionSuccessful()
                } finally {
                    deleteDb.endTransaction()
                }
            } finally {
                deleteQuery.release(statement)
            }
            if (!mSessionLogData.sessionEndTime.isNullOrEmpty()) {
                val api = RetrofitClient.api()
                val response = api.uploadSessionEnd(AppUtils.accessToken, AppUtils.proxyTopic, mSessionLogData.machineId,
                    mSessionLogData.sessionId, mSessionLogData.sessionEndTime)
                response.enqueue(b_2(this, 7))
            } else {
                // Selection runs again; this is reached when the chosen session returned no
                // transfer rows here and has no end time.
                selectSessionToUpload()
            }
        }
    }
}
