/*
 * Stand-in for the Rongta printer SDK (no registry serves it): written from the calls this project
 * makes, not from the vendor's code. See README.md, "Stand-ins".
 */
package com.rt.printerlibrary.setting;

import com.rt.printerlibrary.enumerate.ESCFontTypeEnum;
import com.rt.printerlibrary.enumerate.SettingEnum;

public class TextSetting {
    private ESCFontTypeEnum escFontType = ESCFontTypeEnum.FONT_A_12x24;
    private SettingEnum underline = SettingEnum.Disable;
    private int align;

    public ESCFontTypeEnum getEscFontType() {
        return escFontType;
    }

    public void setEscFontType(ESCFontTypeEnum escFontType) {
        this.escFontType = escFontType;
    }

    public SettingEnum getUnderline() {
        return underline;
    }

    public void setUnderline(SettingEnum underline) {
        this.underline = underline;
    }

    /** ESC/POS justification: 0 left, 1 center, 2 right. */
    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }
}
