/*
 * Filters a fixed list of suggestion strings by the current search term and reports analytics
 * about the outcome. Assigning currentSearchTerm runs filterList, which rebuilds currentResults
 * from masterResultList, and then redraws all rows. Binding hands each match, along with the term,
 * to SuggestionListViewHolder. Setting masterResultList alone does not refilter, so the term must
 * be assigned after it for new data to show.
 */
package com.galrelor.connect.explore.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.analytics.GlobalLocation
import com.galrelor.connect.analytics.autosuggest.AutoSuggestEventTracker
import com.galrelor.connect.databinding.ItemSuggestionListBinding
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.framework.abvariant.ABHelperUtils

/**
 * A class representing our filtered suggestion list, including internal filter logic that is
 * exposed using provided methods below.
 */
class SuggestionListAdapter constructor(val onItemClick: (String, Int) -> Unit) : RecyclerView.Adapter<SuggestionListViewHolder>() {

    /**
     * Passed only to the no-suggestions event, and null is accepted there.
     */
    var location: GlobalLocation? = null

    var masterResultList: List<String> = listOf()
    private val currentResults = mutableListOf<String>()

    /**
     * Only a new adapter resets this, so the opened event fires at most once per instance and only
     * when a filter leaves at least one match.
     */
    private var firstTimeTermSuggestOpened = true // to ensure the event is only tracked once
    var currentSearchTerm: String = ""
        set(value) {
            field = value
            filterList()
            this.notifyDataSetChanged()
        }

    /**
     * Matching is a case-insensitive substring test that keeps the source order, and an empty term
     * keeps every entry. For example, the term "ca" keeps "Cafe" and "Pizza Cart" but drops "Bar".
     */
    private fun filterList() {
        currentResults.clear()
        masterResultList.forEach {
            if (it.contains(currentSearchTerm, true)) {
                currentResults.add(it)
            }
        }
        // Both empty-result events fire on every assignment that leaves no match, not just the
        // first one.
        if (currentResults.isEmpty()) {
            AutoSuggestEventTracker.trackNoSuggestionsEvent(autoCompleteResults = null, query = currentSearchTerm, location = location)
        }

        if (firstTimeTermSuggestOpened && !currentResults.isEmpty()) {
            firstTimeTermSuggestOpened = false
            ServiceLocator.abTestFramework.track("Android - Search - Term Auto Suggest Opened", ABHelperUtils.getUserAttributes())
        }

        if (currentResults.isEmpty()) {
            ServiceLocator.abTestFramework.track("Android - Search - Auto Suggest - No suggestions", ABHelperUtils.getUserAttributes())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionListViewHolder {
        val binding = ItemSuggestionListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SuggestionListViewHolder(binding, onItemClick)
    }

    override fun onBindViewHolder(holder: SuggestionListViewHolder, position: Int) {
        holder.bindData(currentResults[position], currentSearchTerm, position)
    }

    override fun getItemCount(): Int {
        return currentResults.size
    }
}
