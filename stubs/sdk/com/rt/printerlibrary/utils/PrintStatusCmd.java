/*
 * Stand-in for the Rongta printer SDK (no registry serves it): written from the calls this project
 * makes, not from the vendor's code. See README.md, "Stand-ins".
 */
package com.rt.printerlibrary.utils;

/** Real-time status requests (ESC/POS DLE EOT n). */
public final class PrintStatusCmd {
    /** Printer status (DLE EOT 1). */
    public static final byte[] cmd_Print_RPP02N = {0x10, 0x04, 0x01};

    private PrintStatusCmd() {
    }
}
