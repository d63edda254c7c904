/*
 * Room database exposing four DAOs; AppDatabase_Impl supplies each accessor, and callers reach the
 * tables only through these methods.
 */
package com.fennetra.viewer.utils.database

import dao.FtSessionDao
import dao.FtTransferDao
import dao.HostMachineDao
import dao.HostSessionDao
import androidx.room.RoomDatabase

abstract class AppDatabase: RoomDatabase() {
	abstract fun ftSessionDao(): FtSessionDao

	abstract fun hostSessionDao(): HostSessionDao

	abstract fun hostMachineDao(): HostMachineDao

	abstract fun ftTransferDao(): FtTransferDao
}
