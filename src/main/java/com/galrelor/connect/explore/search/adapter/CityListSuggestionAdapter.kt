/*
 * Adapter that lists suggested city strings and bolds and blackens the first case-insensitive
 * match of the searched term in each row. Callers replace the rows through setPredictions or
 * clearPrediction, and assigning searchedTerm redraws every row with the new highlight. Each bound
 * row passes its string and the current term to the view holder, and a tap returns that row's
 * string through onItemClick.
 */
package com.galrelor.connect.explore.search.adapter

import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.R
import com.galrelor.connect.databinding.ItemPlacesSuggestionListBinding
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.framework.abvariant.ABHelperUtils
import java.util.Locale

class CityListSuggestionAdapter(
    val onItemClick: (suggestedCity: String) -> Unit
) : RecyclerView.Adapter<CityListSuggestionAdapter.CityPredictionViewHolder>() {
    /**
     * The setter rebinds every row because the highlight depends on this term even when the list
     * itself has not changed.
     */
    var searchedTerm: String = ""
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Holds the rows shown; it is filled only by setPredictions and emptied by clearPrediction,
     * and getItemCount reads its size.
     */
    private val currentResults = mutableListOf<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityPredictionViewHolder {
        val binding = ItemPlacesSuggestionListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CityPredictionViewHolder(binding)
    }

    override fun getItemCount(): Int = currentResults.count()

    /**
     * Replaces the rows rather than appending, so an empty list clears the screen and also sends
     * the no-suggestion tracking event.
     */
    fun setPredictions(suggestedCityList: List<String>) {
        currentResults.clear()
        if (suggestedCityList.isEmpty()) {
            ServiceLocator.abTestFramework.track("Search - No Location Suggested", ABHelperUtils.getUserAttributes())
        }
        currentResults.addAll(suggestedCityList)
        notifyDataSetChanged()
    }

    fun clearPrediction() {
        currentResults.clear()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: CityPredictionViewHolder, position: Int) {
        holder.setPrediction(currentResults[position], searchedTerm)
        // The lambda reads the list when tapped, so it returns whatever string sits at the bound
        // position at that moment.
        holder.itemView.setOnClickListener {
            onItemClick(currentResults[position])
        }
    }

    class CityPredictionViewHolder(val binding: ItemPlacesSuggestionListBinding) : RecyclerView.ViewHolder(binding.root) {
        fun setPrediction(data: String, searchedTerm: String) {
            val tvSuggestedPlace = binding.tvSuggestedPlace
            val builder = SpannableStringBuilder()
                .append(SpannableString(data))
            // Only the first match is highlighted. For example, "New York" with term "york" gives
            // index 4, so characters 4 to 8 ("York") become bold; no match (-1) leaves the text
            // plain.
            val startIndexOfLocationSubstring = data
                .indexOf(searchedTerm, ignoreCase = true)
            if (startIndexOfLocationSubstring != -1) {
                builder.setSpan(StyleSpan(Typeface.BOLD),startIndexOfLocationSubstring , startIndexOfLocationSubstring+searchedTerm.length, 0)
                builder.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(binding.root.context, R.color.black)),
                    startIndexOfLocationSubstring , startIndexOfLocationSubstring+searchedTerm.length, 0
                )
            }

            tvSuggestedPlace.text = builder
        }
    }
}
