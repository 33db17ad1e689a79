/*
 * Shows a location's highlights as a list. setupView collects named business-identity and
 * crowd-safety entries from a Location, hides the whole view when there are none, and hands them
 * to a new HighlightAdapter.
 */
package com.galrelor.connect.common.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.galrelor.connect.common.components.adapter.HighlightAdapter
import com.galrelor.connect.common.utilities.setVisible
import com.galrelor.connect.databinding.ViewHighlightsDetailsBinding
import com.galrelor.domain.Location
import com.galrelor.domain.business.BusinessHighlight
import kotlin.jvm.JvmOverloads

class HighlightsDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    val binding: ViewHighlightsDetailsBinding =
        ViewHighlightsDetailsBinding.inflate(LayoutInflater.from(context), this)

    fun setupView(location: Location) {
        // Business identities come first, then crowd-safety entries, each tagged with its own
        // category key; entries with a null name are skipped.
        val highlights = arrayListOf<BusinessHighlight>()
        location.businessIdentifiesAs?.forEach {
            it.name?.let {
                    name ->
                highlights.add(BusinessHighlight(name, "location_business_identifies"))
            }
        }
        location.crowdSafeAs?.forEach {
            it.name?.let {
                    name ->
                highlights.add(BusinessHighlight(name, "location_crowd_safes"))
            }
        }
        // Each call builds a fresh adapter, so calling setupView again replaces the list rather
        // than adding to it.
        binding.root.setVisible(highlights.isNotEmpty())
        val adapter = HighlightAdapter(highlights)
        binding.highlightsList.adapter = adapter
    }
}
