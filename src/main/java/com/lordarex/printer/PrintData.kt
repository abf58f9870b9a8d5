/*
 * Describes one print step (text value, layout and style flags, paper cut, cash drawer and barcode
 * settings) as a serializable object, and converts lists of these to and from PrinterDataDb rows.
 * toDb ties every row to one master id and swaps nulls for fixed fallbacks, and toNonDb rebuilds
 * the objects from rows. Neither direction carries type, so a round trip always yields type 0.
 */
package com.lordarex.printer

import com.lordarex.printer.db.PrinterDataDb
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmStatic

/**
 * Every property is nullable, so a serialized input may omit or null any field. JvmOverloads gives
 * Java callers constructor overloads that use these defaults.
 */
@Serializable
data class PrintData @JvmOverloads constructor(
    val typeEnum: Int? = 0,
    val align: Int? = 0,
    val paperSize: Int? = 0,
    val fontSize: Int? = 0,
    val linefeedCount: Int? = 0,
    val value: String? = "",
    val bold: Boolean? = false,
    val underline: Boolean? = false,
    val italic: Boolean? = false,
    val strike: Boolean? = false,
    val invert: Boolean? = false,
    val cutPaper: Boolean? = false,
    val openDrawer: Boolean? = false,
    val barcodeType: Int? = 0,
    val hriValue: Int? = 0,
    val barcodeFont: Int? = -1,
    val barcodeWidth: Int? = -1,
    val barcodeHeight: Int? = -1,
    val type: Int? = 0
) {

    // Leaves out value, the barcode fields and type
    override fun toString(): String {
        return "PrintData(typeEnum=$typeEnum, align=$align, paperSize=$paperSize, fontSize=$fontSize, " +
            "linefeedCount=$linefeedCount, bold=$bold, underline=$underline, italic=$italic, strike=$strike, " +
            "invert=$invert, cutPaper=$cutPaper, openDrawer=$openDrawer)"
    }

    companion object {
        /**
         * Each input element maps to exactly one row, in the same order, and an empty list gives
         * an empty list.
         */
        @JvmStatic
        fun toDb(printerDataList: List<PrintData>, masterUid: Int): List<PrinterDataDb> {
            return printerDataList.map {
                // Nulls collapse to 0, "" or false. A null barcodeFont, barcodeWidth or
                // barcodeHeight is stored as 0, not the class default of -1, so reading it back
                // gives 0.
                PrinterDataDb(
                    value = it.value ?: "",
                    typeEnum = it.typeEnum ?: 0,
                    align = it.align ?: 0,
                    paperSize = it.paperSize ?: 0,
                    fontSize = it.fontSize ?: 0,
                    linefeedCount = it.linefeedCount ?: 0,
                    barcodeType = it.barcodeType ?: 0,
                    hriValue = it.hriValue ?: 0,
                    barcodeFont = it.barcodeFont ?: 0,
                    barcodeWidth = it.barcodeWidth ?: 0,
                    barcodeHeight = it.barcodeHeight ?: 0,
                    bold = it.bold ?: false,
                    underline = it.underline ?: false,
                    italic = it.italic ?: false,
                    strike = it.strike ?: false,
                    invert = it.invert ?: false,
                    cutPaper = it.cutPaper ?: false,
                    openDrawer = it.openDrawer ?: false,
                    masterId = masterUid
                )
            }
        }

        /**
         * Rows are read back with no master id filter. Every row in the list is converted.
         */
        @JvmStatic
        fun toNonDb(printerDataDbList: List<PrinterDataDb>): List<PrintData> {
            return printerDataDbList.map {
                // type is not passed, so it takes its default of 0 whatever was saved.
                PrintData(
                    typeEnum = it.typeEnum,
                    align = it.align,
                    paperSize = it.paperSize,
                    fontSize = it.fontSize,
                    linefeedCount = it.linefeedCount,
                    value = it.value,
                    bold = it.bold,
                    underline = it.underline,
                    italic = it.italic,
                    strike = it.strike,
                    invert = it.invert,
                    cutPaper = it.cutPaper,
                    openDrawer = it.openDrawer,
                    barcodeType = it.barcodeType,
                    hriValue = it.hriValue,
                    barcodeFont = it.barcodeFont,
                    barcodeWidth = it.barcodeWidth,
                    barcodeHeight = it.barcodeHeight
                )
            }
        }
    }
}
