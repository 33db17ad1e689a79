package com.galrelor.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.galrelor.connect.R
import com.galrelor.connect.databinding.ViewNavBottomMenuBinding
import com.galrelor.connect.navigation.INavigationAdapter

/**
 * The main screen's bottom tab bar. Its buttons and their destinations come from the adapter set
 * in [setUpWithAdapter]; navigation before that is ignored.
 */
class NavigationBottomMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val binding = ViewNavBottomMenuBinding.inflate(LayoutInflater.from(context), this)

    private var navigationAdapter: INavigationAdapter? = null

    private var navigationItems: List<NavigationButtonItem> = emptyList()

    init {
        orientation = HORIZONTAL
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        binding.containerNavHome.setUp(R.drawable.lorrenor_logo, R.string.nav_home)
        binding.containerNavExplore.setUp(R.drawable.home_search_icon, R.string.nav_explore)
        binding.containerNavFav.setUp(R.drawable.ic_heart_bottom_nav_outlined, R.string.nav_favorites)
        binding.containerNavDeals.setUp(R.drawable.ic_offer, R.string.nav_deals)
        binding.containerNavProfile.setUp(R.drawable.generic_profile, R.string.nav_profile)
    }

    /**
     * Taps on a button select it and navigate by its id, which runs the adapter's pre-tab-switch actions.
     */
    fun setUpWithAdapter(adapter: INavigationAdapter) {
        navigationAdapter = adapter
        navigationItems = adapter.setupNavigationItems(binding)
        navigationItems.forEach { item ->
            item.setOnClickListener {
                selectItem(item)
                adapter.navigate(item.id)
            }
        }
    }

    /**
     * Selects the button of [destinationTag] and shows that destination.
     */
    fun navigate(destinationTag: String, selectedTabIndex: Int?, showSecondaryTab: Boolean?) {
        val adapter = navigationAdapter ?: return
        selectItem(adapter.getNavButtonIdFromDestinationTag(destinationTag))
        adapter.navigate(destinationTag, selectedTabIndex, showSecondaryTab)
    }

    fun setUserProfileFromUri(uri: String?) {
        binding.containerNavProfile.setImageFromUri(uri)
    }

    private fun selectItem(selectedItem: NavigationButtonItem) {
        navigationItems.forEach { it.isSelected = it == selectedItem }
    }
}
