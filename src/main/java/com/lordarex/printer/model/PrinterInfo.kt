package com.lordarex.printer.model

import kotlinx.serialization.Serializable

/**
 * A printer: type is epson, rongta, generic or label; target is "TCP:host[:port]",
 * "BT:address" or "USB:deviceName".
 */
@Serializable
data class PrinterInfo(
    val type: String,
    val name: String,
    val target: String
)
