/*
 * Shows the login-required dialog over a bare activity with a profile deep link and presses its
 * confirm button. It checks the started intent: TourActivity, the forced sign-in flag, and the
 * same link carried for after sign-in, while the user stays logged out. Building TourActivity from
 * that intent must show its welcome group.
 */
package com.galrelor.connect.login

import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.TourActivity
import com.galrelor.connect.utils.DeepLinkUtils
import com.galrelor.data.services.MBAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(ConnectTestRunner::class)
class LoginDialogTest {

    /** "sign in to continue" opens the sign-in screen forced to show, keeping the link for afterwards. */
    @Test
    fun confirmOpensTheSignInScreenWithTheLinkToFollow() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val link = DeepLinkUtils.buildProfileDeepLink()
        AccountWorkflow.showLoginRequiredDialog(host, link, "My schedule")
        // executePendingTransactions commits the dialog's show at once, so it can be found by tag
        // on the next line.
        host.supportFragmentManager.executePendingTransactions()
        val dialog = host.supportFragmentManager.findFragmentByTag("LoginRequiredDialog") as LoginDialog
        dialog.requireView().findViewById<View>(R.id.login_required_confirm_button)!!.performClick()

        // nextStartedActivity returns the intent the host tried to start, which Robolectric
        // records instead of launching.
        val signIn = shadowOf(host).nextStartedActivity
        assertEquals(TourActivity::class.java.name, signIn.component!!.className)
        assertTrue(signIn.getBooleanExtra("KEY_BUNDLE_FORCE_LOGIN", false))
        assertEquals(link, signIn.getParcelableExtra<Uri>("KEY_BUNDLE_DEEP_LINK_AFTER_LOGIN"))
        // Confirming only navigates; it does not sign the user in.
        assertFalse(MBAuth.isLoggedIn())

        val tour = Robolectric.buildActivity(TourActivity::class.java, signIn).setup().get()
        // Requires VISIBLE exactly, so INVISIBLE or GONE on the welcome group fails the test.
        assertEquals(View.VISIBLE, tour.findViewById<View>(R.id.welcomeScreenGroup)!!.visibility)
    }
}
