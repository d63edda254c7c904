package schema

import androidx.room.RoomOpenHelper
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import com.fennetra.viewer.utils.database.AppDatabase_Impl

/**
 * Schema version 1 of AppDatabase, in the form Room generates: creates and drops the four tables,
 * records the identity hash and hands open and create events to the database and its callbacks.
 */
class RoomOpenDelegate(private val database: AppDatabase_Impl) : RoomOpenHelper.Delegate(1) {

    override fun createAllTables(_db: SupportSQLiteDatabase) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `host_machine_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `machine_id` TEXT, `host_key` TEXT, `win_auth` INTEGER NOT NULL, `win_auth_user_name` TEXT, `win_auth_password` TEXT, `ft_remote_path` TEXT)")
        _db.execSQL("CREATE TABLE IF NOT EXISTS `host_session_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `machine_id` TEXT, `session_id` TEXT)")
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ft_session_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT, `machine_id` TEXT, `host_name` TEXT, `host_ip` TEXT, `viewer_name` TEXT, `session_end_time` TEXT)")
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ft_transfer_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT, `file_name` TEXT, `file_size` INTEGER NOT NULL, `transferred_size` INTEGER NOT NULL, `transfer_type` TEXT)")
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2c1d50551f431596ea6ad160408afb2f')")
    }

    override fun dropAllTables(_db: SupportSQLiteDatabase) {
        _db.execSQL("DROP TABLE IF EXISTS `host_machine_data`")
        _db.execSQL("DROP TABLE IF EXISTS `host_session_data`")
        _db.execSQL("DROP TABLE IF EXISTS `ft_session_data`")
        _db.execSQL("DROP TABLE IF EXISTS `ft_transfer_data`")
        database.callbacks?.forEach { it.onDestructiveMigration(_db) }
    }

    override fun onCreate(_db: SupportSQLiteDatabase) {
        database.callbacks?.forEach { it.onCreate(_db) }
    }

    override fun onOpen(_db: SupportSQLiteDatabase) {
        database.attachDatabase(_db)
        database.callbacks?.forEach { it.onOpen(_db) }
    }

    override fun onValidateSchema(_db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val tables = listOf(
            table("host_machine_data", "id" to "INTEGER", "machine_id" to "TEXT", "host_key" to "TEXT", "win_auth" to "INTEGER",
                "win_auth_user_name" to "TEXT", "win_auth_password" to "TEXT", "ft_remote_path" to "TEXT"),
            table("host_session_data", "id" to "INTEGER", "machine_id" to "TEXT", "session_id" to "TEXT"),
            table("ft_session_data", "id" to "INTEGER", "session_id" to "TEXT", "machine_id" to "TEXT", "host_name" to "TEXT",
                "host_ip" to "TEXT", "viewer_name" to "TEXT", "session_end_time" to "TEXT"),
            table("ft_transfer_data", "id" to "INTEGER", "session_id" to "TEXT", "file_name" to "TEXT", "file_size" to "INTEGER",
                "transferred_size" to "INTEGER", "transfer_type" to "TEXT")
        )
        for (expected in tables) {
            val existing = TableInfo.read(_db, expected.name)
            if (expected != existing) {
                return RoomOpenHelper.ValidationResult(false, expected.name + "(" + expected.name + ").\n Expected:\n" + expected + "\n Found:\n" + existing)
            }
        }
        return RoomOpenHelper.ValidationResult(true, null)
    }

    /**
     * The expected table: "id" is the primary key; INTEGER columns are NOT NULL, TEXT ones nullable.
     */
    private fun table(name: String, vararg columns: Pair<String, String>): TableInfo {
        val map = HashMap<String, TableInfo.Column>(columns.size)
        for ((column, type) in columns) {
            map[column] = TableInfo.Column(column, type, type == "INTEGER", if (column == "id") 1 else 0, null, TableInfo.CREATED_FROM_ENTITY)
        }
        return TableInfo(name, map, HashSet(0), HashSet(0))
    }
}
