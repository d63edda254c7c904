package dao

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import entity.TransferLogData

/**
 * Queries on ft_transfer_data (and the removal of a finished log session), written in the form
 * Room generates for a DAO. Callers that run these statements themselves use [db] and the
 * statements below.
 */
class FtTransferDao(val db: RoomDatabase) {
    val insertionAdapter = TransferLogInsertionAdapter(db)
    val deleteTransferQuery = DeleteTransferQuery(db)
    val deleteSessionQuery = DeleteSessionQuery(db)
    val updateTransferredQuery = object : SharedSQLiteStatement(db) {
        override fun createQuery(): String = "UPDATE ft_transfer_data SET transferred_size = ? WHERE id = " +
            "(SELECT MAX(id) FROM ft_transfer_data WHERE session_id = ? AND file_name = ? AND file_size = ?)"
    }

    fun insert(data: TransferLogData) {
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            insertionAdapter.insert(data)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun countBySession(sessionId: String?): Int {
        val _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM ft_transfer_data WHERE session_id =?", 1)
        bindText(_statement, 1, sessionId)
        db.assertNotSuspendingTransaction()
        val _cursor = DBUtil.query(db, _statement, false)
        try {
            return if (_cursor.moveToFirst()) _cursor.getInt(0) else 0
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    fun getBySession(sessionId: String?): List<TransferLogData> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM ft_transfer_data WHERE session_id =? LIMIT 1000", 1)
        bindText(_statement, 1, sessionId)
        db.assertNotSuspendingTransaction()
        val _cursor = DBUtil.query(db, _statement, false)
        try {
            val _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id")
            val _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name")
            val _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size")
            val _cursorIndexOfTransferredSize = CursorUtil.getColumnIndexOrThrow(_cursor, "transferred_size")
            val _cursorIndexOfTransferType = CursorUtil.getColumnIndexOrThrow(_cursor, "transfer_type")
            val _result = ArrayList<TransferLogData>(_cursor.count)
            while (_cursor.moveToNext()) {
                _result.add(
                    TransferLogData(
                        _cursor.getInt(_cursorIndexOfId),
                        _cursor.getStringOrNull(_cursorIndexOfSessionId),
                        _cursor.getStringOrNull(_cursorIndexOfFileName),
                        _cursor.getLong(_cursorIndexOfFileSize),
                        _cursor.getLong(_cursorIndexOfTransferredSize),
                        _cursor.getStringOrNull(_cursorIndexOfTransferType)
                    )
                )
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    fun deleteTransfer(sessionId: String?, fileName: String?, fileSize: Long): Int {
        db.assertNotSuspendingTransaction()
        val _stmt = deleteTransferQuery.acquire()
        bindText(_stmt, 1, sessionId)
        bindText(_stmt, 2, fileName)
        _stmt.bindLong(3, fileSize)
        db.beginTransaction()
        try {
            val _result = _stmt.executeUpdateDelete()
            db.setTransactionSuccessful()
            return _result
        } finally {
            db.endTransaction()
            deleteTransferQuery.release(_stmt)
        }
    }

    fun deleteSession(sessionId: String?): Int {
        db.assertNotSuspendingTransaction()
        val _stmt = deleteSessionQuery.acquire()
        bindText(_stmt, 1, sessionId)
        db.beginTransaction()
        try {
            val _result = _stmt.executeUpdateDelete()
            db.setTransactionSuccessful()
            return _result
        } finally {
            db.endTransaction()
            deleteSessionQuery.release(_stmt)
        }
    }

    /** Records the bytes moved for a finished file: the session's latest row of that name and size. */
    fun updateTransferred(sessionId: String?, fileName: String?, fileSize: Long, transferredSize: Long): Int {
        db.assertNotSuspendingTransaction()
        val _stmt = updateTransferredQuery.acquire()
        _stmt.bindLong(1, transferredSize)
        bindText(_stmt, 2, sessionId)
        bindText(_stmt, 3, fileName)
        _stmt.bindLong(4, fileSize)
        try {
            return _stmt.executeUpdateDelete()
        } finally {
            updateTransferredQuery.release(_stmt)
        }
    }
}
