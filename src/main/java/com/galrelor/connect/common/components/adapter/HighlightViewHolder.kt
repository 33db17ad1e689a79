/*
 * Renders one business highlight as a label, with its name adjusted for display and its background
 * chosen by category.
 */
package com.galrelor.connect.common.components.adapter

import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.R
import com.galrelor.connect.databinding.ItemHighlightsBinding
import com.galrelor.domain.business.BusinessHighlight
import java.util.Locale

class HighlightViewHolder(private val itemBinding: ItemHighlightsBinding) :
    RecyclerView.ViewHolder(itemBinding.root) {
    fun bindData(highlight: BusinessHighlight) {
        with(itemBinding) {
            // Replaces each lowercase "lgbtq" and then capitalises the first character in the
            // default locale, so "lgbtq friendly" becomes "LGBTQ friendly" and "quiet" becomes
            // "Quiet".
            highlightName.text = highlight.name.replace("lgbtq", "LGBTQ").replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
            }
            // Only an exact match on "location_crowd_safes" gets the light blue background; every
            // other category gets light orange.
            highlightName.setBackgroundResource(if (highlight.category == "location_crowd_safes") R.drawable.bg_light_blue_border_radius_4 else R.drawable.bg_light_orange_border_redius_4)
        }
    }
}
