package dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteStatement
import entity.SessionLogData

/**
 * Inserts a row into ft_session_data; an id of 0 lets SQLite assign the next one.
 */
class SessionLogInsertionAdapter(database: RoomDatabase) : EntityInsertionAdapter<SessionLogData>(database) {
    override fun createQuery(): String =
        "INSERT OR ABORT INTO `ft_session_data` (`id`,`session_id`,`machine_id`,`host_name`,`host_ip`,`viewer_name`,`session_end_time`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

    override fun bind(stmt: SupportSQLiteStatement, value: SessionLogData) {
        stmt.bindLong(1, value.id.toLong())
        bindText(stmt, 2, value.sessionId)
        bindText(stmt, 3, value.machineId)
        bindText(stmt, 4, value.hostName)
        bindText(stmt, 5, value.hostIp)
        bindText(stmt, 6, value.viewerName)
        bindText(stmt, 7, value.sessionEndTime)
    }
}

/**
 * Binds a nullable text parameter the way Room does: null as SQL NULL.
 */
internal fun bindText(stmt: SupportSQLiteProgram, index: Int, value: String?) {
    if (value == null) {
        stmt.bindNull(index)
    } else {
        stmt.bindString(index, value)
    }
}
