/*
 * Holds the settings for one payment request to a terminal, encoded and decoded with
 * kotlinx.serialization.
 */
package com.lordarex.moneris_payment.server

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input that omits a key still decodes; for example,
 * transactionType becomes Sale and paymentWaitSeconds becomes 10.
 */
@Serializable
data class MonerisPaymentRequest(
    val terminalIP: String? = null,
    val terminalPort: Int = 0,
    val transactionType: String? = "Sale",
    val baseAmount: Double = 0.0,
    val isLogActive: Boolean = false,

    // Payment Processing
    var idempotencyKey : String? = null,
    var paymentId: String = "",
    var orderId: String = "",
    val paymentWaitSeconds: Int = 10,
)
