package dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/**
 * Deletes a log session whose transfers are all uploaded: parameter 1 is the session id.
 */
class DeleteSessionQuery(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM ft_session_data WHERE session_id = ?"
}
