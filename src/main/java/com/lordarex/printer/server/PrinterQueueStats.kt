/*
 * Snapshot of print queue counts and processor state.
 */
package com.lordarex.printer.server

data class PrinterQueueStats(
    val pendingReceiptJobs: Int = 0,
    val failedReceiptJobs: Int = 0,
    val totalReceiptJobs: Int = 0,
    val pendingLabelJobs: Int = 0,
    val isProcessorRunning: Boolean = false,
) {
    /**
     * Any failed or pending job counts; totalReceiptJobs and isProcessorRunning are ignored.
     */
    fun needsStaffAttention(): Boolean =
        failedReceiptJobs > 0 || pendingReceiptJobs > 0 || pendingLabelJobs > 0
}
