/*
 * Stand-in for the Rongta printer SDK (no registry serves it): written from the calls this project
 * makes, not from the vendor's code. See README.md, "Stand-ins".
 */
package com.rt.printerlibrary.setting;

import com.rt.printerlibrary.enumerate.BmpPrintMode;

public class BitmapSetting {
    private BmpPrintMode bmpPrintMode = BmpPrintMode.MODE_SINGLE_COLOR;
    private int bimtapLimitWidth = 576;

    public BmpPrintMode getBmpPrintMode() {
        return bmpPrintMode;
    }

    public void setBmpPrintMode(BmpPrintMode bmpPrintMode) {
        this.bmpPrintMode = bmpPrintMode;
    }

    public int getBimtapLimitWidth() {
        return bimtapLimitWidth;
    }

    public void setBimtapLimitWidth(int bimtapLimitWidth) {
        this.bimtapLimitWidth = bimtapLimitWidth;
    }
}
