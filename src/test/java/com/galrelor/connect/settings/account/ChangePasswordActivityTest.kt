/*
 * These tests exercise ChangePasswordActivity against the identity server for the signed-in seeded
 * account. submit fills the current, new and confirm fields and presses save. passwordWorks asks
 * IdentityAPI for a token to see which password the server accepts. The change test alters the
 * real account and then restores seededPassword, so later sign-ins keep working. The other tests
 * check field layout and the refusal paths.
 */
package com.galrelor.connect.settings.account

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.api.identity.IdentityAPI
import com.galrelor.data.services.MBAuth
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(ConnectTestRunner::class)
class ChangePasswordActivityTest {

    /**
     * This must match the seeded account's password on the server. changesPassword restores it
     * after changing it.
     */
    private val seededPassword = "Passw0rd!"

    /**
     * confirm defaults to new, so a call with two passwords submits a matching confirmation.
     */
    private fun submit(activity: Activity, old: String, new: String, confirm: String = new) {
        activity.findViewById<EditText>(R.id.old_password)!!.setText(old)
        activity.findViewById<EditText>(R.id.new_password)!!.setText(new)
        activity.findViewById<EditText>(R.id.confirm_password)!!.setText(confirm)
        activity.findViewById<View>(R.id.save_button)!!.performClick()
    }

    /**
     * layout is the id of a TextInputLayout. The result is its error text, or null when none is
     * shown.
     */
    private fun error(activity: Activity, layout: Int) = activity.findViewById<TextInputLayout>(layout)!!.error?.toString()

    /** Whether the identity server grants the seeded user a token for [password]. */
    private fun passwordWorks(password: String): Boolean {
        var granted: Boolean? = null
        // granted stays null until one of the two callbacks runs. The success callback sets it to
        // true and the failure callback sets it to false.
        IdentityAPI.instance.getToken(MBAuth.getUser()!!.username, password, null, { granted = true }, { granted = false })
        idleUntil { granted != null }
        return granted!!
    }

    /** The new password is stored, the old one stops working, and the screen closes with RESULT_OK. */
    @Test
    fun changesPassword() {
        signIn()
        val activity = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
        val newPassword = "N3w-Passw0rd"
        submit(activity, seededPassword, newPassword)
        // The test waits for the screen to close before reading the result code.
        idleUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(passwordWorks(newPassword))
        // The old password must now fail, which shows the change replaced it rather than adding a
        // second credential.
        assertFalse(passwordWorks(seededPassword))

        // Puts the seeded password back for the other tests of this run.
        var restored = false
        // newPassword is passed as the current password because it is the account's password at
        // this point.
        IdentityAPI.instance.updateUserAccount(MBAuth.getUser()!!.identityUserId, null, null, newPassword, seededPassword, null, { restored = true }, {})
        idleUntil { restored }
    }

    /** The screen shows its three password fields, each in its box, above Save (it used to draw only Save). */
    @Test
    fun showsItsFieldsAboveSave() {
        signIn()
        val activity = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()
        idleUntil { true }
        val save = activity.findViewById<View>(R.id.save_button)!!
        // Each of the three fields must be visible on screen, wrapped by a TextInputLayout, and
        // placed above Save.
        for (field in listOf(R.id.old_password, R.id.new_password, R.id.confirm_password).map { activity.findViewById<View>(it)!! }) {
            assertTrue(field.getGlobalVisibleRect(android.graphics.Rect()))
            assertTrue(field.parent.parent is TextInputLayout)
            // Window y grows downward, so a field's smaller y means it sits above the Save button.
            assertTrue(IntArray(2).also(field::getLocationInWindow)[1] < IntArray(2).also(save::getLocationInWindow)[1])
        }
    }

    /** A confirmation that differs is refused on the spot; a wrong current password is flagged on its field and changes nothing. */
    @Test
    fun mismatchOrWrongCurrentPasswordIsRefused() {
        signIn()
        val activity = Robolectric.buildActivity(ChangePasswordActivity::class.java).setup().get()

        submit(activity, seededPassword, "N3w-Passw0rd", "N3w-Passw0rd-typo")
        // A mismatch is reported on the confirm field's layout.
        idleUntil { error(activity, R.id.confirm_password_layout) != null }
        assertEquals(activity.getString(R.string.error_passwords_do_not_match), error(activity, R.id.confirm_password_layout))

        // This reuses the same activity. confirm now matches through the default, so only the
        // wrong current password can fail.
        submit(activity, "Not-the-passw0rd", "N3w-Passw0rd")
        idleUntil { error(activity, R.id.old_password_layout) != null }
        assertEquals(activity.getString(R.string.incorrect_password_message), error(activity, R.id.old_password_layout))
        // Null here shows that the mismatch error from the first submit was cleared on resubmit.
        assertNull(error(activity, R.id.confirm_password_layout))
        // The loading overlay must be hidden again after the failed server call.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading_overlay)!!.visibility)
        assertFalse(activity.isFinishing)
        assertTrue(passwordWorks(seededPassword))
    }
}
