/*
 * Stand-in for the Rongta printer SDK (no registry serves it): written from the calls this project
 * makes, not from the vendor's code. See README.md, "Stand-ins".
 */
package com.rt.printerlibrary.enumerate;

/** Text fonts, with the ESC/POS ESC M value. */
public enum ESCFontTypeEnum {
    FONT_A_12x24(0), FONT_B_9x24(1), FONT_C_9x17(2), FONT_D_8x16(3);

    public final int value;

    ESCFontTypeEnum(int value) {
        this.value = value;
    }
}
