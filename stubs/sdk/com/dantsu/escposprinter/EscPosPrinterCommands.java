/*
 * Stand-in for the DantSu ESC/POS library (no registry serves it): written from the calls this
 * project makes, not from the library's code. See README.md, "Stand-ins".
 */
package com.dantsu.escposprinter;

import android.graphics.Bitmap;
import stub.Raster;

public class EscPosPrinterCommands {
    /** The bitmap as an ESC/POS raster image command (GS v 0); gradient is not drawn here. */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean gradient) {
        return Raster.toRasterCommand(bitmap, 0);
    }
}
