/*
 * Robolectric tests of each print path against a local PrinterListener: Epson over TCP and USB,
 * Rongta over Wi-Fi, the generic ESC/POS sender, the ESC/POS byte builder, PrintManager's routing
 * to a chosen Epson, and the label queue. A test prints, waits for the listener to collect a
 * connection's bytes, then searches them for expected byte runs or reads the ResultCallback lists.
 * Failure cases point at a port where nothing listens, or at Base64 data BitmapFactory cannot
 * decode, and check which callback receives the error.
 */
package com.lordarex.printer.printer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.util.Base64
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dantsu.escposprinter.connection.tcp.TcpConnection
import com.epson.epos2.discovery.DeviceInfo
import com.epson.epos2.discovery.Discovery
import com.epson.epos2.discovery.FilterOption
import com.epson.epos2.printer.Printer
import com.lordarex.PrinterListener
import com.lordarex.closedPort
import com.lordarex.contains
import com.lordarex.indexOf
import com.lordarex.printer.PrintData
import com.lordarex.printer.model.PrintJobRequest
import com.lordarex.printer.model.PrinterInfo
import com.lordarex.printer.printer.label.RongtaLabelPrinter
import com.lordarex.printer.utils.Utils
import com.lordarex.printer.utils.printData
import com.lordarex.printer.utils.toEscPosBytes
import com.lordarex.waitFor
import com.rt.printerlibrary.bean.WiFiConfigBean
import java.io.ByteArrayOutputStream
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory

@RunWith(RobolectricTestRunner::class)
class PrintPathsTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Records each callback in a thread-safe list, since print paths may call back from other
     * threads.
     */
    private class Results : ResultCallback {
        val printed = CopyOnWriteArrayList<String>()
        val status = CopyOnWriteArrayList<String>()
        val epsonDone = CopyOnWriteArrayList<String>()
        override fun onPrinted(result: String) { printed += result }
        override fun onGotStatus(result: String) { status += result }
        override fun onEpsonPrintDone(result: String) { epsonDone += result }
    }

    /**
     * Byte runs the tests look for in printed output; the assertions match them anywhere in a
     * job's bytes.
     */
    private val cut = byteArrayOf(0x1D, 0x56, 0x00)
    private val drawer = byteArrayOf(0x1B, 0x70, 0x00, 0x19, 0xFA.toByte())
    private val raster = byteArrayOf(0x1D, 0x76, 0x30, 0x00)

    private fun imageBase64(): String {
        // A 16 by 8 all-black bitmap, compressed to PNG and Base64-encoded, which is the form an
        // image row's value takes in these tests.
        val bitmap = Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }
        val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)
    }

    /** Bytes that BitmapFactory can't decode, once the host is told to refuse them as a device does. */
    private val notAnImage = Base64.encodeToString("not an image".toByteArray(), Base64.DEFAULT)

    /** The alignment (ESC a n) in force where the text starts. */
    private fun alignmentAt(bytes: ByteArray, text: String): Int {
        // Finds the text, then walks back to the nearest ESC a and returns the byte two places
        // after it. Starting at start - 3 finds a command that ends just before the text and keeps
        // it + 2 inside the array. For example, with the text at index 10 and ESC a 2 at 7 to 9,
        // this returns bytes[9], which is 2. If the text is absent, start is -1, the range is
        // empty and first throws.
        val start = bytes.indexOf(text.toByteArray())
        return bytes[(start - 3 downTo 0).first { bytes[it] == 0x1B.toByte() && bytes[it + 1] == 0x61.toByte() } + 2].toInt()
    }

    @Test
    fun epsonJobArrivesAsOneBufferAndReportsPrintSuccess() = PrinterListener().use { printer ->
        val results = Results()
        val job = listOf(
            PrintData(typeEnum = 1, value = "Epson receipt\n", align = 2),
            PrintData(typeEnum = 0, value = imageBase64(), paperSize = 80),
            PrintData(typeEnum = 3, value = "A1"),
            PrintData(typeEnum = 2, cutPaper = true)
        )
        // The assertion right after the call expects the callback to have run by the time
        // doPrintAll returns.
        PrintEpson(app).doPrintAll(DeviceInfo("TM-m30II", printer.target), printer.target, job, results)
        assertEquals(listOf("PRINT_SUCCESS"), results.epsonDone)
        // All four rows arrive on one connection, so the listener holds a single job.
        waitFor("the buffer") { printer.jobs.size == 1 }
        val bytes = printer.jobs[0]
        assertTrue(printer.text(0).contains("Epson receipt"))
        // The row's align 2 appears as Printer.ALIGN_RIGHT in the ESC a command before the text.
        assertEquals(Printer.ALIGN_RIGHT, alignmentAt(bytes, "Epson receipt"))
        assertTrue(bytes.contains(raster))
        assertTrue(bytes.contains(byteArrayOf(0x1D, 0x6B, 0x04, 'A'.code.toByte(), '1'.code.toByte(), 0x00)))
        assertTrue(bytes.contains(byteArrayOf(0x1D, 0x56, 0x42, 0x00)))
    }

    @Test
    fun anUnreachableEpsonReachesTheCallbackAsAnError() {
        val results = Results()
        val target = "TCP:127.0.0.1:${closedPort()}"
        PrintEpson(app).doPrintAll(DeviceInfo("TM-m30II", target), target, listOf(PrintData(typeEnum = 1, value = "x")), results)
        // A refused connection is reported through onPrinted with the error text, not through
        // onEpsonPrintDone.
        assertEquals(listOf("Error connecting to printer: ERR_CONNECT"), results.printed)
        assertEquals(emptyList<String>(), results.epsonDone)
        // Expects sendCommand at the closed port to return resultUnknownString.
        assertEquals(Utils.resultUnknownString, PrintEpson(app).sendCommand(DeviceInfo("TM-T88", target), target, true, true, false, results))
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        // An image row that cannot be decoded ends with ERR_PARAM on onPrinted.
        PrintEpson(app).doPrintAll(DeviceInfo("TM-m30II", target), target, listOf(PrintData(typeEnum = 0, value = notAnImage)), results)
        assertEquals("ERR_PARAM", results.printed.last())
    }

    @Test
    fun epsonUsbPrintsOnceOnTheDiscoveredPrinterAndAnswersWhenDiscoveryCannotStart() = PrinterListener().use { printer ->
        val results = Results()
        val passedIn = DeviceInfo("TM-m30II", printer.target)
        // Sets the epson.discovery property to two USB entries. Printing must not use the
        // passed-in TCP target, as the final check that the listener received nothing confirms.
        System.setProperty("epson.discovery", "TM-m30II=USB:/dev/bus/usb/001/002,TM-T88=USB:/dev/bus/usb/001/003")
        try {
            PrintEpson(app).doPrintAllUsb(passedIn, printer.target, listOf(PrintData(typeEnum = 1, value = "x")), results)
            waitFor("the print result") { results.printed.isNotEmpty() || results.epsonDone.isNotEmpty() }
            // Gives any second callback time to arrive, so the exact-list asserts show the job was
            // reported only once.
            Thread.sleep(300)
            // No USB device is attached here, so the discovered printer can't be reached.
            assertEquals(listOf("Error connecting to printer: ERR_CONNECT"), results.printed)
            assertEquals(emptyList<String>(), results.epsonDone)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

            // With a discovery already started, the second USB print answers at once with the
            // ERR_PROCESSING status through onPrinted.
            Discovery.start(app, FilterOption()) {}
            PrintEpson(app).doPrintAllUsb(passedIn, printer.target, listOf(PrintData(typeEnum = 1, value = "x")), results)
            assertEquals("{\"status\":6,\"errorMessage\":\"ERR_PROCESSING\"}", results.printed.last())
        } finally {
            System.clearProperty("epson.discovery")
            // runCatching keeps a failure in stop from hiding the test's own result.
            runCatching { Discovery.stop() }
        }
        assertEquals(0, printer.jobs.size)
    }

    @Test
    fun aFinishedEpsonJobDisconnectsOnlyItsOwnPrinter() = PrinterListener().use { printer ->
        val finished = Printer(22, 0, app)
        val newer = Printer(22, 0, app).apply { addText("Newer job") }
        // A newer job is installed as the shared printer while a callback arrives for an older
        // one; the newer printer must still connect and send afterwards.
        PrintEpson.mPrinter = newer
        PrintEpson(app).onPtrReceive(finished, 0, finished.status, "job1")
        // Leaves time for any disconnect the callback might start on another thread before the
        // newer printer is used.
        Thread.sleep(300)
        newer.connect(printer.target, Printer.PARAM_DEFAULT)
        newer.sendData(Printer.PARAM_DEFAULT)
        newer.disconnect()
        waitFor("the newer job") { printer.jobs.size == 1 }
        assertTrue(printer.text(0).contains("Newer job"))
    }

    @Test
    fun epsonCommandsAndStatusAnswer() = PrinterListener().use { printer ->
        val results = Results()
        val epson = PrintEpson(app)
        val device = DeviceInfo("TM-T88", printer.target)
        // One call sends a line feed, a cut and a drawer pulse as one job, which the byte checks
        // below confirm.
        assertEquals("SUCCESS", epson.sendCommand(device, printer.target, lineFeed = true, cutPaper = true, openDrawer = true, callback = results))
        waitFor("the commands") { printer.jobs.size == 1 }
        assertTrue(printer.jobs[0].contains(byteArrayOf(0x1B, 0x64, 0x01)))
        assertTrue(printer.jobs[0].contains(byteArrayOf(0x1D, 0x56, 0x42, 0x00)))
        assertTrue(printer.jobs[0].contains(drawer))
        epson.getPrinterStatus(device, printer.target, results)
        // Against the plain listener, the status reply is offline with code 10.
        assertEquals(listOf("{\"status\":10,\"errorMessage\":\"offline\"}"), results.status)
        val idle = Printer(22, 0, app).apply { connect(printer.target, Printer.PARAM_DEFAULT) }
        // A printer object that has only connected maps to status 0 with an empty message.
        assertEquals("{\"status\":0,\"errorMessage\":\"\"}", epson.getResultString(idle.status))
        idle.disconnect()
    }

    @Test
    fun rongtaWifiJobArrivesAndBroadcastsTheConnection() = PrinterListener().use { printer ->
        val statuses = CopyOnWriteArrayList<Boolean>()
        // Collects only broadcasts that carry a status extra, in arrival order, to check connect
        // and then disconnect.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.hasExtra("status")) statuses += intent.getBooleanExtra("status", false)
            }
        }, IntentFilter("printer-connection"))
        val results = Results()
        val rongta = PrintRongta(app)
        rongta.doPrintAll(WiFiConfigBean("127.0.0.1", printer.port), printer.target,
            listOf(PrintData(typeEnum = 1, value = "Rongta receipt", align = 2), PrintData(typeEnum = 2, cutPaper = true)), results)
        waitFor("the print result") { results.printed.isNotEmpty() }
        assertEquals("SUCCESS", results.printed[0])
        // Disconnecting closes the socket, which lets the listener finish reading this connection
        // and record the job.
        rongta.doDisConnect()
        waitFor("the receipt") { printer.jobs.size == 1 }
        assertTrue(printer.text(0).contains("Rongta receipt"))
        assertEquals(2, alignmentAt(printer.jobs[0], "Rongta receipt"))
        assertTrue(printer.jobs[0].contains(cut))
        waitFor("the connection broadcasts") { statuses.size == 2 }
        // One true on connect and one false on disconnect.
        assertEquals(listOf(true, false), statuses)
    }

    @Test
    fun rongtaPrintsOnTheNewlyChosenPrinterWhileConnectedToAnother() = PrinterListener().use { first ->
        PrinterListener().use { second ->
            val results = Results()
            val rongta = PrintRongta(app)
            rongta.doPrintAll(WiFiConfigBean("127.0.0.1", first.port), first.target, listOf(PrintData(typeEnum = 1, value = "One")), results)
            waitFor("the first result") { results.printed.size == 1 }
            // The second job names another target while the first connection may still be open;
            // each listener must receive only its own text.
            rongta.doPrintAll(WiFiConfigBean("127.0.0.1", second.port), second.target, listOf(PrintData(typeEnum = 1, value = "Two")), results)
            waitFor("the second result") { results.printed.size == 2 }
            rongta.doDisConnect()
            // Both jobs are checked after doDisConnect, since a listener records a connection only
            // once it closes.
            waitFor("a receipt on each printer") { first.jobs.size == 1 && second.jobs.size == 1 }
            assertFalse(first.text(0).contains("Two"))
            assertTrue(second.text(0).contains("Two"))
        }
    }

    @Test
    fun genericJobArrivesWithItsCutAndDrawerBytes() = PrinterListener().use { printer ->
        var succeeded = false
        // printData runs synchronously here, because succeeded is checked right after it returns.
        printData(TcpConnection("127.0.0.1", printer.port), listOf(
            PrintData(typeEnum = 1, value = "Generic receipt", linefeedCount = 1),
            PrintData(typeEnum = 3, value = "12345"),
            PrintData(typeEnum = 2, openDrawer = true, cutPaper = true)
        ), onSuccess = { succeeded = true }, onFailed = { throw it })
        assertTrue(succeeded)
        waitFor("the receipt") { printer.jobs.size == 1 }
        // linefeedCount 1 puts one newline right after the text.
        assertTrue(printer.text(0).startsWith("Generic receipt\n"))
        assertTrue(printer.jobs[0].contains(drawer))
        assertTrue(printer.jobs[0].contains(cut))

        var reported = false
        // At a closed port the exception escapes the call and onSuccess is not called.
        assertThrows(IllegalStateException::class.java) {
            printData(TcpConnection("127.0.0.1", closedPort()), listOf(PrintData(typeEnum = 1, value = "x")),
                onSuccess = { reported = true }, onFailed = {})
        }
        assertFalse(reported)
    }

    @Test
    fun toEscPosBytesGivesTheCommandsForAList() {
        // Null linefeedCount, underline and paperSize must not stop the list from building.
        val bytes = listOf(
            PrintData(typeEnum = 1, value = "Label", align = 2, linefeedCount = null, underline = null),
            PrintData(typeEnum = 0, value = imageBase64(), paperSize = null),
            PrintData(typeEnum = 3, value = "X9"),
            PrintData(typeEnum = 2, cutPaper = true, openDrawer = true)
        ).toEscPosBytes()
        assertTrue(bytes.contains(byteArrayOf(0x1B, 0x40)))
        assertEquals(2, alignmentAt(bytes, "Label"))
        assertTrue(bytes.contains(raster))
        assertTrue(bytes.contains(byteArrayOf(0x1D, 0x6B, 0x04, 'X'.code.toByte(), '9'.code.toByte(), 0x00)))
        assertTrue(bytes.contains(cut))
        assertTrue(bytes.contains(drawer))
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        // With invalid image data refused, an undecodable image row makes toEscPosBytes throw.
        assertThrows(Exception::class.java) { listOf(PrintData(typeEnum = 0, value = notAnImage)).toEscPosBytes() }
    }

    @Test
    fun createScaledBitmapScalesToTheWidthKeepingTheAspect() {
        // A 200 by 100 bitmap scaled to width 560 keeps its 2:1 aspect, so the height is 560 * 100
        // / 200 = 280.
        val scaled = PrintManager.createScaledBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 560, false)
        assertEquals(listOf(560, 280), listOf(scaled.width, scaled.height))
    }

    @Test
    fun printManagerPrintsOnTheChosenEpson() = PrinterListener().use { printer ->
        val manager = PrintManager(app)
        manager.choosePrinter(PrinterInfo("epson", "TM-m30II", printer.target))
        val results = Results()
        // Choosing type epson routes print to the Epson path, so the result arrives on
        // onEpsonPrintDone.
        manager.print(listOf(PrintData(typeEnum = 1, value = "Chosen epson")), results)
        assertEquals(listOf("PRINT_SUCCESS"), results.epsonDone)
        waitFor("the receipt") { printer.jobs.size == 1 }
        assertTrue(printer.text(0).contains("Chosen epson"))
    }

    @Test
    fun labelJobsPrintInOrderAndAnUnprintedOneWaitsUntilCleared() = PrinterListener().use { printer ->
        val labels = RongtaLabelPrinter(app)
        PrintManager(app).choosePrinter(PrinterInfo("label", "Labels", printer.target))
        // Label jobs go through RongtaLabelPrinter's own queue, which prints them in order on
        // separate connections.
        labels.enqueue(PrintJobRequest("l1", listOf(PrintData(typeEnum = 1, value = "Label one"))))
        labels.enqueue(PrintJobRequest("l2", listOf(PrintData(typeEnum = 1, value = "Label two"))))
        waitFor("both labels") { printer.jobs.size == 2 }
        assertTrue(printer.text(0).contains("Label one") && printer.text(1).contains("Label two"))
        assertEquals(0, labels.pendingCount())

        PrintManager(app).choosePrinter(PrinterInfo("label", "Labels", "TCP:127.0.0.1:${closedPort()}"))
        labels.enqueue(PrintJobRequest("l3", listOf(PrintData(typeEnum = 1, value = "Label three"))))
        // Gives the failing attempt time to run before the count is checked; the unprinted job
        // stays pending rather than being dropped.
        Thread.sleep(500)
        waitFor("the failed attempt") { labels.pendingCount() == 1 }
        // clear returns how many pending jobs it removed.
        assertEquals(1, labels.clear())
        assertEquals(0, labels.pendingCount())
    }
}
