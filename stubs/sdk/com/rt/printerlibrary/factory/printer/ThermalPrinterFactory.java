/*
 * Stand-in for the Rongta printer SDK (no registry serves it): written from the calls this project
 * makes, not from the vendor's code. See README.md, "Stand-ins".
 */
package com.rt.printerlibrary.factory.printer;

import com.rt.printerlibrary.printer.RTPrinter;

public class ThermalPrinterFactory {
    public RTPrinter<Object> create() {
        return new RTPrinter<>();
    }
}
