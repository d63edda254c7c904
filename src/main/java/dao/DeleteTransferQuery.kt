package dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/**
 * Deletes an uploaded transfer: parameters 1 to 3 are session id, file name and file size.
 */
class DeleteTransferQuery(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String =
        "DELETE FROM ft_transfer_data WHERE session_id = ? AND file_name = ? AND file_size = ?"
}
