/*
 * Serializable request carrying three launcher settings, each nullable and defaulting to null, so
 * a serialized body may leave any of them out.
 */
package com.lordarex.printer.model

import kotlinx.serialization.Serializable

@Serializable
data class SetLauncherSettingsRequest(
    val autoMinimize: Boolean? = null,
    val minimizeDelayMs: Long? = null,
    val keepVisibleOnFailedJobs: Boolean? = null
)
