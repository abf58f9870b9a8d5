/*
 * Stand-in for the Rongta printer SDK (no registry serves it): written from the calls this project
 * makes, not from the vendor's code. See README.md, "Stand-ins".
 */
package com.rt.printerlibrary.enumerate;

/** Barcode text fonts, with the ESC/POS GS f value. */
public enum ESCBarcodeFontTypeEnum {
    BARFONT_A_12x24(0), BARFONT_B_9x17(1);

    public final int value;

    ESCBarcodeFontTypeEnum(int value) {
        this.value = value;
    }
}
