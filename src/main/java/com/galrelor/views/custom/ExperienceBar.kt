package com.galrelor.views.custom

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatRatingBar
import androidx.core.content.ContextCompat

import com.galrelor.connect.R

/**
 * Rating bar drawn as MAX_VALUE side-by-side gradient segments instead of stars. Only the first
 * and last segments get rounded outer corners.
 */
class ExperienceBar : AppCompatRatingBar {
    private var cornerRadius: Float = DEFAULT_VALUE

    /**
     * Kotlin doesn't support static fields.
     * As a workaround we can create a static named member in companion object
     */
    companion object {
        private const val MAX_VALUE: Int = 5
        private const val DEFAULT_VALUE: Float = 0.0f
        private const val STEP_VALUE: Float = 1.0f
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) :
        this(context, attrs, R.style.ExperienceBarSmall)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // These run after the superclass reads XML, so they always override any max, numStars,
        // stepSize or rating set in XML. Rating moves in whole steps from 0 to 5.
        max = MAX_VALUE
        numStars = MAX_VALUE
        stepSize = STEP_VALUE
        rating = DEFAULT_VALUE
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ExperienceBarItem,
            Resources.ID_NULL, Resources.ID_NULL
        ).apply {
            // Read with getFloat rather than as a dimension, so the value is used as raw pixels
            // with no density scaling.
            cornerRadius = getFloat(R.styleable.ExperienceBarItem_corner_radius, DEFAULT_VALUE)
            recycle()
        }
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        // Example: a width of 500 px gives 100 px per slot, and 6% of that is a 6 px gap. Each bar
        // is 94 px wide and starts at x = 0, 100, …, 400. Integer division drops any remainder.
        val barItemWidth: Int = (width / numStars)
        val barItemWidthGap: Int = (barItemWidth / 100.0f * 6.0f).toInt()
        val barItemWidthFinal: Int = barItemWidth - barItemWidthGap
        val barWidthHeightToResizeBitmap: Int = height

        for (index in 0 until numStars) {
            // The rating is truncated, so 2.9 fills only indices 0 and 1.
            val isBarItemFilled: Boolean = rating.toInt() - 1 >= index
            // A new bitmap is built and scaled for every segment on every draw. Width and height
            // must be positive, because Bitmap.createBitmap rejects zero.
            val starBitmap = context.getBitmapFromDrawable(
                barItemWidthFinal,
                barWidthHeightToResizeBitmap,
                index,
                isBarItemFilled
            ).run {
                /** Resize default bitmap to needed size to prevent scale drawable shape */
                Bitmap.createScaledBitmap(
                    this,
                    barItemWidthFinal,
                    barWidthHeightToResizeBitmap,
                    true
                )
            }
            canvas.drawBitmap(
                starBitmap, /** Image for draw */
                (index * barItemWidth).toFloat(), /** Position on X axis */
                0f, /** Position on Y axis */
                Paint() /** [Optional] Paint object, that containing additional parameters like
            transparency level */
            )
            canvas.save()
        }
    }

    /**
     * setSize fixes the intrinsic size, so the bitmap and bounds come out exactly width by height.
     */
    private fun Context.getBitmapFromDrawable(
        width: Int, height: Int, position: Int, isBarItemFilled: Boolean
    ): Bitmap = with(GradientDrawable()) {
        setSize(width, height)
        setCornerRadii(getCornerRadius(position))
        // Unfilled segments pass -1 to get the fallback colour pair.
        colors = when {
            /** Fill gradient color */
            isBarItemFilled -> this@getBitmapFromDrawable.getGradientColor(position)
            /** Default bar color */
            else -> this@getBitmapFromDrawable.getGradientColor(-1) // default gradient bar color
        }
        Bitmap.createBitmap(
            intrinsicWidth, /** Width of required [Bitmap] */
            intrinsicHeight, /** Height of required [Bitmap] */
            Bitmap.Config.ARGB_8888 /** Bitmap color config type */
        ).apply {
            Canvas(this).run {
                setBounds(/** Apply only width and height on [this] draawable */
                    0, /** Draw drawable from left of provided view */
                    0, /** Draw drawable from top of provided view */
                    intrinsicWidth, /** Draw drawable right size which is equal to width of view */
                    intrinsicHeight /** Draw drawable bottom size which is equal to bottom of view */
                )
                draw(/** For drawing [this] drawable properties on bitmap canvas */ this)
            }
        }
    }

    /**
     * Positions 0–4 each map to their own start/end pair. Any other position, including -1, gets
     * the flat solitude pair.
     */
    private fun Context.getGradientColor(position: Int): IntArray {
        /** Gradient colors */
        val colorsId: IntArray = when (position) {
            0 -> intArrayOf(R.color.spearmint, R.color.clover_2)
            1 -> intArrayOf(R.color.clover_3, R.color.clover_4)
            2 -> intArrayOf(R.color.clover_5, R.color.clover_6)
            3 -> intArrayOf(R.color.clover_7, R.color.clover_8)
            4 -> intArrayOf(R.color.clover_9, R.color.clover_10)
            else -> intArrayOf(R.color.solitude, R.color.solitude) // default gradient color
        }
        return intArrayOf(
            /** Gradient start color */
            ContextCompat.getColor( /** [Context] */this, /** Color resId */ colorsId[0]),
            /** Gradient end color */
            ContextCompat.getColor( /** [Context] */this, /** Color resId */ colorsId[1])
        )
    }

    /**
     * Eight values give the x and y radius of each corner, clockwise from top left. The branches
     * are checked in order, so with a single segment only the left corners are rounded.
     */
    private fun getCornerRadius(position: Int): FloatArray {
        return when (position) {
            0 -> /** First */ floatArrayOf(
                cornerRadius, cornerRadius, /** Top left */
                0.0f, 0.0f, /** Top right */
                0.0f, 0.0f, /** Bottom right */
                cornerRadius, cornerRadius /** Bottom left */
            )
            (numStars - 1) -> /** Last */ floatArrayOf(
                0.0f, 0.0f, /** Top left */
                cornerRadius, cornerRadius, /** Top right */
                cornerRadius, cornerRadius, /** Bottom right */
                0.0f, 0.0f /** Bottom left */
            )
            else -> /** Middle */ floatArrayOf(
                0.0f, 0.0f, /** Top left */
                0.0f, 0.0f, /** Top right */
                0.0f, 0.0f, /** Bottom right */
                0.0f, 0.0f /** Bottom left */
            )
        }
    }
}
