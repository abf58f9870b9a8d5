/*
 * Runs the launcher screen that starts the hardware services enabled by BuildConfig flags, shows
 * printer queue status in printer builds, and then lets MainForegroundPolicy decide whether the
 * screen stays up or the task moves to the back after a delay. Control runs from onCreate through
 * setupViews and checkAndRequestPermissions to startLimeService, either at once or after
 * onRequestPermissionsResult reports a full grant. mainHandler, moveToBackRunnable and
 * servicesStarted are shared across these paths. Every re-evaluation, whether from onResume, a
 * settings broadcast or a queue refresh, cancels the pending move-to-back before deciding again,
 * so at most one is tracked at a time.
 */
package com.lordarex.moneris_payment

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.lordarex.moneris_payment.databinding.ActivityMainBinding
import com.lordarex.moneris_payment.service.CDSService
import com.lordarex.moneris_payment.service.POSService
import com.lordarex.moneris_payment.service.PrinterService
import com.lordarex.moneris_payment.service.ScaleService
import com.lordarex.moneris_payment.util.MainForegroundPolicy
import com.lordarex.printer.server.PrintJobManager
import com.lordarex.printer.server.PrinterQueueStats
import com.lordarex.printer.utils.LauncherMinimizeSettingsStore
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var printJobManager: PrintJobManager

    @Inject
    lateinit var launcherSettingsStore: LauncherMinimizeSettingsStore

    private lateinit var binding: ActivityMainBinding

    /**
     * Main-looper handler that runs both the delayed queue refresh and the move-to-back runnable,
     * which touch views and so must run on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The pending move-to-back runnable, kept so it can be removed; null when nothing is
     * scheduled.
     */
    private var moveToBackRunnable: Runnable? = null

    private var latestQueueStats: PrinterQueueStats? = null

    /**
     * Ignores the intent's contents and only re-runs the policy with the current stored settings.
     */
    private val launcherSettingsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            onLauncherSettingsChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
        checkAndRequestPermissions()
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and removed in onStop, so settings changes are seen only while the
        // activity is visible; the two calls must stay paired because unregisterReceiver throws if
        // the receiver is not registered.
        ContextCompat.registerReceiver(
            this,
            launcherSettingsReceiver,
            IntentFilter(LauncherMinimizeSettingsStore.ACTION_SETTINGS_CHANGED),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * In printer builds the queue is refreshed on every resume, even before services start;
     * otherwise the policy runs only after startLimeService, so the task is not sent back while
     * permissions are still pending.
     */
    override fun onResume() {
        super.onResume()
        if (BuildConfig.INCLUDE_PRINTER) {
            refreshPrinterQueueStatus()
        } else if (servicesStarted) {
            applyForegroundPolicy(null)
        }
    }

    override fun onStop() {
        unregisterReceiver(launcherSettingsReceiver)
        super.onStop()
    }

    override fun onDestroy() {
        // Removes any pending runnable so the handler does not keep a callback for a destroyed
        // activity.
        cancelScheduledMoveToBack()
        super.onDestroy()
    }

    private fun onLauncherSettingsChanged() {
        // Cancels first so a delay computed under old settings cannot fire. Unlike onResume, the
        // non-printer branch here does not check servicesStarted.
        cancelScheduledMoveToBack()
        if (BuildConfig.INCLUDE_PRINTER) {
            refreshPrinterQueueStatus()
        } else {
            applyForegroundPolicy(null)
        }
    }

    /**
     * Stops startLimeService from running twice, since both the initial check and each permission
     * result can reach it. As a plain field, it is false again when the activity is recreated.
     */
    private var servicesStarted = false
    /**
     * Tags this activity's permission requests so results for other codes are ignored.
     */
    private val requestCode = 101

    private fun startLimeService() {
        // Each service starts only when its build flag is true; with every flag off, only the
        // non-printer policy branch runs.
        if (servicesStarted) return
        servicesStarted = true

        if (BuildConfig.INCLUDE_CDS) startCDSService()
        if (BuildConfig.INCLUDE_POS) startPOSService()
        if (BuildConfig.INCLUDE_SCALE) startScaleService()
        if (BuildConfig.INCLUDE_PRINTER) {
            startPrinterService()
            // Refresh the queue status shortly after starting the printer service
            mainHandler.postDelayed({
                if (!isFinishing) refreshPrinterQueueStatus()
            }, 1500L)
        } else {
            applyForegroundPolicy(null)
        }
    }

    // Function to start the CDSService
    private fun startCDSService() {
        val serviceIntent = Intent(
            this,
            CDSService::class.java
        )
        // On API 28 and above the service is started as a foreground service, which must call
        // startForeground soon after it starts; lower API levels take the startService path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Log.d("MainActivity", "Starting CDSService as a foreground service...")
            startForegroundService(serviceIntent)
        } else {
            Log.d("MainActivity", "Starting CDSService as a background service...")
            startService(serviceIntent)
        }
    }

    /**
     * Same API-level split and logging as startCDSService.
     */
    private fun startPOSService() {
        val serviceIntent = Intent(
            this,
            POSService::class.java
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Log.d("MainActivity", "Starting POSService as a foreground service...")
            startForegroundService(serviceIntent)
        } else {
            Log.d("MainActivity", "Starting POSService as a background service...")
            startService(serviceIntent)
        }
    }

    /**
     * Same API-level split and logging as startCDSService.
     */
    private fun startScaleService() {
        val serviceIntent = Intent(
            this,
            ScaleService::class.java
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Log.d("MainActivity", "Starting ScaleService as a foreground service...")
            startForegroundService(serviceIntent)
        } else {
            Log.d("MainActivity", "Starting ScaleService as a background service...")
            startService(serviceIntent)
        }
    }

    /**
     * Same API-level split and logging as startCDSService.
     */
    private fun startPrinterService() {
        val serviceIntent = Intent(
            this,
            PrinterService::class.java
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Log.d("MainActivity", "Starting PrinterService as a foreground service...")
            startForegroundService(serviceIntent)
        } else {
            Log.d("MainActivity", "Starting PrinterService as a background service...")
            startService(serviceIntent)
        }
    }

    // Request permissions necessary for Bluetooth and location
    private fun checkAndRequestPermissions() {
        // The set depends on API level: 33+ asks only for the two Bluetooth runtime permissions,
        // 31–32 adds fine location, and 30 or lower asks for four legacy Bluetooth and location
        // permissions.
        val requiredPermissions = mutableListOf<String>()

        // Check the OS version and add necessary permissions
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                // Android 13 and above (API 33+)
                requiredPermissions.add(Manifest.permission.BLUETOOTH_SCAN)
                requiredPermissions.add(Manifest.permission.BLUETOOTH_CONNECT)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                // Android 12 (API 31-32)
                requiredPermissions.add(Manifest.permission.BLUETOOTH_SCAN)
                requiredPermissions.add(Manifest.permission.BLUETOOTH_CONNECT)
                requiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
            }
            else -> {
                // Android 11 and below (API 30 and below)
                requiredPermissions.add(Manifest.permission.BLUETOOTH)
                requiredPermissions.add(Manifest.permission.BLUETOOTH_ADMIN)
                requiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
                requiredPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            }
        }

        // Filter out the already granted permissions
        val permissionsToRequest = requiredPermissions.filter {
            ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }

        if (permissionsToRequest.isNotEmpty()) {
            // Request the missing permissions
            ActivityCompat.requestPermissions(
                this,
                permissionsToRequest.toTypedArray(),
                requestCode
            )
        } else {
            // All permissions are already granted, start services
            startLimeService()
        }
    }

    // Handle permission request results
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only results carrying this activity's requestCode are handled; other codes fall through
        // after the super call.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // An interrupted request comes back with empty arrays and counts as cancelled.
        if (requestCode == this.requestCode && grantResults.isNotEmpty()) {
            // Pairs each permission with the result at the same index. For example, [SCAN,
            // CONNECT] with [GRANTED, DENIED] gives [CONNECT].
            val deniedPermissions = permissions.filterIndexed { index, _ -> grantResults[index] != PackageManager.PERMISSION_GRANTED }

            // Services start only on a full grant. A partial grant leaves servicesStarted false
            // and shows the dialog instead.
            if (deniedPermissions.isEmpty()) {
                Log.d("MainActivity", "All permissions granted.")
                startLimeService()
            } else {
                Log.e("MainActivity", "Some permissions were denied: $deniedPermissions")
                // Show an AlertDialog informing the user about the denied permissions
                showPermissionRationaleDialog(deniedPermissions)
            }
        }
    }

    // Function to show a dialog explaining why permissions are needed
    private fun showPermissionRationaleDialog(deniedPermissions: List<String>) {
        // Cannot be dismissed by back or outside taps. OK re-requests just the denied permissions,
        // whose result returns to onRequestPermissionsResult and may show this dialog again.
        // Cancel only logs, so services stay unstarted and, in non-printer builds, onResume never
        // applies the policy.
        AlertDialog.Builder(this)
            .setTitle("Permissions Required")
            .setMessage("This app requires Bluetooth and location permissions to function properly. Please grant them in settings.")
            .setPositiveButton("OK") { _, _ ->
                // Request the denied permissions again
                if (deniedPermissions.isNotEmpty()) {
                    ActivityCompat.requestPermissions(this, deniedPermissions.toTypedArray(), requestCode)
                }
            }
            .setNegativeButton("Cancel") { _, _ ->
                Log.e("MainActivity", "User denied permissions. App may not function correctly.")
            }
            .setCancelable(false) // Prevent dismissing the dialog without choosing
            .show()
    }

    private fun setupViews(){
        // The lock icon reflects the production flag; the version label is a fixed string, not
        // taken from BuildConfig.
        if (BuildConfig.IS_PRODUCTION) {
            binding.ivLock.setImageResource(R.drawable.baseline_lock_outline_24)
        } else {
            binding.ivLock.setImageResource(R.drawable.baseline_lock_open_24)
        }
        binding.txtVersion.text = "v23-Connect"

        if (BuildConfig.INCLUDE_PRINTER) {
            binding.layoutPrinterQueue.visibility = View.VISIBLE
            // Tapping the button or the panel cancels a pending move-to-back, but the next queue
            // refresh can schedule a new one.
            binding.btnClearPrinterJobs.setOnClickListener {
                cancelScheduledMoveToBack()
                clearPrinterJobs()
            }
            binding.layoutPrinterQueue.setOnClickListener {
                cancelScheduledMoveToBack()
            }
        } else {
            binding.layoutPrinterQueue.visibility = View.GONE
        }
    }

    private fun refreshPrinterQueueStatus() {
        // Fetches stats on the IO dispatcher, then resumes on the main thread, where
        // lifecycleScope runs, to update views and the policy. Coroutines are cancelled when the
        // lifecycle ends.
        lifecycleScope.launch {
            try {
                val stats = withContext(Dispatchers.IO) {
                    printJobManager.getQueueStats()
                }
                latestQueueStats = stats
                bindPrinterQueueStats(stats)
                applyForegroundPolicy(stats)
            } catch (e: Exception) {
                // Rethrows cancellation so a lifecycle-cancelled job is not logged or shown as a
                // printer error.
                if (e is CancellationException) throw e
                Log.e("MainActivity", "refreshPrinterQueueStatus: ${e.message}", e)
                // On failure the status line reuses the clear-failed message, and the policy is
                // evaluated with null stats.
                binding.txtPrinterQueueStatus.text = getString(R.string.printer_clear_failed, e.message)
                applyForegroundPolicy(null)
            }
        }
    }

    private fun bindPrinterQueueStats(stats: PrinterQueueStats) {
        // When staff attention is not needed, the empty message wins. If there are failed receipt
        // jobs, the summary shows pending and failed receipt counts; otherwise it shows pending
        // receipt and label counts. For example, pending 1 and failed 2 gives the first summary
        // with 1 and 2.
        val line1 = when {
            !stats.needsStaffAttention() -> getString(R.string.printer_queue_empty)
            stats.failedReceiptJobs > 0 -> getString(
                R.string.printer_queue_summary,
                stats.pendingReceiptJobs,
                stats.failedReceiptJobs
            )
            else -> getString(
                R.string.printer_queue_summary_with_labels,
                stats.pendingReceiptJobs,
                stats.pendingLabelJobs
            )
        }

        // The hint is added as a second line only when at least one receipt job has failed.
        val line2 = if (stats.failedReceiptJobs > 0) {
            getString(R.string.printer_queue_failed_hint)
        } else {
            null
        }

        binding.txtPrinterQueueStatus.text = listOfNotNull(line1, line2).joinToString("\n")
        // Enabled whenever any receipt job or pending label job exists, even when the first line
        // shows the empty message.
        binding.btnClearPrinterJobs.isEnabled = stats.totalReceiptJobs > 0 || stats.pendingLabelJobs > 0
    }

    private fun applyForegroundPolicy(stats: PrinterQueueStats?) {
        // Cancelling first means each decision replaces any earlier delay rather than stacking a
        // second runnable.
        cancelScheduledMoveToBack()

        val settings = launcherSettingsStore.get()
        when (val decision = MainForegroundPolicy.evaluate(
            BuildConfig.INCLUDE_PRINTER,
            stats,
            settings
        )) {
            is MainForegroundPolicy.Decision.KeepVisible -> {
                Log.d("MainActivity", "Keeping launcher visible (failed jobs in queue)")
            }
            is MainForegroundPolicy.Decision.MoveToBackAfter -> {
                scheduleMoveToBack(decision.delayMs)
            }
        }
    }

    /**
     * Callers must cancel beforehand, because this overwrites the stored runnable without removing
     * the old one; applyForegroundPolicy, its only caller, does so.
     */
    private fun scheduleMoveToBack(delayMs: Long) {
        moveToBackRunnable = Runnable {
            // isFinishing is checked when the runnable fires, not when it is scheduled.
            if (!isFinishing) {
                Log.d("MainActivity", "Moving task to background after ${delayMs}ms")
                // Passing true moves the whole task back even when this activity is not the task
                // root.
                moveTaskToBack(true)
            }
        }
        mainHandler.postDelayed(moveToBackRunnable!!, delayMs)
    }

    private fun cancelScheduledMoveToBack() {
        // removeCallbacks matches by instance, so the stored reference is the only way to remove
        // the posted runnable.
        moveToBackRunnable?.let { mainHandler.removeCallbacks(it) }
        moveToBackRunnable = null
    }

    private fun clearPrinterJobs() {
        // Disabled while clearing to block repeat taps. On success the refresh sets the enabled
        // state again; on failure it is re-enabled explicitly.
        binding.btnClearPrinterJobs.isEnabled = false
        lifecycleScope.launch {
            try {
                val cleared = withContext(Dispatchers.IO) {
                    printJobManager.clearAllQueues()
                }
                // The toast shows the value returned by clearAllQueues.
                Toast.makeText(
                    this@MainActivity,
                    getString(R.string.printer_jobs_cleared, cleared),
                    Toast.LENGTH_SHORT
                ).show()
                // Re-reads the queue rather than assuming it is empty, which also re-runs the
                // foreground policy.
                refreshPrinterQueueStatus()
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Log.e("MainActivity", "clearPrinterJobs: ${e.message}", e)
                Toast.makeText(
                    this@MainActivity,
                    getString(R.string.printer_clear_failed, e.message),
                    Toast.LENGTH_LONG
                ).show()
                binding.btnClearPrinterJobs.isEnabled = true
            }
        }
    }
}
