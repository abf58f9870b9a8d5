/*
 * Stand-in for the Rongta printer SDK (no registry serves it): written from the calls this project
 * makes, not from the vendor's code. See README.md, "Stand-ins".
 */
package com.rt.printerlibrary.factory.connect;

import com.rt.printerlibrary.connect.PrinterInterface;

/** The link is chosen by the config object that the interface is given. */
public class BluetoothFactory extends PIFactory {
    @Override
    public PrinterInterface create() {
        return new PrinterInterface<>();
    }
}
