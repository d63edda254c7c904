package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A session held with a host machine. Nothing in the app reads or writes this table yet.
 */
@Entity(tableName = "host_session_data")
data class HostSessionData(
    @PrimaryKey(autoGenerate = true) var id: Int,
    @ColumnInfo(name = "machine_id") var machineId: String?,
    @ColumnInfo(name = "session_id") var sessionId: String?
)
