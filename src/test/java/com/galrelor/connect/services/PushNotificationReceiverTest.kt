/*
 * These tests check how the push-opened broadcast routes a link. openPush sends the broadcast with
 * the link in its uri extra, idles the main looper and returns the activity that was started, or
 * null if none was. One link must restart the app on TourActivity, with the link in the branch
 * extra and a forced new session. A link on another host must not start TourActivity.
 */
package com.galrelor.connect.services

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.activities.TourActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(com.galrelor.connect.ConnectTestRunner::class)
class PushNotificationReceiverTest {

    private fun openPush(app: Application, link: String): Intent? {
        app.sendBroadcast(Intent("com.braze.push.intent.NOTIFICATION_OPENED").setPackage(app.packageName).putExtra("uri", link))
        ShadowLooper.idleMainLooper()
        // nextStartedActivity also removes the intent from the shadow's queue, so a second call
        // only sees what its own broadcast started.
        return shadowOf(app).nextStartedActivity
    }

    /** An opened push whose link is one of the app's own links starts the app fresh on it; another link is not taken as the app's. */
    @Test
    fun openedPushWithTheAppsLinkStartsTheAppOnIt() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val opened = openPush(app, "https://links.example/spring-offer")!!
        assertEquals(TourActivity::class.java.name, opened.component!!.className)
        assertEquals("https://links.example/spring-offer", opened.getStringExtra("branch"))
        assertTrue(opened.getBooleanExtra("branch_force_new_session", false))
        // The mask keeps only the two task flags. Any other flags on the intent don't affect the
        // check, but both NEW_TASK and CLEAR_TASK must be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, opened.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))

        // The ?. chain lets both outcomes pass: no activity started at all, or some activity other
        // than TourActivity.
        assertNotEquals(TourActivity::class.java.name, openPush(app, "https://example.org/news")?.component?.className)
    }
}
