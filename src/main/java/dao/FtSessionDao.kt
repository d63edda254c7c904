package dao

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import entity.SessionLogData

/**
 * Queries on ft_session_data, written in the form Room generates for a DAO. Callers that run these
 * statements themselves use [db] and [insertionAdapter].
 */
class FtSessionDao(val db: RoomDatabase) {
    val insertionAdapter = SessionLogInsertionAdapter(db)

    fun insert(data: SessionLogData) {
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            insertionAdapter.insert(data)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun getAll(): List<SessionLogData> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM ft_session_data", 0)
        db.assertNotSuspendingTransaction()
        val _cursor = DBUtil.query(db, _statement, false)
        try {
            val _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id")
            val _cursorIndexOfMachineId = CursorUtil.getColumnIndexOrThrow(_cursor, "machine_id")
            val _cursorIndexOfHostName = CursorUtil.getColumnIndexOrThrow(_cursor, "host_name")
            val _cursorIndexOfHostIp = CursorUtil.getColumnIndexOrThrow(_cursor, "host_ip")
            val _cursorIndexOfViewerName = CursorUtil.getColumnIndexOrThrow(_cursor, "viewer_name")
            val _cursorIndexOfSessionEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "session_end_time")
            val _result = ArrayList<SessionLogData>(_cursor.count)
            while (_cursor.moveToNext()) {
                _result.add(
                    SessionLogData(
                        _cursor.getInt(_cursorIndexOfId),
                        _cursor.getStringOrNull(_cursorIndexOfSessionId),
                        _cursor.getStringOrNull(_cursorIndexOfMachineId),
                        _cursor.getStringOrNull(_cursorIndexOfHostName),
                        _cursor.getStringOrNull(_cursorIndexOfHostIp),
                        _cursor.getStringOrNull(_cursorIndexOfViewerName),
                        _cursor.getStringOrNull(_cursorIndexOfSessionEndTime)
                    )
                )
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }
}

internal fun android.database.Cursor.getStringOrNull(index: Int): String? =
    if (isNull(index)) null else getString(index)
