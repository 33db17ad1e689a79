/*
 * Shows a fixed list of business highlights in a RecyclerView; each row binding is inflated here,
 * and binding a position hands that list element to the holder, which does all the text and
 * background styling.
 */
package com.galrelor.connect.common.components.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.databinding.ItemHighlightsBinding
import com.galrelor.domain.business.BusinessHighlight

class HighlightAdapter(private val highlights: List<BusinessHighlight>) :
    RecyclerView.Adapter<HighlightViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HighlightViewHolder {
        // Inflates with attachToRoot false because RecyclerView attaches each row view itself.
        val binding =
            ItemHighlightsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HighlightViewHolder(binding)
    }

    override fun onBindViewHolder(holder: HighlightViewHolder, position: Int) {
        holder.bindData(highlights[position])
    }

    override fun getItemCount(): Int = highlights.size
}
