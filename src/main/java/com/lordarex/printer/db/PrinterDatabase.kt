/*
 * Room database of the receipt queue: job and line tables at schema version 1, with Date columns
 * converted.
 */
package com.lordarex.printer.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(entities = [PrinterDataMaster::class, PrinterDataDb::class], version = 1, exportSchema = false)
@TypeConverters(Converters::class)
abstract class PrinterDatabase : RoomDatabase() {
    abstract fun printerDataDao(): PrinterDataDao
}
