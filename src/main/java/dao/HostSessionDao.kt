package dao

import androidx.room.RoomDatabase

/**
 * DAO for host_session_data. No caller queries this table, so it has no methods yet.
 */
class HostSessionDao(val db: RoomDatabase)
