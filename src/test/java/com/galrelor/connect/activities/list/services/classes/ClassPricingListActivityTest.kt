package com.galrelor.connect.activities.list.services.classes

import android.widget.ListView
import androidx.test.core.app.ApplicationProvider
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.list.services.PricingListActivity
import com.galrelor.connect.idleUntil
import com.galrelor.connect.quickbook.QuickBookDialog
import com.galrelor.connect.signIn
import com.galrelor.connect.visibleTexts
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import com.galrelor.domain.ServiceCategory
import com.lorrenor.featurecheckout.CheckoutDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(ConnectTestRunner::class)
class ClassPricingListActivityTest {

    @Test
    fun aClassCategorysViewPricingListsItsPricingOptions() {
        signIn()
        val (activity, list) = openCyclingPricing()
        assertEquals(listOf("Single Drop-in"), (0 until list.adapter.count).map { (list.adapter.getItem(it) as CatalogItem).name })

        // "Buy" on the pass: the unified checkout isn't rolled out to this user, so the quick book opens.
        list.performItemClick(list.getChildAt(0), 0, 0)
        idleUntil { activity.supportFragmentManager.fragments.any { it is QuickBookDialog } }
        assertTrue(activity.supportFragmentManager.fragments.none { it is CheckoutDialog })
    }

    /** Job 45: for the user the unified checkout is rolled out to, "Buy" on a pass opens the checkout sheet for that pass. */
    @Test
    fun buyingAPassOpensTheCheckoutForIt() {
        signIn("sam.okafor@example.com")
        val (activity, list) = openCyclingPricing()
        idleUntil { ServiceLocator.abTestFramework.isFrameworkUp() }
        list.performItemClick(list.getChildAt(0), 0, 0)
        lateinit var checkout: CheckoutDialog
        idleUntil { activity.supportFragmentManager.fragments.filterIsInstance<CheckoutDialog>().firstOrNull()?.also { checkout = it }?.view != null }
        idleUntil { "Single Drop-in" in visibleTexts(checkout.requireView()) }
        assertTrue(activity.supportFragmentManager.fragments.none { it is QuickBookDialog })
    }

    /** The Ironworks Gym's Cycling pricing, as the category row's "view pricing" option opens it from the pricing screen. */
    private fun openCyclingPricing(): Pair<ClassPricingListActivity, ListView> {
        var location: Location? = null
        ServiceLocator.locationRepository.getLocation(9002, { location = it }, { throw it }, false, false)
        idleUntil { location != null }
        val pricing = Robolectric.buildActivity(PricingListActivity::class.java,
            PricingListActivity.newIntent(ApplicationProvider.getApplicationContext(), location!!.toLocationReference())).setup().get()
        idleUntil { pricing.findViewById<ListView>(R.id.fragment_service_category_listview)?.adapter != null }
        val cycling = (pricing.findViewById<ListView>(R.id.fragment_service_category_listview)!!.adapter.getItem(0) as ServiceCategory)

        IntentUtils.launchServiceCategoryPricingIntent(pricing, location, cycling, null)
        val intent = shadowOf(pricing).nextStartedActivity
        val activity = Robolectric.buildActivity(ClassPricingListActivity::class.java, intent).setup().get()
        val list = activity.findViewById<ListView>(R.id.activity_service_category_list_list)!!
        idleUntil { list.adapter != null && list.adapter.count > 0 && list.childCount > 0 }
        return activity to list
    }
}
