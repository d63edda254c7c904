/*
 * Implements AppDatabase by wiring Room's open helper, invalidation tracker and DAOs.
 * createOpenHelper hands a RoomOpenHelper backed by RoomOpenDelegate to the configured factory;
 * callbacks and attachDatabase expose protected RoomDatabase state to code outside this subclass.
 * DAOs are created lazily and shared. clearAllTables empties the four tables the tracker watches
 * in one transaction, then checkpoints and compacts the file.
 */
package com.fennetra.viewer.utils.database

import schema.RoomOpenDelegate
import dao.FtSessionDao
import dao.FtTransferDao
import dao.HostMachineDao
import dao.HostSessionDao
import android.os.Build
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import java.util.HashMap
import java.util.HashSet

public class AppDatabase_Impl : AppDatabase() {
    /**
     * Each DAO is built on first access and then reused; lazy's default synchronized mode gives
     * concurrent first callers one instance.
     */
    private val ftSessionDao: Lazy<FtSessionDao> = lazy {
        FtSessionDao(this)
    }

    private val hostSessionDao: Lazy<HostSessionDao> = lazy {
        HostSessionDao(this)
    }

    private val hostMachineDao: Lazy<HostMachineDao> = lazy {
        HostMachineDao(this)
    }

    private val ftTransferDao: Lazy<FtTransferDao> = lazy {
        FtTransferDao(this)
    }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // The two strings fill RoomOpenHelper's identity-hash and legacy-hash parameters, which it
        // checks against the hash stored in an existing database.
        val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, RoomOpenDelegate(this),
                "2c1d50551f431596ea6ad160408afb2f", "4d4ed69c36193a267350a40cb582fb39")
        val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
                SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
                .callback(_openCallback).build()
        // The factory from the configuration decides which SQLite implementation backs the helper.
        val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
        return _helper
    }

    /**
     * RoomOpenDelegate is no subclass of RoomDatabase, so it reaches these protected members here.
     */
    internal val callbacks: List<RoomDatabase.Callback>?
        get() = mCallbacks

    /**
     * Stores the opened database in RoomDatabase's protected field and starts the invalidation
     * tracker on it.
     */
    internal fun attachDatabase(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
    }

    /**
     * Empty maps mean no shadow tables and no views; the tracker watches only these four tables.
     */
    override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this,
            HashMap<String, String>(0), HashMap<String, Set<String>>(0),
            "host_machine_data", "host_session_data", "ft_session_data", "ft_transfer_data")

    override fun clearAllTables() {
        // Throws if called on the main thread, because the deletes and VACUUM block.
        super.assertNotMainThread()
        val _db: SupportSQLiteDatabase = super.getOpenHelper().getWritableDatabase()
        val _supportsDeferForeignKeys: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
        try {
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = FALSE")
            }
            super.beginTransaction()
            if (_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA defer_foreign_keys = TRUE")
            }
            _db.execSQL("DELETE FROM `host_machine_data`")
            _db.execSQL("DELETE FROM `host_session_data`")
            _db.execSQL("DELETE FROM `ft_session_data`")
            _db.execSQL("DELETE FROM `ft_transfer_data`")
            super.setTransactionSuccessful()
        } finally {
            // Runs even after an exception; without setTransactionSuccessful the deletes roll
            // back.
            super.endTransaction()
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = TRUE")
            }
            // A full WAL checkpoint writes logged changes into the main file; the returned cursor
            // is closed at once.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    /**
     * Maps each DAO class to the type converters it needs; all four lists are empty.
     */
    fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = hashMapOf()
        _typeConvertersMap.put(FtSessionDao::class.java, emptyList())
        _typeConvertersMap.put(HostSessionDao::class.java, emptyList())
        _typeConvertersMap.put(HostMachineDao::class.java, emptyList())
        _typeConvertersMap.put(FtTransferDao::class.java, emptyList())
        return _typeConvertersMap
    }

    /**
     * Returns the single lazily created instance.
     */
    public override fun ftSessionDao(): FtSessionDao = ftSessionDao.value

    public override fun hostSessionDao(): HostSessionDao = hostSessionDao.value

    public override fun hostMachineDao(): HostMachineDao = hostMachineDao.value

    public override fun ftTransferDao(): FtTransferDao = ftTransferDao.value
}
