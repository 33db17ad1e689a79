package com.galrelor.connect.widgets.v3

import android.app.Application
import android.appwidget.AppWidgetHost
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.R
import com.galrelor.connect.activities.MainActivity
import com.galrelor.connect.activities.details.AppointmentDetailsActivity
import com.galrelor.connect.activities.details.ClassTypeDetailsActivity
import com.galrelor.connect.bookAppointment
import com.galrelor.connect.cancelBooking
import com.galrelor.connect.gateway
import com.galrelor.connect.idleUntil
import com.galrelor.connect.layOut
import com.galrelor.connect.signIn
import com.galrelor.connect.widgets.FavoriteBusinessWidgetService
import com.galrelor.connect.widgets.v2.ConnectAppWidget as LegacyWidget
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.MBAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Instant
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

@RunWith(com.galrelor.connect.ConnectTestRunner::class)
class ConnectAppWidgetTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val widgets = AppWidgetManager.getInstance(app)

    /** The views that the home screen shows for the widget, laid out at a widget's size. */
    private fun widget(id: Int): View? = shadowOf(widgets).getViewFor(id)?.apply { layOut(this, 1000, 1600) }

    private fun views(view: View?): List<View> =
        if (view == null || view.visibility != View.VISIBLE) emptyList()
        else listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun texts(id: Int) = views(widget(id)).mapNotNull { (it as? TextView)?.text?.toString() }

    /** A tap on the first widget view that [on] picks (from the first that [from] picks on): the clickable view that holds it takes it. */
    private fun tap(id: Int, from: (View) -> Boolean = { true }, on: (View) -> Boolean) =
        generateSequence(views(widget(id)).dropWhile { !from(it) }.first(on)) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

    /** [at] in [pattern] as the widget shows a seeded studio's session: on the studio's clock. */
    private fun studioTime(at: Instant, pattern: String) =
        DateTimeFormatter.ofPattern(pattern, Locale.getDefault()).withZone(ZoneId.of("America/Los_Angeles")).format(at)

    /** The widget's header of [at]'s day ("<day>, <Month d, yyyy>"). */
    private fun dayHeader(at: Instant): (View) -> Boolean =
        { (it as? TextView)?.text?.endsWith(", " + studioTime(at, "MMMM d, yyyy")) == true }

    @Test
    fun placedWidgetShowsBookingsAndFavouritesAndItsTabsReloadAndRowsWork() {
        val provider = AppWidgetProviderInfo().apply { provider = ComponentName(app, ConnectAppWidget::class.java) }
        shadowOf(widgets).addInstalledProvider(provider)
        // the home screen builds the widget's views anew on each update (Robolectric's reapply drops its lists)
        shadowOf(widgets).setAlwaysRecreateViewsDuringUpdate(true)
        signIn()
        // two sessions at minutes that tell their rows apart, and a second favourite beside the seeded Harbor Yoga Studio
        val start = Instant.now().truncatedTo(ChronoUnit.HOURS).plus(1, ChronoUnit.DAYS)
        val starts = listOf(37L, 24 * 60 + 53L).map { start.plusSeconds(60 * it) }
        val visits = starts.map { bookAppointment(it) }
        val times = starts.map { studioTime(it, "h:mm a") }
        gateway("POST", "v1/user/favorite_locations", """{"location":{"mb_master_location_id":9003}}""")

        val id = place(provider, first = true)
        idleUntil(30_000) { texts(id).containsAll(times) }
        // each row names its session and its instructor
        assertTrue(texts(id).toString(), texts(id).containsAll(listOf("Personal Training Session", "with Casey Morgan")))

        // a row opens its booking (its time under its day: the account's other bookings, other tests', may be at that time on another day)
        tap(id, dayHeader(starts[0])) { it is TextView && it.text.toString() == times[0] }
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(AppointmentDetailsActivity::class.java.name, opened.component!!.className)
        assertTrue(opened.getStringExtra("KEY_VISIT_ID")!!.contains("\"mb_site_visit_id\":${visits[0]},"))

        tap(id) { it.contentDescription == "Favorites" }
        idleUntil(30_000) { texts(id).containsAll(listOf("Harbor Yoga", "Still Water Spa")) }

        // reload shows a favourite removed elsewhere as gone
        gateway("DELETE", "v1/user/favorite_locations", """{"location":{"mb_master_location_id":9003}}""")
        tap(id) { it.contentDescription == "Reload" }
        idleUntil(30_000) { "Harbor Yoga" in texts(id) && "Still Water Spa" !in texts(id) }

        tap(id) { it.contentDescription == "Brightloop Logo" }
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    /** With three classes and an appointment on the widget, each class row opens the class that it names, also after the app has ended. */
    @Test
    fun eachClassRowOpensTheClassThatItNames() {
        val provider = AppWidgetProviderInfo().apply { provider = ComponentName(app, ConnectAppWidget::class.java) }
        shadowOf(widgets).addInstalledProvider(provider)
        shadowOf(widgets).setAlwaysRecreateViewsDuringUpdate(true)
        signIn()
        // tomorrow's Sunrise Flow, Reformer Pilates and Power Cycle, and a session
        val classes = listOf("Sunrise Flow" to 30101, "Reformer Pilates" to 30801, "Power Cycle" to 30301)
        classes.forEach { (_, classId) -> gateway("POST", "api/v1/users/100001/classes", """{"ClassId": $classId}""") }
        bookAppointment(Instant.now().truncatedTo(ChronoUnit.HOURS).plus(1, ChronoUnit.DAYS))
        val id = place(provider, first = true)
        idleUntil(30_000) { texts(id).containsAll(classes.map { it.first } + "Personal Training Session") }

        for ((name, _) in classes) {
            // the widget redraws its rows on each update, so the row is tapped once it is drawn with its click
            idleUntil { runCatching { tap(id) { it is TextView && it.text.toString() == name } }.isSuccess }
            val opened = shadowOf(app).nextStartedActivity
            assertEquals(ClassTypeDetailsActivity::class.java.name, opened.component!!.className)
            val details = Robolectric.buildActivity(ClassTypeDetailsActivity::class.java, opened).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(name, details.supportActionBar!!.title)
        }

        // Android ends the app's process and the tap starts it again: what the app held in memory is gone
        StaticInstance.selectedClassTypeObject = null
        StaticInstance.widgetVisits = ArrayList()
        for (field in listOf("user", "token")) MBAuth::class.java.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        tap(id) { it is TextView && it.text.toString() == "Reformer Pilates" }
        val details = Robolectric.buildActivity(ClassTypeDetailsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idleUntil { details.isFinishing || details.supportActionBar!!.title == "Reformer Pilates" }
        assertEquals("Reformer Pilates", details.supportActionBar!!.title)
    }

    /** Of two sessions later today, only the day's first row is marked "Next up". */
    @Test
    fun onlyTheDaysFirstSessionIsMarkedNextUp() {
        val provider = AppWidgetProviderInfo().apply { provider = ComponentName(app, ConnectAppWidget::class.java) }
        shadowOf(widgets).addInstalledProvider(provider)
        shadowOf(widgets).setAlwaysRecreateViewsDuringUpdate(true)
        signIn()
        // two sessions later on the studio's day that is the device's today
        val from = maxOf(Instant.now(), LocalDate.now().atStartOfDay(ZoneId.of("America/Los_Angeles")).toInstant()).truncatedTo(ChronoUnit.MINUTES)
        val starts = listOf(71L, 149L).map { from.plusSeconds(60 * it) }
        val visits = starts.map { bookAppointment(it) }
        val id = place(provider, first = true)
        idleUntil(30_000) { texts(id).containsAll(starts.map { studioTime(it, "h:mm a") }) }
        assertEquals(texts(id).toString(), 1, texts(id).count { it == app.getString(R.string.next_up).uppercase() })
        visits.forEach { cancelBooking(it) }
    }

    /** Placing a widget: the system binds it and sends the provider's update (and, for its first widget, its enable). */
    private fun place(provider: AppWidgetProviderInfo, first: Boolean): Int {
        // Robolectric's host allocates 0 each time: the system's next free id
        val id = AppWidgetHost(app, 1).apply { shadowOf(this).setAppWidgetIdToAllocate(widgets.getAppWidgetIds(provider.provider).size + 1) }.allocateAppWidgetId()
        shadowOf(widgets).addBoundWidget(id, provider)
        if (first) app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider.provider))
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider.provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        return id
    }

    /** The signed-in widget's header (its tabs), which the signed-out view lacks. */
    private fun signedIn(id: Int) = views(widget(id)).any { it.contentDescription == "Favorites" }

    /** A second widget placed after sign-in shows the signed-in user's favourites after an update of both. */
    @Test
    fun secondWidgetPlacedAfterSignInShowsTheFavourites() {
        val provider = AppWidgetProviderInfo().apply { provider = ComponentName(app, ConnectAppWidget::class.java) }
        shadowOf(widgets).addInstalledProvider(provider)
        shadowOf(widgets).setAlwaysRecreateViewsDuringUpdate(true)
        signIn()
        val first = place(provider, first = true)
        idleUntil(30_000) { signedIn(first) && app.getString(R.string.widget_loading) !in texts(first) }
        val second = place(provider, first = false)
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider.provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(first, second)))
        idleUntil(30_000) { signedIn(second) }
        tap(second) { it.contentDescription == "Favorites" }
        idleUntil(30_000) { "Harbor Yoga" in texts(second) }
    }

    /** The legacy widget's Favorites button shows the signed-in user's favourites (the rows its list service gives the home screen). */
    @Test
    fun legacyWidgetFavoritesButtonShowsTheFavourites() {
        val provider = AppWidgetProviderInfo().apply { provider = ComponentName(app, LegacyWidget::class.java) }
        shadowOf(widgets).addInstalledProvider(provider)
        signIn()
        // placed: the system binds it and sends the provider's enable (not its update here, which Robolectric would hand the Glance receiver too)
        val id = AppWidgetHost(app, 1).allocateAppWidgetId()
        shadowOf(widgets).addBoundWidget(id, provider)
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider.provider))
        idleUntil { widget(id)?.findViewById<View>(R.id.favorite_businesses_button)?.hasOnClickListeners() == true }
        widget(id)!!.findViewById<View>(R.id.favorite_businesses_button)!!.performClick()
        idleUntil(30_000) { widget(id)!!.findViewById<View>(R.id.widget_loading_layout)!!.visibility == View.GONE }
        // the home screen builds the widget anew from its last views (as after a rotation)
        shadowOf(widgets).reconstructWidgetViewAsIfPhoneWasRotated(id)
        assertEquals(View.VISIBLE, widget(id)!!.findViewById<View>(R.id.widget_favorite_businesses_list)!!.visibility)
        assertEquals(View.GONE, widget(id)!!.findViewById<View>(R.id.widget_logged_out_view)!!.visibility)
        val rows = Robolectric.setupService(FavoriteBusinessWidgetService::class.java).onGetViewFactory(Intent(app, FavoriteBusinessWidgetService::class.java))
        rows.onDataSetChanged()
        assertEquals(listOf("Harbor Yoga"), (0 until rows.count).map {
            rows.getViewAt(it).apply(app, FrameLayout(app)).findViewById<TextView>(R.id.studio_name)!!.text.toString()
        })
    }
}
