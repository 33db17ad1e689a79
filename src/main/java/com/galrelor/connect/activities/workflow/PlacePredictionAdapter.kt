/*
 * Shows Places autocomplete predictions in a RecyclerView and passes the tapped prediction's full
 * text to onPlaceSelected. setPredictions replaces the rows and clearPrediction empties them.
 * Setting searchedTerm rebinds every row so the coloured prefix follows the current query. Each
 * holder bolds the matched parts of a prediction's text and colours its first characters, up to
 * the query length.
 */
package com.galrelor.connect.activities.workflow

import android.graphics.Typeface
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.galrelor.connect.R
import com.galrelor.connect.databinding.ItemPlacesSuggestionListBinding
import com.galrelor.connect.databinding.SearchItemRowBinding

class PlacePredictionAdapter(val onPlaceSelected: (String) -> Unit):
    RecyclerView.Adapter<PlacePredictionAdapter.PlacePredictionViewHolder>() {

    /**
     * The adapter owns this list, and setPredictions copies the given items into it, so later
     * changes to the caller's list don't reach the rows.
     */
    private val predictions: MutableList<AutocompletePrediction> = mutableListOf()
    var searchedTerm: String = ""
        set(value) {
            field = value
            // The term only affects how rows are bound, so every row is redrawn to pick up the new
            // colour length.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlacePredictionViewHolder {
        val binding = ItemPlacesSuggestionListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PlacePredictionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PlacePredictionViewHolder, position: Int) {
        val prediction = predictions[position]
        holder.setPrediction(prediction, searchedTerm)

        // Holders are reused, so the listener is set again on each bind to capture this position's
        // prediction.
        holder.itemView.setOnClickListener {
            // Passing null gives the plain text without match styling.
            val selectedPlaceName = prediction.getFullText(null).toString()
            onPlaceSelected(selectedPlaceName)
        }
    }

    override fun getItemCount(): Int = predictions.size

    fun setPredictions(predictions: List<AutocompletePrediction>) {
        this.predictions.clear()
        this.predictions.addAll(predictions)
        notifyDataSetChanged()
    }

    /**
     * Returns an empty string when there are no predictions, so callers need no size check.
     */
    fun getFirstPredictedPlace(): String {
        return if (predictions.isNotEmpty()) {
            predictions.first().getFullText(null).toString()
        } else {
            ""
        }
    }

    fun clearPrediction() {
        predictions.clear()
        notifyDataSetChanged()
    }

    class PlacePredictionViewHolder(val binding: ViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun setPrediction(prediction: AutocompletePrediction, searchedTerm: String?) {
            when (binding) {
                is SearchItemRowBinding -> {
                    binding.root
                        .setText(
                            prediction.getFullText(
                                StyleSpan(Typeface.BOLD)
                            ),
                        )
                }

                is ItemPlacesSuggestionListBinding -> {

                    // The StyleSpan bolds the substrings that matched the query, and the result is
                    // spannable, so the colour span can be added on top.
                    val placeData = prediction.getFullText(StyleSpan(Typeface.BOLD))

                    // Colour the leading part of the text, as long as the searched term (capped at the text length)
                    searchedTerm?.let {
                        val searchedTermLength = it.length
                        // For the term "Lond" on "London, UK", characters 0 to 4 are coloured; a
                        // 12-character term on that 10-character text colours 0 to 10.
                        val lengthForColoring = if (searchedTermLength > placeData.length) {
                            placeData.length
                        } else {
                            searchedTermLength
                        }
                        placeData.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(binding.root.context, R.color.black)),
                            0,
                            lengthForColoring,
                            0,
                        )
                    }

                    binding.tvSuggestedPlace
                        .setText(placeData)

                }
            }
        }
    }
}
