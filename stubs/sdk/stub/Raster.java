/*
 * Stand-in support shared by the printer SDK stand-ins in stubs/sdk: turns a bitmap into the
 * ESC/POS raster image command (GS v 0), a dot for each dark, opaque pixel.
 */
package stub;

import android.graphics.Bitmap;
import android.graphics.Color;
import java.io.ByteArrayOutputStream;

public final class Raster {
    private Raster() {
    }

    public static byte[] toRasterCommand(Bitmap bitmap, int maxWidth) {
        Bitmap source = bitmap;
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
            int height = Math.max(1, Math.round(bitmap.getHeight() * (maxWidth / (float) bitmap.getWidth())));
            source = Bitmap.createScaledBitmap(bitmap, maxWidth, height, false);
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int bytesPerRow = (width + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x1D);
        out.write(0x76);
        out.write(0x30);
        out.write(0x00);
        out.write(bytesPerRow & 0xFF);
        out.write((bytesPerRow >> 8) & 0xFF);
        out.write(height & 0xFF);
        out.write((height >> 8) & 0xFF);
        for (int y = 0; y < height; y++) {
            for (int column = 0; column < bytesPerRow; column++) {
                int bits = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = column * 8 + bit;
                    if (x < width && isDark(source.getPixel(x, y))) bits |= 0x80 >> bit;
                }
                out.write(bits);
            }
        }
        return out.toByteArray();
    }

    private static boolean isDark(int pixel) {
        if (Color.alpha(pixel) < 128) return false;
        int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        return luminance < 128;
    }
}
