package database

import android.content.Context
import androidx.room.Room
import com.fennetra.viewer.utils.database.AppDatabase

/**
 * Holds the app's one Room database. Callers read and write it on their own thread, the main
 * thread included.
 */
class DatabaseClient private constructor(context: Context) {
    val database: AppDatabase = Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "fennetra_viewer_db")
        .allowMainThreadQueries()
        .build()

    companion object {
        @Volatile
        private var instance: DatabaseClient? = null

        @JvmStatic
        fun getInstance(context: Context): DatabaseClient =
            instance ?: synchronized(this) {
                instance ?: DatabaseClient(context).also { instance = it }
            }
    }
}
