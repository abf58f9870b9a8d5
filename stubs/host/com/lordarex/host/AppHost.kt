/*
 * Stand-in for the Android device that hosts the app (the README's start command runs it):
 * Robolectric plays the device. It does the host's part only: creates the Application, launches
 * MainActivity, grants the permissions it asks for, starts the services it asked to start,
 * keeps the main looper running, prints what the screen shows, and keeps the print server on
 * 127.0.0.1:8080 up until stopped (Ctrl-C, or -Dhost.seconds=N).
 */
package com.lordarex.host

import android.app.Activity
import android.app.Service
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.lordarex.moneris_payment.MainActivity
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

@RunWith(RobolectricTestRunner::class)
class AppHost {
    private val services = mutableListOf<ServiceController<out Service>>()
    private var answeredRequest: Any? = null

    @Test
    fun run() {
        val seconds = System.getProperty("host.seconds")?.toLongOrNull() ?: 0L
        val deadline = if (seconds > 0) System.currentTimeMillis() + seconds * 1000 else Long.MAX_VALUE
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        var shown = ""
        println("Host: MainActivity started; the print server comes up with PrinterService on http://127.0.0.1:8080")
        while (System.currentTimeMillis() < deadline) {
            grantRequestedPermissions(activity)
            startRequestedServices()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val screen = describe(activity.window.decorView)
            if (screen != shown) {
                shown = screen
                println("Host: the screen shows:\n$screen")
            }
            Thread.sleep(50)
        }
        controller.pause().stop().destroy()
        services.forEach { it.destroy() }
        println("Host: stopped")
    }

    /**
     * Every requested permission is granted and reported as PERMISSION_GRANTED at once, whereas a
     * real Android device asks the user, who may deny; answeredRequest keeps the same request from
     * being answered twice.
     */
    private fun grantRequestedPermissions(activity: Activity) {
        val request = shadowOf(activity).lastRequestedPermission ?: return
        if (request === answeredRequest) return
        answeredRequest = request
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        println("Host: granted ${request.requestedPermissions.joinToString()}")
        activity.onRequestPermissionsResult(
            request.requestCode,
            request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }
        )
    }

    /**
     * Services start only when this loop polls the recorded start intents, about every 50 ms,
     * instead of being started by the system as on a device.
     */
    private fun startRequestedServices() {
        val application = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val intent = application.nextStartedService ?: return
            @Suppress("UNCHECKED_CAST")
            val serviceClass = Class.forName(intent.component!!.className) as Class<out Service>
            services += Robolectric.buildService(serviceClass, intent).create().startCommand(0, services.size + 1)
            println("Host: started ${serviceClass.simpleName}")
        }
    }

    private fun describe(view: View): String = when {
        view.visibility != View.VISIBLE -> ""
        view is Button -> "  [${view.text}]${if (view.isEnabled) "" else " (disabled)"}\n"
        view is TextView -> if (view.text.isNullOrEmpty()) "" else "  ${view.text}\n"
        view is ViewGroup -> (0 until view.childCount).joinToString("") { describe(view.getChildAt(it)) }
        view is android.widget.ImageView && view.drawable != null -> "  <image ${resourceName(view)}>\n"
        else -> ""
    }

    private fun resourceName(view: View): String =
        if (view.id == View.NO_ID) "image" else view.resources.getResourceEntryName(view.id)
}
