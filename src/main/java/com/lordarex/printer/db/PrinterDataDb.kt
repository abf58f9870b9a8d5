/*
 * Defines how a single receipt-job entry is stored as a Room row in the printerData table, where
 * masterId ties it to its parent PrinterDataMaster. Formatting, barcode and paper-handling
 * settings sit beside the printed value as plain columns. The masterId index lets Room look up a
 * master's entries without scanning the table.
 */
package com.lordarex.printer.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Date

/**
 * One entry of a receipt job; removed with its PrinterDataMaster (masterId -> uid).
 */
@Entity(
    tableName = "printerData",
    foreignKeys = [ForeignKey(
        entity = PrinterDataMaster::class,
        parentColumns = ["uid"],
        childColumns = ["masterId"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index("masterId")]
)

data class PrinterDataDb @JvmOverloads constructor(
    var value: String = "",
    var typeEnum: Int = 0,
    var align: Int = 0,
    var paperSize: Int = 0,
    var fontSize: Int = 0,
    var linefeedCount: Int = 0,
    var barcodeType: Int = 0,
    var hriValue: Int = 0,
    var barcodeFont: Int = 0,
    var barcodeWidth: Int = 0,
    var barcodeHeight: Int = 0,
    var bold: Boolean = false,
    var underline: Boolean = false,
    var italic: Boolean = false,
    var strike: Boolean = false,
    var invert: Boolean = false,
    var cutPaper: Boolean = false,
    var openDrawer: Boolean = false,
    var masterId: Int = 0,
    @PrimaryKey(autoGenerate = true)
    var uid: Int = 0,
    @ColumnInfo(name = "creation_date")
    var creationDate: Date = Date(System.currentTimeMillis())
)
