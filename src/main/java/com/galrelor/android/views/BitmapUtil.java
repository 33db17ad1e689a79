/*
 * Static helpers that render a view or wrapped text into a new bitmap, stack two bitmaps
 * vertically, and encode a bitmap as JPEG into memory or a file. The render methods use the
 * caller's Config for every bitmap they create. Their results can be passed to conjoinBitmaps and
 * then to the output methods to build and save one combined image.
 */
package com.galrelor.android.views;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.galrelor.android.util.log.MBLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    private static final String TAG = BitmapUtil.class.getSimpleName();

    /**
     * Padding on each side is this many text sizes, so the 16 px default gives 32 px.
     */
    private static final int PADDING_CHARS = 2;
    private static final int DEFAULT_TEXT_SIZE_PX = 16;

    /**
     * A view with no measured height is measured, laid out at the origin and drawn unscaled, so
     * desiredWidth is ignored on that path. Otherwise the view is drawn at its measured size and
     * then scaled to desiredWidth with the same aspect ratio.
     */
    public static Bitmap getBitmap(final View view, int desiredWidth, final Config outputConfig) {
        Bitmap bitmap;
        if (view.getMeasuredHeight() <=  0) {
            view.measure(-1, -1);
            bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), outputConfig);
            Canvas canvas = new Canvas(bitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(canvas);
            return bitmap;
        }

        bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), outputConfig);
        Canvas canvas = new Canvas(bitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);

        // Zero or a negative value keeps the measured width, which gives a scale of 1.
        if (desiredWidth <= 0) {
            desiredWidth = view.getMeasuredWidth();
        }

        // Example: a view measured at 200 by 100 with desiredWidth 100 gives scale 0.5 and a 100
        // by 50 result, and the int cast truncates the height.
        float scale = (float) desiredWidth / (float) view.getMeasuredWidth();
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, desiredWidth, (int)((float)view.getMeasuredHeight() * scale), false);

        // Only the scaled copy is returned, so the full-size intermediate is recycled here.
        bitmap.recycle();

        return scaledBitmap;
    }

    public static Bitmap drawText(final String caption, int backgroundColor, int foregroundColor, final int width,
                                  final Config outputConfig) {
        return drawText(caption, backgroundColor, foregroundColor, width, DEFAULT_TEXT_SIZE_PX, outputConfig);
    }

    /**
     * Renders the caption as wrapped text, padded on every side, on a solid background.
     */
    public static Bitmap drawText(final String caption, int backgroundColor, int foregroundColor, final int width,
                                  final int textSizePx, final Config outputConfig) {
        // Example: textSizePx 16 and width 300 give padding 32, a wrap width of 300 - 64 = 236,
        // and a bitmap height of the text height plus 64.
        final int padding = PADDING_CHARS * textSizePx;
        final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(foregroundColor);
        paint.setTextSize(textSizePx);
        StaticLayout textLayout = new StaticLayout(caption, paint, width -
                padding * 2, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

        Bitmap bitmap = Bitmap.createBitmap(width, textLayout.getHeight() +
                padding * 2, outputConfig);
        Canvas canvas = new Canvas(bitmap);

        Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setColor(backgroundColor);
        canvas.drawPaint(rectPaint);

        // The layout draws from its own origin, so translating by the padding puts the text inside
        // the margins, and restore keeps the offset from affecting later drawing.
        canvas.save();
        canvas.translate(padding, padding);
        textLayout.draw(canvas);
        canvas.restore();

        return bitmap;
    }

    /**
     * A null outputBitmap returns bitmapToAdd itself rather than a copy. Example: 100x50 over
     * 80x30 gives 100x80, and the narrower image is left-aligned above a blank strip.
     */
    public static Bitmap conjoinBitmaps(Bitmap outputBitmap, Bitmap bitmapToAdd, Config outputConfig) {
        if (outputBitmap == null) {
            return bitmapToAdd;
        }
        int combinedHeight = outputBitmap.getHeight() + bitmapToAdd.getHeight();
        int combinedWidth = outputBitmap.getWidth() > bitmapToAdd.getWidth() ? outputBitmap.getWidth() : bitmapToAdd.getWidth();

        Bitmap combined = Bitmap.createBitmap(combinedWidth, combinedHeight, outputConfig);

        Canvas comboImage = new Canvas(combined);

        comboImage.drawBitmap(outputBitmap, 0f, 0f, null);
        comboImage.drawBitmap(bitmapToAdd, 0f, outputBitmap.getHeight(), null);
        return combined;
    }

    /**
     * quality goes straight to Bitmap.compress, which accepts 0 to 100.
     */
    public static ByteArrayOutputStream outputAsStream(Bitmap outputBitmap, int quality) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        outputBitmap.compress(CompressFormat.JPEG, quality, bos);
        return bos;
    }

    public static byte[] toByteArray(Bitmap bitmap, int quality) {
        return outputAsStream(bitmap, quality).toByteArray();
    }

    /**
     * Errors are only logged, so the File is returned even if nothing was written. With
     * replaceExisting, the name gets a millisecond-timestamp prefix, so each new file still ends
     * with fileName and a later replace matches it.
     */
    public static File outputAsFile(String fileName, File outputDirectory, Bitmap bitmap, boolean replaceExisting,
                                    int quality) {
        outputDirectory.mkdirs();

        if (replaceExisting) {
            File[] existingFiles = outputDirectory.listFiles();
            if (existingFiles != null) {
                for (File f : existingFiles) {
                    if (f.getName().endsWith(fileName)) {
                        if (f.delete()) {
                            // Only the first file that is deleted successfully is removed, and a
                            // failed delete moves on to the next match.
                            break;
                        }
                    }
                }
            }
            fileName = System.currentTimeMillis() + fileName;
        }

        FileOutputStream fos = null;
        File file = new File(outputDirectory, fileName);
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(CompressFormat.JPEG, quality, fos);
        } catch (Exception e) {
            MBLog.e(TAG, String.format("Failed converting bitmap to file: %s", fileName), e);
        } finally {
            // fos stays null if opening the file failed, so only a stream that was opened gets
            // flushed and closed.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    MBLog.e(TAG, "Failed to flush output stream", e);
                }
            }
        }

        return file;
    }
}
