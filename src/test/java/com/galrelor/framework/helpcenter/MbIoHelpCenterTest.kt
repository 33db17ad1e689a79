/*
 * Drives the help center's support flow on a bare FragmentActivity host. showTicketing adds a
 * tagged prompt dialog, and the prompt's first button starts an e-mail intent. The test reads both
 * through the fragment manager and through Robolectric's record of started activities.
 */
package com.galrelor.framework.helpcenter

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.views.dialog.MaterialOptionDialog
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(ConnectTestRunner::class)
class MbIoHelpCenterTest {

    /** Contacting support asks first, then opens an e-mail to support describing the device. */
    @Test
    fun supportPromptOpensAnEmailToSupport() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        MbHelpCenter.getInstance().showTicketing(host)
        // The dialog's show is queued as a fragment transaction, so it is run here for the tag
        // lookup below to find it.
        host.supportFragmentManager.executePendingTransactions()
        // Nothing may start before the user answers the prompt.
        assertNull(shadowOf(host).peekNextStartedActivity())
        val prompt = host.supportFragmentManager.findFragmentByTag("SupportEmailPrompt") as MaterialOptionDialog
        prompt.requireView().findViewById<View>(R.id.dialog_material_button1)!!.performClick()

        val email = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertArrayEquals(arrayOf(host.getString(R.string.support_email_recipient)), email.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // The body's device description must include the model name.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.contains(android.os.Build.MODEL))
    }
}
