package com.galrelor.connect.widgets.v3

import android.app.Application
import android.appwidget.AppWidgetHost
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import androidx.glance.action.actionParametersOf
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import com.galrelor.connect.activities.MainActivity
import com.galrelor.connect.bookAppointment
import com.galrelor.connect.signIn
import com.galrelor.data.StaticInstance
import com.galrelor.domain.AppointmentTypeVisit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import com.galrelor.connect.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Instant
import java.time.temporal.ChronoUnit

@RunWith(com.galrelor.connect.ConnectTestRunner::class)
class ConnectAppWidgetTest {

    /** Runs a widget action as the widget host does, off the main thread, while the main looper serves its calls. */
    private fun runAction(action: suspend () -> Unit) {
        val job = CoroutineScope(Dispatchers.IO).async { action() }
        idleUntil { job.isCompleted }
        runBlocking { job.await() }
    }

    /** Job 67: on a placed widget, reload loads the signed-in user's upcoming bookings, and the logo opens the app's main screen. */
    @Test
    fun reloadShowsUpcomingBookingsAndTheLogoOpensTheApp() {
        signIn()
        val app = ApplicationProvider.getApplicationContext<Application>()
        runCatching { WorkManager.initialize(app, Configuration.Builder().build()) }
        val start = Instant.now().truncatedTo(ChronoUnit.HOURS).plus(9, ChronoUnit.DAYS).plus(7, ChronoUnit.HOURS)
        val visitId = bookAppointment(start)
        val widgets = AppWidgetManager.getInstance(app)
        val appWidgetId = AppWidgetHost(app, 1).allocateAppWidgetId()
        shadowOf(widgets).addBoundWidget(appWidgetId, AppWidgetProviderInfo().apply { provider = ComponentName(app, ConnectAppWidget::class.java) })
        val glanceId = GlanceAppWidgetManager(app).getGlanceIdBy(appWidgetId)

        runAction { ReloadAction().onAction(app, glanceId, actionParametersOf()) }
        val visit = StaticInstance.widgetVisits.single { it.BookingRefJson.contains("\"mb_site_visit_id\":$visitId,") }
        assertTrue(visit is AppointmentTypeVisit)
        assertEquals("Personal Training Session", (visit as AppointmentTypeVisit).appointmentName)

        runAction { LaunchAppAction().onAction(app, glanceId, actionParametersOf()) }
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        assertTrue(opened.getBooleanExtra("from_widget", false))
    }
}
