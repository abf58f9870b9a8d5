/*
 * Logs a throwable at error level with a given or default message.
 */
package com.lordarex.printer.server

import android.util.Log

object PrinterCrashLog {
    private const val TAG = "PrinterCrashLog"

    fun logException(e: Throwable, message: String? = null) {
        Log.e(TAG, message ?: e.toString(), e)
    }
}
