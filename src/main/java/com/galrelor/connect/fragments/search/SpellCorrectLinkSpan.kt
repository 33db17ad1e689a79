/*
 * On click, puts the fragment's noResultsTermForSpellCorrect into its intent as the search term
 * and removes the no-results spell-correct text extra. It then records the search origin, class or
 * business listing according to the visible filter type, and reruns the search from that intent.
 */
package com.galrelor.connect.fragments.search

import android.text.style.ClickableSpan
import android.view.View

import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.search.SearchFlowTracker
import com.galrelor.views.dialog.FilterType

class SpellCorrectLinkSpan(private val mFragment: ExploreFragmentV2) : ClickableSpan() {
    override fun onClick(widget: View) {
        mFragment.intent?.putExtra("KEY_BUNDLE_SEARCHTERM", mFragment.noResultsTermForSpellCorrect)
        mFragment.intent?.removeExtra("KEY_BUNDLE_NO_RESULTS_UI_TEXT_FOR_SPELL_CORRECT")
        SearchFlowTracker.searchOriginView = if(mFragment.visibleFilterType == FilterType.Class) OriginView.CLASS_LISTING else OriginView.BUSINESS_LISTING
        SearchFlowTracker.searchOriginComponent = OriginComponent.SPELL_CORRECT_ENTERED_TERM_LINK
        mFragment.runSearchFromIntentData(mFragment.intent)
    }
}
