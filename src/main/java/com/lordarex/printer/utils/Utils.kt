package com.lordarex.printer.utils

import android.util.Log

object Utils {
    /** The result a print path reports when it has no printer to print on. */
    const val resultUnknownString = "{\"status\":-1,\"errorMessage\":\"Unknown\"}"

    /** The result a print path reports when the job was sent. */
    const val resultSuccessString = "SUCCESS"

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
