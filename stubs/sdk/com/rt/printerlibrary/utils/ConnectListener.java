/*
 * Stand-in for the Rongta printer SDK (no registry serves it): written from the calls this project
 * makes, not from the vendor's code. See README.md, "Stand-ins".
 */
package com.rt.printerlibrary.utils;

public interface ConnectListener {
    void onPrinterConnected(Object configObject);

    void onPrinterDisconnect(Object reason);

    void onPrinterWritecompletion(Object configObject);
}
