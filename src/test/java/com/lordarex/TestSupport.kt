package com.lordarex

import android.os.Looper
import java.io.ByteArrayOutputStream
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** A printer on this machine: a TCP listener that keeps the bytes of each connection, in turn. */
class PrinterListener : AutoCloseable {
    private val server = ServerSocket(0)
    val port: Int = server.localPort
    val target = "TCP:127.0.0.1:$port"
    val jobs = CopyOnWriteArrayList<ByteArray>()

    init {
        thread(isDaemon = true) {
            while (!server.isClosed) {
                val socket = try { server.accept() } catch (e: Exception) { return@thread }
                val bytes = ByteArrayOutputStream()
                socket.use { it.getInputStream().copyTo(bytes) }
                jobs += bytes.toByteArray()
            }
        }
    }

    fun text(index: Int) = String(jobs[index], Charsets.ISO_8859_1)

    override fun close() = server.close()
}

/** A port on this machine where nothing listens. */
fun closedPort(): Int = ServerSocket(0).use { it.localPort }

/** Runs the main looper until the condition holds; fails after the timeout. */
fun waitFor(what: String, timeoutMs: Long = 15_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Room refuses the main thread, which is the test's thread under Robolectric. */
fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

fun ByteArray.indexOf(part: ByteArray): Int =
    (0..size - part.size).firstOrNull { start -> part.indices.all { this[start + it] == part[it] } } ?: -1

fun ByteArray.contains(part: ByteArray): Boolean = indexOf(part) >= 0
