/*
 * Foreground service that starts the injected print server and print-job processing once created,
 * and stops the server when destroyed.
 */
package com.lordarex.moneris_payment.service

import com.lordarex.printer.server.PrintJobManager
import com.lordarex.printer.server.PrinterServer
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Runs the print server on port 8080 and resumes the print queue left from before.
 */
@AndroidEntryPoint(ForegroundService::class)
class PrinterService : Hilt_PrinterService() {
    @Inject
    lateinit var printerServer: PrinterServer

    @Inject
    lateinit var printJobManager: PrintJobManager

    override val notificationId = 4
    override val title = "Print server running"

    override fun onCreate() {
        // super.onCreate must come first: it injects both lateinit fields, which throw if read
        // before injection, and promotes the service.
        super.onCreate()
        printerServer.start()
        printJobManager.startProcessing()
    }

    override fun onDestroy() {
        printerServer.stop()
        super.onDestroy()
    }
}
