/*
 * Supplies the pages of a ViewPager discovery carousel from a list of DiscoveryItem entries, which
 * prepareDiscoveryCarouselList fills and then announces with notifyDataSetChanged. For each
 * position, instantiateItem inflates a page, binds its title, picture and colours, adds it to the
 * container and returns the View itself as the page key. That is why isViewFromObject compares by
 * equality and destroyItem casts the key back to a View. Tapping a page's picture passes the
 * item's type to onItemSelectedListener.
 */
package com.galrelor.connect.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import com.galrelor.ConnectApp
import com.galrelor.connect.R
import com.galrelor.connect.databinding.ViewDiscoveryCarouselItemBinding
import com.galrelor.connect.home.discovery.DiscoveryItem
import com.galrelor.connect.utils.ViewUtils
import com.galrelor.connect.utils.home.getBeautyImageResource
import com.galrelor.connect.utils.home.getDealsImageResource
import com.galrelor.connect.utils.home.getFitnessImageResource
import com.galrelor.connect.utils.home.getWellnessImageResource

/**
 * Adapter for the discovery carousel.
 */
class DiscoveryPagerAdapter(
        private var discoveryItemsList: MutableList<DiscoveryItem> = mutableListOf(),
        val onItemSelectedListener: (itemType: Int) -> Unit) : PagerAdapter() {

    /**
     * These type values are what the listener receives; starting from an empty list, each one also
     * equals its item's position.
     */
    companion object {
        const val DEALS_ITEM_TYPE = 0
        const val FITNESS_ITEM_TYPE = 1
        const val WELLNESS_ITEM_TYPE = 2
        const val BEAUTY_ITEM_TYPE = 3
        /**
         * Computed once, on first companion access, by converting 16 dp with the application
         * instance.
         */
        val DISCOVERY_PAGE_MARGIN = ViewUtils.dpToPx(16, ConnectApp.getInstance())
    }

    override fun getCount(): Int {
        return discoveryItemsList.size
    }

    override fun isViewFromObject(view: View, objectIsView: Any): Boolean {
        return view == objectIsView
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated without attaching (false) because the page is added to the container explicitly
        // below.
        val viewItem: View = LayoutInflater.from(container.context)
                .inflate(R.layout.view_discovery_carousel_item, container, false)
        val binding = ViewDiscoveryCarouselItemBinding.bind(viewItem)
        binding.apply {
            val context = container.context
            // The ViewPager only requests positions below getCount, so this index stays in range.
            val item = discoveryItemsList[position]
            discoveryTitleTv.text = item.itemTitle
            discoveryIv.setImageResource(item.itemImageId)
            setTitleAndImageColor(binding, context, R.color.discovery_item_text_color)
            // The lambda captures this item, so the reported type is that of the bound page.
            discoveryIv.setOnClickListener {
                onItemSelectedListener(item.itemType)
            }
            discoveryIv.contentDescription = item.itemTitle
        }

        container.addView(viewItem)
        return viewItem
    }

    override fun destroyItem(viewPager: ViewGroup, position: Int, view: Any) {
        viewPager.removeView(view as View)
    }

    private fun setTitleAndImageColor(binding: ViewDiscoveryCarouselItemBinding, context: Context, color: Int) {
        binding.discoveryTitleTv.setTextColor(ContextCompat.getColor(context, color))
        binding.discoveryArrowIv.setColorFilter(ContextCompat.getColor(context, color))
    }

    /**
     * Build discovery carousel items
     * Each entry has a type, title, and drawable for the discovery picture
     */
    fun prepareDiscoveryCarouselList(context: Context) {
        // Each call appends all four entries again, so a second call would show duplicates.
        discoveryItemsList.add(DiscoveryItem(DEALS_ITEM_TYPE, context.getString(R.string.deals_near_you), getDealsImageResource()))
        discoveryItemsList.add(DiscoveryItem(FITNESS_ITEM_TYPE, context.getString(R.string.fitness_near_you), getFitnessImageResource()))
        discoveryItemsList.add(DiscoveryItem(WELLNESS_ITEM_TYPE, context.getString(R.string.wellness_near_you), getWellnessImageResource()))
        discoveryItemsList.add(DiscoveryItem(BEAUTY_ITEM_TYPE, context.getString(R.string.beauty_near_you), getBeautyImageResource()))
        // Makes the pager query getCount again and build pages for the new items.
        notifyDataSetChanged()
    }
}
