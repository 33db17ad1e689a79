/*
 * Drives the app's deep links end to end under Robolectric, in the way Android would deliver them
 * from outside. The open helper resolves a link through the manifest, runs the entry activity
 * until it forwards to MainActivity, builds that main screen, and returns it together with every
 * screen the main screen started. The start helper then builds exactly one of those started
 * screens. The tests cover main-screen tabs, businesses, search, reviews written by another
 * account, deals, gift cards and settings, waiting each time with idleUntil for the data the
 * screen shows.
 */
package com.galrelor.connect.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.ListView
import android.view.View
import android.widget.EditText
import com.galrelor.connect.fingerTap
import com.galrelor.connect.gateway
import com.galrelor.connect.profile.schedule.openClassReview
import com.galrelor.connect.profile.schedule.openSchedule
import com.galrelor.connect.profile.schedule.rows
import com.galrelor.connect.profile.schedule.tapStar
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.connv1.Visit
import com.galrelor.domain.connv1.extensions.hasPassed
import com.google.gson.JsonParser
import org.junit.Assert.assertFalse
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.MainActivity
import com.galrelor.connect.activities.SettingsActivity
import com.galrelor.connect.activities.details.BusinessDetailsActivity
import com.galrelor.connect.activities.details.DealDetailsActivity
import com.galrelor.connect.activities.details.ReviewDetailsActivity
import com.galrelor.connect.fragments.search.ExploreFragmentV2
import com.galrelor.connect.giftcards.GiftCardPickerActivity
import com.galrelor.connect.idleUntil
import com.galrelor.connect.layOut
import com.galrelor.connect.signIn
import com.galrelor.connect.signInWithFlags
import com.galrelor.connect.visibleTexts
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.locator.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(ConnectTestRunner::class)
class DeepLinkUtilsTest {

    /**
     * Sends [link] as Android does: resolved through the manifest to its activity and started with it; gives
     * the main screen that the app then opens, resumed, and the screens that it started for the link. The start
     * goes on to the main screen once the link service has answered, well before its 5 s fallback.
     */
    private fun open(link: String): Pair<MainActivity, List<Intent>> {
        // CATEGORY_BROWSABLE limits resolution to activities whose manifest filter accepts links
        // coming from a browser.
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // resolveActivity gives null when no activity claims the link; the !! turns that into an
        // immediate failure.
        val target = ApplicationProvider.getApplicationContext<android.content.Context>().packageManager.resolveActivity(view, 0)!!.activityInfo
        val startedAt = System.currentTimeMillis()
        // setClassName pins the intent to the resolved activity, and setup takes it through
        // create, start and resume.
        val entry = Robolectric.buildActivity(Class.forName(target.name).asSubclass(Activity::class.java), view.setClassName(target.packageName, target.name)).setup().get()
        var main: Intent? = null
        // Polls the entry activity's started intents until one targets MainActivity, which is kept
        // in main; any intents started before it are consumed and dropped.
        idleUntil { shadowOf(entry).nextStartedActivity?.also { main = it }?.component?.className == MainActivity::class.java.name }
        // 2,500 ms is half the 5 s fallback, so a forward that only happened through the fallback
        // fails here.
        assertTrue(System.currentTimeMillis() - startedAt < 2_500)
        // Robolectric does not launch started activities itself, so the main screen is built from
        // the forwarded intent.
        val shell = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        idleUntil { true }
        // generateSequence stops at the first null, so this drains all the intents the shell
        // started, in order; an empty list means the link was handled inside the main screen.
        return shell to generateSequence { shadowOf(shell).nextStartedActivity }.toList()
    }

    /**
     * single fails if the screen was started zero times or more than once, which is what gives the
     * "once each" in the tests below.
     */
    private fun <T : Activity> start(started: List<Intent>, screen: Class<T>): T =
        Robolectric.buildActivity(screen, started.single { it.component?.className == screen.name }).setup().get()

    /** A pending settings/notifications link, acted on by the next screen, opens settings with notifications on top. */
    @Test
    fun notificationSettingsLinkStacksTheSettingsScreens() {
        signIn()
        // Sets a pending link directly, instead of sending one through open, so that the settings
        // screen is the next screen to act on it.
        StaticInstance.deepLinkedData = Uri.parse(DeepLinkUtils.DEEPLINK_SCHEME + "settings/notifications")
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        idleUntil { true }
        val settings = generateSequence { shadowOf(screen).nextStartedActivity }
            .filter { it.component?.className == SettingsActivity::class.java.name }.toList()
        assertEquals(2, settings.size)
        // The two starts are the settings root, with no action, and the notifications page; they
        // are compared as a set, so their order is not checked.
        assertEquals(setOf(null, "pref_key_notifications"), settings.map { it.action }.toSet())
        // The pending link is cleared once it has been acted on, so a later screen does not open
        // it again.
        assertNull(StaticInstance.deepLinkedData)
    }

    /** The app's own links from outside open their screen, once each: a tab of the main screen, a business, search results, a review, settings. */
    @Test
    fun outsideLinksOpenTheirScreenOnce() {
        signIn()
        val (favorites, none) = open(DeepLinkUtils.DEEPLINK_SCHEME + "favorite")
        // The tab is a fragment of the main screen, found by its class-name tag; no other screen
        // is started for it, which none being empty confirms.
        idleUntil { favorites.supportFragmentManager.findFragmentByTag("com.galrelor.connect.fragments.FavoritesFragment")?.isVisible == true }
        assertEquals(emptyList<Intent>(), none)

        val (_, business) = open(DeepLinkUtils.DEEPLINK_SCHEME + "location/9001")
        val name = start(business, BusinessDetailsActivity::class.java).findViewById<TextView>(R.id.business_name_header)!!
        // startsWith is used because the header can hold more after the business name.
        idleUntil { name.text.startsWith("Harbor Yoga Studio") }

        val (deals, _) = open(DeepLinkUtils.DEEPLINK_SCHEME + "deals")
        idleUntil { deals.supportFragmentManager.findFragmentByTag("com.galrelor.connect.deals.DealsFragment")?.isVisible == true }

        // where the user searches
        SharedPreferencesUtils.setLastLocationQuery("San Luis Obispo, CA")
        // The saved query and coordinates are set before the search link opens, so the results are
        // looked up around that place.
        ServiceLocator.globalLocationIndicatorRepository.saveLastSearchedLocation(35.2795, -120.6615)
        // A search link starts MainActivity again, and start picks that intent out of the shell's
        // started screens.
        val results = start(open(DeepLinkUtils.DEEPLINK_SCHEME + "search?q=pilates").second, MainActivity::class.java)
        // on the page that the screen shows: the pager's current one
        val pager = results.findViewById<ViewPager>(R.id.explore_content_viewpager)!!
        // The current page is found by the "android:switcher:<pager id>:<position>" tag used for
        // fragment pager pages; orEmpty gives an empty list while the page has no view yet, so
        // idleUntil keeps polling.
        fun page() = results.supportFragmentManager.fragments.filterIsInstance<ExploreFragmentV2>().single().childFragmentManager
            .findFragmentByTag("android:switcher:${R.id.explore_content_viewpager}:${pager.currentItem}")?.view?.let { layOut(it); visibleTexts(it) }.orEmpty()
        idleUntil { page().any { it.contains("Shoreline Pilates") } }
        // The query from the link, "pilates", has to show somewhere on the screen, read from the
        // whole window.
        assertTrue(visibleTexts(results.window.decorView).contains("pilates"))

        val review = start(open(DeepLinkUtils.DEEPLINK_SCHEME + "location/9001/review/4001").second, ReviewDetailsActivity::class.java)
        idleUntil { "Lovely teachers and a calm room." in visibleTexts(review.window.decorView) }

        val settings = start(open(DeepLinkUtils.DEEPLINK_SCHEME + "settings").second, SettingsActivity::class.java)
        val rows = settings.findViewById<ListView>(android.R.id.list)!!
        // Rows are read through the adapter with getView rather than from laid-out children;
        // polling continues until one row reads as the sign-out label.
        idleUntil { (0 until rows.adapter.count).any { (rows.adapter.getView(it, null, rows) as TextView).text == settings.getString(R.string.signout_button_text) } }
    }

    /** A review that the second account posts reads its name on the review's link, where the first account can vote on it. */
    @Test
    fun anotherAccountsReviewByItsLinkReadsItsNameAndTakesAVote() {
        signIn("sam.okafor@example.com")
        // The first account reviews a past "Power Cycle" visit from its schedule with three stars
        // and a short text.
        val (fragment, recycler) = openSchedule { it.name == "Power Cycle" && it.hasPassed() }
        val visitId = rows(recycler).filterIsInstance<Visit>().first { it.name == "Power Cycle" && it.hasPassed() }.siteVisitId!!
        val dialog = openClassReview(fragment, recycler, visitId)
        tapStar(dialog.requireView().findViewById(R.id.dialog_review_rating)!!, 3)
        dialog.requireView().findViewById<EditText>(R.id.review_text)!!.setText("Too many sprints for a first ride.")
        dialog.requireView().findViewById<View>(R.id.finish_review)!!.performClick()
        var id: String? = null
        // The review's id is read from the gateway's user reviews and matched by its text; polling
        // continues until the posted review appears there.
        idleUntil { id = JsonParser.parseString(gateway("GET", "v1/user/reviews")).asJsonObject.getAsJsonArray("data").map { it.asJsonObject }
            .firstOrNull { it.getAsJsonObject("attributes").get("reviewText").asString == "Too many sprints for a first ride." }?.get("id")?.asString; id != null }

        MBAuth.logout()
        signIn()
        // After switching to the default account, the review is not among its own, so the link
        // shows it as another account's review.
        assertFalse(gateway("GET", "v1/user/reviews").contains("Too many sprints"))
        val review = start(open(DeepLinkUtils.DEEPLINK_SCHEME + "location/9002/review/$id").second, ReviewDetailsActivity::class.java)
        val name = review.findViewById<TextView>(R.id.rating_detail_user_name)!!
        // once the review and the first account's relation to it have come
        idleUntil { name.text.isNotEmpty() && review.findViewById<View>(R.id.rating_detail_relation_progress_bar)!!.visibility == View.GONE }
        // The author is shown by the first name of the account that wrote the review.
        assertEquals("By Sam", name.text.toString())
        // The window is laid out first so that fingerTap has real positions to tap on.
        layOut(review.window.decorView)
        fingerTap(review.findViewById(R.id.rating_detail_helpful_checkbox)!!)
        // The vote is checked on the server side: the review's UpVotes must reach 1.
        idleUntil { JsonParser.parseString(gateway("GET", "api/v1/reviews/$id")).asJsonObject.get("UpVotes").asInt == 1 }
    }

    /** A deal's link by its product id (the link a guest's login prompt comes back to) opens that deal; for the A/B tester, on its business. */
    @Test
    fun dealLinkByIdOpensThatDeal() {
        signIn()
        // The link is built by getProductDetailsUri for business 9001 and product 701, not typed
        // in by hand.
        val link = DeepLinkUtils.getProductDetailsUri(9001, 701).toString()
        val name = start(open(link).second, DealDetailsActivity::class.java).findViewById<TextView>(R.id.deal_details_name)!!
        idleUntil { name.text.toString() == "Intro Offer: 3 Classes" }

        // The same link, opened for an account signed in with flags, goes to the business screen
        // instead of the deal screen.
        signInWithFlags("dana.quinn@example.com")
        val business = start(open(link).second, BusinessDetailsActivity::class.java).window.decorView
        idleUntil { layOut(business); visibleTexts(business).containsAll(listOf("Intro Offer: 3 Classes", "View all qualified classes")) }
        // an unlimited deal's passes read as unlimited
        val unlimited = start(open(DeepLinkUtils.getProductDetailsUri(9002, 702).toString()).second, BusinessDetailsActivity::class.java).window.decorView
        // A second product, at business 9002, is an unlimited deal; its pass has to read
        // "Unlimited class pass".
        idleUntil { layOut(unlimited); visibleTexts(unlimited).containsAll(listOf("First Month Unlimited", "Unlimited class pass")) }
    }

    /** A business's gift-card link opens the gift-card picker over the business, with the business's cards. */
    @Test
    fun giftCardLinkOpensThePickerWithTheBusinessCards() {
        signIn()
        val (_, started) = open(DeepLinkUtils.DEEPLINK_SCHEME + "location/9001/giftcards")
        // Both the business and the picker are started; the class names are sorted, so the order
        // of the starts does not matter.
        assertEquals(listOf(BusinessDetailsActivity::class.java.name, GiftCardPickerActivity::class.java.name),
            started.mapNotNull { it.component?.className }.sorted())
        val picker = start(started, GiftCardPickerActivity::class.java)
        // The ?.let with == true keeps polling while the list view is not there yet.
        idleUntil { picker.findViewById<RecyclerView>(R.id.gift_card_list)?.let { visibleTexts(it).contains("Harbor Yoga Gift Card") } == true }
    }
}
