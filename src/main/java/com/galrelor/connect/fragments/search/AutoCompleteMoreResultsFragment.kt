/*
 * Shows one auto-complete answer as a full scrolling list, with its searched keyword as the title.
 * newInstance turns the results into JSON and puts that JSON and a view type into the arguments
 * bundle. onCreateView reads them back, builds the adapter from them and wires the back arrow.
 * Each click looks up the host activity again at that moment, so a click is ignored when the
 * fragment is detached or when the activity does not implement ResultClickListener.
 */
package com.galrelor.connect.fragments.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.common.repository.dto.AutoCompleteLocation
import com.galrelor.connect.common.repository.dto.AutoCompleteResults
import com.galrelor.connect.common.repository.dto.TagAttributes
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.databinding.LayoutAutoCompleteMoreResultsBinding
import com.galrelor.connect.explore.search.adapter.ApiAutoCompleteAdapter

private const val VIEW_TYPE = "viewType"
private const val ALL_RESULTS = "allResults"

/**
 * Shows every studio or tag of one auto-complete answer; the host activity handles the clicks.
 */
class AutoCompleteMoreResultsFragment : Fragment() {

    interface ResultClickListener {
        fun onStudioClicked(studio: AutoCompleteLocation)
        fun onTagClicked(tagAttributes: TagAttributes, position: Int)
        fun onAutoCompleteMoreResultsBackClicked()
    }

    /**
     * This is recomputed on every access instead of being stored in a field, so it always refers
     * to the current activity. It is null when there is no activity or when the activity does not
     * implement the interface, and the safe calls below then do nothing.
     */
    private val listener: ResultClickListener?
        get() = activity as? ResultClickListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = LayoutAutoCompleteMoreResultsBinding.inflate(inflater, container, false)
        // The elvis operator applies to the whole chain. So both a missing string and a null
        // result from fromJson fall back to AutoCompleteResults.empty(), and the title and adapter
        // still get a non-null value.
        val allResults = arguments?.getString(ALL_RESULTS)
            ?.let { SafeGson.fromJson(it, AutoCompleteResults::class.java) } ?: AutoCompleteResults.empty()
        val adapter = ApiAutoCompleteAdapter(
            arguments?.getInt(VIEW_TYPE) ?: 0,
            onStudioClicked = { studio, _ -> listener?.onStudioClicked(studio) },
            onTagClicked = { tag, position -> listener?.onTagClicked(tag, position) }
        )
        adapter.autoCompleteResults = allResults
        binding.rvAutoCompleteMoreResults.adapter = adapter
        binding.tvTitle.text = allResults.searchedKeyword
        binding.ivBackArrow.setOnClickListener { listener?.onAutoCompleteMoreResultsBackClicked() }
        return binding.root
    }

    companion object {
        @JvmStatic
        fun newInstance(allResults: AutoCompleteResults, viewType: Int) = AutoCompleteMoreResultsFragment().apply {
            arguments = Bundle().apply {
                // The results are stored as a JSON string, so the DTO must be readable by
                // SafeGson.fromJson in onCreateView. Fragment arguments are kept when the fragment
                // is recreated, so the list is rebuilt from this same string.
                putString(ALL_RESULTS, allResults.toJson())
                putInt(VIEW_TYPE, viewType)
            }
        }
    }
}
