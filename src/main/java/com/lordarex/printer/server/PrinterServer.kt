/*
 * Runs a Ktor HTTP server on the Netty engine at port 8080, with routes installed by module() from
 * the injected printers, DAO, print managers, launcher settings and context. The engine is built
 * when the singleton is constructed, but it listens only after start() and shuts down through
 * stop().
 */
package com.lordarex.printer.server

import android.content.Context
import android.util.Log

import com.lordarex.printer.db.PrinterDataDao
import com.lordarex.printer.printer.PrintManager
import com.lordarex.printer.printer.SearchPrinter
import com.lordarex.printer.printer.label.RongtaLabelPrinter
import com.lordarex.printer.utils.LauncherMinimizeSettingsStore

import dagger.hilt.android.qualifiers.ApplicationContext

import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import io.ktor.server.netty.NettyApplicationEngine

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PrinterServer @Inject constructor(
    @ApplicationContext private val context: Context,
    private val rongtaLabelPrinter: RongtaLabelPrinter,
    private val finder: SearchPrinter,
    private val printerDao: PrinterDataDao,
    private val printManager: PrintManager,
    private val printJobManager: PrintJobManager,
    private val launcherSettingsStore: LauncherMinimizeSettingsStore,
) {
    private var server: EmbeddedServer<NettyApplicationEngine, NettyApplicationEngine.Configuration>? =
        embeddedServer(Netty, 8080) {
            module(
                rongtaLabelPrinter,
                finder,
                printManager,
                printerDao,
                printJobManager,
                launcherSettingsStore,
                context
            )
        }

    fun start() {
        try {
            // wait = false returns at once instead of blocking the caller; start failures are
            // logged, not rethrown.
            server?.start(wait = false)
            Log.d("PrinterServer", "Server started at http://localhost:8080")
        } catch (e: Exception) {
            PrinterCrashLog.logException(e, message = e.message)
            Log.e("PrinterServer", "start: ${e.message}")
        }
    }


    fun stop() {
        Log.d("PrinterServer", "Server stopped")
        // Allows a 1000 ms grace period for in-flight calls, then forces shutdown once 10000 ms
        // have passed.
        server?.stop(1000, 10000)
    }
}
