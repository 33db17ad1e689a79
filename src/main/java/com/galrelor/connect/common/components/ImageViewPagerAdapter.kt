package com.galrelor.connect.common.components

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ImageViewPagerAdapter(
    fm: FragmentManager,
    var images: Array<String?>? = null
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        // getCount() is zero when images is null, so this is only reached with a non-null array;
        // null entries are passed on as they are.
        return ImageUrlFragment.newInstance(images?.get(position))
    }

    override fun getCount(): Int {
        // A null array counts as no pages.
        return images?.size ?: 0
    }

    // A page is found again by its position and image, so new images replace the fragments kept
    // for old ones.
    override fun getItemId(position: Int): Long = (position.toLong() shl 32) + images?.get(position).hashCode()

    override fun getItemPosition(`object`: Any): Int = POSITION_NONE
}
