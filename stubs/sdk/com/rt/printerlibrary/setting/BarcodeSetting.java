/*
 * Stand-in for the Rongta printer SDK (no registry serves it): written from the calls this project
 * makes, not from the vendor's code. See README.md, "Stand-ins".
 */
package com.rt.printerlibrary.setting;

import com.rt.printerlibrary.enumerate.BarcodeStringPosition;
import com.rt.printerlibrary.enumerate.ESCBarcodeFontTypeEnum;

public class BarcodeSetting {
    private BarcodeStringPosition barcodeStringPosition = BarcodeStringPosition.NONE;
    private int heightInDot = 162;
    private int barcodeWidth = 3;
    private int qrcodeDotSize = 5;
    private ESCBarcodeFontTypeEnum escBarcodFont = ESCBarcodeFontTypeEnum.BARFONT_A_12x24;

    public BarcodeStringPosition getBarcodeStringPosition() {
        return barcodeStringPosition;
    }

    public void setBarcodeStringPosition(BarcodeStringPosition barcodeStringPosition) {
        this.barcodeStringPosition = barcodeStringPosition;
    }

    public int getHeightInDot() {
        return heightInDot;
    }

    public void setHeightInDot(int heightInDot) {
        this.heightInDot = heightInDot;
    }

    public int getBarcodeWidth() {
        return barcodeWidth;
    }

    public void setBarcodeWidth(int barcodeWidth) {
        this.barcodeWidth = barcodeWidth;
    }

    public int getQrcodeDotSize() {
        return qrcodeDotSize;
    }

    public void setQrcodeDotSize(int qrcodeDotSize) {
        this.qrcodeDotSize = qrcodeDotSize;
    }

    public ESCBarcodeFontTypeEnum getEscBarcodFont() {
        return escBarcodFont;
    }

    public void setEscBarcodFont(ESCBarcodeFontTypeEnum escBarcodFont) {
        this.escBarcodFont = escBarcodFont;
    }
}
