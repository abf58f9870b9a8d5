/*
 * Stand-in for the DantSu ESC/POS library (no registry serves it): written from the calls this
 * project makes, not from the library's code. See README.md, "Stand-ins".
 */
package com.dantsu.escposprinter.connection.tcp;

import com.dantsu.escposprinter.connection.DeviceConnection;
import java.io.IOException;
import stub.Transport;

public class TcpConnection extends DeviceConnection {
    private final String address;
    private final int port;
    private final int timeout;

    public TcpConnection(String address, int port) {
        this(address, port, 30);
    }

    /** timeout in seconds. */
    public TcpConnection(String address, int port, int timeout) {
        this.address = address;
        this.port = port;
        this.timeout = timeout;
    }

    @Override
    public TcpConnection connect() {
        if (isConnected()) return this;
        try {
            transport = Transport.tcp(address, port, timeout * 1000);
        } catch (IOException e) {
            throw new IllegalStateException("Unable to connect to TCP device " + address + ":" + port + ": " + e.getMessage(), e);
        }
        return this;
    }
}
