/*
 * Reacts to edits in SearchQueryActivity's location field. While the field has focus, it puts the
 * recent-locations adapter back on the list, asks the view model for place predictions on the
 * trimmed text and gives that text to the prediction adapter. After every edit, blank or not, it
 * shows either the suggestion list or the recent-search panel, and shows the clear button only for
 * non-blank text.
 */
package com.galrelor.connect.explore.search

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.galrelor.connect.common.utilities.setVisible

/***
 * Listens to the text changes in location search bar
 * and handles field visibility
 * **/
class PlacesSuggestionTextWatcher(private val editText: EditText, private val activity: SearchQueryActivity) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (editText.hasFocus()) {
            activity.binding.layoutRecentSearch.rcvRecentSearch.adapter = activity.recentLocationListAdapter
            activity.viewModel.getPlacePrediction(s?.trim().toString()) // Do auto-complete job
            activity.placePredictionAdapter.searchedTerm = s?.trim().toString()
        }
        activity.binding.apply {
            autoSuggestionList.setVisible(!s.isNullOrBlank()) // Show/hide auto suggest list
            layoutRecentSearch.root.setVisible(s.isNullOrBlank()) // Show/hide recent search
            ivClearSearchLocation.setVisible(!s.isNullOrBlank())
        }
    }
}
