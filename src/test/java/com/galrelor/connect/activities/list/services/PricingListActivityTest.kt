/*
 * Opens PricingListActivity for a location that is first loaded through the repository and turned
 * into a reference, so the test waits on the repository callback before building the intent. It
 * then checks the tabs against the fragment manager's fragments, the classes tab's categories and
 * loading state, and, after a full layout pass, where the toolbar and pager sit.
 */
package com.galrelor.connect.activities.list.services

import android.view.View
import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.appointments.AppointmentCategoryListFragment
import com.galrelor.connect.fragments.ServiceCategoryListFragment
import com.galrelor.connect.idleUntil
import com.galrelor.connect.layOut
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import com.galrelor.domain.ServiceCategory
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(ConnectTestRunner::class)
class PricingListActivityTest {

    @Test
    fun showsTheGymsClassCategoriesAndAppointmentsAsTabs() {
        signIn()
        var location: Location? = null
        ServiceLocator.locationRepository.getLocation(9002, { location = it }, { throw it }, false, false)
        idleUntil { location != null }
        // As the business details' "Pricing" opens it.
        val intent = PricingListActivity.newIntent(ApplicationProvider.getApplicationContext(), location!!.toLocationReference())
        val activity = Robolectric.buildActivity(PricingListActivity::class.java, intent).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.activity_services_pricing_tab_layout)!!
        idleUntil { tabs.tabCount > 0 }
        val fragments = activity.supportFragmentManager.fragments
        // The count check ties the activity's fragments one to one with the tabs; the order check
        // below covers only the first two.
        assertEquals(fragments.size, tabs.tabCount)
        assertEquals(listOf(ServiceCategoryListFragment::class.java, AppointmentCategoryListFragment::class.java), fragments.take(2).map { it.javaClass })

        // The classes tab: its categories, not loading any more.
        val classes = fragments[0].requireView()
        val list = classes.findViewById<ListView>(R.id.fragment_service_category_listview)!!
        // The adapter being set is taken as the sign that the categories arrived, after which the
        // loading overlay is expected to be gone.
        idleUntil { list.adapter != null }
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(listOf("Cycling", "Strength Training"), (0 until list.adapter.count).map { (list.adapter.getItem(it) as ServiceCategory).name })
        assertEquals(View.GONE, classes.findViewById<View>(R.id.fragment_service_category_loading_overlay)!!.visibility)
        // the toolbar on top, the pages below it filling the window, no "Coming soon" beside them
        layOut(activity.window.decorView)
        val toolbar = activity.findViewById<View>(R.id.toolbar)!!
        val pager = activity.findViewById<View>(R.id.activity_services_pricing_view_pager)!!
        // The toolbar must start at the top, and the pager must begin at or below the toolbar's
        // bottom, have some height, and end exactly at its parent's bottom edge.
        assertTrue(toolbar.top == 0 && pager.top >= toolbar.bottom && pager.height > 0 && pager.bottom == (pager.parent as View).height)
        // isShown is false when the no-results view or any of its parents is not visible.
        assertTrue(!activity.findViewById<View>(R.id.no_results_view)!!.isShown)
    }
}
