package com.galrelor.connect.activities

import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.data.services.MBAuth
import com.galrelor.views.dialog.MaterialOptionDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(ConnectTestRunner::class)
class SettingsActivityTest {

    private fun openSettings(): Pair<SettingsActivity, ListView> {
        signIn()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        idleUntil { settings.findViewById<View>(R.id.loading_overlay)!!.visibility == View.GONE }
        return settings to settings.findViewById<ListView>(android.R.id.list)!!
    }

    /** Job 58: a signed-in user's settings list the account rows, and the push row flips the preference. */
    @Test
    fun settingsListTheAccountRowsAndTogglePush() {
        val (settings, list) = openSettings()
        val titles = (0 until list.adapter.count).map { (list.adapter.getView(it, null, list) as TextView).text.toString() }
        val expected = listOf(R.string.change_email_activity_title, R.string.change_password_title, R.string.notification_title,
            R.string.fitbit_activity_dashboard_title, R.string.google_fit_activity_dashboard_title, R.string.signout_button_text)
        assertEquals(expected.map { settings.getString(it) }, titles)

        val before = SharedPreferencesUtils.isPushNotificationsEnabled()
        list.performItemClick(null, 2, 0)
        assertEquals(!before, SharedPreferencesUtils.isPushNotificationsEnabled())
        assertEquals(!before, (list.adapter.getView(2, null, list) as android.widget.CheckedTextView).isChecked)
    }

    /** Job 6: sign out from settings clears the session and restarts at the sign-in screen. */
    @Test
    fun signOutReturnsToTheSignInScreen() {
        val (settings, list) = openSettings()
        list.performItemClick(null, list.adapter.count - 1, 0)
        settings.supportFragmentManager.executePendingTransactions()
        val dialog = settings.supportFragmentManager.findFragmentByTag("LogoutDialog") as MaterialOptionDialog
        dialog.requireView().findViewById<View>(R.id.dialog_material_button1)!!.performClick()

        assertFalse(MBAuth.isLoggedIn())
        val next = shadowOf(settings).nextStartedActivity
        assertEquals(TourActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("hasJustLoggedOut", false))
        assertTrue(settings.isFinishing)
    }
}
