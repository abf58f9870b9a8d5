/*
 * Stand-in for the Rongta printer SDK (no registry serves it): written from the calls this project
 * makes, not from the vendor's code. See README.md, "Stand-ins".
 */
package com.rt.printerlibrary.enumerate;

public enum BmpPrintMode {
    MODE_SINGLE_COLOR, MODE_MULTI_COLOR
}
