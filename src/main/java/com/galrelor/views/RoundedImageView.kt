package com.galrelor.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.media.ThumbnailUtils
import android.net.Uri
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.galrelor.connect.utils.ImageUtils

/**
 * ImageView having circular image.
 */
class RoundedImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val roundedRect = RectF()
    private val roundedRectPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)

    override fun onDraw(canvas: Canvas) {
        // super.onDraw is never called, so nothing at all is drawn until a shader exists,
        // including the drawable itself.
        if (roundedRectPaint.shader == null) {
            // the image isn't ready to draw yet
            return
        }

        // Draw a circle of whatever color we paint with (the
        // bitmap shader).
        canvas.drawRoundRect(roundedRect, roundedRect.width() / 2, roundedRect.height() / 2, roundedRectPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)

        // The shape always covers the full view bounds, and the shader is rebuilt because its
        // bitmap is sized to the view.
        roundedRect.set(0f, 0f, w.toFloat(), h.toFloat())

        updateBitmapShader()
    }

    private fun updateBitmapShader() {
        roundedRectPaint?.let { paint ->
            // Default to unset shader in case any of the below cases return in an early exit.
            paint.shader = null

            val drawable = drawable ?: return

            // Before the first layout the size is zero; the shader stays null until onSizeChanged
            // supplies a real size.
            if (width == 0 || height == 0) {
                return
            }

            var bitmap = if (drawable is BitmapDrawable) {
                drawable.bitmap
            } else {
                // Getting a bitmap from an arbitrary Drawable requires some manual labor.
                ImageUtils.getBitmap(drawable, width, height)
            }

            // extractThumbnail scales and center-crops to exactly the view size, so a 200x100
            // bitmap in a 50x50 view keeps its middle square.
            if (bitmap.width != width || bitmap.height != height) {
                // Create a thumbnail of our image of the correct dimensions. This makes
                // our BitmapShader scale to the View canvas size only once instead of changing it for every draw().
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height)
            }

            // CLAMP repeats edge pixels; the bitmap already matches the view, so no tiling is
            // visible.
            paint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
    }

    override fun setImageResource(resId: Int) {
        // Every image setter rebuilds the shader, since onDraw draws only from the shader.
        super.setImageResource(resId)
        updateBitmapShader()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        updateBitmapShader()
    }

    override fun setImageBitmap(bm: Bitmap) {
        super.setImageBitmap(bm)
        updateBitmapShader()
    }

    override fun setImageIcon(icon: Icon?) {
        super.setImageIcon(icon)
        updateBitmapShader()
    }

    override fun setImageURI(uri: Uri?) {
        super.setImageURI(uri)
        updateBitmapShader()
    }

}
