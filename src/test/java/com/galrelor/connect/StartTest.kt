/*
 * Walks the app's start path in one test, in the order a user meets it. It checks the launch
 * intent, builds the tour from that intent and clicks "Get started". It then reads the sign-in
 * page the click started and hands the identity redirect to the same tour. The MainActivity intent
 * that the tour starts is built into the shell, and the test waits for its Home tab. The steps
 * share the tour's controller and shadow, whose started-intent queue is consumed as it is read,
 * and MBAuth's signed-in user, so their order matters.
 */
package com.galrelor.connect

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.galrelor.ConnectApp
import com.galrelor.connect.activities.MainActivity
import com.galrelor.connect.activities.TourActivity
import com.galrelor.connect.fragments.HomeFragment
import com.galrelor.data.services.MBAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The start path: launcher → TourActivity's first screen; identity redirect → MainActivity's Home tab for the signed-in user. */
@RunWith(ConnectTestRunner::class)
class StartTest {

    @Test
    fun launcherShowsTourThenSignInOpensHome() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The application context must be ConnectApp, which shows that the manifest's application
        // class was created.
        assertTrue(context is ConnectApp)
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        assertEquals(TourActivity::class.java.name, launch.component!!.className)
        // Building from the launch intent itself gives the tour the same intent that the launcher
        // would deliver.
        val tour = Robolectric.buildActivity(TourActivity::class.java, launch).setup()
        val getStarted = tour.get().findViewById<View>(R.id.buttonGetStarted)!!
        idleUntil { getStarted.isShown }

        getStarted.performClick()
        idleUntil { true }
        // nextStartedActivity pops the oldest intent that the tour started, so this is the click's
        // sign-in page, and `!!` fails if that intent has no data URI.
        val login = shadowOf(tour.get()).nextStartedActivity.data!!
        assertEquals("/connect/authorize", login.path)
        assertEquals("com.galrelor.connect://oauth2redirect", login.getQueryParameter("redirect_uri"))

        // newIntent hands the redirect to the tour that is already running, instead of building a
        // second one.
        tour.newIntent(Intent(Intent.ACTION_VIEW, identityRedirect()))
        var main: Intent? = null
        // Each check pops one started intent and keeps it in main, so earlier intents are skipped
        // and the loop ends with main holding the MainActivity intent.
        idleUntil { shadowOf(tour.get()).nextStartedActivity?.also { main = it }?.component?.className == MainActivity::class.java.name }
        assertEquals("Alex", MBAuth.getUser().firstName)
        // The shell is built from the tour's own intent, with whatever extras the tour put on it.
        val activity = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        idleUntil { activity.supportFragmentManager.fragments.any { it is HomeFragment && it.isVisible } }
        assertTrue(visibleTexts(activity.window.decorView).containsAll(listOf("Home", "Explore", "Favorites", "Deals", "Profile")))
        // both entry points got the component's one session store
        assertSame(tour.get().branchLinkWithIdSessionStore, activity.branchLinkWithIdSessionStore)
    }
}
