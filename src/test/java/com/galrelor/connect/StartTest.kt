package com.galrelor.connect

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.activities.MainActivity
import com.galrelor.connect.activities.TourActivity
import com.galrelor.data.services.MBAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The start path: launcher → TourActivity's first screen; identity redirect → MainActivity's Home tab with the user's data. */
@RunWith(ConnectTestRunner::class)
class StartTest {

    @Test
    fun launcherShowsTourThenSignInOpensHome() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertTrue(context is com.galrelor.ConnectApp)
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        assertEquals(TourActivity::class.java.name, launch.component!!.className)
        val tour = Robolectric.buildActivity(TourActivity::class.java, launch).setup()
        idleUntil { tour.get().findViewById<View>(R.id.buttonGetStarted)!!.isShown }

        tour.get().findViewById<View>(R.id.buttonGetStarted)!!.performClick()
        idleUntil { true }
        val login = shadowOf(tour.get()).nextStartedActivity
        println("login intent: $login ${login?.data}")

        tour.newIntent(Intent(Intent.ACTION_VIEW, identityRedirect()))
        var main: Intent? = null
        idleUntil { shadowOf(tour.get()).nextStartedActivity?.also { main = it }?.component?.className == MainActivity::class.java.name }
        assertEquals("Alex", MBAuth.getUser().firstName)
        val home = Robolectric.buildActivity(MainActivity::class.java, main).setup()
        idleUntil { true }
        Thread.sleep(2000)
        idleUntil { true }
        visibleTexts(home.get().window.decorView).forEach { println("  $it") }
    }
}
