/*
 * Holds one process-wide wrapper around the printer SharedPreferences, created lazily with
 * double-checked locking. It is built from the application context, so no activity is kept alive.
 * Writes use apply, which returns at once and finishes the disk write in the background.
 */
package com.lordarex.printer.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The printer settings: the chosen receipt and label printers and the Rongta connection state.
 */
class PrefManager private constructor(context: Context) {
    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * Returns null when the key was never saved.
     */
    fun getString(key: String): String? = preferences.getString(key, null)

    fun saveString(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    fun saveBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    companion object {
        private const val PREFERENCES_NAME = "printer_preferences"
        const val KEY_RECEIPT_PRINTER_TYPE = "receipt_printer_type"
        const val KEY_RECEIPT_PRINTER_NAME = "receipt_printer_name"
        const val KEY_RECEIPT_PRINTER_TARGET = "receipt_printer_target"
        const val KEY_LABEL_PRINTER_TARGET = "label_printer_target"

        @Volatile
        private var instance: PrefManager? = null

        @JvmStatic
        fun getInstance(context: Context): PrefManager =
            instance ?: synchronized(this) {
                // Checked again under the lock so that two threads which both saw null build only
                // one instance.
                instance ?: PrefManager(context).also { instance = it }
            }
    }
}
