/*
 * Base for the till services. On creation each subclass registers the shared low-importance
 * channel, builds an ongoing notification from its own title and promotes itself with its own id.
 * The services are started, not bound.
 */
package com.lordarex.moneris_payment.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat

/**
 * A till service that runs in the foreground: it posts its notification and calls startForeground
 * as soon as it is created.
 */
abstract class ForegroundService : Service() {
    protected abstract val notificationId: Int
    protected abstract val title: String

    override fun onCreate() {
        super.onCreate()
        // Channels exist only from API 26; older versions build the notification without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Till services", NotificationManager.IMPORTANCE_LOW)
            )
        }
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_sync)
            .setContentTitle(title)
            .setOngoing(true)
            .build()
        // The subclasses use ids 1 to 4; a shared id would make one service's notification replace
        // another's.
        startForeground(notificationId, notification)
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed, with a null intent.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        const val CHANNEL_ID = "till_services"
    }
}
