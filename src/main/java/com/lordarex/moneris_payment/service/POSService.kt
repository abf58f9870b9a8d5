/*
 * The POS foreground service, posting notification 2 with its title.
 */
package com.lordarex.moneris_payment.service

class POSService : ForegroundService() {
    override val notificationId = 2
    override val title = "POS service running"
}
