package dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/**
 * Deletes the transfers of a log session (a statement of the transfer DAO): parameter 1 is the
 * session id. The session's own row stays until its end is reported.
 */
class DeleteSessionQuery(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM ft_transfer_data WHERE session_id = ?"
}
