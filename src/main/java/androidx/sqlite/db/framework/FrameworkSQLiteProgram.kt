/*
 * Adapts a platform SQLiteProgram to SupportSQLiteProgram by forwarding each bind call and close
 * with the same index and value.
 */
package androidx.sqlite.db.framework

import android.database.sqlite.SQLiteProgram
import androidx.sqlite.db.SupportSQLiteProgram

/**
 * Left open so FrameworkSQLiteStatement can reuse these bind methods on its SQLiteStatement.
 */
open class FrameworkSQLiteProgram(private val delegate: SQLiteProgram) : SupportSQLiteProgram {

    override fun bindBlob(index: Int, value: ByteArray) = delegate.bindBlob(index, value)

    override fun bindDouble(index: Int, value: Double) = delegate.bindDouble(index, value)

    override fun bindLong(index: Int, value: Long) = delegate.bindLong(index, value)

    override fun bindNull(index: Int) = delegate.bindNull(index)

    override fun bindString(index: Int, value: String) = delegate.bindString(index, value)

    override fun close() = delegate.close()
}
