/*
 * Serialized reply holding a numeric response code and its message.
 */
package com.lordarex.printer.model

import kotlinx.serialization.Serializable

@Serializable
data class PrintResponse(
    val responseCode: Int,
    val responseMessage: String
)
