/*
 * Stand-in for the Rongta printer SDK (no registry serves it): written from the calls this project
 * makes, not from the vendor's code. See README.md, "Stand-ins".
 */
package com.rt.printerlibrary.observer;

import com.rt.printerlibrary.connect.PrinterInterface;

public interface PrinterObserver {
    void printerObserverCallback(PrinterInterface<?> printerInterface, int state);

    void printerReadMsgCallback(PrinterInterface<?> printerInterface, byte[] msg);
}
