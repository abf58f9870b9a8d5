package com.lordarex.printer.model

import com.lordarex.printer.PrintData
import kotlinx.serialization.Serializable

/**
 * A receipt or label job: its printId and its entries, printed in list order.
 */
@Serializable
data class PrintJobRequest(
    val printId: String,
    val data: List<PrintData> = emptyList()
)
