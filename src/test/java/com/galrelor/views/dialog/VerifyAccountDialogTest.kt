/*
 * Shows the account-verification dialog on a bare host and taps resend. It then waits for a
 * GenericErrorDialog, found under its class-name tag, and checks that the verification dialog's
 * own tag no longer finds anything.
 */
package com.galrelor.views.dialog

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(ConnectTestRunner::class)
class VerifyAccountDialogTest {

    /** Resending the verification e-mail closes the prompt and tells the user to check their inbox. */
    @Test
    fun resendTellsTheUserToCheckTheirEmail() {
        signIn()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        VerifyAccountDialog().show(host.supportFragmentManager, "VerifyAccountDialog")
        // Runs the queued show, so the tag lookup finds the dialog.
        host.supportFragmentManager.executePendingTransactions()
        val dialog = host.supportFragmentManager.findFragmentByTag("VerifyAccountDialog")!!
        dialog.requireView().findViewById<View>(R.id.verification_dialog_resend)!!.performClick()

        // The message to check the inbox comes as the generic dialog under its class-name tag.
        // Waiting for it covers the resend's asynchronous call.
        idleUntil { host.supportFragmentManager.findFragmentByTag(GenericErrorDialog::class.java.name) != null }
        assertNull(host.supportFragmentManager.findFragmentByTag("VerifyAccountDialog"))
    }
}
