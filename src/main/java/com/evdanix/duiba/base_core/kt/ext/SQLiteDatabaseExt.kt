/*
 * Checks whether a named table exists by counting matching rows in sqlite_master.
 */
package com.evdanix.duiba.base_core.kt.ext

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

fun SQLiteDatabase.tableExist(tableName: String): Boolean {
    var result = false
    // The name is bound as a query argument, so any table name text is treated as data.
    val sql = ("SELECT COUNT(*) AS c FROM sqlite_master WHERE type='table' AND name=?")
    var cursor: Cursor? = null
    try {
        cursor = rawQuery(sql, arrayOf(tableName))
        if (cursor != null && cursor.moveToNext()) {
            val count = cursor.getInt(0)
            if (count > 0) {
                result = true
            }
        }

    } finally {
        cursor?.close()
    }
    return result
}
