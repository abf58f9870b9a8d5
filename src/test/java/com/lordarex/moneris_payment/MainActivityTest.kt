/*
 * Robolectric tests of the main screen: its startup views, the Bluetooth permission flow that
 * starts the background services, and the rules that keep the screen in front or move it back.
 * Tests grant or deny the two permissions on the shadow application and read started services from
 * the shadow's queue. The queue tests drive a real PrintJobManager against a closed local port so
 * that a job fails. They then poll the main looper with waitFor until the asynchronous status
 * updates appear.
 */
package com.lordarex.moneris_payment

import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.BLUETOOTH_SCAN
import android.content.DialogInterface
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.lordarex.closedPort
import com.lordarex.io
import com.lordarex.printer.PrintData
import com.lordarex.printer.model.PrinterInfo
import com.lordarex.printer.model.SetLauncherSettingsRequest
import com.lordarex.printer.printer.PrintManager
import com.lordarex.printer.utils.LauncherMinimizeSettingsStore
import com.lordarex.waitFor
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val permissions = arrayOf(BLUETOOTH_SCAN, BLUETOOTH_CONNECT)
    private val mainLooper = shadowOf(Looper.getMainLooper())

    /**
     * Drains the shadow's started-service queue, so each call returns only the services started
     * since the last call, by simple class name.
     */
    private fun startedServices(): List<String> =
        generateSequence { shadowOf(app).nextStartedService }.map { it.component!!.className.substringAfterLast('.') }.toList()

    private fun startWithPermissions(): MainActivity {
        shadowOf(app).grantPermissions(*permissions)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun opensWithVersionAndLockIcon() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("v23-Connect", activity.findViewById<TextView>(R.id.txtVersion).text.toString())
        assertNotNull(activity.findViewById<ImageView>(R.id.ivLock).drawable)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layoutPrinterQueue).visibility)
    }

    @Test
    fun grantedPermissionsStartEachServiceOnce() {
        val activity = startWithPermissions()
        // The list gives the start order. The second assert shows that a later grant result does
        // not start the services again.
        assertEquals(listOf("CDSService", "POSService", "ScaleService", "PrinterService"), startedServices())
        activity.onRequestPermissionsResult(101, permissions, intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))
        assertEquals(emptyList<String>(), startedServices())
    }

    @Test
    fun aDenialShowsTheRationaleWhoseOkAsksAgainForTheDeniedOnes() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(permissions.toList(), request.requestedPermissions.toList())
        // Only the second permission is denied, so no service starts and the rationale dialog's OK
        // button asks again for that one alone.
        activity.onRequestPermissionsResult(request.requestCode, permissions, intArrayOf(PERMISSION_GRANTED, PERMISSION_DENIED))
        assertNull(shadowOf(app).nextStartedService)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        mainLooper.idle()
        assertEquals(listOf(BLUETOOTH_CONNECT), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun aFailedJobKeepsTheScreenAndClearEmptiesTheQueue() {
        // Saves a generic printer whose port has no listener, so the job's connection fails and
        // the manager sets the job aside.
        PrintManager(app).choosePrinter(PrinterInfo("generic", "Counter", "TCP:127.0.0.1:${closedPort()}"))
        val manager = startWithPermissions().printJobManager
        io { manager.addJob("order-1", listOf(PrintData(typeEnum = 1, value = "Total\n"))) }
        // The job runs on the manager's own coroutine; this waits until it is counted as failed
        // and the processor has stopped.
        waitFor("the job to fail") { io { manager.getQueueStats() }.let { it.failedReceiptJobs == 1 && !it.isProcessorRunning } }

        // A fresh activity starts with the failed job already stored, so its first status read
        // sees it.
        val activity = startWithPermissions()
        val status = activity.findViewById<TextView>(R.id.txtPrinterQueueStatus)
        val clear = activity.findViewById<Button>(R.id.btnClearPrinterJobs)
        waitFor("the summary") { status.text.startsWith("Printer queue: 0 pending, 1 failed") }
        assertTrue(status.text.endsWith(activity.getString(R.string.printer_queue_failed_hint)))
        assertTrue(clear.isEnabled)
        // Advancing five seconds of looper time checks that the failed job keeps the screen from
        // moving to the back.
        mainLooper.idleFor(Duration.ofSeconds(5))
        assertFalse(shadowOf(activity).isTaskMovedToBack)

        clear.performClick()
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "Cleared 1 print jobs" }
        waitFor("the refreshed status") { status.text == activity.getString(R.string.printer_queue_empty) }
        assertFalse(clear.isEnabled)
    }

    @Test
    fun aSettingsChangeReappliesThePolicy() {
        // Saves a 60 second delay before the activity starts, so the pending move to the back lies
        // beyond the checks that follow.
        LauncherMinimizeSettingsStore(app).update(SetLauncherSettingsRequest(minimizeDelayMs = 60_000))
        val activity = startWithPermissions()
        val status = activity.findViewById<TextView>(R.id.txtPrinterQueueStatus)
        waitFor("the queue status") { status.text.isNotEmpty() }

        activity.launcherSettingsStore.update(SetLauncherSettingsRequest(autoMinimize = false))
        // 61 seconds covers the earlier 60 second delay, so the move can only be missing because
        // turning autoMinimize off cancelled it.
        mainLooper.idleFor(Duration.ofSeconds(61))
        assertFalse("the pending move to the back is cancelled", shadowOf(activity).isTaskMovedToBack)

        activity.launcherSettingsStore.update(SetLauncherSettingsRequest(autoMinimize = true, minimizeDelayMs = 1000))
        // Each poll advances looper time by 200 ms, so the new 1000 ms delay elapses within a few
        // polls.
        waitFor("the move to the back") {
            mainLooper.idleFor(Duration.ofMillis(200))
            shadowOf(activity).isTaskMovedToBack
        }
    }
}
