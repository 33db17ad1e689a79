package com.galrelor.connect.common.utilities

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.graphics.drawable.shapes.Shape

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.galrelor.ConnectApp
import com.galrelor.connect.R

import kotlin.jvm.JvmStatic

object ViewUtil {

   /**
    * Position 0 is always 0 and the last always 1. Odd indices advance by slope, even ones by the
    * smaller steep, so colours are paired close together. Six colours with bias .2 give about 0,
    * .294, .353, .647, .706, 1.
    */
   val generateGradientOffsets = { colorArray: IntArray, bias: Float ->
      val start: Float = 0.0f
      val slope = 1/ (start + ((1 + bias) * (colorArray.size/2)) - bias)
      val steep = slope * bias

      val offsets = FloatArray(colorArray.size)
      var last = 0.0f

      for (i in offsets.indices) {
         if (i == 0) {
            offsets[i] = 0.0f
         } else if (i == colorArray.size - 1) {
            offsets[i] = 1.0f
         } else {
            last = if(i % 2 == 0) last + steep else last + slope
            offsets[i] = last
         }
      }
      offsets
   }

   private val GRADIENT_COLORS_FULL = intArrayOf(
      R.color.burnt_red,
      R.color.orange_yellow,
      R.color.yellow_green,
      R.color.green_blue,
      R.color.blue_violet,
      R.color.violet
   )

   private val GRADIENT_COLORS_ORANGE = intArrayOf(
      R.color.purple_red,
      R.color.burnt_red,
      R.color.red_orange_3,
      R.color.orange_yellow
   )

   val GRADIENT_POSITIONS_FULL = generateGradientOffsets(GRADIENT_COLORS_FULL, .2f)

   /**
    * Must match GRADIENT_COLORS_ORANGE in length, four stops.
    */
   private val GRADIENT_POSITIONS_ORANGE = floatArrayOf(0.0f, 0.01f, 0.68f, 1.0f)

   fun getCustomGradientDrawable(colors: IntArray, positions: FloatArray?, shape: Shape = RectShape()): ShapeDrawable {
      return ShapeDrawable().apply {
         this.shape = shape
         shaderFactory = object : ShapeDrawable.ShaderFactory() {
            // Horizontal gradient across the full drawable width. Colour resource ids are resolved
            // on every resize, and CLAMP repeats the edge colours. A positions array must match
            // colors in length.
            override fun resize(width: Int, height: Int) =
               LinearGradient(0f, 0f, width.toFloat(), 0f, colors.map {
                     ContextCompat.getColor(ConnectApp.getInstance(), it)
                  }.toIntArray(), positions, Shader.TileMode.CLAMP)
         }
      }
   }

   /**
    * Built on first access, then the same instance is returned.
    */
   val FULL_GRADIENT_DRAWABLE: Drawable by lazy {
      getCustomGradientDrawable(
         GRADIENT_COLORS_FULL,
         GRADIENT_POSITIONS_FULL
      )
   }

   @JvmStatic
   fun inflateDrawable(context: Context, @DrawableRes drawableRes: Int): Drawable? {
      val drawable: Drawable? = ContextCompat.getDrawable(context, drawableRes)
      // Bounds are set to the intrinsic size so the drawable can be drawn without further layout.
      // A null result is passed through.
      drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
      return drawable
   }
}
