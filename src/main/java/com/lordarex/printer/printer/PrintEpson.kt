package com.lordarex.printer.printer

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import com.epson.epos2.Epos2Exception
import com.epson.epos2.discovery.DeviceInfo
import com.epson.epos2.discovery.Discovery
import com.epson.epos2.discovery.DiscoveryListener
import com.epson.epos2.discovery.FilterOption
import com.epson.epos2.printer.Printer
import com.epson.epos2.printer.PrinterStatusInfo
import com.epson.epos2.printer.ReceiveListener
import com.lordarex.printer.PrintData
import com.lordarex.printer.utils.Utils
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * PrintEpson Class
 *
 * This class is responsible for managing the printing operations for Epson printers.
 * It implements methods for discovering printers, connecting to them, and sending data for printing.
 *
 * @property mContext The context used for accessing application resources.
 * @property resultCallback Callback used to send back results of operations.
 */
class PrintEpson(private val mContext: Context) : ReceiveListener {

    /**
     * Overwritten by every public entry point, so onPtrReceive reports to whichever caller started
     * the most recent job.
     */
    private var resultCallback: ResultCallback? = null // Callback for results

    /**
     * Never read or written by the methods of this class.
     */
    private var isDiscoveryRunning = false

    // Map of printer series with their indices
    private val seriesMap = ConcurrentHashMap<String, Int>().apply {
        put("TM-m10", 0)
        put("TM-m30", 1)
        put("TM-P20", 2)
        put("TM-P60", 3)
        put("TM-P60II", 4)
        put("TM-P80", 5)
        put("TM-T20", 6)
        put("TM-T60", 7)
        put("TM-T70", 8)
        put("TM-T81", 9)
        put("TM-T82", 10)
        put("TM-T83", 11)
        put("TM-T83III", 19)
        put("TM-T88", 12)
        put("TM-T90", 13)
        put("TM-T90KP", 14)
        put("TM-T100", 20)
        put("TM-U220", 15)
        put("TM-U330", 16)
        put("TM-L90", 17)
        put("TM-H6000", 18)
        put("TM-m30II", 22)
        put("TS-100", 23)
        put("TM-m50", 24)
    }

    // Method for printing with Epson SDK
    fun doPrint(deviceInfo: DeviceInfo?, printerID: String, bitmap: Bitmap, align: String, paperWidth: Int, callback: ResultCallback?, isText: Boolean, text: String) {
        resultCallback = callback // Store callback for results

        if (deviceInfo == null) {
            resultCallback?.onPrinted(Utils.resultUnknownString) // Callback on printed result
            return
        }

        finalizePrinter() // Finalize any existing printer instance

        // Initialize printer with the target model
        val model: Int = seriesMap[deviceInfo.deviceName] ?: 22

        // Initialize printer with the model and default settings
        initializePrinter(model, 0)
        Utils.log("*****", "Paper size $paperWidth") // Log paper size
        // Only 80 and 60 have their own width; every other paperWidth, including 58 or 0, gets
        // 380.
        val width = when (paperWidth) {
            80 -> 560
            60 -> 400
            else -> 380
        }
        // The scaled bitmap is built before mPrinter is checked, so it is built even when
        // initialization failed.
        val scaledBitmap = PrintManager.createScaledBitmap(bitmap, width, isText) // Create scaled bitmap for printing
        try {
            // Add text or image based on input
            val printer = mPrinter
            if (printer == null) {
                resultCallback?.onPrinted(Utils.resultUnknownString) // Callback on unknown result
                return
            }
            // A non-empty text replaces the image, and bitmap is then not printed.
            if (text.isEmpty()) {
                printer.addImage(
                    scaledBitmap, 0, 0,
                    scaledBitmap.width,
                    scaledBitmap.height,
                    Printer.PARAM_DEFAULT,
                    Printer.PARAM_DEFAULT,
                    Printer.PARAM_DEFAULT,
                    Printer.PARAM_DEFAULT.toDouble(),
                    Printer.PARAM_DEFAULT
                )
            } else {
                printer.addText(text)
            }

        } catch (e: Epos2Exception) {
            e.printStackTrace() // Log exception
            val message: String = getResultString(e) // Get result string from exception
            resultCallback?.onPrinted("Thread Error  Happens: $message") // Callback on error during printing
            return
        }

        Utils.log(TAG, "Start receipt print....") // Log start of printing
        printData(deviceInfo) // Call method to send print job
    }

    /**
     * Looks for USB printers for one second, then stops discovery from the main looper. The job is
     * printed once, on the first printer found.
     */
    fun doPrintAllUsb(deviceInfo: DeviceInfo?, printerID: String, printDataList: List<PrintData>, callback: ResultCallback?) {
        // Discover USB printers
        val filterOption = FilterOption()
        filterOption.deviceType = 1
        filterOption.epsonFilter = 0
        filterOption.portType = FilterOption.PORTTYPE_USB

        fun doPrint(device: DeviceInfo) {
            doPrintAll(device, printerID, printDataList, callback)
        }

        val printed = AtomicBoolean(false)
        val listener = DiscoveryListener { device ->
            if (printed.compareAndSet(false, true)) doPrint(device)
        }

        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            try {
                Discovery.stop()
            } catch (e: Epos2Exception) {
                // ERR_PROCESSING from stop is ignored without logging; any other stop error is
                // logged.
                if (e.errorStatus != Epos2Exception.ERR_PROCESSING) {
                    Utils.log("Print", "stop")
                }
            }
        }, 1000)

        try {
            Discovery.start(mContext, filterOption, listener)
        } catch (e: Exception) {
            Utils.log("Print", "Discovery start failed: $e")
            callback?.onPrinted(if (e is Epos2Exception) getResultString(e) else Utils.resultUnknownString)
        }
    }

    /**
     * Queues every entry of printDataList in list order into one buffer and sends it with a single
     * printData call. An empty list still connects and sends an empty buffer.
     */
    fun doPrintAll(deviceInfo: DeviceInfo?, printerID: String, printDataList: List<PrintData>, callback: ResultCallback?) {
        resultCallback = callback // Store callback for results

        if (deviceInfo == null) {
            resultCallback?.onPrinted(Utils.resultUnknownString) // Callback on printed result
            return
        }

        finalizePrinter() // Finalize any existing printer instance

        // Initialize printer with the target model
        val model: Int = seriesMap[deviceInfo.deviceName] ?: 22

        // Initialize printer with the model and default settings
        initializePrinter(model, 0)

        try {

            val printer = mPrinter

            if (printer == null) {
                resultCallback?.onPrinted(Utils.resultUnknownString) // Callback on unknown result
                return
            }

            for (printData in printDataList) {
                Log.d("*****", "Epson Paper size ${printData.paperSize}") // Log paper size
                val paperSize = printData.paperSize
                var width = 380
                // Only 60 and 80 change the width; null, -1 and every other size leave 380.
                if (paperSize == null || paperSize != -1) {
                    width = if (paperSize == 60) {
                        400
                    } else if (paperSize == 80) {
                        560
                    } else {
                        380
                    }
                }
                // A typeEnum outside 0 to 3 is skipped without a callback.
                when (printData.typeEnum) {
                    0 -> {
                        // Decode the Base64 image data
                        val decodedBytes = Base64.decode(printData.value, Base64.DEFAULT)
                        // decodeByteArray returns null for bytes that are not an image; that is
                        // reported as ERR_PARAM through the Epos2Exception handler.
                        val imageBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
                            ?: throw Epos2Exception(Epos2Exception.ERR_PARAM, "Image data cannot be decoded")
                        val scaledBitmap = PrintManager.createScaledBitmap(imageBitmap, width, false) // Create scaled bitmap for printing
                        Log.d("*****", "Epson Scaled image width ${scaledBitmap.width}") // Log scaled width
                        printer.addImage(
                            scaledBitmap, 0, 0,
                            scaledBitmap.width,
                            scaledBitmap.height,
                            Printer.PARAM_DEFAULT,
                            Printer.PARAM_DEFAULT,
                            Printer.PARAM_DEFAULT,
                            Printer.PARAM_DEFAULT.toDouble(),
                            Printer.PARAM_DEFAULT
                        )
                    }

                    1 -> {
                        val printText = printData.value ?: ""
                        val fontSize = when(printData.fontSize) {
                            1 -> Printer.FONT_B
                            2 -> Printer.FONT_C
                            3 -> Printer.FONT_D
                            4 -> Printer.FONT_E
                            else -> Printer.FONT_A
                        }
                        // Font, feed, style, alignment and text are queued in this order.
                        printer.addTextFont(fontSize)
                        val lineFeed = printData.linefeedCount ?: 0
                        // Feed lines are queued before the text, not after it.
                        printer.addFeedLine(lineFeed)

                        val underline = if (printData.underline == true) {
                            Printer.TRUE  // Turn underline on
                        } else {
                            Printer.FALSE  // Turn underline off
                        }
                        // Reverse is always off and emphasis (bold) always on; only underline
                        // follows printData.
                        printer.addTextStyle(Printer.FALSE, underline, Printer.TRUE, Printer.PARAM_UNSPECIFIED)

                        // Null align counts as 0 (center). Values other than 0, 1 and 2 queue no
                        // alignment.
                        when (printData.align ?: 0) {
                            0 -> printer.addTextAlign(Printer.ALIGN_CENTER)
                            1 -> printer.addTextAlign(Printer.ALIGN_LEFT)
                            2 -> printer.addTextAlign(Printer.ALIGN_RIGHT)
                        }

                        val bytes = printText.encodeToByteArray()
                        // encodeToByteArray gives UTF-8 bytes, sent raw with addCommand rather
                        // than through addText.
                        printer.addCommand(bytes)
                    }

                    2 -> {
                        val linefeedCount = printData.linefeedCount ?: 0
                        // Queues one feed per line, so a count of 0 or less adds none.
                        for (count in 0 until linefeedCount) {
                            printer.addFeedLine(1)
                        }
                        // The cut comes after the feeds, and the drawer pulse comes after the cut.
                        if (printData.cutPaper == true) {
                            printer.addCut(Printer.CUT_FEED)
                        }
                        if (printData.openDrawer == true) {
                            printer.addPulse(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT)
                        }
                    }
                    3 -> {
                        // A null value queues an empty barcode string.
                        printer.addBarcode(printData.value ?: "", 0, 2, Printer.PARAM_UNSPECIFIED, 2, 64)
                    }
                }
            }

            Utils.log(TAG, "Start receipt print....") // Log start of printing
            printData(deviceInfo) // Call method to send print job

        } catch (e: Epos2Exception) {
            e.printStackTrace() // Log exception

            val message: String = getResultStringException(e) // Get result string from exception
            resultCallback?.onPrinted(message) // Callback on error during printing
        }

    }

    /**
     * Returns false without sending if there is no printer or connect fails. In every other case
     * it disconnects, whether or not the send succeeded.
     */
    private fun printData(deviceInfo: DeviceInfo): Boolean {
        val printer = mPrinter

        if (printer == null) {
            Log.e("PrinterError", "Printer instance is null.")
            return false
        }

        val target = deviceInfo.target

        // Connect printer before sending data
        if (!connectPrinter(target)) {
            Log.e("PrinterError", "Failed to connect to printer: ${deviceInfo.target}")
            // Drops the queued commands when the connection fails.
            printer.clearCommandBuffer()
            return false
        }


        // Send data with retry logic
        val isSuccess = sendDataWithRetry(MAX_RETRIES)

        // Always disconnect printer after attempt
        try {
            // onPtrReceive also starts its own disconnectPrinter on another thread, so both paths
            // can call disconnect.
            printer.disconnect()
        } catch (e: Epos2Exception) {
            Log.e("PrinterError", "Failed to disconnect printer: ${e.message}")
            // Continue as we've done our best to clean up
        }

        return isSuccess
    }

    /**
     * Makes retries + 1 attempts: with MAX_RETRIES = 5 that is 6 sends and up to 5 waits of 400
     * ms, about 2 s in all. Blocks the calling thread while it waits.
     */
    private fun sendDataWithRetry(retries: Int): Boolean {
        for (attempt in 0..retries) {
            try {
                mPrinter?.sendData(Printer.PARAM_DEFAULT)
                return true // Success, exit the method
            } catch (e: Epos2Exception) {
                Log.e("PrinterError", "Send data attempt ${attempt + 1} failed: ${e.message}")

                // Only the final failure reaches the callback; earlier failures are only logged.
                if (attempt == retries) {
                    // Last attempt failed, handle the error
                    handlePrintFailure(e)
                    return false
                }

                // Wait before next retry
                try {
                    Thread.sleep(RETRY_DELAY_MS)
                } catch (ie: InterruptedException) {
                    // Restores the interrupt flag so callers can still see it. No failure callback
                    // is sent on this path.
                    Thread.currentThread().interrupt()
                    Log.e("PrinterError", "Retry interrupted: ${ie.message}")
                    return false
                }
            }
        }
        return false
    }

    private fun handlePrintFailure(e: Epos2Exception) {
        val message = getResultString(e)
        resultCallback?.onPrinted(message)
        // Clear the command buffer
        mPrinter?.clearCommandBuffer()
    }

    // Initialize printer instance with model and language
    private fun initializePrinter(printerSeries: Int, language: Int): Boolean {
        try {
            // mPrinter is shared by every PrintEpson instance, so creating one here replaces the
            // printer of any other instance.
            mPrinter = Printer(printerSeries, language, mContext)
        } catch (e: Epos2Exception) {
            Utils.log(TAG, "initializePrinter $e")

            val result: String = getResultStringException(e)
            resultCallback?.onPrinted(result) // Callback on error result

            return false
        }
        // Only a successfully created printer gets this listener; without it onPtrReceive is never
        // called.
        mPrinter?.setReceiveEventListener(this)
        return true
    }

    // Finalize printer instance
    private fun finalizePrinter() {
        // Only detaches the listener and drops the reference. It does not disconnect or clear the
        // buffer.
        if (mPrinter == null) {
            return
        }
        mPrinter?.setReceiveEventListener(null)
        mPrinter = null
    }

    // Connect to the printer
    private fun connectPrinter(target: String): Boolean {
        var isConnected = false

        val printer = mPrinter
        if (printer == null) {
            return false
        }

        try {
            // Connects with the SDK default timeout. Returns true only if connect did not throw.
            printer.connect(target, Printer.PARAM_DEFAULT)
            isConnected = true
        } catch (e: Epos2Exception) {
            Utils.log(TAG, "connectPrinter $e")

            val message = getResultStringException(e)
            // Handle specific connection errors
            resultCallback?.onPrinted("Error connecting to printer: $message")
        }

        return isConnected
    }

    private fun disconnectPrinter(printer: Printer) {
        // Retries every 500 ms for as long as disconnect throws ERR_PROCESSING, with no upper
        // bound on attempts.
        while (true) {
            try {
                printer.disconnect()
            } catch (e: Exception) {
                if (e is Epos2Exception) {
                    if (e.errorStatus == Epos2Exception.ERR_PROCESSING) {
                        // Printer still busy, wait and retry
                        try {
                            Thread.sleep(DISCONNECT_INTERVAL.toLong())
                        } catch (_: Exception) {

                        }
                        continue
                    } else {
                        // Other errors are logged on the UI thread only when mContext is an
                        // Activity; otherwise they are not logged.
                        if (mContext is Activity) {
                            mContext.runOnUiThread {
                                synchronized(this) {
                                    Utils.log(TAG, "disconnectPrinter $e")
                                }
                            }
                        }
                    }
                } else {
                    if (mContext is Activity) {
                        mContext.runOnUiThread {
                            synchronized(this) {
                                Utils.log(TAG, "disconnectPrinter $e")
                            }
                        }
                    }
                }
            }
            break
        }

        // Runs after any disconnect outcome, so no queued commands survive into the next job.
        printer.clearCommandBuffer()
    }

    // Get printer status
    fun getPrinterStatus(deviceInfo: DeviceInfo, printerID: String, callback: ResultCallback?) {
        resultCallback = callback // Store callback for results
        // Reads whatever status the shared printer holds; nothing here connects first.
        val status = mPrinter?.status
        val result = if (status != null) {
            getResultString(status)
        } else {
            Utils.resultUnknownString
        }

        // The result goes through onGotStatus, not onPrinted.
        resultCallback?.onGotStatus(result) // Callback with status result
    }

    // Get printer status as string
    fun getPrinterStatus(): String {
        val status = mPrinter?.status

        return if (status != null) {
            getResultString(status)
        } else {
            Utils.resultUnknownString
        }
    }

    // Get printer status info
    fun getPrinterStatusRaw(): PrinterStatusInfo? {
        return mPrinter?.status
    }

    // Send command to the printer
    fun sendCommand(deviceInfo: DeviceInfo, printerID: String, lineFeed: Boolean, cutPaper: Boolean, openDrawer: Boolean, callback: ResultCallback?): String {
        resultCallback = callback // Store callback for results
        try {
            finalizePrinter() // Finalize any existing printer instance

            // Initialize printer with the command model
            val model: Int = seriesMap[deviceInfo.deviceName] ?: 22
            initializePrinter(model, 0)
            val printer = mPrinter

            if (printer == null) {
                return Utils.resultUnknownString // Return unknown result
            }

            if (lineFeed) {
                printer.addFeedLine(1) // Add line feed
            }
            if (cutPaper) {
                printer.addCut(Printer.CUT_FEED) // Cut the paper
            }
            if (openDrawer) {
                printer.addPulse(Printer.PARAM_DEFAULT, Printer.PARAM_DEFAULT) // Open the cash drawer
            }

            if (!printData(deviceInfo)) {
                return Utils.resultUnknownString // The failure went to the callback
            }
        } catch (e: Epos2Exception) {
            mPrinter?.clearCommandBuffer()
            var result: String = getResultString(e) // Get result string from exception
            result += "\nError Status."
            result += when (e.errorStatus) {
                Epos2Exception.ERR_PARAM -> "\nParameter Error."
                Epos2Exception.ERR_MEMORY -> "\nMemory Error."
                Epos2Exception.ERR_ILLEGAL -> "\nIllegal Error."
                Epos2Exception.ERR_PROCESSING -> "\nProcessing Error."
                Epos2Exception.ERR_FAILURE -> "\nFailure Error."
                else -> "\nUnknown Error."
            }

            // Errors here go through onGotStatus, unlike the print paths, which use onPrinted.
            resultCallback?.onGotStatus(result) // Callback on error result
            Utils.log(TAG, e.toString()) // Log exception
            return result
        }

        return Utils.resultSuccessString // Return success message
    }

    // Callback method for printer receive events
    override fun onPtrReceive(printerObj: Printer, code: Int, status: PrinterStatusInfo, printJobId: String) {
        val result: String

        // Map the result code to a string response
        when (code) {
            0 -> result = "PRINT_SUCCESS"
            1 -> result = "ERR_TIMEOUT"
            2 -> result = "ERR_NOT_FOUND"
            3 -> result = "ERR_AUTORECOVER"
            4 -> result = "ERR_COVER_OPEN"
            5 -> result = "ERR_CUTTER"
            6 -> result = "ERR_MECHANICAL"
            7 -> result = "ERR_EMPTY"
            8 -> result = "ERR_UNRECOVERABLE"
            9 -> result = "ERR_SYSTEM"
            10 -> result = "ERR_PORT"
            12 -> result = "ERR_JOB_NOT_FOUND"
            13 -> result = "PRINTING"
            14 -> result = "ERR_SPOOLER"
            15 -> result = "ERR_BATTERY_LOW"
            16 -> result = "ERR_TOO_MANY_REQUESTS"
            17 -> result = "ERR_REQUEST_ENTITY_TOO_LARGE"
            18 -> result = "CODE_CANCELED"
            19 -> result = "ERR_NO_MICR_DATA"
            20 -> result = "ERR_ILLEGAL_LENGTH"
            21 -> result = "ERR_NO_MAGNETIC_DATA"
            22 -> result = "ERR_RECOGNITION"
            23 -> result = "ERR_READ"
            24 -> result = "ERR_NOISE_DETECTED"
            25 -> result = "ERR_PAPER_JAM"
            26 -> result = "ERR_PAPER_PULLED_OUT"
            27 -> result = "ERR_CANCEL_FAILED"
            28 -> result = "ERR_PAPER_TYPE"
            29 -> result = "ERR_WAIT_INSERTION"
            30 -> result = "ERR_ILLEGAL"
            31 -> result = "ERR_INSERTED"
            32 -> result = "ERR_WAIT_REMOVAL"
            33 -> result = "ERR_DEVICE_BUSY"
            34 -> result = "ERR_IN_USE"
            35 -> result = "ERR_CONNECT"
            36 -> result = "ERR_DISCONNECT"
            37 -> result = "ERR_MEMORY"
            38 -> result = "ERR_PROCESSING"
            39 -> result = "ERR_PARAM"
            // 255 maps to ERR_FAILURE, outside the running sequence.
            255 -> result = "ERR_FAILURE"
            41 -> result = "ERR_DIFFERENT_MODEL"
            42 -> result = "ERR_DIFFERENT_VERSION"
            43 -> result = "ERR_DATA_CORRUPTED"
            45 -> result = "RETRY"
            else -> result = String.format("%d", code)
        }

        val printerStatusInfo = JSONObject() // Create a JSON object for response
        try {
            printerStatusInfo.put("status", status)
            printerStatusInfo.put("errorMessage", result)
        } catch (e: JSONException) {
            e.printStackTrace() // Log JSON exception
        }
        // The JSON object built above is not passed on; the callback receives only the name.
        resultCallback?.onEpsonPrintDone(result) // Callback on print completion

        // Disconnect the printer that sent this job in a separate thread; a newer job has its own
        Thread {
            disconnectPrinter(printerObj)
        }.start()
    }

    // Get result string from exception
    fun getResultString(exception: Epos2Exception?): String {
        val result: String
        var errorStatus = 0
        if (exception == null) {
            result = ""
        } else {
            errorStatus = exception.errorStatus
            result = when (errorStatus) {
                Epos2Exception.ERR_PARAM -> "ERR_PARAM"
                Epos2Exception.ERR_CONNECT -> "ERR_CONNECT"
                Epos2Exception.ERR_TIMEOUT -> "ERR_TIMEOUT"
                Epos2Exception.ERR_MEMORY -> "ERR_MEMORY"
                Epos2Exception.ERR_ILLEGAL -> "ERR_ILLEGAL"
                Epos2Exception.ERR_PROCESSING -> "ERR_PROCESSING"
                Epos2Exception.ERR_NOT_FOUND -> "ERR_NOT_FOUND"
                Epos2Exception.ERR_IN_USE -> "ERR_IN_USE"
                Epos2Exception.ERR_TYPE_INVALID -> "ERR_TYPE_INVALID"
                Epos2Exception.ERR_DISCONNECT -> "ERR_DISCONNECT"
                Epos2Exception.ERR_ALREADY_OPENED -> "ERR_ALREADY_OPENED"
                Epos2Exception.ERR_ALREADY_USED -> "ERR_ALREADY_USED"
                Epos2Exception.ERR_BOX_COUNT_OVER -> "ERR_BOX_COUNT_OVER"
                Epos2Exception.ERR_BOX_CLIENT_OVER -> "ERR_BOX_CLIENT_OVER"
                Epos2Exception.ERR_UNSUPPORTED -> "ERR_UNSUPPORTED"
                Epos2Exception.ERR_FAILURE -> "ERR_FAILURE"
                else -> ""
            }
        }
        val jsonObject = JSONObject()
        try {
            jsonObject.put("status", errorStatus)
            jsonObject.put("errorMessage", result)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject.toString() // Return formatted result string
    }

    // Get result string from exception
    fun getResultStringException(exception: Epos2Exception?): String {
        var result = ""

        if (exception == null) {
            return result
        }

        when (exception.errorStatus) {
            Epos2Exception.ERR_PARAM -> result = "ERR_PARAM"
            Epos2Exception.ERR_CONNECT -> result = "ERR_CONNECT"
            Epos2Exception.ERR_TIMEOUT -> result = "ERR_TIMEOUT"
            Epos2Exception.ERR_MEMORY -> result = "ERR_MEMORY"
            Epos2Exception.ERR_ILLEGAL -> result = "ERR_ILLEGAL"
            Epos2Exception.ERR_PROCESSING -> result = "ERR_PROCESSING"
            Epos2Exception.ERR_NOT_FOUND -> result = "ERR_NOT_FOUND"
            Epos2Exception.ERR_IN_USE -> result = "ERR_IN_USE"
            Epos2Exception.ERR_TYPE_INVALID -> result = "ERR_TYPE_INVALID"
            Epos2Exception.ERR_DISCONNECT -> result = "ERR_DISCONNECT"
            Epos2Exception.ERR_ALREADY_OPENED -> result = "ERR_ALREADY_OPENED"
            Epos2Exception.ERR_ALREADY_USED -> result = "ERR_ALREADY_USED"
            Epos2Exception.ERR_BOX_COUNT_OVER -> result = "ERR_BOX_COUNT_OVER"
            Epos2Exception.ERR_BOX_CLIENT_OVER -> result = "ERR_BOX_CLIENT_OVER"
            Epos2Exception.ERR_UNSUPPORTED -> result = "ERR_UNSUPPORTED"
            Epos2Exception.ERR_FAILURE -> result = "ERR_FAILURE"
        }

        return result // Return formatted result string
    }

    // Get result string from printer status
    fun getResultString(statusInfo: PrinterStatusInfo): String {
        // Only the first matching condition is reported. A printer that is both offline and open
        // yields only "offline".
        var result: String = ""
        // 10 stands for any detected problem. It is reset to 0 only when no condition matches,
        // giving {"status":0,"errorMessage":""}.
        var errorStatus = 10

        // Check the printer status and map to corresponding error message
        if (statusInfo.online == Printer.FALSE) {
            result += "offline"
        } else if (statusInfo.coverOpen == Printer.TRUE) {
            result += "coverOpen"
        } else if (statusInfo.paper == 1) {
            result += "paperRunningOut"
        } else if (statusInfo.paper == 2) {
            result += "paperRunOut"
        } else if (statusInfo.paperFeed == Printer.TRUE) {
            result += "paperFeedStopped"
        } else if (statusInfo.panelSwitch == Printer.TRUE) {
            result += "panelSwitchNotPressed"
        } else if (statusInfo.errorStatus == 1) {
            result += "mechanicalError"
        } else if (statusInfo.errorStatus == 2) {
            result += "autoCutterError"
        } else if (statusInfo.errorStatus == 3) {
            result += "automaticRecoveryError"
        } else if (statusInfo.autoRecoverError == 0) {
            result += "headOverheatError"
        } else if (statusInfo.autoRecoverError == 1) {
            result += "motorDriverICOverheatError"
        } else if (statusInfo.autoRecoverError == 2) {
            result += "batteryOverheatError"
        } else if (statusInfo.autoRecoverError == 3) {
            result += "paperError"
        } else if (statusInfo.autoRecoverError == 4) {
            result += "coverOpen"
        } else if (statusInfo.adapter == Printer.FALSE) {
            result += "adapterDisconnected"
        } else {
            // No error detected
            errorStatus = 0
        }

        val jsonObject = JSONObject()
        try {
            jsonObject.put("status", errorStatus)
            jsonObject.put("errorMessage", result)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return jsonObject.toString() // Return formatted result string
    }

    companion object {
        // Printer instance used for Epson printing
        @JvmField
        var mPrinter: Printer? = null

        private val TAG = "Print"
        private const val DISCONNECT_INTERVAL = 500
        private const val MAX_RETRIES = 5
        private const val RETRY_DELAY_MS = 400L
    }
}
