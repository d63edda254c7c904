package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * What is saved for one host machine: its personal key and Windows credentials (both Base64) and
 * the last remote file-transfer path.
 */
@Entity(tableName = "host_machine_data")
class HostKeyInfo {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    @ColumnInfo(name = "machine_id")
    var machineId: String? = null

    @ColumnInfo(name = "host_key")
    var hostKey: String? = null

    @ColumnInfo(name = "win_auth")
    var winAuth: Boolean = false

    @ColumnInfo(name = "win_auth_user_name")
    var winAuthUserName: String? = null

    @ColumnInfo(name = "win_auth_password")
    var winAuthPassword: String? = null

    @ColumnInfo(name = "ft_remote_path")
    var ftRemotePath: String? = null
}
