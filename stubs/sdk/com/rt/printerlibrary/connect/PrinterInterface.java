/*
 * Stand-in for the Rongta printer SDK (no registry serves it): written from the calls this project
 * makes, not from the vendor's code. See README.md, "Stand-ins".
 */
package com.rt.printerlibrary.connect;

import com.rt.printerlibrary.bean.BluetoothEdrConfigBean;
import com.rt.printerlibrary.bean.UsbConfigBean;
import com.rt.printerlibrary.bean.WiFiConfigBean;
import java.io.IOException;
import stub.Transport;

/** The link to one printer, opened from its config object: Wi-Fi (TCP), Bluetooth or USB. */
public class PrinterInterface<T> {
    private static final int CONNECT_TIMEOUT_MS = 5000;

    private T configObject;
    private Transport transport;

    public T getConfigObject() {
        return configObject;
    }

    public void setConfigObject(T configObject) {
        this.configObject = configObject;
    }

    public synchronized void connect() throws IOException {
        if (transport != null) return;
        Object config = configObject;
        if (config instanceof WiFiConfigBean) {
            WiFiConfigBean wifi = (WiFiConfigBean) config;
            transport = Transport.tcp(wifi.ip, wifi.port, CONNECT_TIMEOUT_MS);
        } else if (config instanceof BluetoothEdrConfigBean) {
            transport = Transport.bluetooth(((BluetoothEdrConfigBean) config).bluetoothDevice);
        } else if (config instanceof UsbConfigBean) {
            UsbConfigBean usb = (UsbConfigBean) config;
            transport = Transport.usb(usb.context, usb.getUsbDevice());
        } else {
            throw new IOException("Unknown config " + config);
        }
    }

    public synchronized void writeMsg(byte[] data) throws IOException {
        if (transport == null) throw new IOException("Not connected");
        transport.write(data);
    }

    public synchronized void disConnect() {
        if (transport != null) transport.close();
        transport = null;
    }
}
