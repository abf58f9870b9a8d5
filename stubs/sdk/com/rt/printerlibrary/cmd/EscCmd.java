/*
 * Stand-in for the Rongta printer SDK (no registry serves it): written from the calls this project
 * makes, not from the vendor's code. See README.md, "Stand-ins".
 */
package com.rt.printerlibrary.cmd;

import android.graphics.Bitmap;
import com.rt.printerlibrary.enumerate.BarcodeType;
import com.rt.printerlibrary.enumerate.SettingEnum;
import com.rt.printerlibrary.exception.SdkException;
import com.rt.printerlibrary.setting.BarcodeSetting;
import com.rt.printerlibrary.setting.BitmapSetting;
import com.rt.printerlibrary.setting.CommonSetting;
import com.rt.printerlibrary.setting.TextSetting;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import stub.Raster;

/** The ESC/POS commands. */
public class EscCmd extends Cmd {
    @Override
    public byte[] getHeaderCmd() {
        return new byte[]{0x1B, 0x40};
    }

    @Override
    public byte[] getLFCRCmd() {
        return new byte[]{0x0D, 0x0A};
    }

    @Override
    public byte[] getAllCutCmd() {
        return new byte[]{0x1D, 0x56, 0x00};
    }

    @Override
    public byte[] getOpenMoneyBoxCmd() {
        return new byte[]{0x1B, 0x70, 0x00, 0x19, (byte) 0xFA};
    }

    /** The default settings: default line spacing (ESC 2). */
    @Override
    public byte[] getCommonSettingCmd(CommonSetting commonSetting) {
        // Ignores commonSetting and always returns only ESC 2 (default line spacing), while the
        // SDK's method builds its bytes from the settings it is given.
        return new byte[]{0x1B, 0x32};
    }

    @Override
    public byte[] getTextCmd(TextSetting setting, String text, String charsetName) throws UnsupportedEncodingException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{0x1B, 0x61, (byte) setting.getAlign()});
        out.writeBytes(new byte[]{0x1B, 0x4D, (byte) setting.getEscFontType().value});
        out.writeBytes(new byte[]{0x1B, 0x2D, (byte) (setting.getUnderline() == SettingEnum.Enable ? 1 : 0)});
        if (text != null) out.writeBytes(text.getBytes(charsetName != null ? charsetName : this.charsetName));
        return out.toByteArray();
    }

    @Override
    public byte[] getBarcodeCmd(BarcodeType type, BarcodeSetting setting, String content) throws SdkException {
        if (content == null || content.isEmpty()) throw new SdkException("Empty barcode content");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{0x1D, 0x48, (byte) setting.getBarcodeStringPosition().value});
        out.writeBytes(new byte[]{0x1D, 0x66, (byte) setting.getEscBarcodFont().value});
        out.writeBytes(new byte[]{0x1D, 0x68, (byte) Math.max(1, Math.min(255, setting.getHeightInDot()))});
        out.writeBytes(new byte[]{0x1D, 0x77, (byte) Math.max(2, Math.min(6, setting.getBarcodeWidth()))});
        out.writeBytes(new byte[]{0x1D, 0x6B, (byte) type.value});
        out.writeBytes(content.toUpperCase().getBytes(StandardCharsets.US_ASCII));
        out.write(0x00);
        return out.toByteArray();
    }

    @Override
    public byte[] getBitmapCmd(BitmapSetting setting, Bitmap bitmap) throws SdkException {
        if (bitmap == null) throw new SdkException("No bitmap");
        return Raster.toRasterCommand(bitmap, setting.getBimtapLimitWidth());
    }
}
