/*
 * Splits a printer target into its kind and address, and resolves it to the Bluetooth device, USB
 * device or Rongta config it names.
 */
package com.lordarex.printer.printer

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import com.rt.printerlibrary.bean.BluetoothEdrConfigBean
import com.rt.printerlibrary.bean.UsbConfigBean
import com.rt.printerlibrary.bean.WiFiConfigBean

/**
 * Printer targets, as SearchPrinter lists them: "TCP:host[:port]" (port 9100 when left out),
 * "BT:address" or "USB:deviceName".
 */
internal object PrinterTargets {
    private const val DEFAULT_PORT = 9100

    /**
     * Text before the first colon, uppercased; TCP when there is no colon. So a bare host:9100
     * gives HOST.
     */
    fun kind(target: String): String = target.substringBefore(':', "TCP").uppercase()

    /**
     * Everything after the first colon, or the whole target when there is none.
     */
    fun address(target: String): String = if (':' in target) target.substringAfter(':') else target

    fun hostAndPort(target: String): Pair<String, Int> {
        val address = address(target)
        val port = address.substringAfterLast(':', "").toIntOrNull()
        return if (port == null) address to DEFAULT_PORT else address.substringBeforeLast(':') to port
    }

    fun bluetoothDevice(context: Context, target: String): BluetoothDevice {
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
            ?: throw IllegalStateException("No Bluetooth adapter")
        return adapter.getRemoteDevice(address(target))
    }

    fun usbDevice(context: Context, target: String): UsbDevice {
        val manager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        // deviceList is keyed by device name, the form SearchPrinter writes after USB:.
        return manager.deviceList[address(target)] ?: throw IllegalStateException("No USB device $target")
    }

    /** The Rongta SDK's config object for the target. */
    fun rongtaConfig(context: Context, target: String): Any = when (kind(target)) {
        "BT" -> BluetoothEdrConfigBean(bluetoothDevice(context, target))
        "USB" -> UsbConfigBean(context, usbDevice(context, target), null)
        else -> hostAndPort(target).let { (host, port) -> WiFiConfigBean(host, port) }
    }
}
