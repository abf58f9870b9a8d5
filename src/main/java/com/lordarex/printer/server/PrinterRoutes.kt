/*
 * Serves the print server's HTTP endpoints with Ktor: each route decodes a JSON body, hands it to
 * one collaborator and answers with a JSON response. Receipt jobs go into PrintJobManager's stored
 * queue off the request thread, and label jobs go straight to the label printer's own queue.
 * Printer search runs on the IO dispatcher, and a printer choice is checked against the known
 * types before PrintManager takes it. Launcher settings are read and partly updated through the
 * settings store, and the resulting values are echoed back.
 */
package com.lordarex.printer.server

import android.content.Context
import com.lordarex.printer.db.PrinterDataDao
import com.lordarex.printer.model.LauncherSettingsResponse
import com.lordarex.printer.model.PrintJobRequest
import com.lordarex.printer.model.PrintResponse
import com.lordarex.printer.model.PrinterInfo
import com.lordarex.printer.model.SetLauncherSettingsRequest
import com.lordarex.printer.printer.PrintManager
import com.lordarex.printer.printer.SearchPrinter
import com.lordarex.printer.printer.label.RongtaLabelPrinter
import com.lordarex.printer.utils.LauncherMinimizeSettings
import com.lordarex.printer.utils.LauncherMinimizeSettingsStore
import io.ktor.http.HttpStatusCode
import io.ktor.serialization.kotlinx.json.json
import io.ktor.server.application.Application
import io.ktor.server.application.install
import io.ktor.server.plugins.contentnegotiation.ContentNegotiation
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.routing
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * These are the only types POST /printer accepts; any other type answers 400 before PrintManager
 * sees it.
 */
private val printerTypes = setOf(
    PrintManager.TYPE_EPSON, PrintManager.TYPE_RONGTA, PrintManager.TYPE_GENERIC, PrintManager.TYPE_LABEL
)

/**
 * The print server's routes. A body that does not decode answers 400 (Ktor's BadRequestException).
 */
fun Application.module(
    rongtaLabelPrinter: RongtaLabelPrinter,
    finder: SearchPrinter,
    printManager: PrintManager,
    printerDao: PrinterDataDao,
    printJobManager: PrintJobManager,
    launcherSettingsStore: LauncherMinimizeSettingsStore,
    context: Context
) {
    install(ContentNegotiation) {
        // ignoreUnknownKeys lets clients send extra fields without a decode failure, and
        // encodeDefaults writes fields even when they hold their default values.
        json(Json { ignoreUnknownKeys = true; encodeDefaults = true })
    }
    routing {
        get("/launcherSettings") {
            call.respond(launcherSettingsStore.get().toResponse("Launcher settings"))
        }
        post("/launcherSettings") {
            val request = call.receive<SetLauncherSettingsRequest>()
            // Fields left null in the request keep their stored values, and the reply carries the
            // merged settings.
            call.respond(launcherSettingsStore.update(request).toResponse("Launcher settings saved"))
        }
        post("/print") {
            val job = call.receive<PrintJobRequest>()
            // addJob does blocking database writes under a lock, so it runs on the IO dispatcher.
            // The reply only says the job is queued, since printing happens later on the manager's
            // own coroutine.
            withContext(Dispatchers.IO) { printJobManager.addJob(job.printId, job.data) }
            call.respond(PrintResponse(200, "Print job ${job.printId} queued"))
        }
        post("/printLabel") {
            val job = call.receive<PrintJobRequest>()
            rongtaLabelPrinter.enqueue(job)
            call.respond(PrintResponse(200, "Label job ${job.printId} queued"))
        }
        get("/printers") {
            call.respond(withContext(Dispatchers.IO) { finder.search() })
        }
        post("/printer") {
            val printer = call.receive<PrinterInfo>()
            if (printer.type !in printerTypes) {
                call.respond(HttpStatusCode.BadRequest, PrintResponse(400, "Unknown printer type ${printer.type}"))
                return@post
            }
            printManager.choosePrinter(printer)
            call.respond(PrintResponse(200, "${printer.type} printer set to ${printer.target}"))
        }
    }
}

private fun LauncherMinimizeSettings.toResponse(message: String) = LauncherSettingsResponse(
    responseCode = 200,
    responseMessage = message,
    autoMinimize = autoMinimize,
    minimizeDelayMs = minimizeDelayMs,
    keepVisibleOnFailedJobs = keepVisibleOnFailedJobs
)
