/*
 * Keeps the launcher's minimize settings in private SharedPreferences and hands them out as
 * LauncherMinimizeSettings values. Reads fall back to the default field values of a
 * LauncherSettingsResponse. Updates merge a partial request over the stored values, write all
 * three keys synchronously, then broadcast ACTION_SETTINGS_CHANGED. Both methods are synchronized
 * on the store, so an update's read, merge and write cannot interleave with another call.
 */
package com.lordarex.printer.utils

import android.content.Context
import android.content.Intent
import com.lordarex.printer.model.LauncherSettingsResponse
import com.lordarex.printer.model.SetLauncherSettingsRequest
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

data class LauncherMinimizeSettings(
    val autoMinimize: Boolean,
    val minimizeDelayMs: Long,
    val keepVisibleOnFailedJobs: Boolean
)

/**
 * Whether and when the launcher screen moves to the back. A change is broadcast to this app only,
 * so the open screen re-applies its policy.
 */
@Singleton
class LauncherMinimizeSettingsStore @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val preferences = context.getSharedPreferences("launcher_minimize_settings", Context.MODE_PRIVATE)
    /**
     * Built only for its default field values, which serve as fallbacks for any key that has never
     * been written.
     */
    private val defaults = LauncherSettingsResponse(responseCode = 0, responseMessage = "")

    @Synchronized
    fun get(): LauncherMinimizeSettings = LauncherMinimizeSettings(
        autoMinimize = preferences.getBoolean(KEY_AUTO_MINIMIZE, defaults.autoMinimize),
        minimizeDelayMs = preferences.getLong(KEY_MINIMIZE_DELAY_MS, defaults.minimizeDelayMs),
        keepVisibleOnFailedJobs = preferences.getBoolean(KEY_KEEP_VISIBLE_ON_FAILED_JOBS, defaults.keepVisibleOnFailedJobs)
    )

    /** Saves the given fields (a null one keeps its value), notifies the screen, returns the result. */
    @Synchronized
    fun update(request: SetLauncherSettingsRequest): LauncherMinimizeSettings {
        // get locks the same monitor again, which a JVM lock allows for the thread already holding
        // it.
        val current = get()
        val updated = LauncherMinimizeSettings(
            autoMinimize = request.autoMinimize ?: current.autoMinimize,
            minimizeDelayMs = request.minimizeDelayMs ?: current.minimizeDelayMs,
            keepVisibleOnFailedJobs = request.keepVisibleOnFailedJobs ?: current.keepVisibleOnFailedJobs
        )
        // commit writes synchronously, so the new values are stored before the broadcast below
        // makes a listener read them back.
        preferences.edit()
            .putBoolean(KEY_AUTO_MINIMIZE, updated.autoMinimize)
            .putLong(KEY_MINIMIZE_DELAY_MS, updated.minimizeDelayMs)
            .putBoolean(KEY_KEEP_VISIBLE_ON_FAILED_JOBS, updated.keepVisibleOnFailedJobs)
            .commit()
        context.sendBroadcast(Intent(ACTION_SETTINGS_CHANGED).setPackage(context.packageName))
        return updated
    }

    companion object {
        const val ACTION_SETTINGS_CHANGED = "com.lordarex.printer.LAUNCHER_MINIMIZE_SETTINGS_CHANGED"
        private const val KEY_AUTO_MINIMIZE = "autoMinimize"
        private const val KEY_MINIMIZE_DELAY_MS = "minimizeDelayMs"
        private const val KEY_KEEP_VISIBLE_ON_FAILED_JOBS = "keepVisibleOnFailedJobs"
    }
}
