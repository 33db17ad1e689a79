package com.galrelor.connect.share

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.AsyncTask
import android.view.View
import android.view.ViewGroup

import androidx.asynclayoutinflater.view.AsyncLayoutInflater

import com.galrelor.connect.utils.IntentUtils

/**
 * Creates an Image from a ViewGroup. Async style from process to action.
 */
open class ViewImageGenerator @JvmOverloads constructor(
    private val container: ViewGroup,
    private val filename: String,
    private val layoutRes: Int? = null
) {
    /**
     * Set in generate before any inflation or task starts. Calling onPostViewCreated first would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var onFinished: (Uri) -> Unit

    fun generate(
        onFinished: (Uri) -> Unit
    ) {
        this.onFinished = onFinished
        if (layoutRes != null) {
            // Inflation runs off the main thread, but the callback and onViewCreated run on the
            // main thread.
            AsyncLayoutInflater(container.context).inflate(layoutRes, container) { view, _, _ ->
                onViewCreated(view)
            }
        } else {
            // Without a layout the container is drawn as it is and never measured here, so it must
            // already be laid out. A zero size makes createBitmap throw.
            // The live container is drawn here on the calling (main) thread. Only the file write
            // runs on a pool thread.
            val bitmap = Bitmap.createBitmap(
                container.measuredWidth,
                container.measuredHeight,
                Bitmap.Config.ARGB_8888
            )
            container.draw(Canvas(bitmap))
            AsyncTask.THREAD_POOL_EXECUTOR.execute {
                val uri = IntentUtils.createScreenshotUriFromBitmap(container.context, filename, bitmap)
                bitmap.recycle()
                uri?.let(onFinished)
            }
        }
    }

    protected open fun onViewCreated(view: View) {
        onPostViewCreated(view)
    }

    protected fun onPostViewCreated(view: View) {
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Width is fixed at 960 px. The height is unspecified so the view grows to fit its
        // content.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(FIXED_BITMAP_WIDTH, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        AsyncTask.THREAD_POOL_EXECUTOR.execute(
            WriteViewToFile(
                view,
                filename,
                onFinished
            )
        )
    }

    private class WriteViewToFile(
        val view: View,
        val filename: String,
        val after: (Uri) -> Unit
    ) : Runnable {
        override fun run() {
            val bitmap =
                Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Drawing happens on a pool thread, so the view must not change after it is queued.
            view.draw(canvas)
            val uri = IntentUtils.createScreenshotUriFromBitmap(view.context, filename, bitmap)
            // The bitmap is recycled once written. The URI points at the file, not the bitmap.
            bitmap.recycle()
            // The callback runs on the pool thread, not the main thread.
            uri?.let(after)
        }
    }

    companion object {
        private const val FIXED_BITMAP_WIDTH = 960
    }
}
