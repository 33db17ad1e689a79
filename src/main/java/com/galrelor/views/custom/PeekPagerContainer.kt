package com.galrelor.views.custom

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager

/**
 * Holds a ViewPager whose pages are narrower than the screen, so the neighbouring pages peek in
 * at the sides. Children are not clipped, and touches on the peeking parts are passed to the
 * pager so they scroll it too.
 */
class PeekPagerContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {

    var viewPager: ViewPager? = null
        private set
    private val center = Point()
    private val initialTouch = Point()

    init {
        clipChildren = false
        clipToPadding = false
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewPager = (0 until childCount).map { getChildAt(it) }.filterIsInstance<ViewPager>().firstOrNull()
        viewPager?.addOnPageChangeListener(this)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        center.set(w / 2, h / 2)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val pager = viewPager ?: return super.onTouchEvent(ev)
        // Moves the touch so it lands on the pager as if made at its centre, keeping the offset.
        if (ev.action == MotionEvent.ACTION_DOWN) initialTouch.set(ev.x.toInt(), ev.y.toInt())
        ev.offsetLocation((center.x - initialTouch.x).toFloat(), (center.y - initialTouch.y).toFloat())
        return pager.dispatchTouchEvent(ev)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Redraws the peeking pages, which lie outside the pager's own bounds.
        if (positionOffset != 0f) invalidate()
    }

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
