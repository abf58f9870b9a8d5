/*
 * Stand-in for the Epson ePOS2 SDK (no registry serves it): written from the calls this project
 * makes, not from the vendor's code. See README.md, "Stand-ins".
 */
package com.epson.epos2.printer;

public interface ReceiveListener {
    void onPtrReceive(Printer printer, int code, PrinterStatusInfo status, String printJobId);
}
