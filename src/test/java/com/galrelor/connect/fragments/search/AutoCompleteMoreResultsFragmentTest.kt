/*
 * Opens the search query activity as the Explore search bar does and types a one-letter term. It
 * then follows the auto-complete tag list's see-all link into the more-results fragment and checks
 * that fragment's title and categories. A last searched location is saved before the activity
 * starts.
 */
package com.galrelor.connect.fragments.search

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.explore.search.SearchQueryActivity
import com.galrelor.connect.idleUntil
import com.galrelor.connect.visibleTexts
import com.galrelor.data.services.locator.ServiceLocator
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(ConnectTestRunner::class)
class AutoCompleteMoreResultsFragmentTest {

    /** "see all" under the auto-suggested categories lists every category of the answer. */
    @Test
    fun seeAllTagsShowsEverySuggestedCategory() {
        ServiceLocator.globalLocationIndicatorRepository.saveLastSearchedLocation(35.2795, -120.6615)
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // As the Explore tab's search bar opens it, searching around the current location.
        val intent = SearchQueryActivity.newInstance(context)
            .putExtra("KEY_BUNDLE_LOCATION_SEARCHTERM", context.getString(R.string.search_current_location_hint))
        val activity = Robolectric.buildActivity(SearchQueryActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.search_term_text)!!.setText("i")
        // Idles the main looper for two seconds of fake time, so any delay between typing and the
        // auto-complete request runs out before polling starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val tags = activity.findViewById<RecyclerView>(R.id.rvAutoCompleteTags)!!
        // Waits until the tag adapter has items, so the see-all link is checked only after
        // suggestions have arrived.
        idleUntil { (tags.adapter?.itemCount ?: 0) > 0 }
        val seeAll = activity.findViewById<View>(R.id.tvSeeAllTags)!!
        assertTrue(seeAll.isShown)
        seeAll.performClick()
        // The fragment is looked up by its container id and must have a view before its texts are
        // read.
        idleUntil { activity.supportFragmentManager.findFragmentById(R.id.autoCompleteMoreResultsContainer)?.view != null }
        val more = activity.supportFragmentManager.findFragmentById(R.id.autoCompleteMoreResultsContainer)!!.requireView()
        val shown = visibleTexts(more)
        // The more-results title repeats the typed term exactly.
        assertEquals("i", more.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        // containsAll checks a subset, so further categories in the list do not fail the test.
        assertTrue(shown.toString(), shown.containsAll(listOf("Vinyasa", "Yin", "Strength Training", "Cycling", "Indoor Cycling", "Facial", "Deep Tissue")))
    }
}
