/*
 * Books nothing itself: the test fetches a class's details, opens the confirmation screen for it
 * and checks that Share booking shows the share dialog.
 */
package com.galrelor.connect.activities.workflow.booking

import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.clickText
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.FavoriteClass
import com.galrelor.views.dialog.ShareIntentDialog
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

@RunWith(ConnectTestRunner::class)
class FullScreenConfirmationScreenActivityTest {

    /** The confirmation after a class booking; "Share booking" opens the share sheet for the booked class. */
    @Test
    fun sharesTheBookedClass() {
        signIn()
        var cto: FavoriteClass? = null
        // The repository call runs in a coroutine, and the test waits until it has set cto.
        MainScope().launch { cto = ServiceLocator.classesRepository.getClassDetails(5002, 30304L) }
        idleUntil { cto != null }
        val intent = FullScreenConfirmationScreenActivity.newCTOIntent(RuntimeEnvironment.getApplication(), cto, null, null, null,
            cto!!.location, viewState = null, paymentType = null)
        val activity = Robolectric.buildActivity(FullScreenConfirmationScreenActivity::class.java, intent).setup().get()
        // clickText's result is the condition, so the tap is retried until the text can be
        // clicked.
        idleUntil { clickText(activity.window.decorView, "Share booking") }
        idleUntil { activity.supportFragmentManager.fragments.any { it is ShareIntentDialog } }
        // Exactly one share dialog must be attached.
        assertTrue(activity.supportFragmentManager.fragments.filterIsInstance<ShareIntentDialog>().single().isAdded)
    }
}
