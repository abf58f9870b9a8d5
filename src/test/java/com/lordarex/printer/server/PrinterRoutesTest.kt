/*
 * Runs the print server's HTTP routes in-process with Ktor's testApplication under Robolectric. A
 * real PrintManager, RongtaLabelPrinter, printer DAO and PrintJobManager are built from the
 * Robolectric application and handed to `module`. Tests call the routes through `client`. For
 * print routes, they first select a printer with POST /printer, aimed at a PrinterListener target.
 * Because /print and /printLabel only queue the job, the printed output is awaited with waitFor
 * after the routes block has finished.
 */
package com.lordarex.printer.server

import com.lordarex.PrinterListener
import com.lordarex.printer.db.DatabaseModule
import com.lordarex.printer.printer.PrintManager
import com.lordarex.printer.printer.SearchPrinter
import com.lordarex.printer.printer.label.RongtaLabelPrinter
import com.lordarex.printer.utils.LauncherMinimizeSettingsStore
import com.lordarex.waitFor
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.server.testing.ApplicationTestBuilder
import io.ktor.server.testing.testApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrinterRoutesTest {
    /**
     * printJobManager is built over the same printManager, labelPrinter and dao that `module`
     * receives, so jobs queued through the routes reach the printers those routes configure.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val printManager = PrintManager(app)
    private val labelPrinter = RongtaLabelPrinter(app)
    private val dao = DatabaseModule.provideDatabase(app).printerDataDao()
    private val printJobManager = PrintJobManager(dao, printManager, labelPrinter)

    /**
     * Each call starts a fresh test application, installs `module` with the shared collaborators,
     * then runs the test body against it.
     */
    private fun routes(test: suspend ApplicationTestBuilder.() -> Unit) = testApplication {
        application {
            module(labelPrinter, SearchPrinter(app), printManager, dao, printJobManager, LauncherMinimizeSettingsStore(app), app)
        }
        test()
    }

    private suspend fun HttpClient.postJson(path: String, body: String): HttpResponse = post(path) {
        contentType(ContentType.Application.Json)
        setBody(body)
    }

    /**
     * The JSON is assembled by string interpolation, so type and target must not contain quotes; a
     * non-200 answer fails the test here, before any printing is attempted.
     */
    private fun choose(client: HttpClient, type: String, target: String) = runBlocking {
        val response = client.postJson("/printer", """{"type":"$type","name":"Test","target":"$target"}""")
        assertEquals(HttpStatusCode.OK, response.status)
    }

    @Test
    fun getLauncherSettingsAnswersTheDefaults() = routes {
        // Compared as one string, so the field order matters: true, 0 and true are what an
        // untouched settings store reports.
        assertEquals(
            """{"responseCode":200,"responseMessage":"Launcher settings","autoMinimize":true,"minimizeDelayMs":0,"keepVisibleOnFailedJobs":true}""",
            client.get("/launcherSettings").bodyAsText()
        )
    }

    @Test
    fun postLauncherSettingsKeepsLeftOutFieldsAndNotifiesTheScreen() = routes {
        client.postJson("/launcherSettings", """{"minimizeDelayMs":5000}""")
        // The first post sets only the delay to 5000. This one sends false for autoMinimize and
        // null for keepVisibleOnFailedJobs. The expected tail shows that an omitted field and a
        // null field both keep their stored values (5000 and true).
        val body = client.postJson("/launcherSettings", """{"autoMinimize":false,"keepVisibleOnFailedJobs":null}""").bodyAsText()
        assertTrue(body, body.endsWith(""""autoMinimize":false,"minimizeDelayMs":5000,"keepVisibleOnFailedJobs":true}"""))
        // Two posts must give two broadcasts, and each must be addressed to this application's own
        // package.
        val sent = shadowOf(app).broadcastIntents.filter { it.action == LauncherMinimizeSettingsStore.ACTION_SETTINGS_CHANGED }
        assertEquals(listOf(app.packageName, app.packageName), sent.map { it.`package` })
    }

    @Test
    fun postPrintQueuesTheReceiptForTheChosenPrinter() = PrinterListener().use { printer ->
        routes {
            choose(client, "generic", printer.target)
            val response = client.postJson("/print", """{"printId":"order-7","data":[{"typeEnum":1,"value":"Routed receipt"}]}""")
            // The reply only confirms queueing, so the printed text is checked later, outside the
            // routes block.
            assertEquals("""{"responseCode":200,"responseMessage":"Print job order-7 queued"}""", response.bodyAsText())
        }
        // Printing finishes asynchronously, so the test waits for exactly one job before reading
        // its text.
        waitFor("the receipt") { printer.jobs.size == 1 }
        assertTrue(printer.text(0).startsWith("Routed receipt"))
    }

    @Test
    fun postPrintLabelQueuesOnTheLabelPrinter() = PrinterListener().use { printer ->
        routes {
            choose(client, "label", printer.target)
            val response = client.postJson("/printLabel", """{"printId":"label-7","data":[{"typeEnum":1,"value":"Routed label"}]}""")
            assertEquals(HttpStatusCode.OK, response.status)
        }
        waitFor("the label") { printer.jobs.size == 1 }
        assertTrue(printer.text(0).contains("Routed label"))
    }

    @Test
    fun getPrintersListsWhatDiscoveryFinds() {
        // Discovery here reads printers from this property. The finally block clears it so that
        // later tests see no discovered printers.
        System.setProperty("epson.discovery", "TM-m30II=TCP:127.0.0.1:9100")
        try {
            routes {
                assertEquals("""[{"type":"epson","name":"TM-m30II","target":"TCP:127.0.0.1:9100"}]""", client.get("/printers").bodyAsText())
            }
        } finally {
            System.clearProperty("epson.discovery")
        }
    }

    @Test
    fun badBodiesAndUnknownPrinterTypesAnswer400() = routes {
        // Truncated JSON, a string where a boolean belongs, and a printer type outside those the
        // route accepts must each give 400 rather than an error or a 200.
        assertEquals(HttpStatusCode.BadRequest, client.postJson("/print", """{"printId":""").status)
        assertEquals(HttpStatusCode.BadRequest, client.postJson("/launcherSettings", """{"autoMinimize":"often"}""").status)
        assertEquals(HttpStatusCode.BadRequest, client.postJson("/printer", """{"type":"laser","name":"x","target":"TCP:1"}""").status)
    }
}
