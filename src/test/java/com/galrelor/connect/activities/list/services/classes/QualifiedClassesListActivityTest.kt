package com.galrelor.connect.activities.list.services.classes

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.workflow.LiabilityReleaseActivity
import com.galrelor.connect.activities.workflow.booking.FullScreenConfirmationScreenActivity
import com.galrelor.connect.gateway
import com.galrelor.connect.quickbook.QuickBookDialog
import com.galrelor.connect.activities.list.services.viewmodels.PricingListViewModel
import com.galrelor.connect.idleUntil
import com.galrelor.connect.inUtc
import com.galrelor.connect.fingerTap
import com.galrelor.connect.layOut
import com.galrelor.connect.signIn
import com.galrelor.connect.withSeedList
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.calendar.utils.ClassBookingAutoSyncTest
import com.galrelor.connect.visibleTexts
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import com.galrelor.domain.ServiceCategory
import com.galrelor.views.ClassListRowView
import com.galrelor.views.DisplayMode
import com.lorrenor.featurecheckout.CheckoutDialog
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState
import com.lorrenor.featurecheckout.presentation.uistate.ClassBookingBottomCTAUI
import com.lorrenor.featurecheckout.presentation.viemodel.CheckoutViewModel
import com.galrelor.connect.activities.pas.PickASpotActivity
import com.galrelor.connect.clickText
import com.galrelor.pickaspot.ui.PickASpotViewModel
import com.galrelor.pickaspot.ui.RoomLayoutView
import com.galrelor.pickaspot.ui.SpotSelectionViewState
import com.galrelor.pickaspot.ui.result.ReservationResult
import com.galrelor.views.dialog.MaterialOptionDialog
import com.google.android.material.button.MaterialButton
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Instant
import java.time.ZoneOffset

@RunWith(ConnectTestRunner::class)
class QualifiedClassesListActivityTest {

    @Test
    fun aClassCategorysViewClassesListsOnlyThatCategorysClasses() {
        signIn()
        val (activity, texts) = openCyclingClasses()
        idleUntil { texts().any { it.contains("Power Cycle") } }
        assertTrue(texts().toString(), texts().none { it.contains("Boot Camp") })

        // "Book" on a class row: the unified checkout isn't rolled out to this user, so the quick book opens.
        bookButton(activity.window.decorView)!!.performClick()
        idleUntil { activity.supportFragmentManager.fragments.any { it is QuickBookDialog } }
        assertTrue(activity.supportFragmentManager.fragments.none { it is CheckoutDialog })
    }

    /** On a device in UTC, a Pacific class row of the legacy list shows its start time in the studio's time, with the studio's zone and the class's length. */
    @Test
    fun aClassRowsRangeAgreesWithItsStartTimeInAnotherZone() = inUtc {
        signIn()
        val (_, texts) = openCyclingClasses()
        idleUntil { texts().any { it.contains("Power Cycle") } }
        assertTrue(texts().toString(), "12:00 pm" in texts() && texts().any { Regex("P[DS]T").matches(it) } && "(45 min)" in texts())
    }

    /** A class row of the legacy list names its studio; with no distance to give (no device location), no separator trails the name. */
    @Test
    fun aClassRowWithNoDistanceShowsItsStudioWithoutATrailingSeparator() {
        signIn()
        val (_, texts) = openCyclingClasses()
        idleUntil { texts().any { it.contains("Power Cycle") } }
        val studio = texts().filter { it.startsWith("Ironworks Gym") }
        assertTrue(texts().toString(), studio.isNotEmpty() && studio.none { it.trimEnd().endsWith("-") })
    }

    /**
     * For the user the unified checkout is rolled out to, "Book" on a class row opens the checkout sheet with the
     * business's intro offer applied ("A better price is available"), his stored card and the order's totals; Buy books the class and the sheet closes on its
     * confirmation; the class has a room layout, so the confirmation offers "Pick a spot", where a spot is reserved.
     * On a device in UTC, "Add to calendar" there writes the event at the Pacific class's true time (noon Pacific, 20:00 UTC).
     * The unlimited offer bought pays for his next class there: its sheet offers the pass and books with it, selling nothing again.
     */
    @Test
    fun booksAClassFromItsRowThroughTheCheckout() = inUtc {
        val calendar = Robolectric.setupContentProvider(ClassBookingAutoSyncTest.DeviceCalendar::class.java, CalendarContract.AUTHORITY)
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        signIn("sam.okafor@example.com")
        SharedPreferencesUtils.setEnableCalendarSync(true)
        SharedPreferencesUtils.setAskUserFirstCalendarSync(false)
        // the studio's waiver, signed before
        gateway("POST", "v1/liability_releases?filter.inventory_source=MB&filter.inventory_ref_json=%7B%22mb_site_id%22%3A5002%7D")
        val powerCycle = Regex("mb_class_id\\\\?\"?:\\s*303\\d\\d\\b")
        val booked = powerCycle.findAll(gateway("GET", "v1/user/bookings")).count()
        val (activity, texts) = openCyclingClasses()
        idleUntil { texts().any { it.contains("Power Cycle") } && ServiceLocator.abTestFramework.isFrameworkUp() }
        val checkout = openCheckout<ClassBookingBottomCTAUI.WithPaymentType.Book>(activity)
        assertTrue(activity.supportFragmentManager.fragments.none { it is QuickBookDialog })
        val offer = checkout.childFragmentManager.fragments.filterIsInstance<MaterialOptionDialog>().single()
        assertTrue("A better price is available" in visibleTexts(offer.requireDialog().window!!.decorView))
        val shown = visibleTexts(checkout.requireView())
        assertFalse(shown.toString(), checkout.getString(R.string.checkout_add_payment_method) in shown)
        assertTrue(shown.toString(), shown.any { it.contains("4444") } && shown.containsAll(listOf("Subtotal", "Tax", "Total")))
        checkout.requireView().findViewById<View>(R.id.tv_button)!!.performClick()
        lateinit var confirmation: Intent
        idleUntil { shadowOf(activity).nextStartedActivity?.also { confirmation = it } != null }
        assertEquals(booked + 1, powerCycle.findAll(gateway("GET", "v1/user/bookings")).count())
        assertFalse(checkout.isAdded)
        val screen = Robolectric.buildActivity(FullScreenConfirmationScreenActivity::class.java, confirmation).setup().get()
        idleUntil { "Pick a spot" in visibleTexts(screen.window.decorView) }
        val written = calendar.events.size
        idleUntil { clickText(screen.window.decorView, "Add to calendar") }
        idleUntil { calendar.events.size > written }
        // the event that "Add to calendar" writes, as the one that booking with sync on writes, starts at noon Pacific
        assertTrue(calendar.events.toString(), calendar.events.all { Instant.ofEpochMilli(it.getAsLong(CalendarContract.Events.DTSTART)).atZone(ZoneOffset.UTC).hour == 20 })
        idleUntil { clickText(screen.window.decorView, "Pick a spot") }
        val room = Robolectric.buildActivity(PickASpotActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        idleUntil { room.supportFragmentManager.findFragmentByTag("com.galrelor.pickaspot.ui.PickASpotFragment") != null }
        val spots = ViewModelProvider(room.supportFragmentManager.findFragmentByTag("com.galrelor.pickaspot.ui.PickASpotFragment")!!)[PickASpotViewModel::class.java]
        idleUntil { spots.pickASpotViewState.value is SpotSelectionViewState }
        // The room fills the screen below its toolbar with every spot drawn on it; a finger on a free spot picks it,
        // and the spot bar's button reserves it, which the pick-a-spot server then holds
        val state = spots.pickASpotViewState.value!!.roomLayoutViewState!!
        val drawn = room.findViewById<RoomLayoutView>(R.id.room_layout_view)!!
        val window = room.window.decorView
        layOut(window)
        assertTrue("${drawn.width}x${drawn.height}", drawn.width > 0 && drawn.height > window.height / 2)
        val layout = state.roomLayout
        val cell = minOf(drawn.width.toFloat() / maxOf(layout.columns, layout.spots.maxOf { it.column }),
            drawn.height.toFloat() / maxOf(layout.rows, layout.spots.maxOf { it.row })) * state.zoom
        assertTrue(layout.spots.isNotEmpty() && layout.spots.all { it.column * cell <= drawn.width && it.row * cell <= drawn.height })
        val spot = layout.spots.first { it.available }
        fingerTap(drawn, (spot.column - 0.5f) * cell, (spot.row - 0.5f) * cell)
        idleUntil { spots.pickASpotViewState.value?.roomLayoutViewState?.selectedSpotId == spot.id }
        val bar = room.findViewById<ViewGroup>(R.id.spot_control_view)!!
        idleUntil { bar.isShown }
        (0 until bar.childCount).map { bar.getChildAt(it) }.filterIsInstance<MaterialButton>().single().performClick()
        idleUntil { room.isFinishing }
        val reserved = ReservationResult.fromBundle(shadowOf(room).resultIntent.getBundleExtra(PickASpotActivity.RESERVATION_RESULT_KEY)!!)
        assertEquals(spot.id.value, (reserved as ReservationResult.Reserved).spotId)
        val extras = room.intent
        val held = JsonParser.parseString(gateway("GET", "pick-a-spot/v1/sites/${extras.getStringExtra("key_class_site_id")}/locations/" +
            "${extras.getStringExtra("key_class_location_id")}/classes/${extras.getStringExtra("key_class_instance_id")}/room-layout"))
            .asJsonObject.getAsJsonArray("spots").map { it.asJsonObject }.single { it.get("id").asString == spot.id.value }
        assertFalse(held.toString(), held.get("available").asBoolean)

        val (next, nextTexts) = openCyclingClasses()
        idleUntil { nextTexts().any { it.contains("Power Cycle") } }
        val second = openCheckout<ClassBookingBottomCTAUI.WithPaymentType.Book>(next)
        val offered = visibleTexts(second.requireView())
        assertTrue(offered.toString(), second.childFragmentManager.fragments.none { it is MaterialOptionDialog } && "Use First Month Unlimited" in offered && offered.none { it.contains("$") })
        second.requireView().findViewById<View>(R.id.tv_button)!!.performClick()
        idleUntil { powerCycle.findAll(gateway("GET", "v1/user/bookings")).count() == booked + 2 && !second.isAdded }
        assertEquals(1, gateway("GET", "v1/user/passes").split("\"First Month Unlimited\"").size - 1)
    }

    /** At a business with no intro offer the sheet applies none; Buy books the class at its price and the sheet closes on the confirmation. */
    @Test
    fun booksAClassWithoutAnOfferThroughTheCheckout() {
        signIn("sam.okafor@example.com")
        val meditation = Regex("mb_class_id\\\\?\"?:\\s*30[67]\\d\\d\\b")
        val booked = meditation.findAll(gateway("GET", "v1/user/bookings")).count()
        val (activity, texts) = openCyclingClasses(9003, "Meditation")
        idleUntil { texts().any { it.contains("Sound Bath") || it.contains("Live Breathwork") } && ServiceLocator.abTestFramework.isFrameworkUp() }
        val checkout = openCheckout<ClassBookingBottomCTAUI.WithPaymentType.Book>(activity)
        assertTrue(checkout.childFragmentManager.fragments.none { it is MaterialOptionDialog })
        checkout.requireView().findViewById<View>(R.id.tv_button)!!.performClick()
        idleUntil { shadowOf(activity).nextStartedActivity?.component?.className == FullScreenConfirmationScreenActivity::class.java.name }
        assertEquals(booked + 1, meditation.findAll(gateway("GET", "v1/user/bookings")).count())
        assertFalse(checkout.isAdded)
    }

    /**
     * At a business that asks for a waiver of a user who is not its client yet (made one for the test: the user is a client at Ironworks),
     * the sheet's "Review waiver" opens the waiver; signed there, the checkout goes on by itself, books the class and closes on its confirmation.
     */
    @Test
    fun booksAClassAfterSigningTheWaiverFromTheCheckout() = withSeedList("waiverSites", { "[5001]" }) {
        signIn("sam.okafor@example.com")
        val yoga = Regex("mb_class_id\\\\?\"?:\\s*30[125]\\d\\d\\b")
        val booked = yoga.findAll(gateway("GET", "v1/user/bookings")).count()
        val (activity, texts) = openCyclingClasses(9001, "Yoga")
        idleUntil { texts().any { it.contains("Sunrise Flow") } && ServiceLocator.abTestFramework.isFrameworkUp() }
        val checkout = openCheckout<ClassBookingBottomCTAUI.LiabilityWaiver>(activity)
        assertTrue("Review waiver" in visibleTexts(checkout.requireView()))
        checkout.requireView().findViewById<View>(R.id.tv_button)!!.performClick()
        lateinit var started: Intent
        idleUntil { shadowOf(activity).nextStartedActivityForResult?.also { started = it.intent } != null }
        val waiver = Robolectric.buildActivity(LiabilityReleaseActivity::class.java, started).setup().get()
        idleUntil { waiver.findViewById<TextView>(R.id.liability_release_banner)!!.text.contains("Harbor") }
        waiver.findViewById<View>(R.id.liability_release_confirm_button)!!.performClick()
        idleUntil { shadowOf(waiver).resultCode == Activity.RESULT_OK }
        shadowOf(activity).receiveResult(started, shadowOf(waiver).resultCode, shadowOf(waiver).resultIntent)
        idleUntil { shadowOf(activity).nextStartedActivity?.component?.className == FullScreenConfirmationScreenActivity::class.java.name }
        assertEquals(booked + 1, yoga.findAll(gateway("GET", "v1/user/bookings")).count())
        assertFalse(checkout.isAdded)
    }
}

/** [book] tapped ("Book" on the first class row that offers one, unless told): the checkout sheet it opens, once its button is a [T] and no longer loading. */
internal inline fun <reified T : ClassBookingBottomCTAUI> openCheckout(activity: FragmentActivity, book: () -> Unit = { bookButton(activity.window.decorView)!!.performClick() }): CheckoutDialog {
    book()
    lateinit var checkout: CheckoutDialog
    idleUntil { activity.supportFragmentManager.fragments.filterIsInstance<CheckoutDialog>().firstOrNull()?.also { checkout = it }?.view != null }
    val viewModel = ViewModelProvider(checkout)[CheckoutViewModel::class.java]
    idleUntil { (viewModel.uiState.value as? CheckoutUIState.ClassBooking)?.let { it.bottomCtaUI is T && !it.loading } == true }
    return checkout
}

/** A business's class category's classes (the Ironworks Gym's Cycling), with the extras that the pricing tab's category row puts for "view classes"; gives the screen and its laid-out texts. */
internal fun openCyclingClasses(masterLocationId: Int = 9002, category: String = "Cycling"): Pair<QualifiedClassesListActivity, () -> List<String>> {
    var location: Location? = null
    ServiceLocator.locationRepository.getLocation(masterLocationId, { location = it }, { throw it }, false, false)
    idleUntil { location != null }
    var categories: Array<ServiceCategory>? = null
    PricingListViewModel(ServiceLocator.locationRepository).queryClassServiceCategories(location!!, { categories = it }, { throw it })
    idleUntil { categories != null }
    val cycling = categories!!.single { it.name == category }
    val intent = QualifiedClassesListActivity.newIntent(ApplicationProvider.getApplicationContext(), location)
        .putExtra("QualifiedClassesActionBarTitle", cycling.name)
        .putExtra("KEY_BUNDLE_SERVICE_CATEGORY_IDS", intArrayOf(cycling.id))
        .putExtra("KEY_BUNDLE_DISPLAY_MODE", DisplayMode.QUALIFIED_CLASSES_FROM_PRICING)
    val activity = Robolectric.buildActivity(QualifiedClassesListActivity::class.java, intent).setup().get()
    val root = activity.window.decorView
    return activity to { layOut(root); visibleTexts(root) }
}

/** The "Book" button of the first class row that offers one (and whose texts name [className], when given). */
internal fun bookButton(view: View, className: String? = null): View? = when (view) {
    is ClassListRowView -> view.findViewById<View>(R.id.action_button_layout)?.takeIf { it.isClickable && (className == null || visibleTexts(view).any { t -> t.contains(className) }) }
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { bookButton(view.getChildAt(it), className) }
    else -> null
}
