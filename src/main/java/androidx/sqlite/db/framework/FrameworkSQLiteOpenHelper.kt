/*
 * Opens a database through a helper that is created only on first use, and forwards database
 * access and write-ahead-logging settings to it. Because creation is lazy, a write-ahead-logging
 * choice made before creation is kept in writeAheadLoggingEnabled and applied in createHelper. A
 * choice made afterwards goes straight to the live helper.
 */
package androidx.sqlite.db.framework

import android.content.Context
import java.io.File
import androidx.room.t_2
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

class FrameworkSQLiteOpenHelper(
    private val context: Context,
    private val databaseName: String?,
    private val callback: t_2,
    private val useNoBackupDirectory: Boolean,
    private val isEphemeral: Boolean
) : SupportSQLiteOpenHelper {

    private val lazyDelegate = lazy { createHelper() }
    private var writeAheadLoggingEnabled = false

    private fun createHelper(): f_2 {
        val databaseName = databaseName
        // The database counts as ephemeral when requested or when its name contains "/cache/" in
        // any letter case; a null name never matches.
        val containsEphemeral = isEphemeral || databaseName?.contains("/cache/", ignoreCase = true) == true
        // A null name stays null even with useNoBackupDirectory set, so only named databases are
        // placed under noBackupFilesDir.
        val path = if (databaseName != null && useNoBackupDirectory) {
            File(context.noBackupFilesDir, databaseName).absolutePath
        } else {
            databaseName
        }
        val helper = f_2(context, path, callback, containsEphemeral)
        helper.setWriteAheadLoggingEnabled(writeAheadLoggingEnabled)
        return helper
    }

    override fun close() {
        // Closing never creates the helper; before first use there is nothing to close.
        if (lazyDelegate.isInitialized()) {
            lazyDelegate.value.close()
        }
    }

    /**
     * The first call here creates the helper.
     */
    override fun getWritableDatabase(): SupportSQLiteDatabase = lazyDelegate.value.a(true)

    override fun setWriteAheadLoggingEnabled(enabled: Boolean) {
        if (lazyDelegate.isInitialized()) {
            lazyDelegate.value.setWriteAheadLoggingEnabled(enabled)
        }
        // Stored even after creation, so the field always holds the last requested value.
        writeAheadLoggingEnabled = enabled
    }
}
