/*
 * Checks PartnerPerksActivity under Robolectric. The first build shows the loading overlay and
 * adds perksFragment. A second build within the same test finds the overlay GONE, so the first
 * visit's outcome is remembered between the two builds.
 */
package com.galrelor.connect.profile.promotional

import android.view.View
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(ConnectTestRunner::class)
class PartnerPerksActivityTest {

    /** The perks page shows its cards, with the loading overlay only on the first visit. */
    @Test
    fun perksPageShowsTheOverlayOnlyOnTheFirstVisit() {
        val first = Robolectric.buildActivity(PartnerPerksActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.loading_overlay)!!.visibility)
        assertEquals(true, first.perksFragment.isAdded)

        val second = Robolectric.buildActivity(PartnerPerksActivity::class.java).setup().get()
        assertEquals(View.GONE, second.findViewById<View>(R.id.loading_overlay)!!.visibility)
    }
}
