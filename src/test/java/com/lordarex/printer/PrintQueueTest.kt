/*
 * Robolectric tests of the receipt queue end to end. PrinterService supplies the PrintJobManager,
 * and a generic printer is chosen either at a local PrinterListener or at a closed port. Each test
 * then waits for bytes to arrive or for the queue stats to change. The last test drives the DAO
 * directly to pin down the ordering, counting and delete rules the manager relies on. Room calls
 * go through io because the test thread is the main thread.
 */
package com.lordarex.printer

import android.os.Looper
import com.lordarex.PrinterListener
import com.lordarex.closedPort
import com.lordarex.io
import com.lordarex.moneris_payment.service.PrinterService
import com.lordarex.printer.db.DatabaseModule
import com.lordarex.printer.db.PrinterDataMaster
import com.lordarex.printer.model.PrinterInfo
import com.lordarex.printer.printer.PrintManager
import com.lordarex.waitFor
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrintQueueTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dao by lazy { DatabaseModule.provideDatabase(app).printerDataDao() }

    /**
     * Points later receipt jobs at the given target; the failing-then-printing test relies on this
     * to switch printers between jobs.
     */
    private fun choose(target: String) = PrintManager(app).choosePrinter(PrinterInfo("generic", "Counter", target))

    private fun text(value: String) = listOf(PrintData(typeEnum = 1, value = value))

    @Test
    fun receiptJobsPrintInOrderAndLeaveTheQueue() {
        val service = Robolectric.buildService(PrinterService::class.java).create()
        val manager = service.get().printJobManager
        try {
            PrinterListener().use { printer ->
                choose(printer.target)
                io {
                    manager.addJob("order-1", text("First receipt\n"))
                    manager.addJob("order-2", text("Second receipt\n"))
                }
                // Order is checked by arrival, because each connection the listener accepts
                // becomes one entry in jobs.
                waitFor("both receipts") { printer.jobs.size == 2 }
                assertTrue(printer.text(0).startsWith("First receipt"))
                assertTrue(printer.text(1).startsWith("Second receipt"))
                // Printed jobs are deleted, so the total drops to zero once both are done.
                waitFor("an empty queue") { io { manager.getQueueStats() }.totalReceiptJobs == 0 }
            }
        } finally {
            service.destroy()
        }
    }

    @Test
    fun aFailedJobIsSetAsideAndTheNextStillPrints() {
        val manager = Robolectric.buildService(PrinterService::class.java).create().get().printJobManager
        PrinterListener().use { printer ->
            choose("TCP:127.0.0.1:${closedPort()}")
            io { manager.addJob("unreachable", text("Lost\n")) }
            // The closed port makes the first job fail, and it stays counted as failed rather than
            // pending.
            waitFor("the failure") { io { manager.getQueueStats() }.failedReceiptJobs == 1 }
            choose(printer.target)
            io { manager.addJob("order-2", text("Printed\n")) }
            waitFor("the next receipt") { printer.jobs.size == 1 }
            // Waits for the processor to finish, since a job's row can be deleted slightly after
            // its bytes reach the listener.
            waitFor("the queue to settle") { !io { manager.getQueueStats() }.isProcessorRunning }
            val stats = io { manager.getQueueStats() }
            // The failed job stays in the table, so the stats read 0 pending, 1 failed and 1 in
            // total.
            assertEquals(listOf(0, 1, 1), listOf(stats.pendingReceiptJobs, stats.failedReceiptJobs, stats.totalReceiptJobs))
            assertTrue(printer.text(0).startsWith("Printed"))
        }
    }

    @Test
    fun aJobLeftFromBeforeARestartPrintsWhenPrinterServiceStarts() {
        PrinterListener().use { printer ->
            choose(printer.target)
            io {
                // Inserted straight through the DAO with no service running, like a job stored
                // before the app stopped; creating the service must then start the processor.
                val uid = dao.insertPrinterMaster(PrinterDataMaster(printId = "left-over")).toInt()
                dao.insertPrinterData(PrintData.toDb(text("Left over\n"), uid))
            }
            val service = Robolectric.buildService(PrinterService::class.java).create()
            try {
                waitFor("the left-over receipt") { printer.jobs.size == 1 }
                assertTrue(printer.text(0).startsWith("Left over"))
            } finally {
                service.destroy()
            }
        }
    }

    @Test
    fun daoCountsPendingAndStashedJobsAndSkipsSetAsideOnes() = io {
        // Explicit creation dates of 1000 and 2000 fix which job getFirstMasterJob returns.
        val first = dao.insertPrinterMaster(PrinterDataMaster(printId = "a", creationDate = Date(1000))).toInt()
        val second = dao.insertPrinterMaster(PrinterDataMaster(printId = "b", creationDate = Date(2000))).toInt()
        dao.insertPrinterData(PrintData.toDb(text("A1") + text("A2"), first))
        dao.insertPrinterData(PrintData.toDb(text("B1"), second))

        assertEquals("a", dao.getFirstMasterJob()!!.printId)
        assertEquals(listOf("A1", "A2"), PrintData.toNonDb(dao.getAllPrintData(first)).map { it.value })
        assertEquals(first, dao.getAllPrintData(first)[0].masterId)

        dao.updatePrinterMasterPrintStatus(first)
        // These are the two calls processQueue makes on failure. After them, job a is skipped and
        // b comes first, and the counts become 1 pending, 1 stashed and 2 in all.
        dao.markAsSkipped(first)
        assertEquals("b", dao.getFirstMasterJob()!!.printId)
        assertEquals(listOf(1, 1, 2), listOf(dao.countPendingJobs(), dao.countStashedJobs(), dao.countAllJobs()))

        dao.deletePrinterMasterById(first)
        assertEquals("a job's rows go with it", emptyList<Any>(), dao.getAllPrintData(first))
        dao.deletePrinterMasterById(second)
        assertNull(dao.getFirstMasterJob())
    }
}
