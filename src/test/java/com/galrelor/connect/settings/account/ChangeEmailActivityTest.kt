/*
 * These tests exercise ChangeEmailActivity against the identity server through IdentityAPI. submit
 * types an address and presses save, and error reads the field's TextInputLayout error. One test
 * saves a new address and reads it back as the account's unconfirmed e-mail. Another tries a
 * malformed address and then one held by another account. The last reaches the screen by taps from
 * MainActivity through SettingsActivity and checks the layout before saving. Addresses include
 * System.nanoTime, so repeated runs against the same server don't reuse an address.
 */
package com.galrelor.connect.settings.account

import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.MainActivity
import com.galrelor.connect.activities.SettingsActivity
import com.galrelor.connect.idleUntil
import com.galrelor.connect.layOut
import com.galrelor.connect.profile.ScheduleProfileContainerFragment
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.api.identity.IdentityAPI
import com.galrelor.connect.visibleTexts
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
class ChangeEmailActivityTest {

    private fun submit(activity: ChangeEmailActivity, email: String) {
        activity.findViewById<EditText>(R.id.change_email_et)!!.setText(email)
        activity.findViewById<View>(R.id.save_button)!!.performClick()
    }

    /**
     * error returns null while the layout shows no error. The tests wait for it to change after a
     * submit.
     */
    private fun error(activity: ChangeEmailActivity) = activity.findViewById<TextInputLayout>(R.id.change_email_til)!!.error?.toString()

    /** A new address is saved as the account's unconfirmed e-mail and the user is told to confirm it. */
    @Test
    fun newEmailAwaitsConfirmation() {
        signIn()
        val activity = Robolectric.buildActivity(ChangeEmailActivity::class.java).setup().get()
        val email = "alex.${System.nanoTime()}@example.com"
        submit(activity, email)
        // Success is detected by the fragment tagged ConfirmEmailDialog appearing.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("ConfirmEmailDialog") != null }
        assertNull(error(activity))

        var unconfirmed: String? = null
        // getUser answers through callbacks, so the result is caught in a local and waited for.
        // The failure callback does nothing, which leaves unconfirmed null.
        IdentityAPI.instance.getUser({ unconfirmed = it.unconfirmedEmail }, {})
        idleUntil { unconfirmed != null }
        assertEquals(email, unconfirmed)
    }

    /** A malformed address is refused on the spot; one that another account uses is reported as taken. */
    @Test
    fun invalidOrTakenEmailIsRefused() {
        signIn()
        val taken = "sam.${System.nanoTime()}@example.com"
        var created = false
        // A second account is created with the address, so saving it from the signed-in account
        // must be refused as taken.
        IdentityAPI.instance.createUserAccount("Sam", "Lee", taken, "secret12", "US", { created = true }, {})
        idleUntil { created }
        val activity = Robolectric.buildActivity(ChangeEmailActivity::class.java).setup().get()

        submit(activity, "not-an-email")
        idleUntil { error(activity) != null }
        assertEquals(activity.getString(R.string.invalid_email_message), error(activity))

        submit(activity, taken)
        // The test waits for the exact email_in_use text rather than any error, because
        // invalid_email_message from the previous submit on the same activity may still be set.
        idleUntil { error(activity) == activity.getString(R.string.email_in_use) }
        // No ConfirmEmailDialog fragment means the refused address never reached the confirmation
        // step.
        assertNull(activity.supportFragmentManager.findFragmentByTag("ConfirmEmailDialog"))
    }

    /** From the start, signed in: Profile → the gear → the settings row "Change email", as a user taps them. */
    private fun openFromSettings(): ChangeEmailActivity {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // This taps the profile tab. The profile container fragment is then looked up under its
        // class name as tag.
        main.findViewById<View>(R.id.container_nav_profile)!!.performClick()
        val tag = ScheduleProfileContainerFragment::class.java.name
        // The test waits until the fragment has a view before searching it for the gear button.
        idleUntil { main.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        main.supportFragmentManager.findFragmentByTag(tag)!!.requireView().findViewById<View>(R.id.settings_button)!!.performClick()
        // Robolectric records started activities instead of launching them. The test builds
        // SettingsActivity itself from the recorded intent.
        val toSettings = shadowOf(main).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, toSettings.component!!.className)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, toSettings).setup().get()
        // Rows are read only after the loading overlay is gone.
        idleUntil { settings.findViewById<View>(R.id.loading_overlay)!!.visibility == View.GONE }
        val list = settings.findViewById<ListView>(android.R.id.list)!!
        // This finds the row index by rendering each adapter view as a TextView and matching its
        // text to the change-email title. first throws if no row matches.
        val row = (0 until list.adapter.count).first { (list.adapter.getView(it, null, list) as TextView).text.toString() == settings.getString(R.string.change_email_activity_title) }
        // performItemClick runs the list's item-click listener for that position. No row view is
        // passed.
        list.performItemClick(null, row, 0)
        val toChangeEmail = shadowOf(settings).nextStartedActivity
        assertEquals(ChangeEmailActivity::class.java.name, toChangeEmail.component!!.className)
        return Robolectric.buildActivity(ChangeEmailActivity::class.java, toChangeEmail).setup().get()
    }

    /** The screen draws its title and its field (in its box, within the window, no loader over it); a new address typed and saved is the account's unconfirmed e-mail on the server. */
    @Test
    fun showsItsFieldAndSavesANewAddress() {
        val activity = openFromSettings()
        idleUntil { true }
        val window = activity.window.decorView
        layOut(window)
        val field = activity.findViewById<EditText>(R.id.change_email_et)!!
        // getLocationInWindow fills the array with [x, y]. The next check needs the whole field
        // inside the window: at (32, 400) with width 300, the window must be at least 332 wide.
        val at = IntArray(2).also(field::getLocationInWindow)
        assertTrue(field.isShown && field.width > 0 && field.height > 0)
        assertTrue("field at ${at.toList()} size ${field.width}x${field.height}",
            at[0] >= 0 && at[1] >= 0 && at[0] + field.width <= window.width && at[1] + field.height <= window.height)
        // It is parent.parent because TextInputLayout holds its EditText inside an inner frame,
        // not directly.
        assertTrue(field.parent.parent is TextInputLayout)
        assertFalse(activity.findViewById<View>(R.id.loading_overlay)!!.isShown)
        assertTrue(visibleTexts(window).contains(activity.getString(R.string.change_email_activity_title)))

        val email = "alex.${System.nanoTime()}@example.com"
        field.requestFocus()
        field.setText(email)
        // The window is laid out again after typing, so the visible-text check sees the new
        // address drawn.
        layOut(window)
        // The typed address must appear among the window's visible texts, not only be set on the
        // field.
        assertTrue(visibleTexts(window).contains(email))
        activity.findViewById<View>(R.id.save_button)!!.performClick()
        idleUntil { activity.supportFragmentManager.findFragmentByTag("ConfirmEmailDialog") != null }
        assertNull(error(activity))

        var unconfirmed: String? = null
        IdentityAPI.instance.getUser({ unconfirmed = it.unconfirmedEmail }, {})
        idleUntil { unconfirmed != null }
        assertEquals(email, unconfirmed)
    }
}
