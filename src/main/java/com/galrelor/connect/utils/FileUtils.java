/*
 * Stores and loads a per-user profile image as a PNG in the app cache directory, named
 * "profile_image_<userId>.png", so saving and loading for one user must use the same id. It also
 * writes bitmaps as JPEG files into a given directory, optionally removing an earlier file with
 * the same suffix, deletes the cache directory recursively, and reads a stream fully into bytes.
 * Errors are mostly absorbed: callers get null, false or a File whose write may have thrown, and
 * the profile-image methods log only in debuggable mode.
 */
package com.galrelor.connect.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.galrelor.ConnectApp;
import com.galrelor.android.util.log.MBLog;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * Reads the file that saveUserProfileImage writes for the same userId; a missing file or any
     * other exception ends in the catch and returns null.
     */
    public static Bitmap getStoredProfileImage(Context context, long userId) {
        File path = context.getCacheDir();
        File file = new File(path + "/profile_image_" + userId + ".png");
        // The image lives at an absolute cache path, so it is opened directly
        try (InputStream inputStream = new FileInputStream(file)) {
            return BitmapFactoryInstrumentation.decodeStream(inputStream);
        } catch (Exception e) {
            if (ConnectApp.debuggableMode()) {
                MBLog.e(TAG,"Error getting stored profile image: " + e.getMessage());
            }
            return null;
        }
    }

    /**
     * A null bitmap returns null before any file is touched; otherwise the File is built before
     * writing, so it is returned even if writing threw. PNG is lossless, so compress ignores the
     * quality value 90.
     */
    public static File saveUserProfileImage(Context context, long userId, Bitmap bitmap) {
        File path = context.getCacheDir();
        if (bitmap == null) {
            return null;
        }
        File file = null;
        try {
            file = new File(path + "/profile_image_" + userId + ".png");
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
            fOut.flush();
            fOut.close();
        } catch (FileNotFoundException ex){
            if (ConnectApp.debuggableMode()) {
                MBLog.e("File not found error getting stored profile image: ", ex.getMessage(), ex);
            }
        } catch (IOException ex) {
            if (ConnectApp.debuggableMode()) {
                MBLog.e("IO error getting stored profile image: ", ex.getMessage(), ex);
            }
        }
        return file;
    }

    /**
     * Exceptions from deletion are swallowed, so callers get no signal of a partial delete.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
            // Failed to delete cache
        }
    }

    /**
     * Depth first: children go before their directory because File.delete fails on a non-empty
     * directory. The first failed child stops the walk and returns false, leaving later entries in
     * place; a plain file skips the loop and is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        return dir.delete();
    }

    /**
     * Writes into internal storage under exactly the given name, replacing any file of that name.
     */
    public static File outputAsFile(Context context, String filename, Bitmap bm) {
        return outputAsFile(filename, context.getFilesDir(), bm, false);
    }
    /**
     * With emptyDir the loop deletes the first file ending in the suffix that it manages to delete
     * and then stops, so at most one old file goes per call; the new name is the current
     * milliseconds plus the suffix, e.g. suffix "_crop.jpg" at time 1000 gives "1000_crop.jpg".
     */
    public static File outputAsFile(String filenameSuffix, File outDir, Bitmap bm, boolean emptyDir) {
        // Creates missing parent directories so opening the output stream does not fail on a fresh
        // directory.
        outDir.mkdirs();
        String filename = filenameSuffix;
        if (emptyDir) {
            File[] oldFiles = outDir.listFiles();
            if (oldFiles != null) {
                for (File f : oldFiles) {
                    if (f.getName().endsWith(filenameSuffix)) {
                        if (f.delete()) {
                            break;
                        }
                    }
                }
            }
            filename = System.currentTimeMillis() + filenameSuffix;
        }
        File out = new File(outDir, filename);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            // JPEG at quality 70; a failure is logged and out is still returned.
            bm.compress(Bitmap.CompressFormat.JPEG, 70, fos);
        } catch (Exception e) {
            MBLog.e(TAG, "Failed converting bitmap to file: "+filename, e);
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException ex) {
                MBLog.e(TAG, "Failed to flush output stream");
            }
        }
        return out;
    }

    /**
     * Copies in 8 KB chunks until read returns -1; an empty stream gives a zero-length array and
     * an IOException gives null. The input stream is left open.
     */
    public static byte[] toByteArray(InputStream input) {
        try {

            byte[] byteBuffer = new byte[8192];
            ByteArrayOutputStream byteBufferOS = new ByteArrayOutputStream();
            int readCount;
            while ((readCount = input.read(byteBuffer)) != -1) {
                byteBufferOS.write(byteBuffer, 0, readCount);
            }
            return byteBufferOS.toByteArray();
        } catch(IOException ex) {
            return null;
        }
    }
}
