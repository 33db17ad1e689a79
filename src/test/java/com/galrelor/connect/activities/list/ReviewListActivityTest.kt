/*
 * Opens ReviewListActivity for a master location, reads its reviews through RatingsAdapter, and
 * reports the only review through its confirmation dialog. It then checks that a newly opened
 * screen shows the no-reviews message. The open helper builds that second screen, so the check
 * runs against a new load and not against the first screen's list.
 */
package com.galrelor.connect.activities.list

import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.adapters.RatingsAdapter
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(ConnectTestRunner::class)
class ReviewListActivityTest {

    private fun open(masterLocationId: Int) = Robolectric.buildActivity(
        ReviewListActivity::class.java,
        ReviewListActivity.newIntent(ApplicationProvider.getApplicationContext(), masterLocationId, null, 1)
    ).setup().get()

    @Test
    fun showsTheBusinessReviewsAndReportsOne() {
        signIn()
        val activity = open(9002)
        val list = activity.findViewById<ListView>(R.id.review_list_view)!!
        // A ListView with headers or footers wraps its adapter in HeaderViewListAdapter, so the
        // wrapped RatingsAdapter is taken out when present.
        val adapter = list.adapter.let { (it as? android.widget.HeaderViewListAdapter)?.wrappedAdapter ?: it } as RatingsAdapter
        idleUntil { adapter.count > 0 }
        assertEquals(listOf("Great cycling playlist."), (0 until adapter.count).map { adapter.getItem(it)!!.review })

        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // getView builds the first row straight from the adapter, so its report button can be
        // clicked without depending on the list's own child views.
        val row = adapter.getView(0, null, list)
        row.findViewById<View>(R.id.report_abuse_tv)!!.performClick()
        idleUntil { activity.supportFragmentManager.fragments.any { it is DialogFragment } }
        val dialog = activity.supportFragmentManager.fragments.first { it is DialogFragment } as DialogFragment
        dialog.requireView().findViewById<TextView>(R.id.dialog_material_button1)!!.performClick()

        // A reported review is no longer listed.
        idleUntil {
            val reopened = open(9002)
            idleUntil { reopened.findViewById<View>(R.id.review_list_view)!!.visibility == View.VISIBLE }
            reopened.findViewById<View>(R.id.no_reviews_yet_message)!!.visibility == View.VISIBLE
        }
    }
}
