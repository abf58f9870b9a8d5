/*
 * Stand-in for the DantSu ESC/POS library (no registry serves it): written from the calls this
 * project makes, not from the library's code. See README.md, "Stand-ins".
 */
package com.dantsu.escposprinter;

import com.dantsu.escposprinter.connection.DeviceConnection;

public class EscPosPrinter {
    private final DeviceConnection connection;
    private final int printerWidthPx;

    public EscPosPrinter(DeviceConnection connection, int printerDpi, float printerWidthMM, int printerNbrCharactersPerLine) {
        if (connection == null) throw new IllegalArgumentException("No printer connection");
        this.connection = connection;
        this.printerWidthPx = Math.round(printerWidthMM * printerDpi / 25.4f);
    }

    public int getPrinterWidthPx() {
        return printerWidthPx;
    }

    public void disconnectPrinter() {
        connection.disconnect();
    }
}
