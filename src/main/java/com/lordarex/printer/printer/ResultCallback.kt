package com.lordarex.printer.printer

/**
 * How a print path reports back: onPrinted for a job's result or error, onGotStatus for a status
 * or command result, onEpsonPrintDone for the Epson printer's answer to a sent job.
 */
interface ResultCallback {
    fun onPrinted(result: String)
    fun onGotStatus(result: String)
    fun onEpsonPrintDone(result: String)
}
