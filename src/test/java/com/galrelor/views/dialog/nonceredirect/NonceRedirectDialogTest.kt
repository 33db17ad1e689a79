/*
 * Shows the nonce redirect dialog for a meeting link and waits until it starts a view intent. It
 * then checks that the link keeps its path and gains a nonce query parameter.
 */
package com.galrelor.views.dialog.nonceredirect

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(ConnectTestRunner::class)
class NonceRedirectDialogTest {

    /** Joining a livestream opens its meeting link in the browser with a nonce from the content API. */
    @Test
    fun opensTheLivestreamLinkWithANonce() {
        signIn()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        NonceRedirectDialog.newInstance("https://meet.example/room/42").show(host.supportFragmentManager, null)
        var opened: Intent? = null
        // Polls because the intent appears later. The lambda keeps the intent it read, since
        // reading the next started activity takes it off the queue.
        idleUntil { opened = shadowOf(host).nextStartedActivity; opened != null }
        val uri = opened!!.data!!
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        assertEquals("/room/42", uri.path)
        // orEmpty turns a missing nonce into a failed check rather than a crash.
        assertTrue(uri.getQueryParameter("nonce").orEmpty().startsWith("nonce-"))
    }
}
