package com.galrelor.connect.common.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * General - purpose ViewPager subclass that is used to reduce the height
 * of the ViewPager to the height of the first child. This is useful when the
 * height of the content in an item will always be the same. Example could be a photo.
 */
open class FixedSizeWrapContentHeightViewPager : ViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Before its first measure the pager holds no page yet; super.onMeasure adds them.
        if (childCount == 0) super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Only the first child is measured; the other pages are assumed to share its height.
        val firstChild = this.getChildAt(0)
        var firstChildHeight = 0
        if (firstChild != null) {
            // Measured with an unspecified height so it reports its natural height, not one
            // limited by the parent.
            firstChild.measure(
                widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            firstChildHeight = firstChild.measuredHeight
        }
        // The pager is forced to exactly that height; with no child it measures to zero.
        super.onMeasure(
            widthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(firstChildHeight, View.MeasureSpec.EXACTLY)
        )
    }
}
