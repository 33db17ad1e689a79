/*
 * Backs a ViewPager2 with a fixed list of fragments, one page per entry in list order.
 */
package com.galrelor.connect.explore.filters.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class CategoryFilterAdapter(
    fragmentManager: Fragment,
    private val listOfFragment: List<Fragment>
) : FragmentStateAdapter(fragmentManager) {

    override fun getItemCount(): Int {
        return listOfFragment.size
    }

    override fun createFragment(position: Int): Fragment {
        return listOfFragment[position]
    }

}
