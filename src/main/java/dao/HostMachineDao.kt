package dao

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement
import entity.HostKeyInfo

/**
 * Queries on host_machine_data, written in the form Room generates for a DAO.
 */
class HostMachineDao(val db: RoomDatabase) {
    private val insertionAdapter = object : EntityInsertionAdapter<HostKeyInfo>(db) {
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `host_machine_data` (`id`,`machine_id`,`host_key`,`win_auth`,`win_auth_user_name`,`win_auth_password`,`ft_remote_path`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

        override fun bind(stmt: SupportSQLiteStatement, value: HostKeyInfo) {
            stmt.bindLong(1, value.id.toLong())
            bindColumns(stmt, value)
        }
    }

    private val updateAdapter = object : EntityDeletionOrUpdateAdapter<HostKeyInfo>(db) {
        override fun createQuery(): String =
            "UPDATE OR ABORT `host_machine_data` SET `id` = ?,`machine_id` = ?,`host_key` = ?,`win_auth` = ?,`win_auth_user_name` = ?,`win_auth_password` = ?,`ft_remote_path` = ? WHERE `id` = ?"

        override fun bind(stmt: SupportSQLiteStatement, value: HostKeyInfo) {
            stmt.bindLong(1, value.id.toLong())
            bindColumns(stmt, value)
            stmt.bindLong(8, value.id.toLong())
        }
    }

    private val deleteAllQuery = object : SharedSQLiteStatement(db) {
        override fun createQuery(): String = "DELETE FROM host_machine_data"
    }

    private val clearByMachineIdQuery = object : SharedSQLiteStatement(db) {
        override fun createQuery(): String = "DELETE FROM host_machine_data WHERE machine_id = ?"
    }

    /**
     * Parameters 2 to 7 of both the insert and the update.
     */
    private fun bindColumns(stmt: SupportSQLiteStatement, value: HostKeyInfo) {
        bindText(stmt, 2, value.machineId)
        bindText(stmt, 3, value.hostKey)
        stmt.bindLong(4, if (value.winAuth) 1L else 0L)
        bindText(stmt, 5, value.winAuthUserName)
        bindText(stmt, 6, value.winAuthPassword)
        bindText(stmt, 7, value.ftRemotePath)
    }

    fun insert(data: HostKeyInfo) {
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            insertionAdapter.insert(data)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun update(data: HostKeyInfo) {
        db.assertNotSuspendingTransaction()
        db.beginTransaction()
        try {
            updateAdapter.handle(data)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun deleteAll() {
        db.assertNotSuspendingTransaction()
        val _stmt = deleteAllQuery.acquire()
        db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            deleteAllQuery.release(_stmt)
        }
    }

    fun clearByMachineId(machineId: String?) {
        db.assertNotSuspendingTransaction()
        val _stmt = clearByMachineIdQuery.acquire()
        bindText(_stmt, 1, machineId)
        db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            clearByMachineIdQuery.release(_stmt)
        }
    }

    fun getMachineKey(machineId: String): HostKeyInfo? {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM host_machine_data WHERE machine_id = ? LIMIT 1", 1)
        _statement.bindString(1, machineId)
        db.assertNotSuspendingTransaction()
        val _cursor = DBUtil.query(db, _statement, false)
        try {
            if (!_cursor.moveToFirst()) {
                return null
            }
            val _result = HostKeyInfo()
            _result.id = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id"))
            _result.machineId = _cursor.getStringOrNull(CursorUtil.getColumnIndexOrThrow(_cursor, "machine_id"))
            _result.hostKey = _cursor.getStringOrNull(CursorUtil.getColumnIndexOrThrow(_cursor, "host_key"))
            _result.winAuth = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "win_auth")) != 0
            _result.winAuthUserName = _cursor.getStringOrNull(CursorUtil.getColumnIndexOrThrow(_cursor, "win_auth_user_name"))
            _result.winAuthPassword = _cursor.getStringOrNull(CursorUtil.getColumnIndexOrThrow(_cursor, "win_auth_password"))
            _result.ftRemotePath = _cursor.getStringOrNull(CursorUtil.getColumnIndexOrThrow(_cursor, "ft_remote_path"))
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }
}
