/*
 * A FrameLayout that shows a swipeable set of image pages with a page indicator and an optional
 * scrim on top. The scrim is shown only when the first attribute of the ImageViewPager styleable
 * is true. Callers must call initialize with a FragmentManager before setImages, because setImages
 * reads the lateinit adapter. Each page selection is passed both to onImageChangedListener and to
 * the indicator.
 */
package com.galrelor.connect.common.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.galrelor.android.util.TaskCallback
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ImageViewPagerBinding

class ImageViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this as the parent attaches the layout's views to this FrameLayout.
     */
    private val binding = ImageViewPagerBinding.inflate(LayoutInflater.from(context), this)
    lateinit var adapter: ImageViewPagerAdapter

    var onImageChangedListener: TaskCallback<Int>? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageViewPager, defStyleAttr, defStyleRes)

        val scrim: View = binding.scrim
        // Index 0 is the first attribute of the styleable set; defaulting to false keeps the scrim
        // hidden unless the attribute is set.
        scrim.setVisible(typedArray.getBoolean(0, false))

        typedArray.recycle()

        binding.imageViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                onImageChangedListener?.onTaskComplete(position)
                binding.indicator.onPageChange(position)
            }
        })
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    fun initialize(fragmentManager: FragmentManager) : ImageViewPager {
        adapter = ImageViewPagerAdapter(fragmentManager)
        return this
    }

    /**
     * The first call attaches the adapter and later calls only notify it; since the adapter
     * reports every page as changed, the pages are rebuilt.
     */
    fun setImages(images: Array<String?>?) {
        adapter.images = images

        if (binding.imageViewPager.adapter == null) {
            binding.imageViewPager.adapter = adapter
        } else {
            adapter.notifyDataSetChanged()
        }

        binding.indicator.setNoOfPages(adapter.count)
        // With null or single-image input the count is 0 or 1, so the indicator is hidden.
        binding.indicator.visibility = if (adapter.count > 1) View.VISIBLE else View.GONE
    }


}
