/*
 * Tests of the deal details screen. Each takes a deal from SearchDealsViewModel's search, passes
 * it to the screen as SafeGson JSON, and follows the bottom button to the qualified classes list,
 * where a class is booked. Server state is read back through gateway calls before and after each
 * step, by counting how many times a marker appears in the raw JSON. bookSunriseFlowWithTheDeal is
 * also used by the business details tests. The second test goes on to open a class elsewhere, to
 * check that its quick book no longer carries the deal.
 */
package com.galrelor.connect.activities.details

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.list.search.SearchDealsViewModel
import com.galrelor.connect.activities.list.services.classes.QualifiedClassesListActivity
import com.galrelor.connect.activities.list.services.classes.bookButton
import com.galrelor.connect.activities.list.services.classes.quickBookReadyToBuy
import com.google.gson.JsonParser
import com.lorrenor.featurecheckout.CheckoutDialog
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState
import com.lorrenor.featurecheckout.presentation.uistate.ClassBookingBottomCTAUI
import com.lorrenor.featurecheckout.presentation.viemodel.CheckoutViewModel
import androidx.lifecycle.ViewModelProvider
import com.galrelor.connect.gateway
import com.galrelor.connect.idleUntil
import com.galrelor.connect.layOut
import com.galrelor.connect.quickbook.QuickBookDialog
import com.galrelor.connect.signIn
import com.galrelor.connect.visibleTexts
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.dataModels.ConnectSearchModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(ConnectTestRunner::class)
class DealDetailsActivityTest {

    /** The deal's details open its qualified classes (the studio's yoga classes); "Book" on one buys the deal and books the class with it. */
    @Test
    fun showsTheDealAndOpensTheClassesItPaysFor() {
        // a new client of the studio, with a card and no pass there
        signIn("jo.tanaka@example.com")
        // The deal as the deals search hands it to this screen.
        val search = SearchDealsViewModel(SwamisAPI.getInstance(), ServiceLocator.globalLocationIndicatorRepository, ServiceLocator.timeZoneApi)
        // single() on the next lines requires that this query, around these coordinates within a
        // 25.0 radius, returns exactly one deal.
        search.searchDeals(ConnectSearchModel().apply { query = "3 Classes"; latitude = 35.2757; longitude = -120.6621; radius = 25.0 })
        // The search fills dealsResponse asynchronously; a null value means it has not answered
        // yet.
        idleUntil { search.dealsResponse.value != null }
        val deal = search.dealsResponse.value!!.data.single()

        val intent = Intent(ApplicationProvider.getApplicationContext(), DealDetailsActivity::class.java)
            .putExtra("KEY_BUNDLE_DEAL", SafeGson.toJson(deal)).putExtra("SHOW_BUSINESS_DETAILS", true)
        val activity = Robolectric.buildActivity(DealDetailsActivity::class.java, intent).setup().get()
        assertEquals("Intro Offer: 3 Classes", activity.findViewById<TextView>(R.id.deal_details_name)!!.text.toString())

        val buy = activity.findViewById<View>(R.id.deal_details_bottom_button)!!
        // The button is clicked on every poll until an activity start is recorded, because a click
        // made before the screen has loaded may start nothing. Peeking keeps the intent for the
        // next line.
        idleUntil { buy.performClick(); shadowOf(activity).peekNextStartedActivity() != null }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(QualifiedClassesListActivity::class.java.name, started.component?.className)
        // getIntExtra returns 0 when the extra is missing, so a missing id fails as 0 against the
        // expected value.
        assertEquals(9001, started.getIntExtra("location_master_id", 0))
        assertEquals(701, started.getIntExtra("KEY_BUNDLE_CATALOG_ITEM_ID", 0))

        // the deal's qualified classes: the studio's yoga classes
        val classes = Robolectric.buildActivity(QualifiedClassesListActivity::class.java, started).setup().get()
        val root = classes.window.decorView
        fun texts() = root.run { layOut(this); visibleTexts(this) }
        idleUntil { texts().any { it.contains("Sunrise Flow") } }
        // The list excludes a class that the deal does not cover.
        assertFalse(texts().toString(), texts().any { it.contains("Power Cycle") })
        // the "unavailable" empty state stays hidden while classes are listed
        assertFalse(texts().toString(), texts().any { it.contains("currently unavailable") })

        bookSunriseFlowWithTheDeal(classes)
    }

    /**
     * The second account (the checkout sheet rolled out to him) books one of the deal's classes through the sheet; his
     * next quick book then prices what it books, not the deal.
     */
    @Test
    fun theNextQuickBookAfterADealsClassBookedThroughTheSheetPricesItsOwnItem() {
        signIn("sam.okafor@example.com")
        val search = SearchDealsViewModel(SwamisAPI.getInstance(), ServiceLocator.globalLocationIndicatorRepository, ServiceLocator.timeZoneApi)
        search.searchDeals(ConnectSearchModel().apply { query = "3 Classes"; latitude = 35.2757; longitude = -120.6621; radius = 25.0 })
        idleUntil { search.dealsResponse.value != null }
        val intent = Intent(ApplicationProvider.getApplicationContext(), DealDetailsActivity::class.java)
            .putExtra("KEY_BUNDLE_DEAL", SafeGson.toJson(search.dealsResponse.value!!.data.single())).putExtra("SHOW_BUSINESS_DETAILS", true)
        val activity = Robolectric.buildActivity(DealDetailsActivity::class.java, intent).setup().get()
        val buy = activity.findViewById<View>(R.id.deal_details_bottom_button)!!
        idleUntil { buy.performClick(); shadowOf(activity).peekNextStartedActivity() != null }
        val classes = Robolectric.buildActivity(QualifiedClassesListActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val root = classes.window.decorView
        // This also waits for the A/B framework to be up, since this test expects the checkout
        // sheet rather than quick book.
        idleUntil { root.run { layOut(this); bookButton(this) } != null && ServiceLocator.abTestFramework.isFrameworkUp() }
        // Splitting on the location name field gives one more piece than there are matches, for
        // example 3 pieces for 2 bookings, so only a rise in the value is meaningful.
        fun harborBookings() = gateway("GET", "v1/user/bookings").split("\"locationName\":\"Harbor Yoga Studio\"").size
        val booked = harborBookings()
        bookButton(root)!!.performClick()
        lateinit var checkout: CheckoutDialog
        // The dialog is found among the fragments and assigned in the predicate; the wait lasts
        // until its view exists.
        idleUntil { classes.supportFragmentManager.fragments.filterIsInstance<CheckoutDialog>().firstOrNull()?.also { checkout = it }?.view != null }
        // A ViewModelProvider on the dialog returns the view model from the dialog's own store,
        // which is the state the sheet renders.
        val sheet = ViewModelProvider(checkout)[CheckoutViewModel::class.java]
        // The safe cast skips other UI states. The button is ready once it offers a payment type
        // and loading has ended.
        idleUntil { (sheet.uiState.value as? CheckoutUIState.ClassBooking)?.let { it.bottomCtaUI is ClassBookingBottomCTAUI.WithPaymentType && !it.loading } == true }
        checkout.requireView().findViewById<View>(R.id.tv_button)!!.performClick()
        idleUntil { harborBookings() > booked }
        // The sheet must be gone before the next screen opens, so that its dialog does not remain
        // in the fragment manager.
        idleUntil { !checkout.isAdded }

        // his next quick book, of a pilates class at another business (the class details' Book), prices that class at its own drop-in price
        val host = openClass(5004, 30802L, "Reformer Pilates")
        host.findViewById<View>(R.id.class_event_type_book_button)!!.performClick()
        lateinit var quickBook: QuickBookDialog
        idleUntil { (host.supportFragmentManager.findFragmentByTag(QuickBookDialog.TAG) as? QuickBookDialog)?.also { quickBook = it }?.view != null }
        val price = quickBook.requireView().findViewById<TextView>(R.id.quickbook_popt_price)!!
        // The price is read only once the loader is hidden and the text is filled, so an empty or
        // interim value is not checked.
        idleUntil { !quickBook.requireView().findViewById<View>(R.id.quickbook_loading)!!.isShown && price.text.isNotEmpty() }
        val shown = visibleTexts(quickBook.requireView())
        // The price must start with the class's own amount, and the deal's name must not appear
        // anywhere in the dialog.
        assertTrue(shown.toString(), price.text.startsWith("$30.00") && shown.none { it.contains("Intro Offer: 3 Classes") })
        // The cart at site 5004 is read from the server, and each item's Id is collected as a
        // string.
        val cart = JsonParser.parseString(gateway("GET", "Sales/5004/Carts")).asJsonObject.getAsJsonArray("Items").map { it.asJsonObject.getAsJsonObject("Item").get("Id").asString }
        // 701 is the catalog item id that the first test saw passed to the qualified classes
        // screen; the cart must not hold it.
        assertTrue(cart.toString(), "701" !in cart)
    }
}

/** "Book" on a Sunrise Flow row of the deal's qualified [classes] buys the deal with the stored card and books the class with it, on the server. */
internal fun bookSunriseFlowWithTheDeal(classes: QualifiedClassesListActivity) {
    // Each match of the deal's name adds one piece, so this value rises when the deal is bought.
    val owned = gateway("GET", "v1/user/passes").split("Intro Offer: 3 Classes").size
    fun harborBookings() = gateway("GET", "v1/user/bookings").split("\"locationName\":\"Harbor Yoga Studio\"").size
    val booked = harborBookings()
    // The window is laid out again on each poll until a Book button on a Sunrise Flow row exists.
    idleUntil { classes.window.decorView.run { layOut(this); bookButton(this, "Sunrise Flow") } != null }
    bookButton(classes.window.decorView, "Sunrise Flow")!!.performClick()
    val quickBook = quickBookReadyToBuy(classes)
    // The dialog must name the deal, so that the purchase it makes is the deal's.
    assertTrue(visibleTexts(quickBook.requireView()).toString(), visibleTexts(quickBook.requireView()).any { it.contains("Intro Offer: 3 Classes") })
    quickBook.requireView().findViewById<View>(R.id.quickbook_book_button)!!.performClick()
    // Both counts must rise before the test ends: the deal was bought and a booking was made at
    // the business.
    idleUntil { gateway("GET", "v1/user/passes").split("Intro Offer: 3 Classes").size > owned && harborBookings() > booked }
}
