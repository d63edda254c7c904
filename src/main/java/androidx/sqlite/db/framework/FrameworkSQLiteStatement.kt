/*
 * Adapts a platform SQLiteStatement to SupportSQLiteStatement. Binding and close come from
 * FrameworkSQLiteProgram, which is given the same statement, and each execute or simple-query call
 * forwards directly to it.
 */
package androidx.sqlite.db.framework

import android.database.sqlite.SQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement

class FrameworkSQLiteStatement(private val statement: SQLiteStatement) : FrameworkSQLiteProgram(delegate = statement), SupportSQLiteStatement {

    override fun execute() = statement.execute()

    override fun executeInsert(): Long = statement.executeInsert()

    override fun executeUpdateDelete(): Int = statement.executeUpdateDelete()

    override fun simpleQueryForLong(): Long = statement.simpleQueryForLong()

    /**
     * The nullable result is passed through unchanged from the statement.
     */
    override fun simpleQueryForString(): String? = statement.simpleQueryForString()
}
