/*
 * Turns drawables and remote images into bitmaps. getBitmap renders a drawable at a fixed size.
 * getResizedBlurredImageDrawable downloads, decodes and downscales an image, then passes it to
 * boxBlur. Shrinking first keeps the blur affordable, because its cost grows with the pixel count
 * times (2r+1) squared.
 */
package com.galrelor.connect.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.galrelor.ConnectApp;
import com.galrelor.android.util.log.MBLog;

import java.io.InputStream;
import java.net.URL;

public class ImageUtils {

    private static final String TAG = ImageUtils.class.getSimpleName();

    /**
     * Draws any drawable into a new bitmap of the given size.
     */
    public static Bitmap getBitmap(Drawable drawable, int width, int height) {
        // Sizes below 1 are raised to 1, because createBitmap rejects zero or negative dimensions.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable is stretched to fill the whole bitmap, whatever its intrinsic size.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Downloads the image, shrinks it by scalingFactor and blurs it with a box blur of blurRadius
     * pixels. Blocks: call off the main thread. Null if the image cannot be loaded.
     */
    public static Drawable getResizedBlurredImageDrawable(String url, int blurRadius, int scalingFactor) {
        if (url == null) return null;
        // The stream is closed on every path, including the early null return.
        try (InputStream in = new URL(url).openStream()) {
            Bitmap original = BitmapFactory.decodeStream(in);
            if (original == null) return null;
            // A factor of 0 or below means no shrinking. A 1200x800 image with factor 4 becomes
            // 300x200, and each side stays at least 1.
            int factor = Math.max(scalingFactor, 1);
            Bitmap small = Bitmap.createScaledBitmap(original,
                    Math.max(original.getWidth() / factor, 1), Math.max(original.getHeight() / factor, 1), true);
            return new BitmapDrawable(ConnectApp.getInstance().getResources(), boxBlur(small, blurRadius));
        } catch (Exception e) {
            MBLog.e(TAG, "Could not load image " + url, e);
            return null;
        }
    }

    private static Bitmap boxBlur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // Each output pixel averages the (2r+1) by (2r+1) square around it, so radius 2
                // averages 25 pixels and radius 0 copies the image.
                for (int dy = -radius; dy <= radius; dy++) {
                    // Coordinates past an edge are clamped to the edge pixel, so border pixels
                    // weigh more near the borders.
                    int yy = Math.min(Math.max(y + dy, 0), h - 1);
                    for (int dx = -radius; dx <= radius; dx++) {
                        int xx = Math.min(Math.max(x + dx, 0), w - 1);
                        int c = pixels[yy * w + xx];
                        // The unsigned shift keeps alpha within 0..255. A signed shift would make
                        // opaque alpha negative.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                // Each channel average stays within 0..255, so the values repack into ARGB without
                // masking.
                out[y * w + x] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }
}
