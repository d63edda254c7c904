package dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import entity.TransferLogData

/**
 * Inserts a row into ft_transfer_data; an id of 0 lets SQLite assign the next one.
 */
class TransferLogInsertionAdapter(database: RoomDatabase) : EntityInsertionAdapter<TransferLogData>(database) {
    override fun createQuery(): String =
        "INSERT OR ABORT INTO `ft_transfer_data` (`id`,`session_id`,`file_name`,`file_size`,`transferred_size`,`transfer_type`) VALUES (nullif(?, 0),?,?,?,?,?)"

    override fun bind(stmt: SupportSQLiteStatement, value: TransferLogData) {
        stmt.bindLong(1, value.id.toLong())
        bindText(stmt, 2, value.sessionId)
        bindText(stmt, 3, value.fileName)
        stmt.bindLong(4, value.fileSize)
        stmt.bindLong(5, value.transferredSize)
        bindText(stmt, 6, value.transferType)
    }
}
