/*
 * Prints a receipt job on the receipt printer saved by choosePrinter, picking the path from the
 * saved type: Epson over USB or network, Rongta over Bluetooth, USB or TCP, or generic ESC/POS
 * over TCP. An unknown type gets the unknown result, and an exception thrown here becomes
 * onPrinted with a JSON error of status 5. Choosing a label printer only stores its target.
 */
package com.lordarex.printer.printer

import android.content.Context
import android.graphics.Bitmap
import com.dantsu.escposprinter.connection.tcp.TcpConnection
import com.epson.epos2.discovery.DeviceInfo
import com.lordarex.printer.PrintData
import com.lordarex.printer.model.PrinterInfo
import com.lordarex.printer.utils.PrefManager
import com.lordarex.printer.utils.Utils
import com.lordarex.printer.utils.printData
import com.rt.printerlibrary.bean.WiFiConfigBean
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.roundToInt
import org.json.JSONObject

/**
 * Prints a receipt job on the chosen printer (epson, rongta or generic) and reports through
 * ResultCallback; the choice is kept in PrefManager.
 */
@Singleton
class PrintManager @Inject constructor(@ApplicationContext private val context: Context) {
    private val prefManager = PrefManager.getInstance(context)
    /**
     * Lazy, so each wrapper is built only when a job first needs it.
     */
    private val printEpson by lazy { PrintEpson(context) }
    private val printRongta by lazy { PrintRongta(context) }

    fun choosePrinter(printer: PrinterInfo) {
        // A label choice leaves the receipt printer settings untouched, so both kinds can be set.
        if (printer.type == TYPE_LABEL) {
            prefManager.saveString(PrefManager.KEY_LABEL_PRINTER_TARGET, printer.target)
            return
        }
        prefManager.saveString(PrefManager.KEY_RECEIPT_PRINTER_TYPE, printer.type)
        prefManager.saveString(PrefManager.KEY_RECEIPT_PRINTER_NAME, printer.name)
        prefManager.saveString(PrefManager.KEY_RECEIPT_PRINTER_TARGET, printer.target)
    }

    fun isGenericPrinter(): Boolean = prefManager.getString(PrefManager.KEY_RECEIPT_PRINTER_TYPE) == TYPE_GENERIC

    fun print(printDataList: List<PrintData>, callback: ResultCallback) {
        val type = prefManager.getString(PrefManager.KEY_RECEIPT_PRINTER_TYPE)
        // A missing name or target becomes empty; an unset type falls to the else branch.
        val name = prefManager.getString(PrefManager.KEY_RECEIPT_PRINTER_NAME) ?: ""
        val target = prefManager.getString(PrefManager.KEY_RECEIPT_PRINTER_TARGET) ?: ""
        try {
            when (type) {
                TYPE_EPSON -> {
                    val deviceInfo = DeviceInfo(name, target)
                    if (PrinterTargets.kind(target) == "USB") {
                        printEpson.doPrintAllUsb(deviceInfo, target, printDataList, callback)
                    } else {
                        printEpson.doPrintAll(deviceInfo, target, printDataList, callback)
                    }
                }
                TYPE_RONGTA -> when (PrinterTargets.kind(target)) {
                    "BT" -> printRongta.doPrintAll(PrinterTargets.bluetoothDevice(context, target), target, printDataList, callback)
                    "USB" -> printRongta.doPrintAll(PrinterTargets.usbDevice(context, target), target, printDataList, callback)
                    else -> {
                        val (host, port) = PrinterTargets.hostAndPort(target)
                        printRongta.doPrintAll(WiFiConfigBean(host, port), target, printDataList, callback)
                    }
                }
                TYPE_GENERIC -> printGeneric(target, printDataList, callback)
                else -> callback.onPrinted(Utils.resultUnknownString)
            }
        } catch (e: Exception) {
            callback.onPrinted(errorResult(e))
        }
    }

    /**
     * printData throws when connecting or sending fails and reports a failed disconnect through
     * onFailed, so both are checked.
     */
    private fun printGeneric(target: String, printDataList: List<PrintData>, callback: ResultCallback) {
        val (host, port) = PrinterTargets.hostAndPort(target)
        var succeeded = false
        var failure: Exception? = null
        try {
            // The lambdas record the outcome in these locals, which are read once printData
            // returns.
            printData(TcpConnection(host, port), printDataList, onSuccess = { succeeded = true }, onFailed = { failure = it })
        } catch (e: Exception) {
            failure = e
        }
        // Copied to a val, since a var that a lambda captures and changes can't be smart-cast.
        val error = failure
        // Success needs onSuccess and no recorded failure, so a failed disconnect after a good
        // send still reports an error.
        callback.onPrinted(if (succeeded && error == null) Utils.resultSuccessString else errorResult(error))
    }

    private fun errorResult(e: Exception?): String =
        JSONObject().put("status", 5).put("errorMessage", e?.message ?: "Unknown Error").toString()

    companion object {
        const val TYPE_EPSON = "epson"
        const val TYPE_RONGTA = "rongta"
        const val TYPE_GENERIC = "generic"
        const val TYPE_LABEL = "label"

        /** Scales to the given width, keeping the aspect; text is scaled without filtering. */
        @JvmStatic
        fun createScaledBitmap(bitmap: Bitmap, width: Int, isText: Boolean): Bitmap {
            // The height keeps the aspect ratio: a 384x200 bitmap at width 576 gives 200*576/384 =
            // 300. It is held to at least 1 so a very flat image still scales.
            val height = (bitmap.height * width / bitmap.width.toFloat()).roundToInt().coerceAtLeast(1)
            // Filtering is off for text, so glyph edges stay sharp instead of blending into grey.
            return Bitmap.createScaledBitmap(bitmap, width, height, !isText)
        }
    }
}
