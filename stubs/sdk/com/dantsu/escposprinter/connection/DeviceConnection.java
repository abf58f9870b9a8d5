/*
 * Stand-in for the DantSu ESC/POS library (no registry serves it): written from the calls this
 * project makes, not from the library's code. See README.md, "Stand-ins".
 */
package com.dantsu.escposprinter.connection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import stub.Transport;

/** write() collects bytes; send() writes them to the printer in one go. */
public abstract class DeviceConnection {
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();
    protected Transport transport;

    public abstract DeviceConnection connect();

    public boolean isConnected() {
        return transport != null;
    }

    public void write(byte[] bytes) {
        data.writeBytes(bytes);
    }

    public void send() {
        if (transport == null) throw new IllegalStateException("Printer not connected");
        try {
            transport.write(data.toByteArray());
            data.reset();
        } catch (IOException e) {
            throw new IllegalStateException("Unable to send data to the printer: " + e.getMessage(), e);
        }
    }

    public DeviceConnection disconnect() {
        data.reset();
        if (transport != null) transport.close();
        transport = null;
        return this;
    }
}
