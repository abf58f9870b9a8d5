/*
 * Stand-in for the Rongta printer SDK (no registry serves it): written from the calls this project
 * makes, not from the vendor's code. See README.md, "Stand-ins".
 */
package com.rt.printerlibrary.enumerate;

/** Where the human-readable text goes, with its ESC/POS GS H value. */
public enum BarcodeStringPosition {
    NONE(0), ABOVE_BARCODE(1), BELOW_BARCODE(2), ABOVE_AND_BELOW_BARCODE(3);

    public final int value;

    BarcodeStringPosition(int value) {
        this.value = value;
    }
}
