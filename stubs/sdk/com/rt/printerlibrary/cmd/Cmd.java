/*
 * Stand-in for the Rongta printer SDK (no registry serves it): written from the calls this project
 * makes, not from the vendor's code. See README.md, "Stand-ins".
 */
package com.rt.printerlibrary.cmd;

import android.graphics.Bitmap;
import com.rt.printerlibrary.enumerate.BarcodeType;
import com.rt.printerlibrary.exception.SdkException;
import com.rt.printerlibrary.setting.BarcodeSetting;
import com.rt.printerlibrary.setting.BitmapSetting;
import com.rt.printerlibrary.setting.CommonSetting;
import com.rt.printerlibrary.setting.TextSetting;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/** A command builder: the get*Cmd calls give bytes, append collects them for one write. */
public abstract class Cmd {
    private final ByteArrayOutputStream appended = new ByteArrayOutputStream();
    protected String charsetName = "UTF-8";

    public void append(byte[] cmd) {
        if (cmd != null) appended.writeBytes(cmd);
    }

    public byte[] getAppendCmds() {
        return appended.toByteArray();
    }

    public void setChartsetName(String charsetName) {
        this.charsetName = charsetName;
    }

    public abstract byte[] getHeaderCmd();

    public abstract byte[] getLFCRCmd();

    public abstract byte[] getAllCutCmd();

    public abstract byte[] getOpenMoneyBoxCmd();

    public abstract byte[] getCommonSettingCmd(CommonSetting commonSetting);

    public abstract byte[] getTextCmd(TextSetting textSetting, String text, String charsetName) throws UnsupportedEncodingException;

    public abstract byte[] getBarcodeCmd(BarcodeType type, BarcodeSetting setting, String content) throws SdkException;

    public abstract byte[] getBitmapCmd(BitmapSetting setting, Bitmap bitmap) throws SdkException;
}
