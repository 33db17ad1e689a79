/*
 * Gathers view helpers: gradient drawables built from color resources, margin and padding
 * shortcuts, larger hit areas, callbacks deferred to the view tree's pre-draw or layout passes,
 * and text, tab and dialog styling. The touch helpers and afterMeasured follow one pattern. Each
 * registers an OnPreDrawListener, waits until the view has a non-zero measured size, removes the
 * listener and only then acts, so the work runs once with real geometry.
 */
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
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.children
import androidx.core.view.marginBottom
import androidx.core.view.marginLeft
import androidx.core.view.marginRight
import androidx.core.view.marginTop
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.tabs.TabLayout
import com.galrelor.connect.utils.ViewUtils

object ViewUtil {

   /**
    * Builds gradient stops that alternate long and short steps: odd indices advance by slope and
    * even ones by slope times bias, with the ends pinned to 0 and 1. For six colors with bias 0.2,
    * size/2 is 3 and slope is 1/3.4 ≈ 0.294, giving 0, 0.294, 0.353, 0.647, 0.706, 1.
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

   private val GRADIENT_POSITIONS_ORANGE = floatArrayOf(0.0f, 0.01f, 0.68f, 1.0f)

   /**
    * Colors are color resource IDs, resolved against the application context each time the shader
    * is rebuilt; a null positions array spaces the colors evenly.
    */
   fun getCustomGradientDrawable(colors: IntArray, positions: FloatArray?, shape: Shape = RectShape()): ShapeDrawable {
      return ShapeDrawable().apply {
         this.shape = shape
         shaderFactory = object : ShapeDrawable.ShaderFactory() {
            // ShapeDrawable calls resize with its current size, so the gradient always runs left
            // to right across the full width and stays the same vertically.
            override fun resize(width: Int, height: Int) =
               LinearGradient(0f, 0f, width.toFloat(), 0f, colors.map {
                     ContextCompat.getColor(ConnectApp.getInstance(), it)
                  }.toIntArray(), positions, Shader.TileMode.CLAMP)
         }
      }
   }

   /**
    * Created on first access and then shared, so every caller holds the same Drawable object along
    * with its state, such as its bounds.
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
      // Bounds are set to the intrinsic size because callers such as TextView.setCompoundDrawables
      // draw with existing bounds and do not set them.
      drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
      return drawable
   }
}

/**
 * Sets the visibility of the View to [View.VISIBLE] or [View.GONE]. Setting this to false
 * will mark the View as [View.GONE]. `isVisible` is a more accurate name for this property in the View class.
 */
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(visible) {
        // False maps to GONE, never INVISIBLE; the getter reports false for both.
        visibility = if (visible) View.VISIBLE else View.GONE
    }

/**
 * Each side defaults to its current padding, so a named argument such as top = 8 changes only that
 * side.
 */
fun View.setOptionalPadding(
    left: Int = paddingLeft, top: Int = paddingTop,
    right: Int = paddingRight, bottom: Int = paddingBottom,
) {
    setPadding(left, top, right, bottom)
}

/**
 * Does nothing unless layoutParams is a MarginLayoutParams; a null argument keeps that side's
 * current margin.
 */
fun View.setMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(
        left ?: this.marginLeft,
        top ?: this.marginTop,
        right ?: this.marginRight,
        bottom ?: this.marginBottom
    )
}

fun ViewGroup.MarginLayoutParams.setOptionalMargins(
    left: Int = leftMargin, top: Int = topMargin,
    right: Int = rightMargin, bottom: Int = bottomMargin,
) {
    setMargins(left, top, right, bottom)
}

/**
 * With attachToParent true, LayoutInflater returns this parent rather than the inflated child.
 */
fun ViewGroup.inflate(res: Int, attachToParent: Boolean = true): View =
    LayoutInflater.from(context).inflate(res, this, attachToParent)

/**
 * Expands the touch area of this view by delegating touches from [touchParent]
 *
 * @param spacing px, dp if [isDpSpacing]
 * @param touchParent view that receives the touch delegate
 */
fun View.expandTouchTarget(spacing: Int, touchParent: View, isDpSpacing: Boolean = true) {
    val touchOffset = if (isDpSpacing) ViewUtils.dpToPx(spacing, context) else spacing
    // Deferred until the parent has a measured size, since hit rects are empty before layout; the
    // listener removes itself, so this runs once.
    touchParent.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            if (touchParent.measuredWidth > 0 && touchParent.measuredHeight > 0) {
                touchParent.viewTreeObserver.removeOnPreDrawListener(this)
                val r = Rect()
                // getHitRect reports the rect in the coordinates of this view's parent, so
                // touchParent must be that parent for the area to line up. A 48 px view at (100,
                // 100) with a 16 px offset covers (84, 84) to (164, 164).
                this@expandTouchTarget.getHitRect(r)
                r.left -= touchOffset
                r.top -= touchOffset
                r.right += touchOffset
                r.bottom += touchOffset
                // Replaces any delegate already on touchParent, since a view holds only one.
                touchParent.touchDelegate = TouchDelegate(r, this@expandTouchTarget)
            }
            return true
        }
    })
}

fun TextView.boldUnderlineText() {
    val string = SpannableString(text)
    string.setSpan(UnderlineSpan(), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    string.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    text = string
}

fun TabLayout.setHorizontalSpacing(marginPx: Float = context.resources.getDimension(R.dimen.default_tab_margin)) {
    val marginOffset = marginPx.toInt()
    // The TabLayout's first child is taken as the strip that holds one view per tab.
    val touchParent = this.getChildAt(0) as ViewGroup
    for (i in 0 until this.tabCount) {
        val child = touchParent.getChildAt(i) ?: continue
        val layoutParams = child.layoutParams as ViewGroup.MarginLayoutParams
        // Only the first tab gets a left margin, while every tab gets a right margin, so every
        // gap, including both outer edges, equals marginOffset.
        if (i == 0) {
            layoutParams.leftMargin = marginOffset
        }
        layoutParams.rightMargin = marginOffset
    }
    this.requestLayout()
    touchParent.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            if (touchParent.measuredWidth > 0 && touchParent.measuredHeight > 0) {
                touchParent.viewTreeObserver.removeOnPreDrawListener(this)
                val touchDelegates = TouchDelegateComposite(touchParent)
                for (i in 0 until this@setHorizontalSpacing.tabCount) {
                    val child = touchParent.getChildAt(i) ?: continue
                    val r = Rect()
                    child.getHitRect(r)
                    r.left -= marginOffset
                    r.top -= marginOffset
                    r.right += marginOffset
                    r.bottom += marginOffset
                    // Each tab's hit rect grows by marginOffset on all sides so touches in the
                    // margins still reach a tab; the composite carries all of them because
                    // touchParent accepts one delegate.
                    touchDelegates.addDelegate(TouchDelegate(r, child))
                }
                touchParent.touchDelegate = touchDelegates
            }
            return true
        }
    })
}

fun TabLayout.setHorizontalSpacing() {
    setHorizontalSpacing(context.resources.getDimension(R.dimen.default_tab_margin))
}

fun TabLayout.getTabView(position: Int): View? {
    val parent = this.getChildAt(0) as ViewGroup
    return parent.getChildAt(position)
}

fun Canvas.safeDraw(drawingBlock: Canvas.() -> Unit): Canvas {
    // save and restoreToCount undo every transform and clip the block applies, including saves the
    // block leaves unbalanced.
    val saveCount = save()
    apply(drawingBlock)
    restoreToCount(saveCount)
    return this
}

inline fun <T : View> T.afterMeasured(crossinline f: T.() -> Unit) {
    viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // Waits for a pre-draw in which the view has a non-zero size; if it never gets one,
            // the listener stays registered and f never runs.
            if (measuredWidth > 0 && measuredHeight > 0) {
                viewTreeObserver.removeOnPreDrawListener(this)
                this@afterMeasured.f()
            }
            return true
        }
    })
}

/**
 * Perform an action when this layout is done with its next layout
 *
 * @param f action
 */
inline fun <T : View> T.onNextLayout(crossinline f: T.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Fires on the first global layout of the whole tree after registration, which need
            // not be a layout of this view, and removes itself first so f runs once.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            this@onNextLayout.f()
        }
    })
}

fun EditText.setSelectionToEnd() = setSelection(text.length)

fun ImageView.tint(tintColorRes: Int) {
    ImageViewCompat.setImageTintList(
        this,
        ColorStateList.valueOf(
            ContextCompat.getColor(
                ConnectApp.getInstance(),
                tintColorRes
            )
        )
    )
}

/**
 * Animates text color transition
 */
fun TextView.animateTextColor(colorFrom: Int, colorTo: Int) {
    val colorAnimation =
        ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo)
            .apply {
                addUpdateListener {
                    setTextColor(it.animatedValue as Int)
                }
            }
    colorAnimation.start()
}

fun Array<TextView>.setVisibilityAndText(stringResource: Int?, isVisible: Boolean) {
    this.forEach {
        // A null resource leaves the text unchanged, while the visibility is still applied to
        // every view.
        if (stringResource != null)
            it.setText(stringResource)
        it.visible = isVisible
    }
}

fun View.getString(stringResId: Int, vararg value: Any): String {
    val res: Resources = this.resources
    return res.getString(stringResId, *value)
}

/**
 * Default threshold: 1000.
 * Do not use [setOnClickListener] but instead this method to prevent click spams.
 * The user can only click once each 1 second.
 */
fun View.setSafeOnClickListener(defaultInterval: Int = 1000, onSafeClick: (View) -> Unit) {
    this.setOnClickListener(SafeClickListener(defaultInterval) {
        onSafeClick(it)
    })
}

fun View.setBackgroundDrawableColor(color: String) {
    // mutate keeps the tint from reaching other views that share this background's state. The
    // background must be non-null, and parseColor throws IllegalArgumentException for strings it
    // does not recognize.
    DrawableCompat.setTint(
        DrawableCompat.wrap(background.mutate()),
        Color.parseColor(color)
    )
}

/**
 * Works depth-first: with recursive set, the matches inside a ViewGroup child are added before the
 * child itself; the tag is compared by equality.
 */
fun <T : View> ViewGroup.getViewsByType(viewType: Class<T>, tag: String? = null, recursive: Boolean = false): List<T> {
    val containerChildren = mutableListOf<T>()
    for (i in 0 until childCount) {
        val childAt = getChildAt(i)
        if (childAt is ViewGroup && recursive) {
            containerChildren.addAll(childAt.getViewsByType(viewType, tag, recursive))
        }
        if (viewType.isInstance(childAt) && (tag == null || childAt.tag == tag)) {
            containerChildren.add(viewType.cast(childAt))
        }
    }

    return containerChildren.filterNotNull()
}

fun View.addSelectableRipple() {
    val outValue = TypedValue()
    context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
    setBackgroundResource(outValue.resourceId)
}

fun DialogFragment.setWidthPercent(percentage: Int) {
    val percent = percentage.toFloat() / 100
    val dm = Resources.getSystem().displayMetrics
    // Uses the system display size rather than the window's size, so 90 on a 1080 px wide screen
    // gives 972 px; nothing happens while dialog is null.
    val rect = dm.run { Rect(0, 0, widthPixels, heightPixels) }
    val percentWidth = rect.width() * percent
    dialog?.window?.setLayout(percentWidth.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
}

fun DialogFragment.setFullScreen() {
    dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}

/**
 * Styles the first TextView among the tab view's direct children; the change is posted, so it
 * takes effect on a later main-loop pass.
 */
fun TabLayout.Tab.setStyleForTab(style: Int) {
    (this.view as ViewGroup).children.firstOrNull { it is TextView }?.also { child ->
        (child as TextView).post { child.setTypeface(null, style) }
    }
}
