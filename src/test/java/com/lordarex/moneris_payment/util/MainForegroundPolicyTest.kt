/*
 * Unit tests of MainForegroundPolicy.evaluate. It takes a flag, queue stats that may be null and
 * the minimize settings, and returns either KeepVisible or a move to the back after the configured
 * delay.
 */
package com.lordarex.moneris_payment.util

import com.lordarex.moneris_payment.util.MainForegroundPolicy.Decision
import com.lordarex.printer.server.PrinterQueueStats
import com.lordarex.printer.utils.LauncherMinimizeSettings
import org.junit.Assert.assertEquals
import org.junit.Test

class MainForegroundPolicyTest {
    private val minimize = LauncherMinimizeSettings(autoMinimize = true, minimizeDelayMs = 3000, keepVisibleOnFailedJobs = true)
    /**
     * One failed job and nothing pending; the other stats fields keep their defaults.
     */
    private val failed = PrinterQueueStats(failedReceiptJobs = 1, totalReceiptJobs = 1)

    @Test
    fun failedJobsKeepTheScreenOnlyWhenThePrinterIsIncludedAndTheSettingAsks() {
        assertEquals(Decision.KeepVisible, MainForegroundPolicy.evaluate(true, failed, minimize))
        assertEquals(Decision.MoveToBackAfter(3000), MainForegroundPolicy.evaluate(false, failed, minimize))
        assertEquals(
            Decision.MoveToBackAfter(3000),
            MainForegroundPolicy.evaluate(true, failed, minimize.copy(keepVisibleOnFailedJobs = false))
        )
    }

    @Test
    fun autoMinimizeOffKeepsTheScreenAndNoStatsStillDecides() {
        assertEquals(Decision.KeepVisible, MainForegroundPolicy.evaluate(true, null, minimize.copy(autoMinimize = false)))
        assertEquals(Decision.MoveToBackAfter(3000), MainForegroundPolicy.evaluate(true, null, minimize))
        // Pending jobs alone do not keep the screen here; only failed ones do, and only when both
        // the flag and the setting ask for it.
        assertEquals(
            Decision.MoveToBackAfter(3000),
            MainForegroundPolicy.evaluate(true, PrinterQueueStats(pendingReceiptJobs = 2), minimize)
        )
    }
}
