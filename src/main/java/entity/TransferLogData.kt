package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * One file transfer of a log session, kept in ft_transfer_data until it is uploaded.
 */
@Entity(tableName = "ft_transfer_data")
data class TransferLogData(
    @PrimaryKey(autoGenerate = true) var id: Int,
    @ColumnInfo(name = "session_id") var sessionId: String?,
    @ColumnInfo(name = "file_name") var fileName: String?,
    @ColumnInfo(name = "file_size") var fileSize: Long,
    @ColumnInfo(name = "transferred_size") var transferredSize: Long,
    @ColumnInfo(name = "transfer_type") var transferType: String?
) {
    /**
     * A transfer recorded as it starts: a new row id and nothing transferred yet.
     */
    @Ignore
    constructor(fileSize: Long, sessionId: String?, fileName: String?, transferType: String?) :
        this(0, sessionId, fileName, fileSize, 0L, transferType)
}
