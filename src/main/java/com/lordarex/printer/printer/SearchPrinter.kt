/*
 * Builds a printer list in three passes: Epson devices found during a half-second discovery
 * window, then bonded Bluetooth devices and attached USB devices, both typed as rongta. The call
 * blocks its thread for that window, and it is synchronized, so concurrent searches run one after
 * another.
 */
package com.lordarex.printer.printer

import android.bluetooth.BluetoothManager
import android.content.Context
import android.hardware.usb.UsbManager
import android.util.Log
import com.epson.epos2.Epos2Exception
import com.epson.epos2.discovery.Discovery
import com.epson.epos2.discovery.FilterOption
import com.lordarex.printer.model.PrinterInfo
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject

/**
 * Lists the printers it finds: Epson discovery, paired Bluetooth devices and USB devices.
 */
class SearchPrinter @Inject constructor(@ApplicationContext private val context: Context) {

    @Synchronized
    fun search(): List<PrinterInfo> {
        val found = CopyOnWriteArrayList<PrinterInfo>()
        try {
            Discovery.start(context, FilterOption()) { device ->
                found.add(PrinterInfo(PrintManager.TYPE_EPSON, device.deviceName, device.target))
            }
            Thread.sleep(DISCOVERY_MS)
            Discovery.stop()
        } catch (e: Epos2Exception) {
            Log.e(TAG, "Epson discovery: ${e.message}")
        }
        try {
            val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
            adapter?.bondedDevices?.forEach {
                found.add(PrinterInfo(PrintManager.TYPE_RONGTA, it.name ?: it.address, "BT:${it.address}"))
            }
        } catch (e: SecurityException) {
            Log.e(TAG, "Bluetooth: ${e.message}")
        }
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        usbManager.deviceList.values.forEach {
            // Every attached USB device is listed, printer or not, by product name when it has
            // one.
            found.add(PrinterInfo(PrintManager.TYPE_RONGTA, it.productName ?: it.deviceName, "USB:${it.deviceName}"))
        }
        return found.toList()
    }

    companion object {
        private const val TAG = "SearchPrinter"
        private const val DISCOVERY_MS = 500L
    }
}
