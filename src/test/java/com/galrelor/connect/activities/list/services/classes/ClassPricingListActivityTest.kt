package com.galrelor.connect.activities.list.services.classes

import android.view.View
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.list.services.PricingListActivity
import com.galrelor.connect.gateway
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

    /** A class category's "view pricing" lists its pricing options; "Buy" opens the quick book (the unified checkout isn't rolled out to this user), and buying with the stored card adds the pass to the user's passes. */
    @Test
    fun aPricingOptionBoughtWithTheStoredCardJoinsThePasses() {
        signIn()
        val owned = gateway("GET", "v1/user/passes").split("Single Drop-in").size
        val dialog = openSingleDropIn()
        assertTrue(dialog.parentFragmentManager.fragments.none { it is CheckoutDialog })
        // a signed-in user sees no log-in banner, and a pass's quick book no contract terms
        assertTrue(!dialog.requireActivity().findViewById<View>(R.id.log_in_banner)!!.isShown)
        assertTrue(!dialog.requireView().findViewById<View>(R.id.contract_details_layout)!!.isShown)
        // nor a gift card balance the user has none of or a pass label, and the list no empty-list button beside it
        assertTrue(visibleTexts(dialog.requireView()).none { it in setOf("Gift card balance:", "Use gift card balance", "Current pass") })
        assertTrue(!dialog.requireActivity().findViewById<View>(R.id.activity_class_pricing_empty_layout_button)!!.isShown)
        dialog.requireView().findViewById<View>(R.id.quickbook_book_button)!!.performClick()
        idleUntil { gateway("GET", "v1/user/passes").split("Single Drop-in").size > owned }
    }

    /** For the user the unified checkout is rolled out to, "Buy" on a pass opens the checkout sheet for that pass. */
    @Test
    fun buyingAPassOpensTheCheckoutForIt() {
        signIn("sam.okafor@example.com")
        val (activity, list) = openCyclingPricing()
        idleUntil { ServiceLocator.abTestFramework.isFrameworkUp() }
        list.performItemClick(list.getChildAt(0), 0, 0)
        lateinit var checkout: CheckoutDialog
        idleUntil { activity.supportFragmentManager.fragments.filterIsInstance<CheckoutDialog>().firstOrNull()?.also { checkout = it }?.view != null }
        idleUntil { "Single Drop-in" in visibleTexts(checkout.requireView()) }
        // the user has no family members and the pass no discount: no "Book for" or "Discount" row
        assertTrue(visibleTexts(checkout.requireView()).none { it == "Book for" || it == "Discount" })
        assertTrue(activity.supportFragmentManager.fragments.none { it is QuickBookDialog })
    }
}

/** Ironworks Gym's pricing → Cycling's "view pricing" (its only option, Single Drop-in), as the category row's option opens it. */
private fun openCyclingPricing(): Pair<ClassPricingListActivity, ListView> {
    var location: Location? = null
    ServiceLocator.locationRepository.getLocation(9002, { location = it }, { throw it }, false, false)
    idleUntil { location != null }
    val pricing = Robolectric.buildActivity(PricingListActivity::class.java,
        PricingListActivity.newIntent(ApplicationProvider.getApplicationContext(), location!!.toLocationReference())).setup().get()
    idleUntil { pricing.findViewById<ListView>(R.id.fragment_service_category_listview)?.adapter != null }
    val cycling = (pricing.findViewById<ListView>(R.id.fragment_service_category_listview)!!.adapter.getItem(0) as ServiceCategory)

    // What the category row's "view pricing" option does.
    IntentUtils.launchServiceCategoryPricingIntent(pricing, location, cycling, null)
    val activity = Robolectric.buildActivity(ClassPricingListActivity::class.java, shadowOf(pricing).nextStartedActivity).setup().get()
    val list = activity.findViewById<ListView>(R.id.activity_service_category_list_list)!!
    idleUntil { list.adapter != null && list.adapter.count > 0 && list.childCount > 0 }
    assertEquals(listOf("Single Drop-in"), (0 until list.adapter.count).map { (list.adapter.getItem(it) as CatalogItem).name })
    return activity to list
}

/** The Single Drop-in option tapped: the quick-book dialog, ready to buy. */
internal fun openSingleDropIn(): QuickBookDialog {
    val (activity, list) = openCyclingPricing()
    list.performItemClick(list.getChildAt(0), 0, 0)
    return quickBookReadyToBuy(activity)
}

/** The quick-book dialog that [activity] shows, once it has loaded and its buy button can be tapped. */
internal fun quickBookReadyToBuy(activity: FragmentActivity): QuickBookDialog {
    lateinit var dialog: QuickBookDialog
    idleUntil { activity.supportFragmentManager.fragments.filterIsInstance<QuickBookDialog>().firstOrNull()?.also { dialog = it }?.view != null }
    val buy = dialog.requireView().findViewById<View>(R.id.quickbook_book_button)!!
    idleUntil { !dialog.requireView().findViewById<View>(R.id.quickbook_loading)!!.isShown && buy.isShown && buy.isEnabled }
    return dialog
}
