/*
 * Holds one banner row and, each time it is bound, looks up the row's view binding and sets its
 * title text.
 */
package com.galrelor.connect.profile.flex

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.galrelor.connect.databinding.ViewFlexProfileBannerBinding

class FlexBannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(titleText: String) {
        ViewFlexProfileBannerBinding.bind(itemView).apply {
            flexProfileBannerTitle.text = titleText
        }
    }
}
