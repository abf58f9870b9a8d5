package com.lordarex.printer.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * One receipt job in the queue; its PrinterDataDb rows carry its uid as masterId.
 */
@Entity(tableName = "printerDataMaster")
data class PrinterDataMaster(
    var printId: String = "",
    @PrimaryKey(autoGenerate = true)
    var uid: Int = 0,
    @ColumnInfo(name = "creation_date")
    var creationDate: Date = Date(System.currentTimeMillis()),
    var failed: Int = 0,
    var isSkipped: Boolean = false,
    var isGeneric: Boolean = false
)
