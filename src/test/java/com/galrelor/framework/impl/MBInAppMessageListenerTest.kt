/*
 * Feeds an in-app message bundle straight into the listener while a signed-out TourActivity is
 * shown. It then finds the resulting InAppDialog by its tag and checks the dialog's title, its
 * message and the link its primary button opens.
 */
package com.galrelor.framework.impl

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.galrelor.connect.R
import com.galrelor.connect.activities.TourActivity
import com.galrelor.data.services.MBAuth
import com.galrelor.views.dialog.InAppDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(com.galrelor.connect.ConnectTestRunner::class)
class MBInAppMessageListenerTest {

    /** An in-app message received on the signed-out start screen shows as a dialog, and its button opens the message's link. */
    @Test
    fun inAppMessageShowsAndItsButtonOpensTheLink() {
        MBAuth.logout()
        // The custom-dialog switch is turned on before any message arrives.
        val listener = MBInAppMessageListener().apply { setShowCustomDialog(true) }
        val tour = Robolectric.buildActivity(TourActivity::class.java).setup().get()
        listener.onInAppMessageReceived("Spring classes are here", Bundle().apply {
            putString(MBInAppMessageListener.KEY_MESSAGE_TYPE, "Modal")
            putString(MBInAppMessageListener.KEY_TITLE, "Spring offer")
            putString(MBInAppMessageListener.KEY_CTA_TEXT1, "See classes")
            // The URL has spaces at both ends, and the check at the end expects them trimmed from
            // the opened link.
            putString(MBInAppMessageListener.KEY_CTA_URL1, " https://example.org/spring ")
        })
        // Runs the main-thread work queued by the message, so the dialog is added before the tag
        // lookup.
        ShadowLooper.idleMainLooper()

        val dialog = tour.supportFragmentManager.findFragmentByTag("InAppMessageDialog") as InAppDialog
        val view = dialog.requireView()
        assertEquals("Spring offer", view.findViewById<TextView>(R.id.inapp_modal_title)!!.text.toString())
        assertEquals("Spring classes are here", view.findViewById<TextView>(R.id.inapp_modal_message)!!.text.toString())
        // Drains the activities the tour started during setup, so that the next one read is the
        // one the button starts.
        while (shadowOf(tour).nextStartedActivity != null) continue
        view.findViewById<TextView>(R.id.inapp_modal_cta_primary)!!.performClick()
        val opened = shadowOf(tour).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.org/spring", opened.dataString)
    }
}
