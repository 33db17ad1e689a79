/*
 * Crops a Picasso image to its centred square and paints it as an anti-aliased circle on a new
 * size-by-size bitmap. The key "circle" identifies this transformation in Picasso's cache keys.
 */
package com.galrelor.connect.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation
import kotlin.math.min

/***
 * Transformation for any image that needs to be turned into a circle.
 */
class CircleTransform : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        val size = min(source.width, source.height)
        // For a 200x100 source, size is 100, x is 50 and y is 0, so the middle square is kept.
        val x = (source.width - size)/2
        val y = (source.height - size)/2
        val squaredBitmap = Bitmap.createBitmap(source, x, y, size, size)
        // The source is recycled only when createBitmap returned a separate bitmap. Otherwise the
        // shader below still reads it.
        if (squaredBitmap !== source) {
            source.recycle()
        }
        val bitmap = Bitmap.createBitmap(size, size, source.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        val shader = BitmapShader(
            squaredBitmap,
            Shader.TileMode.CLAMP,
            Shader.TileMode.CLAMP
        )
        paint.shader = shader
        paint.isAntiAlias = true
        // A radius of half the size, centred at (r, r), touches all four edges of the new bitmap.
        val r = size/2f
        canvas.drawCircle(r, r, r, paint)
        squaredBitmap.recycle()

        return bitmap
    }

    override fun key(): String {
        return "circle"
    }
}
