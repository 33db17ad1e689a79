package com.galrelor.connect.common.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.squareup.picasso.Picasso

/**
 * One page of [ImageViewPager]: shows the image at the given URL, cropped to fill the page. A null
 * or empty URL leaves the page blank.
 */
class ImageUrlFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ImageView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getString(ARG_IMAGE_URL)?.takeIf { it.isNotEmpty() }?.let {
            Picasso.get().load(it).into(view as ImageView)
        }
    }

    companion object {
        private const val ARG_IMAGE_URL = "image_url"

        @JvmStatic
        fun newInstance(imageUrl: String?) = ImageUrlFragment().apply {
            arguments = Bundle().apply { putString(ARG_IMAGE_URL, imageUrl) }
        }
    }
}
