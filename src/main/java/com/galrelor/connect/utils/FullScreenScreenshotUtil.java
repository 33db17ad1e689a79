/*
 * Captures an activity's screen by reading every root window's view and layout params through
 * reflection on the window manager's global fields, then drawing each shown root into a single
 * ARGB bitmap. getRootViews gathers the shown roots, shifts their frames so the top-left-most one
 * sits at 0,0, and moves an activity window ahead of a dialog that shares its token.
 * takeBitmapUnchecked sizes the bitmap from those frames and draws on the main thread, blocking a
 * background caller on a latch until drawing ends. Failures surface as
 * UnableToTakeScreenshotException.
 */
package com.galrelor.connect.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.galrelor.android.util.log.MBLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Provides methods for taking screenshots of all root windows of an activity,
 * read through reflection from the global window manager.
 */
@SuppressWarnings("WeakerAccess")
public final class FullScreenScreenshotUtil {
    private static final String TAG = "Falcon"; // log tag

    /**
     * Unchecked, so reflection and drawing failures pass up without throws clauses.
     */
    public static class UnableToTakeScreenshotException extends RuntimeException {
        private UnableToTakeScreenshotException(String message) {
            super(message);
        }

        private UnableToTakeScreenshotException(String message, Exception cause) {
            super(message, extractException(cause));
        }

        private UnableToTakeScreenshotException(Exception cause) {
            super(extractException(cause));
        }

        /**
         * When the cause is already this exception type, its own cause is used, so rewrapping adds
         * no extra layer.
         */
        private static Throwable extractException(Exception cause) {
            return cause instanceof UnableToTakeScreenshotException ? cause.getCause() : cause;
        }
    }

    /**
     * <p> Tries to return a Bitmap containing screenshot of the specified activity.
     */
    public static Bitmap takeScreenshotBitmap(Activity activity) {
        // Checked before the try so a null surfaces as IllegalArgumentException rather than being
        // wrapped.
        if (activity == null) {
            throw new IllegalArgumentException("Parameter activity cannot be null.");
        }

        // Any failure, including an InterruptedException from waiting on the UI thread, is logged
        // and rethrown wrapped.
        try {
            return takeBitmapUnchecked(activity);
        } catch (Exception ex) {
            String msg = "Unable to take screenshot to bitmap of activity " + activity.getClass().getName();

            MBLog.e(TAG, msg, ex);

            throw new UnableToTakeScreenshotException(msg, ex);
        }
    }

    /**
     * Returns screenshot of the specified activity.
     */
    private static Bitmap takeBitmapUnchecked(Activity activity) throws InterruptedException {

        final List<ViewRootData> roots = getRootViews(activity);

        if (roots.isEmpty()) {
            throw new UnableToTakeScreenshotException("Unable to capture any view data in " + activity); // can't return null
        }

        // Starting at MIN_VALUE lets the first frame always win. Since frames were shifted so the
        // smallest left and top are 0, the largest right and bottom are the needed size: an
        // activity at (0,0,1080,1920) and a dialog at (100,600,980,1300) give 1080x1920.
        int bitmapWidth = Integer.MIN_VALUE;
        int bitmapHeight = Integer.MIN_VALUE;

        for (final ViewRootData root : roots) {
            if (root._winFrame.right > bitmapWidth) {
                bitmapWidth = root._winFrame.right;
            }
            if (root._winFrame.bottom > bitmapHeight) {
                bitmapHeight = root._winFrame.bottom;
            }
        }

        final Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

        // Drawing views belongs on the main thread: draw directly there, otherwise hand the work
        // over and wait.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            drawRootsToBitmap(roots, bitmap);
        } else {
            // we need to run this on the ui thread.
            drawRootsToBitmapOtherThread(activity, roots, bitmap);
        }

        return bitmap;
    }

    private static void drawRootsToBitmapOtherThread(Activity activity,
                                                     final List<ViewRootData> roots,
                                                     final Bitmap bitmap) throws InterruptedException {

        // The reference carries an exception from the UI thread back to this one; the one-count
        // latch is released in finally, so await returns even when drawing throws.
        final AtomicReference<Exception> exceptionInMainThread = new AtomicReference<>();

        final CountDownLatch latch = new CountDownLatch(1);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    drawRootsToBitmap(roots, bitmap);
                } catch (Exception ex) {
                    exceptionInMainThread.set(ex);
                } finally {
                    latch.countDown();
                }
            }
        });

        // wait for the main thread to be done.
        latch.await();

        // An exception caught on the UI thread is rethrown here on the calling thread.
        Exception ex = exceptionInMainThread.get();
        if (ex != null) {
            throw new UnableToTakeScreenshotException(ex);
        }
    }

    /**
     * Roots are painted in list order, each over the ones before, which is why an activity is
     * moved ahead of its dialog.
     */
    private static void drawRootsToBitmap(List<ViewRootData> roots, Bitmap into) {
        for (final ViewRootData root : roots) {
            drawRootToBitmap(root, into);
        }
    }

    private static void drawRootToBitmap(ViewRootData root, Bitmap into) {
        // A window that dims behind first darkens everything already drawn with black at its
        // dimAmount, e.g. 0.6 gives alpha 153.
        if ((root._layoutParams.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) == WindowManager.LayoutParams.FLAG_DIM_BEHIND) {
            Canvas dimmedCanvas = new Canvas(into);
            int alpha = (int) (255 * root._layoutParams.dimAmount);
            dimmedCanvas.drawARGB(alpha, 0, 0, 0);
        }

        Canvas canvas = new Canvas(into);
        // Moves the canvas origin to the window's shifted frame so the view's own 0,0 lands where
        // it sits on screen.
        canvas.translate(root._winFrame.left, root._winFrame.top);
        root._view.draw(canvas);
    }

    /**
     * Returns roots views for the specified activity.
     */
    static List<ViewRootData> getRootViews(Activity activity) {
        // Private fields are read by name; if any is absent, getFieldValue throws
        // UnableToTakeScreenshotException.
        final Object globalWindowManager = getFieldValue("mGlobal", activity.getWindowManager());

        final Object rootObjects = getFieldValue("mRoots", globalWindowManager);

        final Object paramsObject = getFieldValue("mParams", globalWindowManager);

        // mRoots and mParams are read as parallel lists: root i is paired with params i.
        final List<ViewRootData> result = viewRootData(((List<?>) rootObjects).toArray(), ((List<WindowManager.LayoutParams>) paramsObject).toArray(new WindowManager.LayoutParams[0]));

        // Returning early keeps offsetRootsTopLeft from running with its MAX_VALUE starting points
        // on no frames.
        if (result.isEmpty()) {
            return Collections.emptyList();
        }

        offsetRootsTopLeft(result);

        ensureDialogsAreAfterItsParentActivities(result);

        return result;
    }

    /**
     * Roots with a null view are logged and skipped, views that are not shown are skipped
     * silently, and each frame is the view's screen location plus its width and height.
     */
    private static List<ViewRootData> viewRootData(Object[] rootObjects, WindowManager.LayoutParams[] layoutParams) {
        List<ViewRootData> result = new ArrayList<>();

        for (int i = 0; i < rootObjects.length; i++) {
            final Object viewRootImpl = rootObjects[i];

            final View view = (View) getFieldValue("mView", viewRootImpl);

            if (view == null) {
                MBLog.e(TAG, "null View stored as root in Global window manager, skipping");
            } else if (view.isShown()) {
                final int[] listenerPosition = new int[2];
                view.getLocationOnScreen(listenerPosition);
                int x = listenerPosition[0];
                int y = listenerPosition[1];

                final Rect winFrame = new Rect(x, y, x + view.getWidth(), y + view.getHeight());

                result.add(new ViewRootData(view, winFrame, layoutParams[i]));
            }
        }

        return result;
    }

    /*
     * This method takes the top-left most point of all views and offset any to remove waste
     */
    private static void offsetRootsTopLeft(List<ViewRootData> viewsData) {
        // Finds the smallest top and left across all frames and subtracts them, e.g. roots with
        // tops 63 and 200 both move up by 63; Rect.offset changes the frames held in each
        // ViewRootData.
        int top = Integer.MAX_VALUE;
        int left = Integer.MAX_VALUE;

        for (final ViewRootData rootData : viewsData) {
            if (rootData._winFrame.top < top) {
                top = rootData._winFrame.top;
            }

            if (rootData._winFrame.left < left) {
                left = rootData._winFrame.left;
            }
        }

        for (final ViewRootData rootData : viewsData) {
            rootData._winFrame.offset(-left, -top);
        }
    }

    /**
     * For each dialog it searches later entries for an activity with the same window token and
     * moves that activity to the dialog's index, shifting the dialog to i+1, where the next pass
     * sees it again and finds no later match.
     */
    private static void ensureDialogsAreAfterItsParentActivities(List<ViewRootData> roots) {
        if (roots.size() <= 1) {
            return;
        }

        for (int i = 0; i < roots.size() - 1; i++) {
            final ViewRootData root = roots.get(i);

            if (root.isDialogType()) {
                IBinder token = root.getWindowToken();

                // A dialog without a token ends the whole reordering, not just this entry.
                if (token == null) {
                    return;
                }

                for (int j = i + 1; j < roots.size(); j++) {
                    final ViewRootData root1 = roots.get(j);

                    if (root1.isActivityType() && root1.getWindowToken() == token) {
                        // ViewRootData does not override equals, so remove matches this exact
                        // instance.
                        roots.remove(root1);

                        roots.add(i, root1);

                        break;
                    }
                }
            }
        }
    }

    private static Object getFieldValue(String fieldName, Object from) {
        try {
            return getFieldValueUnchecked(fieldName, from);
        } catch (Exception ex) {
            throw new UnableToTakeScreenshotException(ex);
        }
    }

    private static Object getFieldValueUnchecked(String fieldName, Object from) throws NoSuchFieldException, IllegalAccessException {
        Field field = findField(fieldName, from.getClass());

        // Needed because the window manager fields read here are not public.
        field.setAccessible(true);

        return field.get(from);
    }

    /**
     * Uses getDeclaredFields so non-public fields are found, checking the class itself before each
     * superclass up to Object; the first name match wins.
     */
    static Field findField(String fieldName, Class<?> clazz) throws NoSuchFieldException {
        // Search up the hierarchy, looking for the field we want.
        Class<?> searchType = clazz;
        while (!Object.class.equals(searchType)) {
            for (Field f : searchType.getDeclaredFields()) {
                if (fieldName.equals(f.getName())) {
                    return f;
                }
            }
            searchType = searchType.getSuperclass();
        }

        // Catchall, should nothing be found.
        throw new NoSuchFieldException("Field " + fieldName + " not found for class " + clazz);
    }

    /**
     * Pairs a root view with its frame, in shifted coordinates after offsetRootsTopLeft, and with
     * its window layout params.
     */
    static class ViewRootData {
        final View _view;

        private final Rect _winFrame;
        private final WindowManager.LayoutParams _layoutParams;

        ViewRootData(View view, Rect winFrame, WindowManager.LayoutParams layoutParams) {
            _view = view;

            _winFrame = winFrame;
            _layoutParams = layoutParams;
        }

        /**
         * TYPE_APPLICATION windows count as dialogs and TYPE_BASE_APPLICATION as activities; the
         * params token links a dialog to its activity.
         */
        boolean isDialogType() {
            return _layoutParams.type == WindowManager.LayoutParams.TYPE_APPLICATION;
        }

        boolean isActivityType() {
            return _layoutParams.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        }

        IBinder getWindowToken() {
            return _layoutParams.token;
        }

        Context context() {
            return _view.getContext();
        }
    }
}
