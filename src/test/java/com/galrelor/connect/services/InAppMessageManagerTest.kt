/*
 * This test checks the in-app message listener that the app sets on BrazeInAppMessageManager. For
 * the same modal message, the listener's answer depends on which activity was set up last. With
 * TourActivity up it must answer DISCARD. After MainActivity is set up it must answer DISPLAY_NOW.
 */
package com.galrelor.connect.services

import com.braze.models.inappmessage.InAppMessageModal
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.InAppMessageOperation
import com.galrelor.connect.activities.MainActivity
import com.galrelor.connect.activities.TourActivity
import com.galrelor.connect.signIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(com.galrelor.connect.ConnectTestRunner::class)
class InAppMessageManagerTest {

    /** A signed-in user's in-app message waits while the start screen is up and shows once the main screen is. */
    @Test
    fun inAppMessagesShowOnlyOnTheScreensThatTakeThem() {
        signIn()
        // The listener is installed at app start. The test calls its beforeInAppMessageDisplayed
        // hook directly, so no message is actually drawn.
        val listener = BrazeInAppMessageManager.getInstance().inAppMessageManagerListener
        val message = InAppMessageModal().apply { message = "Spring classes are here" }

        Robolectric.buildActivity(TourActivity::class.java).setup()
        assertEquals(InAppMessageOperation.DISCARD, listener.beforeInAppMessageDisplayed(message))

        // Order matters here: this second answer reflects MainActivity being set up after
        // TourActivity.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(InAppMessageOperation.DISPLAY_NOW, listener.beforeInAppMessageDisplayed(message))
    }
}
