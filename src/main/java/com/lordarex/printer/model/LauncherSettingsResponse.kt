/*
 * Serializable launcher settings reply carrying a response code, message and minimize options.
 */
package com.lordarex.printer.model

import kotlinx.serialization.Serializable

/**
 * Defaulted fields may be missing when decoding; their defaults then apply.
 */
@Serializable
data class LauncherSettingsResponse(
    val responseCode: Int,
    val responseMessage: String,
    val autoMinimize: Boolean = true,
    val minimizeDelayMs: Long = 0,
    val keepVisibleOnFailedJobs: Boolean = true
)
