/*
 * Stand-in for the Rongta printer SDK (no registry serves it): written from the calls this project
 * makes, not from the vendor's code. See README.md, "Stand-ins".
 */
package com.rt.printerlibrary.bean;

import android.app.PendingIntent;
import android.content.Context;
import android.hardware.usb.UsbDevice;

public class UsbConfigBean {
    public final Context context;
    private final UsbDevice usbDevice;
    private final PendingIntent pendingIntent;

    public UsbConfigBean(Context context, UsbDevice usbDevice, PendingIntent pendingIntent) {
        this.context = context;
        this.usbDevice = usbDevice;
        this.pendingIntent = pendingIntent;
    }

    public UsbDevice getUsbDevice() {
        return usbDevice;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }
}
