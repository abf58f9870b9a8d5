/*
 * The scale foreground service, posting notification 3 with its title.
 */
package com.lordarex.moneris_payment.service

class ScaleService : ForegroundService() {
    override val notificationId = 3
    override val title = "Scale service running"
}
