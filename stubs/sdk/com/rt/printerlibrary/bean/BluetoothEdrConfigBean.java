/*
 * Stand-in for the Rongta printer SDK (no registry serves it): written from the calls this project
 * makes, not from the vendor's code. See README.md, "Stand-ins".
 */
package com.rt.printerlibrary.bean;

import android.bluetooth.BluetoothDevice;

public class BluetoothEdrConfigBean {
    public final BluetoothDevice bluetoothDevice;

    public BluetoothEdrConfigBean(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }
}
