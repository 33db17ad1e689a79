package com.galrelor.connect.settings.account

import android.view.View
import android.widget.EditText
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.api.identity.IdentityAPI
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(ConnectTestRunner::class)
class ChangeEmailActivityTest {

    private fun submit(activity: ChangeEmailActivity, email: String) {
        activity.findViewById<EditText>(R.id.change_email_et)!!.setText(email)
        activity.findViewById<View>(R.id.save_button)!!.performClick()
    }

    private fun error(activity: ChangeEmailActivity) = activity.findViewById<TextInputLayout>(R.id.change_email_til)!!.error?.toString()

    /** Job 59: a new address is saved as the account's unconfirmed e-mail and the user is told to confirm it. */
    @Test
    fun newEmailAwaitsConfirmation() {
        signIn()
        val activity = Robolectric.buildActivity(ChangeEmailActivity::class.java).setup().get()
        val email = "alex.${System.nanoTime()}@example.com"
        submit(activity, email)
        idleUntil { activity.supportFragmentManager.findFragmentByTag("ConfirmEmailDialog") != null }
        assertNull(error(activity))

        var unconfirmed: String? = null
        IdentityAPI.instance.getUser({ unconfirmed = it.unconfirmedEmail }, {})
        idleUntil { unconfirmed != null }
        assertEquals(email, unconfirmed)
    }

    /** Job 59: a malformed address is refused on the spot; one that another account uses is reported as taken. */
    @Test
    fun invalidOrTakenEmailIsRefused() {
        signIn()
        val taken = "sam.${System.nanoTime()}@example.com"
        var created = false
        IdentityAPI.instance.createUserAccount("Sam", "Lee", taken, "secret12", "US", { created = true }, {})
        idleUntil { created }
        val activity = Robolectric.buildActivity(ChangeEmailActivity::class.java).setup().get()

        submit(activity, "not-an-email")
        idleUntil { error(activity) != null }
        assertEquals(activity.getString(R.string.invalid_email_message), error(activity))

        submit(activity, taken)
        idleUntil { error(activity) == activity.getString(R.string.email_in_use) }
        assertNull(activity.supportFragmentManager.findFragmentByTag("ConfirmEmailDialog"))
    }
}
