/*
 * Queues label jobs in memory and prints them one at a time on one IO coroutine. enqueue starts a
 * worker when none runs. The worker removes the head job only after it prints, and on failure it
 * exits with the job still first, so the next enqueue retries it. The queue and the worker field
 * are guarded by the queue's lock; printing runs outside the lock.
 */
package com.lordarex.printer.printer.label

import android.content.Context
import android.util.Log
import com.lordarex.printer.PrintData
import com.lordarex.printer.model.PrintJobRequest
import com.lordarex.printer.printer.PrinterTargets
import com.lordarex.printer.utils.PrefManager
import com.lordarex.printer.utils.toEscPosBytes
import com.rt.printerlibrary.enumerate.ConnectStateEnum
import com.rt.printerlibrary.factory.connect.WiFiFactory
import com.rt.printerlibrary.factory.printer.ThermalPrinterFactory
import com.rt.printerlibrary.utils.ConnectListener
import dagger.hilt.android.qualifiers.ApplicationContext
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
 * The label jobs, printed in order on the label printer through the Rongta SDK. A job that can't
 * be printed stays first in the queue and is tried again when the next job comes in.
 */
@Singleton
class RongtaLabelPrinter @Inject constructor(@ApplicationContext private val context: Context) {
    private val prefManager = PrefManager.getInstance(context)
    private val pendingLabelJobs = ArrayDeque<PrintJobRequest>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var worker: Job? = null

    fun enqueue(job: PrintJobRequest) = synchronized(pendingLabelJobs) {
        pendingLabelJobs.addLast(job)
        // At most one worker runs: it is launched only while worker is null, and it resets the
        // field under this lock before it returns.
        if (worker == null) worker = scope.launch { printPending() }
    }

    fun pendingCount(): Int = synchronized(pendingLabelJobs) { pendingLabelJobs.size }

    /** Drops every pending label job and returns how many there were. */
    fun clear(): Int = synchronized(pendingLabelJobs) {
        pendingLabelJobs.size.also { pendingLabelJobs.clear() }
    }

    private suspend fun printPending() {
        while (true) {
            val job = synchronized(pendingLabelJobs) {
                // Clearing worker inside the lock means a concurrent enqueue either adds its job
                // before this check or finds worker null and launches a new one.
                pendingLabelJobs.firstOrNull() ?: run { worker = null; return }
            }
            val printed = print(job.data)
            synchronized(pendingLabelJobs) {
                if (!printed) {
                    worker = null
                    return
                }
                // Removes by identity only if the job is still first, since clear may have emptied
                // the queue during printing.
                if (pendingLabelJobs.firstOrNull() === job) pendingLabelJobs.removeFirst()
            }
        }
    }

    private suspend fun print(data: List<PrintData>): Boolean {
        // With no label printer chosen the attempt fails and the job stays queued.
        val target = prefManager.getString(PrefManager.KEY_LABEL_PRINTER_TARGET) ?: return false
        val rtPrinter = ThermalPrinterFactory().create()
        val connected = CompletableDeferred<Boolean>()
        return try {
            val bytes = data.toEscPosBytes()
            rtPrinter.setPrinterInterface(WiFiFactory().create())
            rtPrinter.setConnectListener(object : ConnectListener {
                override fun onPrinterConnected(p0: Any?) {
                    connected.complete(true)
                }

                override fun onPrinterDisconnect(p0: Any?) {
                    connected.complete(false)
                }

                override fun onPrinterWritecompletion(p0: Any?) {}
            })
            rtPrinter.connect(PrinterTargets.rongtaConfig(context, target))
            // Gives up after 10 seconds without a connection, or when the disconnect callback
            // comes first.
            if (withTimeoutOrNull(CONNECT_TIMEOUT_MS) { connected.await() } != true) return false
            rtPrinter.writeMsg(bytes)
            // writeMsg returns nothing, so success means the printer is still connected after the
            // write.
            rtPrinter.connectState == ConnectStateEnum.Connected
        } catch (e: Exception) {
            Log.e("RongtaLabelPrinter", "print: ${e.message}")
            false
        } finally {
            // Runs on every path, including early returns and exceptions, so each attempt closes
            // its connection.
            rtPrinter.disConnect()
        }
    }

    companion object {
        private const val CONNECT_TIMEOUT_MS = 10_000L
    }
}
