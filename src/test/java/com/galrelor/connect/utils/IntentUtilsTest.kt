/*
 * Checks the share texts built by IntentUtils and IntentUtil, and that a shared business link
 * opens the app on that business. The helper sent runs a share from a bare FragmentActivity on
 * which one app that accepts text/plain ACTION_SEND is registered. It then waits for the
 * ShareIntentDialog to show its list after the short link arrives, taps the only cell, and returns
 * the EXTRA_TEXT of the intent that was sent. The second test shares a class, a booked appointment
 * and a business, and checks the last path segment of each link. It then replays the business link
 * through the manifest and MainActivity, as a tap in the messenger would.
 */
package com.galrelor.connect.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.MainActivity
import com.galrelor.connect.activities.details.BusinessDetailsActivity
import com.galrelor.connect.bookAppointment
import com.galrelor.connect.common.repository.UserRepository
import com.galrelor.connect.common.utilities.IntentUtil
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.FavoriteClass
import com.galrelor.domain.Location
import com.galrelor.domain.connv1.Visit
import com.galrelor.views.dialog.ShareIntentDialog
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Instant
import java.time.temporal.ChronoUnit

@RunWith(ConnectTestRunner::class)
class IntentUtilsTest {

    /**
     * The text that [share], started from a screen, sends: picked in its share sheet for the only app that
     * takes a text share, after which the user is in that app.
     */
    private fun sent(share: (FragmentActivity) -> Unit): String {
        // A bare FragmentActivity is enough to host the share, because the dialog is found through
        // its supportFragmentManager.
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = screen.get()
        val messenger = ComponentName("org.example.messenger", "org.example.messenger.Send")
        shadowOf(activity.packageManager).addActivityIfNotPresent(messenger)
        shadowOf(activity.packageManager).addIntentFilterForActivity(messenger,
            IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("text/plain") })
        share(activity)
        idleUntil { activity.supportFragmentManager.fragments.any { it is ShareIntentDialog } }
        val dialog = activity.supportFragmentManager.fragments.first { it is ShareIntentDialog } as ShareIntentDialog
        val list = dialog.requireView().findViewById<ViewGroup>(R.id.resolve_info_list)!!
        // shown once the short link has come
        idleUntil { list.visibility == View.VISIBLE }
        // The rows hold the apps that take a text share; tap the only one.
        val cells = (0 until list.childCount).map { list.getChildAt(it) as ViewGroup }
            .flatMap { row -> (0 until row.childCount).map { row.getChildAt(it) } }
        // Exactly one cell, flattened from every row, means the registered app is the only target
        // shown.
        assertEquals(1, cells.size)
        cells[0].performClick()
        // Tapping the cell starts the send intent from the host activity, and its shadow records
        // it.
        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(messenger, sent.component)
        assertEquals(Intent.ACTION_SEND, sent.action)
        // Pausing and stopping the screen stands for the user moving on to the messenger.
        screen.pause().stop()
        return sent.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    @Test
    fun sharesABusinessThroughThePickedApp() {
        var location: Location? = null
        // The location comes back through a callback, so it is awaited with idleUntil; an error
        // callback throws and fails the test.
        ServiceLocator.locationRepository.getLocation(9001, { location = it }, { throw it }, false, false)
        idleUntil { location != null }
        val text = sent { IntentUtils.shareBusinessIntent(it, location) }
        // The text is passed as the assertion message; the share text is the combined site
        // location name, then a space, then the link.
        assertTrue(text, text.startsWith(location!!.combinedSiteLocationName + " http"))
    }

    /**
     * A class, a booked appointment and a business each go out with a short link of its own that names
     * it; the business's link, tapped in the messenger, starts the app on that business.
     */
    @Test
    fun sharedLinksNameTheirItemAndOpenIt() {
        signIn()
        // Books an appointment three days ahead, on the hour; the returned id is compared with
        // siteVisitId as a string below.
        val booked = bookAppointment(Instant.now().plus(3, ChronoUnit.DAYS).truncatedTo(ChronoUnit.HOURS))
        var visits: List<Visit>? = null
        (ServiceLocator.userRepository as UserRepository).getUserSchedule(callback = { visits = it.first }, onError = { throw it }, forceRefresh = true)
        var cto: FavoriteClass? = null
        MainScope().launch { cto = ServiceLocator.classesRepository.getClassDetails(5002, 30304L) }
        var location: Location? = null
        ServiceLocator.locationRepository.getLocation(9001, { location = it }, { throw it }, false, false)
        // All three loads run at the same time, and the test waits until every one of them has
        // arrived.
        idleUntil { visits != null && cto != null && location != null }
        val links = listOf(
            sent { IntentUtils.shareClassBookingIntent(it, cto) },
            sent { IntentUtil.shareVisit(it, visits!!.first { visit -> visit.siteVisitId.toString() == booked }) },
            sent { IntentUtils.shareBusinessIntent(it, location) }
        ).map { it.substringAfterLast(' ') }
        assertEquals(listOf("location-9002-class-30304", "location-9002-appointmenttype-603", "location-9001"),
            links.map { it.substringAfterLast('/') })

        // links[2] is the business link, resolved through the manifest as a browser tap would be.
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(links[2])).addCategory(Intent.CATEGORY_BROWSABLE)
        val target = RuntimeEnvironment.getApplication().packageManager.resolveActivity(view, 0)!!.activityInfo
        val entry = Robolectric.buildActivity(Class.forName(target.name).asSubclass(Activity::class.java), view.setClassName(target.packageName, target.name)).setup().get()
        var main: Intent? = null
        idleUntil { shadowOf(entry).nextStartedActivity?.also { main = it }?.component?.className == MainActivity::class.java.name }
        val shell = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        idleUntil { true }
        val business = Robolectric.buildActivity(BusinessDetailsActivity::class.java,
            generateSequence { shadowOf(shell).nextStartedActivity }.single()).setup().get()
        val name = business.findViewById<TextView>(R.id.business_name_header)!!
        idleUntil { name.text.startsWith("Harbor Yoga Studio") }
        // Once the business screen is up, it starts nothing further.
        assertNull(shadowOf(business).nextStartedActivity)
    }
}
