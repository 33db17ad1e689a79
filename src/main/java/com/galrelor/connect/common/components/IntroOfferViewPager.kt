/*
 * Shows a horizontally paged row of intro offer cards with a page indicator and an optional
 * see-all button. Assigning viewModels passes the array to the inner adapter, refreshes the pager
 * and indicator, and sets the indicator's visibility. The adapter builds one IntroOfferCard per
 * item, narrowed so the next card peeks in. Both the viewModels setter and setOnSeeAllClick read
 * the see-all callback, so either may be called first.
 */
package com.galrelor.connect.common.components

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.galrelor.ConnectApp
import com.galrelor.android.util.TaskCallback
import com.galrelor.connect.R
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.IntroOfferViewPagerBinding
import com.galrelor.connect.utils.Utils
import com.galrelor.connect.utils.ViewUtils

class IntroOfferViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var onSeeAllClick: TaskCallback<Any>? = null
    private val introOfferAdapter = IntroOfferPagerAdapter()
    var onItemClickListener: TaskCallback<IntroOfferCardViewModel>? = null

    /**
     * With one card or none, the indicator is hidden: INVISIBLE when a see-all callback is set,
     * and GONE otherwise. The initializer here sets the field without running the setter.
     */
    var viewModels: Array<IntroOfferCardViewModel> = arrayOf()
        set(value) {
            field = value
            introOfferAdapter.viewModels = value
            binding.introViewPager.adapter?.notifyDataSetChanged()
            binding.indicator.notifyDataSetChanged()
            binding.indicator.contentDescription = context.getString(R.string.intro_offer_ada_description, value.size)
            if (value.size > 1) {
                binding.indicator.setVisible(true)
            } else if (onSeeAllClick != null) {
                binding.indicator.visibility = View.INVISIBLE
            } else {
                binding.indicator.visibility = View.GONE
            }
        }

    private var isDeal: Boolean = false
    /**
     * Declared before init so the binding exists when init touches it and assigns viewModels,
     * whose setter also reads binding.
     */
    private val binding = IntroOfferViewPagerBinding.inflate(LayoutInflater.from(context), this)

    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.IntroOfferViewPager, 0, 0).apply {
            try {
                // Index 0 of the styleable is read here, before the pager width below is computed
                // from it.
                isDeal = getBoolean(0, false)
            } finally {
                recycle()
            }
        }

        binding.introViewPager.apply {
            setPadding(PEEK_PADDING, 0, PEEK_PADDING, 0)

            // The pager is narrowed by the padding on both sides of the display width: with a 1080
            // px display and a PAGER_PADDING of 30 px, it is 1080 - 60 = 1020 px wide.
            val fullWidth = resources.displayMetrics.widthPixels
            val screenPadding = (if (isDeal) PAGER_PADDING_DEALS else PAGER_PADDING) * 2
            layoutParams = FrameLayout.LayoutParams(fullWidth - screenPadding, ViewGroup.LayoutParams.MATCH_PARENT).apply { gravity = Gravity.CENTER_HORIZONTAL }
            offscreenPageLimit = 5
            adapter = introOfferAdapter
            clipChildren = false

            // While the first page is current, every page is shifted left by PEEK_PADDING; on any
            // other page no shift is applied.
            setPageTransformer(false) { page, position ->
                if (currentItem == 0) {
                    page.translationX = -PEEK_PADDING.toFloat()
                } else {
                    page.translationX = 0.0f
                }
            }
        }
        binding.indicator.setViewPager(binding.introViewPager)
        binding.seeAllButton.setOnClickListener {
            onSeeAllClick?.onTaskComplete()
        }
        viewModels = arrayOf()
    }

    fun setOnSeeAllClick(callback: TaskCallback<Any>?) {
        onSeeAllClick = callback
        val seeAllButtonEnabled = onSeeAllClick != null
        binding.seeAllButton.setVisible(seeAllButtonEnabled)

        // Turns a GONE indicator into INVISIBLE when a callback is set; an indicator that is
        // already INVISIBLE or shown is left as it is.
        if (seeAllButtonEnabled && binding.indicator.visibility == View.GONE) {
            binding.indicator.visibility = View.INVISIBLE
        }
    }

    fun addOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        binding.introViewPager.addOnPageChangeListener(listener)
    }

    inner class IntroOfferPagerAdapter(var viewModels: Array<IntroOfferCardViewModel> = arrayOf()) : PagerAdapter() {

        override fun instantiateItem(viewPager: ViewGroup, position: Int): View {
            val viewModel = viewModels[position]
            val introOfferCard = IntroOfferCard(context)
            introOfferCard.setViewModel(viewModel)
            // every card but the last is narrowed by the pager padding so the next card peeks in
            val dimensions = if (position != count - 1) 1 else 0
            // Uses the pager's measured width: if it is 1020 px with 30 px padding, cards 0 to
            // count - 2 get 990 px and the last card gets the full 1020 px.
            val pageWidth = viewPager.measuredWidth - dimensions * (if (isDeal) PAGER_PADDING_DEALS else PAGER_PADDING)
            introOfferCard.elevation = introOfferCard.resources.getDimension(R.dimen.rect_rounded_button_corner_radius)
            introOfferCard.layoutParams = FrameLayout.LayoutParams(pageWidth, FrameLayout.LayoutParams.WRAP_CONTENT)
            introOfferCard.setOnClickListener {
                onItemClickListener?.let {
                    // The position is written into the view model only when a listener is set,
                    // just before the listener receives it.
                    viewModel.itemPosition = position
                    it.onTaskComplete(viewModel)
                }
            }

            val adaDescription = introOfferCard.context.getString(R.string.intro_offer_ada_description, count)
            introOfferCard.contentDescription = "$adaDescription, ${position + 1}${Utils.getNumberSuffix(position + 1)}"

            viewPager.addView(introOfferCard)
            return introOfferCard
        }

        override fun destroyItem(viewPager: ViewGroup, position: Int, view: Any) {
            viewPager.removeView(view as View)
        }

        override fun isViewFromObject(view: View, objectIsView: Any): Boolean {
            return view == objectIsView
        }

        override fun getCount(): Int = viewModels.count()

        override fun getItemPosition(`object`: Any): Int {
            // Returning POSITION_NONE makes ViewPager destroy and re-create every page on
            // notifyDataSetChanged, so a newly assigned viewModels array is redrawn.
            return POSITION_NONE
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return viewModels[position].title
        }
    }

    companion object {
        val PAGER_PADDING = ViewUtils.dpToPx(10, ConnectApp.getInstance())
        val PEEK_PADDING = ViewUtils.dpToPx(5, ConnectApp.getInstance())
        val PAGER_PADDING_DEALS = ViewUtils.dpToPx(18, ConnectApp.getInstance())
    }
}
