package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One file-transfer log session, kept in ft_session_data until its logs are uploaded.
 */
@Entity(tableName = "ft_session_data")
data class SessionLogData(
    @PrimaryKey(autoGenerate = true) var id: Int,
    @ColumnInfo(name = "session_id") var sessionId: String?,
    @ColumnInfo(name = "machine_id") var machineId: String?,
    @ColumnInfo(name = "host_name") var hostName: String?,
    @ColumnInfo(name = "host_ip") var hostIp: String?,
    @ColumnInfo(name = "viewer_name") var viewerName: String?,
    @ColumnInfo(name = "session_end_time") var sessionEndTime: String?
)
