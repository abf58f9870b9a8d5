/*
 * The CDS foreground service, posting notification 1 with its title.
 */
package com.lordarex.moneris_payment.service

class CDSService : ForegroundService() {
    override val notificationId = 1
    override val title = "CDS service running"
}
