package com.lordarex.moneris_payment.util

import com.lordarex.printer.server.PrinterQueueStats
import com.lordarex.printer.utils.LauncherMinimizeSettings

/**
 * Whether the launcher screen stays visible or moves to the back.
 */
object MainForegroundPolicy {
    sealed class Decision {
        object KeepVisible : Decision()
        data class MoveToBackAfter(val delayMs: Long) : Decision()
    }

    /**
     * Stays while failed receipt jobs wait for staff (printer included and keepVisibleOnFailedJobs
     * on) or while autoMinimize is off; otherwise moves to the back after minimizeDelayMs. With no
     * stats (no printer, or the read failed) only the settings decide.
     */
    fun evaluate(includePrinter: Boolean, stats: PrinterQueueStats?, settings: LauncherMinimizeSettings): Decision =
        when {
            includePrinter && settings.keepVisibleOnFailedJobs && (stats?.failedReceiptJobs ?: 0) > 0 -> Decision.KeepVisible
            !settings.autoMinimize -> Decision.KeepVisible
            else -> Decision.MoveToBackAfter(settings.minimizeDelayMs)
        }
}
