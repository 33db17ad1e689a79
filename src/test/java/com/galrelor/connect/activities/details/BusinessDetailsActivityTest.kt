/*
 * Robolectric tests of the business details screen, run against the test backend the runner
 * provides. Each test signs in, builds the screen from a location reference, and waits with
 * idleUntil for the asynchronous loads to fill its views. It then checks the shown texts, the
 * activity the screen starts next, or the favourites held on the server. The last test reaches the
 * screen from the Deals tab and passes the qualified classes screen to bookSunriseFlowWithTheDeal,
 * which is shared with the deal details tests.
 */
package com.galrelor.connect.activities.details

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.list.services.PricingListActivity
import com.galrelor.connect.activities.list.services.classes.ClassListActivity
import com.galrelor.connect.activities.list.services.classes.QualifiedClassesListActivity
import com.galrelor.connect.activities.list.services.RoutineServicesActivity
import com.galrelor.connect.activities.schedule.BusinessScheduleActivity
import com.galrelor.connect.clickText
import com.galrelor.connect.common.components.IntroOfferCard
import com.galrelor.connect.deals.DealsFragment
import com.galrelor.connect.fingerTap
import com.galrelor.connect.idleUntil
import com.galrelor.connect.layOut
import com.galrelor.connect.serverFavourites
import com.galrelor.connect.signIn
import com.galrelor.connect.signInWithFlags
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.views
import com.galrelor.connect.visibleTexts
import com.galrelor.connect.utils.api.gateway.model.refs.LocationRefJson
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.views.ClassListRowView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(ConnectTestRunner::class)
class BusinessDetailsActivityTest {

    /**
     * Only the master id and the same "MB" string as the first argument are set in the JSON; the
     * other three fields stay null, so the screen has to find the business by that id.
     */
    private fun reference(masterId: Int) =
        LocationReference("MB", SafeGson.toJson(LocationRefJson(null, null, null, masterId, "MB")))

    @Test
    fun showsTheBusinessOfTheReference() {
        // signed in, as the app's calls for the business's classes need the user's token
        signIn()
        val intent = BusinessDetailsActivity.newIntent(ApplicationProvider.getApplicationContext(), reference(9001))
        val activity = Robolectric.buildActivity(BusinessDetailsActivity::class.java, intent).setup().get()
        val name = activity.findViewById<TextView>(R.id.business_name_header)!!
        // The header starts empty and is filled only after the business loads, so reading it at
        // once would see "".
        idleUntil { name.text.isNotEmpty() }
        // startsWith lets text that follows the name still pass; the message shows the actual
        // header if it fails.
        assertTrue(name.text.toString(), name.text.startsWith("Harbor Yoga Studio"))
        assertEquals("100 Marsh Street", activity.findViewById<TextView>(R.id.business_street_address)!!.text.toString())
        // one rating: the one beside the name is its reviews' summary (two seeded, and those other tests add); the description once, no "Loading…" left
        val summary = activity.findViewById<ViewGroup>(R.id.average_ratings_container)!!
        idleUntil { summary.childCount > 0 }
        // The summary's first two visible texts must equal the rating text and the review count,
        // in that order. A third text or more in the summary is ignored by take(2).
        assertEquals(visibleTexts(summary).take(2), listOf(R.id.business_details_rating_text, R.id.business_details_review_count).map { activity.findViewById<TextView>(it)!!.text.toString() })
        val texts = visibleTexts(activity.window.decorView)
        // The count is exactly 1, so a description shown twice fails just as a missing one does.
        assertTrue(texts.toString(), texts.count { it.startsWith("Bright studio") } == 1 && "Loading…" !in texts)
        // the classes section is titled; its "See all", tapped where it shows, opens the business's class list
        val classes = activity.findViewById<View>(R.id.classes_card_title)!!
        // The window is laid out again on each poll, because "See all" only counts once it is
        // shown.
        idleUntil { layOut(activity.window.decorView); "See all" in visibleTexts(classes) }
        // single throws if no TextView, or more than one, under the classes title reads "See all".
        fingerTap(views(classes, TextView::class.java).single { it.text == "See all" })
        // The section's texts and the started activity's class name are joined into one list, so a
        // failure message shows both. nextStartedActivity also consumes that intent.
        assertEquals(listOf("Upcoming classes", "See all", ClassListActivity::class.java.name), visibleTexts(classes) + shadowOf(activity).nextStartedActivity.component!!.className)
    }

    /** A business with no events (Shoreline Pilates) lists its upcoming classes under their header and shows no events header. */
    @Test
    fun aBusinessWithNoEventsShowsNoEventsHeader() {
        signIn()
        val intent = BusinessDetailsActivity.newIntent(ApplicationProvider.getApplicationContext(), reference(9004))
        val activity = Robolectric.buildActivity(BusinessDetailsActivity::class.java, intent).setup().get()
        // This waits for a shown class row rather than a header text, so the later check runs only
        // after the classes have loaded.
        idleUntil { views(activity.findViewById(R.id.location_classes_container)!!, ClassListRowView::class.java).any { it.isShown } }
        val texts = visibleTexts(activity.window.decorView)
        assertTrue(texts.toString(), "Upcoming classes" in texts && "Upcoming events" !in texts)
    }

    /** The schedule and pricing buttons open those screens for the business; its heart takes it off the user's favourites and back on, on the server. */
    @Test
    fun scheduleAndPricingOpenForTheBusinessAndTheHeartFavouritesIt() {
        signIn()
        // the user's favourites, as the home screen loads them
        assertTrue(9001 in serverFavourites())
        val intent = BusinessDetailsActivity.newIntent(ApplicationProvider.getApplicationContext(), reference(9001))
        val activity = Robolectric.buildActivity(BusinessDetailsActivity::class.java, intent).setup().get()
        val heart = activity.findViewById<View>(R.id.business_details_favorite_heart)!!
        // The heart is activated once the screen knows the business is a favourite. Waiting for it
        // makes the first click below remove the favourite rather than race the load.
        idleUntil { heart.isActivated }

        activity.findViewById<View>(R.id.business_details_schedule_button)!!.performClick()
        // nextStartedActivity pops started intents in order, so the pricing check below reads only
        // the pricing button's intent.
        val schedule = shadowOf(activity).nextStartedActivity
        // Either target is accepted, so this test does not fix which schedule screen opens.
        assertTrue(schedule.component!!.className in setOf(BusinessScheduleActivity::class.java.name, RoutineServicesActivity::class.java.name))
        // The id is matched as a substring of the reference's JSON.
        assertTrue(schedule.getParcelableExtra<LocationReference>("key_bundle_locationReference")!!.location_ref_json.contains("9001"))
        activity.findViewById<View>(R.id.business_details_pricing_button)!!.performClick()
        val pricing = shadowOf(activity).nextStartedActivity
        assertEquals(PricingListActivity::class.java.name, pricing.component!!.className)
        assertTrue(pricing.getParcelableExtra<LocationReference>("key_bundle_locationReference")!!.location_ref_json.contains("9001"))

        // Each click toggles the favourite, and the poll reads the server's list, not the heart.
        heart.performClick()
        idleUntil { 9001 !in serverFavourites() }
        // The second click puts 9001 back, leaving the favourites as the assertion above found
        // them.
        heart.performClick()
        idleUntil { 9001 in serverFavourites() }
    }

    /** With the A/B tester's business-focused deal details, a deal tapped on the Deals tab opens its business with the deal; its qualified classes book one with it. */
    @Test
    fun aDealFromTheDealsTabShowsOnItsBusinessAndBooksAClassWithIt() {
        signInWithFlags("dana.quinn@example.com")
        // The saved location is stamped with the current time.
        SharedPreferencesUtils.saveGlobalIndicatorLocation(android.location.Location("test").apply { latitude = 35.2757; longitude = -120.6621; time = System.currentTimeMillis() })
        // The theme is set before setup, so the fragment added next inflates its views under the
        // app theme.
        val tab = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.Theme_Mbconnect) }.setup().get()
        // commitNow attaches the fragment synchronously, so its views exist before the polling
        // starts.
        tab.supportFragmentManager.beginTransaction().add(android.R.id.content, DealsFragment()).commitNow()
        lateinit var card: IntroOfferCard
        // The card is assigned inside the predicate, at the moment it is found; the loop ends only
        // then, so card is initialised before the click.
        idleUntil { layOut(tab.window.decorView); views(tab.window.decorView, IntroOfferCard::class.java).firstOrNull { "Intro Offer: 3 Classes" in visibleTexts(it) }?.also { card = it } != null }
        card.performClick()
        // The card starts the business screen for a result, so the intent is read from the
        // for-result queue.
        val intent = shadowOf(tab).nextStartedActivityForResult.intent
        assertEquals(BusinessDetailsActivity::class.java.name, intent.component!!.className)

        // The card's own intent is reused, so the screen receives the deal along with the
        // business.
        val activity = Robolectric.buildActivity(BusinessDetailsActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        // Each call lays the window out again before reading, so the shown texts reflect the
        // latest loads.
        fun texts() = root.run { layOut(this); visibleTexts(this) }
        idleUntil { "View all qualified classes" in texts() }
        assertTrue(texts().toString(), texts().containsAll(listOf("Intro Offer: 3 Classes", "3 class passes")) && texts().any { it.startsWith("Expires ") })
        // The row is tapped on every poll until a start is recorded. Peeking leaves that intent
        // for the next line to take.
        idleUntil { clickText(root, "View all qualified classes"); shadowOf(activity).peekNextStartedActivityForResult() != null }
        bookSunriseFlowWithTheDeal(Robolectric.buildActivity(QualifiedClassesListActivity::class.java, shadowOf(activity).nextStartedActivityForResult.intent).setup().get())
    }
}
