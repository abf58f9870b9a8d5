/*
 * Stand-in for the Epson ePOS2 SDK (no registry serves it): written from the calls this project
 * makes, not from the vendor's code. See README.md, "Stand-ins".
 */
package com.epson.epos2.printer;

import android.content.Context;
import android.graphics.Bitmap;
import com.epson.epos2.Epos2Exception;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import stub.Raster;
import stub.Transport;

/**
 * Each add* call appends its ESC/POS bytes to a command buffer; sendData writes the whole buffer
 * to the connected target ("TCP:host[:port]", "BT:address" or "USB:deviceName") and reports the
 * result through the ReceiveListener.
 */
public class Printer {
    public static final int FALSE = 0;
    public static final int TRUE = 1;
    public static final int PARAM_UNSPECIFIED = -1;
    public static final int PARAM_DEFAULT = -2;
    public static final int PARAM_UNKNOWN = -3;
    public static final int FONT_A = 0;
    public static final int FONT_B = 1;
    public static final int FONT_C = 2;
    public static final int FONT_D = 3;
    public static final int FONT_E = 4;
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;
    public static final int CUT_FEED = 1;
    public static final int PAPER_OK = 0;
    public static final int NO_ERR = 0;
    public static final int CODE_SUCCESS = 0;

    private static final int DEFAULT_TIMEOUT_MS = 5000;

    private final Context context;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private ReceiveListener receiveListener;
    private Transport transport;
    private int jobCount;

    public Printer(int printerSeries, int language, Context context) throws Epos2Exception {
        if (context == null) throw new Epos2Exception(Epos2Exception.ERR_PARAM, "No context");
        this.context = context;
        buffer.write(0x1B);
        buffer.write(0x40);
    }

    public void setReceiveEventListener(ReceiveListener listener) {
        receiveListener = listener;
    }

    public synchronized void addText(String text) throws Epos2Exception {
        if (text == null) throw new Epos2Exception(Epos2Exception.ERR_PARAM, "No text");
        buffer.writeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    public synchronized void addCommand(byte[] data) throws Epos2Exception {
        if (data == null) throw new Epos2Exception(Epos2Exception.ERR_PARAM, "No command");
        buffer.writeBytes(data);
    }

    public synchronized void addTextFont(int font) throws Epos2Exception {
        if (font < FONT_A || font > FONT_E) throw new Epos2Exception(Epos2Exception.ERR_PARAM, "Font " + font);
        append(0x1B, 0x4D, font);
    }

    public synchronized void addTextAlign(int align) throws Epos2Exception {
        if (align < ALIGN_LEFT || align > ALIGN_RIGHT) throw new Epos2Exception(Epos2Exception.ERR_PARAM, "Align " + align);
        append(0x1B, 0x61, align);
    }

    /**
     * The color argument writes no bytes here, whereas the ePOS2 SDK uses it for two-color
     * printing.
     */
    public synchronized void addTextStyle(int reverse, int underline, int emphasis, int color) throws Epos2Exception {
        if (reverse >= 0) append(0x1D, 0x42, reverse);
        if (underline >= 0) append(0x1B, 0x2D, underline);
        if (emphasis >= 0) append(0x1B, 0x45, emphasis);
    }

    public synchronized void addFeedLine(int lines) throws Epos2Exception {
        if (lines < 0 || lines > 255) throw new Epos2Exception(Epos2Exception.ERR_PARAM, "Feed " + lines);
        append(0x1B, 0x64, lines);
    }

    /**
     * The type argument is ignored, and every cut sends the same feed-and-partial-cut command,
     * unlike the SDK, which cuts as type asks.
     */
    public synchronized void addCut(int type) throws Epos2Exception {
        append(0x1D, 0x56, 0x42, 0x00);
    }

    public synchronized void addPulse(int drawer, int time) throws Epos2Exception {
        // The time argument is ignored and the pulse timing bytes are fixed, unlike the SDK.
        append(0x1B, 0x70, drawer == PARAM_DEFAULT ? 0 : drawer, 0x19, 0xFA);
    }

    /** Type 0 is CODE39; hri 0 none, 1 above, 2 below, 3 both; width and height in dots. */
    public synchronized void addBarcode(String data, int type, int hri, int font, int width, int height) throws Epos2Exception {
        if (data == null || type != 0) throw new Epos2Exception(Epos2Exception.ERR_PARAM, "Barcode type " + type);
        if (hri >= 0) append(0x1D, 0x48, hri);
        if (font >= 0) append(0x1D, 0x66, font);
        if (width >= 2) append(0x1D, 0x77, width);
        if (height >= 1) append(0x1D, 0x68, height);
        append(0x1D, 0x6B, 0x04);
        buffer.writeBytes(data.toUpperCase().getBytes(StandardCharsets.US_ASCII));
        buffer.write(0x00);
    }

    /**
     * Color, mode, halftone, brightness and compress are ignored here, whereas the SDK applies
     * them when it converts the image.
     */
    public synchronized void addImage(Bitmap bitmap, int x, int y, int width, int height, int color, int mode,
                                      int halftone, double brightness, int compress) throws Epos2Exception {
        if (bitmap == null || width <= 0 || height <= 0 || x + width > bitmap.getWidth() || y + height > bitmap.getHeight()) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM, "Image area");
        }
        buffer.writeBytes(Raster.toRasterCommand(Bitmap.createBitmap(bitmap, x, y, width, height), 0));
    }

    public synchronized void connect(String target, int timeout) throws Epos2Exception {
        if (transport != null) throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL, "Already connected");
        try {
            transport = Transport.open(context, target, timeout > 0 ? timeout : DEFAULT_TIMEOUT_MS);
        } catch (IOException | RuntimeException e) {
            throw new Epos2Exception(Epos2Exception.ERR_CONNECT, "Cannot connect to " + target + ": " + e.getMessage());
        }
    }

    public synchronized void disconnect() throws Epos2Exception {
        if (transport == null) throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL, "Not connected");
        transport.close();
        transport = null;
    }

    public void sendData(int timeout) throws Epos2Exception {
        String jobId;
        synchronized (this) {
            if (transport == null) throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL, "Not connected");
            try {
                transport.write(buffer.toByteArray());
            } catch (IOException e) {
                throw new Epos2Exception(Epos2Exception.ERR_DISCONNECT, "Send failed: " + e.getMessage());
            }
            buffer.reset();
            jobId = "job" + (++jobCount);
        }
        ReceiveListener listener = receiveListener;
        // The listener runs on the calling thread before sendData returns, always with
        // CODE_SUCCESS, whereas the SDK reports the result asynchronously after printing, with
        // error codes when printing fails.
        if (listener != null) listener.onPtrReceive(this, CODE_SUCCESS, getStatus(), jobId);
    }

    public synchronized void clearCommandBuffer() {
        buffer.reset();
    }

    public synchronized PrinterStatusInfo getStatus() {
        return new PrinterStatusInfo(transport != null);
    }

    private void append(int... bytes) {
        for (int value : bytes) buffer.write(value);
    }
}
