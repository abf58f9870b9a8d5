/*
 * Drives a Rongta thermal printer over Bluetooth, USB or Wi-Fi and prints a list of PrintData
 * items as ESC commands. Each public doPrintAll stores the callback and hands off to a
 * transport-specific connect method. There are three routes: print at once if this instance
 * believes it is connected to the same printer, print if the library still reports a live link to
 * that printer, or drop any other link, open a new one and print from the connect listener.
 * Connection state is kept in isPrinterConnected, in the shared preferences keys
 * "is_printer_connected" and "connected_printer", and in local broadcasts with action
 * "printer-connection". Every outcome is passed to resultCallback as a string: the success string
 * from Utils or a JSON error object.
 */
package com.lordarex.printer.printer

import android.app.PendingIntent
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.rt.printerlibrary.bean.BluetoothEdrConfigBean
import com.rt.printerlibrary.bean.UsbConfigBean
import com.rt.printerlibrary.bean.WiFiConfigBean
import com.rt.printerlibrary.connect.PrinterInterface
import com.rt.printerlibrary.enumerate.BarcodeStringPosition
import com.rt.printerlibrary.enumerate.BarcodeType
import com.rt.printerlibrary.enumerate.BmpPrintMode
import com.rt.printerlibrary.enumerate.ConnectStateEnum
import com.rt.printerlibrary.enumerate.ESCBarcodeFontTypeEnum
import com.rt.printerlibrary.enumerate.ESCFontTypeEnum
import com.rt.printerlibrary.enumerate.SettingEnum
import com.rt.printerlibrary.exception.SdkException
import com.rt.printerlibrary.factory.cmd.CmdFactory
import com.rt.printerlibrary.factory.connect.BluetoothFactory
import com.rt.printerlibrary.factory.connect.PIFactory
import com.rt.printerlibrary.factory.connect.UsbFactory
import com.rt.printerlibrary.factory.connect.WiFiFactory
import com.rt.printerlibrary.factory.printer.ThermalPrinterFactory
import com.rt.printerlibrary.observer.PrinterObserver
import com.rt.printerlibrary.printer.RTPrinter
import com.rt.printerlibrary.setting.BarcodeSetting
import com.rt.printerlibrary.setting.BitmapSetting
import com.rt.printerlibrary.setting.CommonSetting
import com.rt.printerlibrary.setting.TextSetting
import com.rt.printerlibrary.utils.ConnectListener
import com.rt.printerlibrary.utils.PrintStatusCmd
import com.lordarex.printer.PrintData
import com.lordarex.printer.utils.PrefManager
import com.lordarex.printer.utils.Utils
import com.lordarex.printer.wifi.EscFactory

import java.io.UnsupportedEncodingException
import java.util.ArrayList
import java.util.Date

import org.json.JSONException
import org.json.JSONObject

/**
 * Also acts as the library's PrinterObserver, so interface state changes reach
 * printerObserverCallback as well as the per-connection listeners.
 */
class PrintRongta(val context: Context) : PrinterObserver {
    /**
     * Set true only by the connect listeners and handlePrinterConnected, and false on disconnect,
     * errors, permission requests and doDisConnect; together with the "connected_printer"
     * preference it gates the fast path in each connect method.
     */
    var isPrinterConnected = false
    /**
     * Replaced on every doPrintAll call, so results of an earlier job that arrive late go to the
     * newest callback.
     */
    lateinit var resultCallback: ResultCallback
    private val mChartsetName = "UTF-8"
    private val printerFactory = ThermalPrinterFactory()
    /**
     * One printer object per PrintRongta instance, shared by all three transports, so at most one
     * link is open at a time.
     */
    private val rtPrinter: RTPrinter<Any>? = printerFactory.create()
    private val prefManager = PrefManager.getInstance(context)
    /**
     * Status query for the RPP02N model, sent by getPrintStatus.
     */
    private val printStatusCmd = PrintStatusCmd.cmd_Print_RPP02N
    private val checkedConType = 4
    /**
     * Kept by printerObserverCallback: added on state 1 and removed on state 0.
     */
    private val printerInterfaceArrayList = ArrayList<PrinterInterface<*>>()
    private var curPrinterInterface: PrinterInterface<*>? = null
    private var isPrintReady = false
    private var checkCompleted = false


    @Throws(UnsupportedEncodingException::class)
    fun doPrintAll(bluetoothDevice: BluetoothDevice, printer: String, printDataList: List<PrintData>, callback: ResultCallback) {
        resultCallback = callback
        connectBluetooth(printer, BluetoothEdrConfigBean(bluetoothDevice), callback, printDataList)

    }

    fun doPrintAll(usbDevice: UsbDevice, printer: String, printDataList: List<PrintData>, callback: ResultCallback) {
        resultCallback = callback
        // The permission broadcast uses the app's package name as its action and is only used if
        // UsbManager has to ask the user.
        val mPermissionIntent =
            PendingIntent.getBroadcast(context, 0, Intent(context.applicationInfo.packageName), PendingIntent.FLAG_IMMUTABLE)

        val usbConfigBean = UsbConfigBean(context, usbDevice, mPermissionIntent)

        connectUSB(printer, callback, usbConfigBean, printDataList)

    }



    @Throws(UnsupportedEncodingException::class)
    fun doPrintAll(wiFiConfigBean: WiFiConfigBean, printer: String, printDataList: List<PrintData>, callback: ResultCallback) {
        resultCallback = callback
        connectWifi(printer, callback, wiFiConfigBean, printDataList)
    }


    @Throws(UnsupportedEncodingException::class)
    private fun connectWifi(printer: String, callback: ResultCallback, wiFiConfigBean: WiFiConfigBean, printDataList: List<PrintData>) {
        if (isPrinterConnected && TextUtils.equals(printer, prefManager.getString("connected_printer"))) {
            val isPrintReady = true
            printText(printDataList)
            getPrintStatus()

            Handler(Looper.getMainLooper()).postDelayed({
                if (!isPrintReady) {
                    isPrinterConnected = false
                    sendConnectionStatus(isPrinterConnected)
                    resultCallback.onPrinted(getResultErrorString(5, "Error: Printer not ready"))
                }
            }, 1000)
        } else {
            // A fresh interface is created on each attempt, even if an earlier one is still listed
            // in printerInterfaceArrayList.
            val piFactory: PIFactory = WiFiFactory()
            val printerInterface = piFactory.create()
            printerInterface.configObject = wiFiConfigBean
            try {
                // Covers the case where the flag is false but the library link to the same printer
                // is still up, for example in a new instance after the preference was saved; the
                // status broadcasts are resent without setting isPrinterConnected.
                if (rtPrinter?.connectState == ConnectStateEnum.Connected && TextUtils.equals(printer, prefManager.getString("connected_printer"))) {
                    sendConnectionStatus(true)
                    sendConnectedPrinter(printer)
                    printText(printDataList)
                    return
                }
                // Connected to another printer: drop that link before connecting to this one
                if (rtPrinter?.connectState == ConnectStateEnum.Connected) doDisConnect()

                // If the factory gave no printer object, the !! throws and the catch below reports
                // it as a status 5 error.
                rtPrinter!!.setPrinterInterface(printerInterface)
                rtPrinter.connect(wiFiConfigBean)
                // Printing is started from onPrinterConnected, so the list passed to this call is
                // printed only once the link is up.
                rtPrinter.setConnectListener(object : ConnectListener {
                    override fun onPrinterConnected(p0: Any?) {
                        isPrinterConnected = true
                        sendConnectionStatus(isPrinterConnected)
                        sendConnectedPrinter(printer)
                        printText(printDataList)

                    }

                    override fun onPrinterDisconnect(p0: Any?) {
                        isPrinterConnected = false
                        sendConnectionStatus(isPrinterConnected)
                        // A dropped link is reported as status 5, with "Error " followed by the
                        // object's string form.
                        resultCallback.onPrinted(getResultErrorString(5, "Error $p0"))
                    }

                    override fun onPrinterWritecompletion(p0: Any?) {
                    }
                })

            } catch (e: Exception) {
                // Any exception from setting up or opening the link clears the connected state and
                // is reported with its localized message.
                isPrinterConnected = false
                sendConnectionStatus(isPrinterConnected)
                e.printStackTrace()
                resultCallback.onPrinted(getResultErrorString(5, e.localizedMessage))
            }
        }
    }


    /**
     * Uses the same routes as the other transports, but checks the USB permission before opening a
     * link and sends all outcomes through the handle* helpers.
     */
    private fun connectUSB(printer: String, callback: ResultCallback, usbConfigBean: UsbConfigBean, printDataList: List<PrintData>) {
        Log.d("TAG", "connectUSB: ${rtPrinter?.connectState}")

        if (isPrinterConnected && TextUtils.equals(printer, prefManager.getString("connected_printer"))) {
            handlePrinterConnected(printer, printDataList)
        } else {
            val mUsbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
            val piFactory: PIFactory = UsbFactory()
            val printerInterface = piFactory.create()
            printerInterface.configObject = usbConfigBean

            // Opening the device needs permission; without it, the job goes to
            // handleUsbPermissionRequest instead.
            if (mUsbManager.hasPermission(usbConfigBean.usbDevice)) {
                try {
                    if (rtPrinter?.connectState == ConnectStateEnum.Connected && TextUtils.equals(printer, prefManager.getString("connected_printer"))) {
                        handlePrinterConnected(printer, printDataList)
                        return
                    }
                    // Connected to another printer: drop that link before connecting to this one
                    if (rtPrinter?.connectState == ConnectStateEnum.Connected) doDisConnect()
                    rtPrinter?.setPrinterInterface(printerInterface)
                    rtPrinter?.connect(usbConfigBean)
                    rtPrinter?.setConnectListener(object : ConnectListener {
                        override fun onPrinterConnected(p0: Any?) {
                            handlePrinterConnected(printer, printDataList)
                        }

                        override fun onPrinterDisconnect(p0: Any?) {
                            handlePrinterDisconnect(p0)
                        }

                        override fun onPrinterWritecompletion(p0: Any?) {}
                    })
                } catch (e: Exception) {
                    handleConnectionError(e)
                }
            } else {
                handleUsbPermissionRequest(mUsbManager, usbConfigBean)
            }
        }
    }

    /**
     * Shared by the fast path, the still-connected route and the connect listener: it records and
     * broadcasts the link and the printer name, then prints.
     */
    private fun handlePrinterConnected(printer: String, printDataList: List<PrintData>) {
        isPrinterConnected = true
        sendConnectionStatus(isPrinterConnected)
        sendConnectedPrinter(printer)
        printText(printDataList)
    }

    /**
     * The error text is "Error " followed by the object the library passed in, which may render as
     * "Error null".
     */
    private fun handlePrinterDisconnect(error: Any?) {
        isPrinterConnected = false
        sendConnectionStatus(isPrinterConnected)
        resultCallback.onPrinted(getResultErrorString(5, "Error $error"))
    }

    /**
     * Logs the message, but the caller receives the localized message; a null message becomes
     * "Unknown Error".
     */
    private fun handleConnectionError(e: Exception) {
        Log.d("PrintRongta", "handleConnectionError: ${e.message}")
        isPrinterConnected = false
        sendConnectionStatus(isPrinterConnected)
        resultCallback.onPrinted(getResultErrorString(5, e.localizedMessage))
    }

    /**
     * The job is not queued: the system permission prompt is started, the caller gets a status 5
     * "Unknown Error" result at once, and a later doPrintAll must retry once access is granted.
     */
    private fun handleUsbPermissionRequest(mUsbManager: UsbManager, usbConfigBean: UsbConfigBean) {
        isPrinterConnected = false
        sendConnectionStatus(isPrinterConnected)
        mUsbManager.requestPermission(usbConfigBean.usbDevice, usbConfigBean.pendingIntent)
        resultCallback.onPrinted(getResultErrorString(5, null))
    }


    @Throws(UnsupportedEncodingException::class)
    private fun connectBluetooth(printer: String, bluetoothEdrConfigBean: BluetoothEdrConfigBean, callback: ResultCallback, printDataList: List<PrintData>) {

        if (isPrinterConnected && TextUtils.equals(printer, prefManager.getString("connected_printer"))) {

            val isPrintReady = true
            printText(printDataList)
            getPrintStatus()

            Handler(Looper.getMainLooper()).postDelayed({
                if (!isPrintReady) {
                    isPrinterConnected = false
                    sendConnectionStatus(isPrinterConnected)
                    resultCallback.onPrinted(getResultErrorString(5, "Error: Printer not ready"))

                }
            }, 300)
        } else {
            // The config is set both on the new interface and in the connect call below.
            val piFactory: PIFactory = BluetoothFactory()
            val printerInterface = piFactory.create()
            printerInterface.configObject = bluetoothEdrConfigBean

            try {
                if (rtPrinter?.connectState == ConnectStateEnum.Connected && TextUtils.equals(printer, prefManager.getString("connected_printer"))) {
                    sendConnectionStatus(true)
                    sendConnectedPrinter(printer)
                    printText(printDataList)
                    return
                }
                // Connected to another printer: drop that link before connecting to this one
                if (rtPrinter?.connectState == ConnectStateEnum.Connected) doDisConnect()

                // As with Wi-Fi, the interface is set before connecting, and the listener is
                // attached right after the connect call.
                rtPrinter!!.setPrinterInterface(printerInterface)
                rtPrinter.connect(bluetoothEdrConfigBean)
                rtPrinter.setConnectListener(object : ConnectListener {
                    override fun onPrinterConnected(p0: Any?) {
                        isPrinterConnected = true
                        sendConnectionStatus(isPrinterConnected)
                        sendConnectedPrinter(printer)
                        printText(printDataList)

                    }

                    override fun onPrinterDisconnect(p0: Any?) {
                        isPrinterConnected = false
                        Log.d("TESTX", "on printer Disconnected")
                        sendConnectionStatus(isPrinterConnected)
                        resultCallback.onPrinted(getResultErrorString(5, "Error $p0"))
                    }

                    override fun onPrinterWritecompletion(p0: Any?) {
                    }
                })

            } catch (e: Exception) {
                isPrinterConnected = false
                sendConnectionStatus(isPrinterConnected)
                e.printStackTrace()
                Log.d("TESTX", "Error ${e.message}")
                resultCallback.onPrinted(getResultErrorString(5, e.localizedMessage))
            }
        }
    }


    @Throws(UnsupportedEncodingException::class)
    private fun checkPrintReadiness(printDataList: List<PrintData>, callback: ResultCallback) {

        isPrintReady = true
        getPrintStatus()
        Log.d("PrintRongta", "checkPrintReadiness: Already connected")
        printText(printDataList = printDataList)
        Handler(Looper.getMainLooper()).postDelayed({
            if (!isPrintReady) {
                isPrinterConnected = false
                sendConnectionStatus(isPrinterConnected)
                resultCallback.onPrinted(getResultErrorString(5, "Error: Printer not ready"))
            }
        }, 1000)
    }

    /**
     * Builds the error payload, for example (5, null) gives {"status":5,"errorMessage":"Unknown
     * Error"}.
     */
    private fun getResultErrorString(status: Int, localizedMessage: String?): String {
        val response = JSONObject()
        try {
            response.put("status", status)
            response.put("errorMessage", localizedMessage ?: "Unknown Error")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // If put throws, the object built so far is still returned, possibly empty.
        return response.toString()
    }


    @Throws(UnsupportedEncodingException::class)
    private fun printText(printDataList: List<PrintData>) {
        if (rtPrinter != null) {
            val escFac: CmdFactory = EscFactory()

            val escCmd = escFac.create()
            escCmd.append(escCmd.headerCmd)
            // Text commands below also pass mChartsetName, so all text is encoded as UTF-8.
            escCmd.setChartsetName(mChartsetName)

            val textSetting = TextSetting()
            // The textSetting instance is shared by the whole loop, so font, underline and
            // alignment carry over from one item to the next.
            textSetting.escFontType = ESCFontTypeEnum.FONT_A_12x24
            escCmd.append(escCmd.getHeaderCmd())

            for (printData in printDataList) {
                // 0: image, 1: styled text, 2: text with line feeds / cut / drawer, 3: barcode
                when (printData.typeEnum) {
                    1 -> {
                        // fontSize 2 or any unlisted value leaves the font chosen by the previous
                        // item, or FONT_A on the first.
                        when (printData.fontSize) {
                            0 -> textSetting.escFontType = ESCFontTypeEnum.FONT_A_12x24
                            1 -> textSetting.escFontType = ESCFontTypeEnum.FONT_B_9x24
                            3 -> textSetting.escFontType = ESCFontTypeEnum.FONT_C_9x17
                            4 -> textSetting.escFontType = ESCFontTypeEnum.FONT_D_8x16
                        }
                        // Line feeds are added before the text, so linefeedCount adds blank space
                        // above the item.
                        repeat(printData.linefeedCount ?: 0) { escCmd.append(escCmd.lfcrCmd) }
                        if (printData.underline == true) {
                            textSetting.setUnderline(SettingEnum.Enable)
                        } else {
                            textSetting.setUnderline(SettingEnum.Disable)
                        }
                        // The incoming align values are remapped: 0 becomes library align 1, 1
                        // becomes 0 and 2 stays 2; other values keep the previous alignment.
                        when (printData.align) {
                            0 -> textSetting.setAlign(1)
                            1 -> textSetting.setAlign(0)
                            2 -> textSetting.setAlign(2)
                        }
                        escCmd.append(escCmd.getTextCmd(textSetting, printData.value, mChartsetName))
                    }

                    // Order within the item: feeds, then two more feeds and a full cut if
                    // requested, then the drawer pulse, then the text.
                    2 -> {
                        repeat(printData.linefeedCount ?: 0) { escCmd.append(escCmd.lfcrCmd) }
                        if (printData.cutPaper == true) {
                            escCmd.append(escCmd.lfcrCmd)
                            escCmd.append(escCmd.lfcrCmd)
                            escCmd.append(escCmd.getAllCutCmd())
                        }

                        if (printData.openDrawer == true) escCmd.append(escCmd.getOpenMoneyBoxCmd())

                        // This text uses whatever font, underline and alignment the last type 1
                        // item left in textSetting.
                        escCmd.append(escCmd.getTextCmd(textSetting, printData.value, mChartsetName))
                    }

                    0 -> {

                        // Paper width in millimetres: null or -1 gives 80, any value up to 60
                        // gives 60, exactly 80 gives 80, and values such as 70 or 110 keep the
                        // default of 80.
                        var paperWidth = 80
                        if (printData.paperSize != null && printData.paperSize != -1) {
                            if (printData.paperSize <= 60) {
                                paperWidth = 60
                            } else if (printData.paperSize == 80) {
                                paperWidth = 80
                            }
                        }

                        val bitmapSetting = BitmapSetting()
                        val decodedBytes =
                            Base64.decode(printData.value, Base64.DEFAULT)
                        val imageBitmap = BitmapFactory.decodeByteArray(
                            decodedBytes, 0,
                            decodedBytes.size
                        ) ?: run {
                            resultCallback.onPrinted(getResultErrorString(5, "Image data cannot be decoded"))
                            return
                        }
                        // Scaled to 8 dots per millimetre of paper width, so 60 mm gives 480 and
                        // 80 mm gives 640; the same limit is set on bitmapSetting below.
                        val scaledImageBitmap = PrintManager.createScaledBitmap(imageBitmap, 8 * paperWidth, false)


                        escCmd.append(escCmd.getHeaderCmd())

                        val commonSetting = CommonSetting()
                        // A default CommonSetting is applied before each image.
                        escCmd.append(escCmd.getCommonSettingCmd(commonSetting))

                        bitmapSetting.bmpPrintMode = BmpPrintMode.MODE_MULTI_COLOR

                        bitmapSetting.bimtapLimitWidth = 8 * paperWidth

                        try {
                            escCmd.append(escCmd.getBitmapCmd(bitmapSetting, scaledImageBitmap))
                        } catch (e: SdkException) {
                            e.printStackTrace()
                            resultCallback.onPrinted(getResultErrorString(5, e.localizedMessage))
                            return
                        }
                        // Two feeds after the image leave a gap before the next item.
                        escCmd.append(escCmd.lfcrCmd)
                        escCmd.append(escCmd.lfcrCmd)

                    }

                    // Every barcode item is encoded as CODE39, 72 dots high, with module width 3
                    // and the human-readable text below the bars.
                    3 -> {
                        escCmd.append(escCmd.getHeaderCmd())

                        escCmd.append(ByteArray(0))

                        val barcodeSetting = BarcodeSetting()
                        barcodeSetting.barcodeStringPosition = BarcodeStringPosition.BELOW_BARCODE
                        barcodeSetting.heightInDot = 72
                        barcodeSetting.barcodeWidth = 3
                        barcodeSetting.qrcodeDotSize = 5
                        barcodeSetting.escBarcodFont = ESCBarcodeFontTypeEnum.BARFONT_B_9x17

                        try {
                            // An SdkException here aborts the whole job with status 5, and earlier
                            // items are not written either.
                            escCmd.append(
                                escCmd.getBarcodeCmd(
                                    BarcodeType.CODE39, barcodeSetting,
                                    printData.value
                                )
                            )
                        } catch (e: SdkException) {
                            e.printStackTrace()
                            resultCallback.onPrinted(getResultErrorString(5, e.localizedMessage))
                            return
                        }
                    }
                }
            }

            Log.d("TAG", "printText: printing ${Date()}")
            // This is the only write of print data; everything built above goes out in one buffer.
            rtPrinter.writeMsg(escCmd.appendCmds)

            // Success means the bytes were handed to writeMsg without an exception; it does not
            // mean the printer confirmed it printed.
            resultCallback.onPrinted(Utils.resultSuccessString)

        }
    }

    /**
     * Does nothing if no interface has ever been set on rtPrinter.
     */
    fun doDisConnect() {
        if (rtPrinter != null && rtPrinter.getPrinterInterface() != null) {
            try {
                isPrinterConnected = false
                sendConnectionStatus(isPrinterConnected)
                // The state has already been set to disconnected and broadcast, so an exception
                // from disConnect is ignored and the state stays disconnected.
                rtPrinter.disConnect()

            } catch (e: Exception) {

            }
        }
    }

    /**
     * State 0 means the interface was lost and state 1 means it is connected; other values are
     * only logged.
     */
    override fun printerObserverCallback(printerInterface: PrinterInterface<*>?, state: Int) {
        when (state) {
            0 -> {
                Log.d("TESTH", "Printer state interrupted")

                curPrinterInterface = null
                printerInterfaceArrayList.remove(printerInterface)
                // The caller receives the plain text "Connection interrupted", not the JSON error
                // format.
                resultCallback.onPrinted("Connection interrupted")

            }

            1 -> {

                Log.d("TESTH", "Printer state success")
                curPrinterInterface = printerInterface

                printerInterfaceArrayList.add(printerInterface!!)
                // The interface from the callback becomes the current one on rtPrinter, replacing
                // the one set in the connect methods.
                rtPrinter!!.setPrinterInterface(printerInterface)
            }

            else -> {
                Log.d("TESTH", "Printer state else")

            }
        }
    }

    override fun printerReadMsgCallback(printerInterface: PrinterInterface<*>?, msg: ByteArray?) {

    }

    /**
     * Sends the status query without waiting for it; printerReadMsgCallback has an empty body, so
     * any reply is not examined there.
     */
    private fun getPrintStatus() {
        if (rtPrinter == null) return
        rtPrinter.writeMsgAsync(printStatusCmd)


    }

    /**
     * The value is saved to preferences and broadcast; both this method and sendConnectedPrinter
     * use the "printer-connection" action, so receivers tell them apart by the "status" or
     * "printer" extra.
     */
    private fun sendConnectionStatus(connectionStatus: Boolean) {
        prefManager.saveBoolean("is_printer_connected", connectionStatus)
        val intent = Intent("printer-connection")
        intent.putExtra("status", connectionStatus)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    private fun sendConnectedPrinter(connectPrinter: String) {
        // This saved name is what all three connect methods compare against to choose the fast
        // path.
        prefManager.saveString("connected_printer", connectPrinter)
        val intent = Intent("printer-connection")
        intent.putExtra("printer", connectPrinter)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }


}
