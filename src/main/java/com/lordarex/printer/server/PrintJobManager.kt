package com.lordarex.printer.server

import android.util.Log
import com.lordarex.printer.PrintData
import com.lordarex.printer.db.PrinterDataDao
import com.lordarex.printer.db.PrinterDataDb
import com.lordarex.printer.db.PrinterDataMaster
import com.lordarex.printer.printer.PrintManager
import com.lordarex.printer.printer.ResultCallback
import com.lordarex.printer.printer.label.RongtaLabelPrinter
import com.lordarex.printer.utils.Utils
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The receipt queue: jobs are stored in Room and printed in order on a background coroutine. A
 * printed job is removed; a failed one is marked failed and set aside, and the next goes on.
 */
@Singleton
class PrintJobManager @Inject constructor(
    private val printerDao: PrinterDataDao,
    private val printManager: PrintManager,
    private val rongtaLabelPrinter: RongtaLabelPrinter,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var processor: Job? = null
    private var lastCreationTime = 0L

    /**
     * Stores a receipt job and starts the processor; returns the job's uid. The queue is ordered by
     * creation_date, so each job gets a later time than the one before, even within a millisecond.
     */
    fun addJob(printId: String, data: List<PrintData>): Int = synchronized(this) {
        lastCreationTime = maxOf(System.currentTimeMillis(), lastCreationTime + 1)
        val master = PrinterDataMaster(
            printId = printId,
            creationDate = Date(lastCreationTime),
            isGeneric = printManager.isGenericPrinter()
        )
        val uid = printerDao.insertPrinterMaster(master).toInt()
        printerDao.insertPrinterData(PrintData.toDb(data, uid))
        startProcessing()
        uid
    }

    /** Starts the processor unless it runs; it prints every job left in the queue. */
    fun startProcessing() = synchronized(this) {
        if (processor == null) processor = scope.launch { processQueue() }
    }

    fun getQueueStats(): PrinterQueueStats = PrinterQueueStats(
        pendingReceiptJobs = printerDao.countPendingJobs(),
        failedReceiptJobs = printerDao.countStashedJobs(),
        totalReceiptJobs = printerDao.countAllJobs(),
        pendingLabelJobs = rongtaLabelPrinter.pendingCount(),
        isProcessorRunning = synchronized(this) { processor != null }
    )

    /** Deletes every receipt job and every pending label job; returns how many. */
    fun clearAllQueues(): Int = printerDao.deleteAllPrinterMasterTable() + rongtaLabelPrinter.clear()

    private suspend fun processQueue() {
        while (true) {
            val (master, rows) = nextJob() ?: return
            val printed = try {
                print(PrintData.toNonDb(rows))
            } catch (e: Exception) {
                PrinterCrashLog.logException(e, "print job ${master.printId}: ${e.message}")
                false
            }
            if (printed) {
                printerDao.deletePrinterMasterById(master.uid)
            } else {
                Log.e(TAG, "Print job ${master.printId} failed; set aside")
                printerDao.updatePrinterMasterPrintStatus(master.uid)
                printerDao.markAsSkipped(master.uid)
            }
        }
    }

    /** The next job with its rows, or null after marking the processor stopped. */
    private fun nextJob(): Pair<PrinterDataMaster, List<PrinterDataDb>>? = synchronized(this) {
        val master = printerDao.getFirstMasterJob()
        if (master == null) {
            processor = null
            null
        } else {
            master to printerDao.getAllPrintData(master.uid)
        }
    }

    private suspend fun print(data: List<PrintData>): Boolean {
        val done = CompletableDeferred<Boolean>()
        printManager.print(data, object : ResultCallback {
            override fun onPrinted(result: String) {
                done.complete(result == Utils.resultSuccessString)
            }

            override fun onGotStatus(result: String) {}

            override fun onEpsonPrintDone(result: String) {
                done.complete(result == "PRINT_SUCCESS")
            }
        })
        return withTimeoutOrNull(PRINT_TIMEOUT_MS) { done.await() } ?: false
    }

    companion object {
        private const val TAG = "PrintJobManager"
        private const val PRINT_TIMEOUT_MS = 30_000L
    }
}
