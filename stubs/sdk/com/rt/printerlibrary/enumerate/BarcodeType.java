/*
 * Stand-in for the Rongta printer SDK (no registry serves it): written from the calls this project
 * makes, not from the vendor's code. See README.md, "Stand-ins".
 */
package com.rt.printerlibrary.enumerate;

/** Barcode symbologies, with the ESC/POS GS k function A number. */
public enum BarcodeType {
    CODE39(4);

    public final int value;

    BarcodeType(int value) {
        this.value = value;
    }
}
