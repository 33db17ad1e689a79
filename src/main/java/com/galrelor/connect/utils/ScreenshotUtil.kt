/*
 * Turns dialogs and views into bitmaps and writes bitmaps to JPEG files in the app cache. Dialog
 * capture first tries a whole-activity screenshot and falls back to drawing only the dialog view.
 * The scroll capture scrolls to the top, draws the child on the next posted frame, restores the
 * scroll position, and delivers its result by callback. The combined capture stacks that content
 * above a text view. Each created bitmap shares one pixel config, and the file writer recycles the
 * bitmap it is given.
 */
package com.galrelor.connect.utils

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.core.widget.NestedScrollView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galrelor.android.util.log.MBLog
import java.io.File
import java.io.FileOutputStream
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ScreenshotUtil {
    const val FILE_EXTENSION = ".jpeg"
    private const val DEFAULT_COMPRESSION_QUALITY = 50
    /**
     * RGB_565 has no alpha channel and uses 2 bytes per pixel, so transparent areas are not kept.
     */
    private var bitmapConfig = Bitmap.Config.RGB_565
    private const val TAG = "FTCAuditLog"

    fun captureFullDialogScreenShot(
        dialog: Dialog,
        dialogView: View,
    ): Bitmap {
        return try {
            // Any exception from the activity screenshot, including a missing owner activity,
            // sends control to the view-only capture, which can itself throw if the view has no
            // size.
            FullScreenScreenshotUtil.takeScreenshotBitmap(dialog.ownerActivity)
        } catch (e: Exception) {
            MBLog.d(TAG, "Full screenshot failed: ${e.message}, falling back to dialog view capture")
            captureViewToBitmap(dialogView)
        }
    }

    fun captureFullDialogScreenShot(
        dialog: BottomSheetDialogFragment,
        dialogView: View,
    ): Bitmap {
        return try {
            FullScreenScreenshotUtil.takeScreenshotBitmap(dialog.requireActivity())
        } catch (e: Exception) {
            MBLog.d(TAG, "Full screenshot failed: ${e.message}, falling back to bottomsheet dialog view capture")
            captureViewToBitmap(dialogView)
        }
    }
    /**
     * Captures only the NestedScrollView (full scrollable content) and the text below it.
     * Does NOT include header or any other part of the dialog.
     */
    fun captureFullDialogWithTextAtBottom(
        rootView: View,
        textView: View,
        nestedScrollView: NestedScrollView,
        callback: (Bitmap) -> Unit,
    ) {
        // Capture the text view
        val textBitmap = captureViewToBitmap(textView)

        // Capture the full scrollable content
        captureNestedScrollViewFull(nestedScrollView) { scrollViewBitmap ->
            // Create final bitmap: scroll content + text at bottom
            val finalHeight = scrollViewBitmap.height + textBitmap.height
            // Width comes from rootView, and height is the two parts added together; e.g. 2400 px
            // of content plus a 120 px text view gives 2520.
            val finalBitmap = Bitmap.createBitmap(
                rootView.width,
                finalHeight,
                bitmapConfig,
            )

            val canvas = Canvas(finalBitmap)
            canvas.drawBitmap(scrollViewBitmap, 0f, 0f, null)
            // The text is drawn at y equal to the content height, directly below it with no gap.
            canvas.drawBitmap(textBitmap, 0f, scrollViewBitmap.height.toFloat(), null)

            // Cleanup
            textBitmap.recycle()
            // After both recycles only finalBitmap remains usable.
            scrollViewBitmap.recycle()

            // This runs inside the posted runnable, so the result arrives later on the view's
            // thread rather than before this method returns.
            callback(finalBitmap)
        }
    }

    private fun captureNestedScrollViewFull(
        scrollView: NestedScrollView,
        callback: (Bitmap) -> Unit,
    ) {
        // Only the first child is drawn, since a NestedScrollView holds one direct child with the
        // full content.
        val childView = scrollView.getChildAt(0)
            ?: throw IllegalStateException("NestedScrollView has no child view")

        // The current offset is kept so the user's scroll position can be put back after the
        // capture.
        val initialScrollY = scrollView.scrollY

        // Scroll to top
        scrollView.scrollTo(0, 0)

        // Wait for layout
        scrollView.post {
            try {
                // Height is the child's full height, not the visible viewport.
                val bitmap = Bitmap.createBitmap(
                    scrollView.width,
                    childView.height,
                    bitmapConfig,
                )
                val canvas = Canvas(bitmap)
                childView.draw(canvas)

                callback(bitmap)
            } finally {
                // Restore scroll position
                scrollView.scrollTo(0, initialScrollY)
            }
        }
    }

    fun captureViewToBitmap(view: View): Bitmap {
        if (view.width == 0 || view.height == 0) {
            // A view with zero width or height cannot be drawn into a bitmap, so this is rejected
            // before createBitmap.
            throw IllegalStateException("View has not been laid out yet")
        }
        val bitmap = Bitmap.createBitmap(
            view.width,
            view.height,
            bitmapConfig,
        )
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    suspend fun bitmapToFileNew(
        context: Context,
        bitmap: Bitmap,
        filename: String,
        quality: Int = DEFAULT_COMPRESSION_QUALITY,
    ): File {
        // The disk write runs on the IO dispatcher so the caller's thread is not blocked.
        return withContext(Dispatchers.IO) {
            // A file with the same name in the cache directory is overwritten.
            val file = File(context.cacheDir, filename)
            // The bitmap is recycled in finally whether or not the write succeeds, so the caller
            // must not use it after this call.
            try {
                FileOutputStream(file).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
                    out.flush()
                }
                MBLog.d(TAG, "Screenshot saved:${file.length()} bytes")

                file
            } catch (e: Exception) {
                MBLog.e(TAG, "Error saving bitmap to file", e)
                // The error is logged and then rethrown, so the caller still sees the failure.
                throw e
            } finally {
                // Cleanup bitmap
                bitmap.recycle()
            }
        }
    }
}
