package com.galrelor.connect.activities

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.bookAppointment
import com.galrelor.connect.cancelBooking
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.DeepLinkUtils
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.http.MbDataService
import com.galrelor.views.dialog.SignIntoClassDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.time.Instant
import java.time.temporal.ChronoUnit

@RunWith(ConnectTestRunner::class)
class MainActivityTest {

    /** A deals-tab link pending when the shell opens shows the Deals tab instead of Home. */
    @Test
    fun pendingDealsLinkSelectsTheDealsTab() {
        signIn()
        StaticInstance.deepLinkedData = DeepLinkUtils.getDealsTabUri()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { main.supportFragmentManager.findFragmentByTag("com.galrelor.connect.deals.DealsFragment")?.isVisible == true }
        assertEquals(false, main.supportFragmentManager.findFragmentByTag("com.galrelor.connect.fragments.HomeFragment")?.isVisible ?: false)
        assertNull(StaticInstance.deepLinkedData)
    }

    /** The arrival reminder's tap signs the user into the visit on now through its prompt once; a turn of the device (the screen made again) doesn't prompt again. */
    @Test
    fun reminderSignInPromptIsNotShownAgainWhenTheScreenIsRecreated() {
        signIn()
        // a personal training session at Ironworks Gym (site 5002) that starts in half an hour
        val visit = bookAppointment(Instant.now().truncatedTo(ChronoUnit.MINUTES).plus(30, ChronoUnit.MINUTES))
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra("KEY_SITE_ID", 5002).putExtra("KEY_CLASS_NAME", "Personal Training Session").putExtra("KEY_BUNDLE_TRIGGER_SIGN_IN", true)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val tag = SignIntoClassDialog::class.java.name
        assertNotNull(controller.get().supportFragmentManager.findFragmentByTag(tag))
        // the prompt closes itself a while after the sign-in is answered
        idleUntil { controller.get().supportFragmentManager.findFragmentByTag(tag) == null }
        controller.recreate()
        val promptedAgain = controller.get().supportFragmentManager.findFragmentByTag(tag) != null
        // the account's schedule is other tests' too
        cancelBooking(visit)
        assertFalse(promptedAgain)
    }

    /** A sign-in answered after a turn of the device (the screen made again) closes its prompt, whether it failed (no visit yet) or signed two visits in. */
    @Test
    fun signInAnsweredAfterTheScreenIsRecreatedClosesThePrompt() {
        signIn()
        val tag = SignIntoClassDialog::class.java.name
        fun promptThenTurn() {
            val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
                .putExtra("KEY_SITE_ID", 5002).putExtra("KEY_CLASS_NAME", "Personal Training Session").putExtra("KEY_BUNDLE_TRIGGER_SIGN_IN", true)
            // the app's calls wait until the screen has been made again
            val queue = MbDataService.getServiceInstance().requestQueue
            queue.stop()
            val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
            controller.recreate()
            queue.start()
            idleUntil { controller.get().supportFragmentManager.findFragmentByTag(tag) == null }
        }
        promptThenTurn()
        // two visits, which the prompt counts
        val visits = listOf(20L, 40L).map { bookAppointment(Instant.now().truncatedTo(ChronoUnit.MINUTES).plus(it, ChronoUnit.MINUTES)) }
        try { promptThenTurn() } finally { visits.forEach(::cancelBooking) }
    }
}
