/*
 * Drives the settings screen along the user's path and checks the screens its rows open.
 * openSettings signs in, opens the shell, goes to Profile and then the gear, and builds
 * SettingsActivity from the intent the gear started. Tests then find rows by their string-resource
 * label through titles and tap, and started pops each started intent and checks which screen it
 * targets. Robolectric records started intents without building their activities, so each test
 * builds the next screen itself from the popped intent. Results are checked on screen, in the
 * shared preferences, in the request queue and at the gateway.
 */
package com.galrelor.connect.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.Spinner
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.android.volley.RequestQueue
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.list.services.SessionListActivity
import com.galrelor.connect.activities.workflow.AddPaymentCardActivity
import com.galrelor.connect.activities.workflow.PaymentMethodsActivity
import com.galrelor.connect.gateway
import com.galrelor.connect.idleUntil
import com.galrelor.connect.profile.ScheduleProfileContainerFragment
import com.galrelor.connect.profile.promotional.PartnerPerksActivity
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.DeepLinkUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.views
import com.galrelor.connect.visibleTexts
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.http.MbDataService
import com.galrelor.views.dialog.MaterialOptionDialog
import com.galrelor.views.lib.MonthPickerDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(ConnectTestRunner::class)
class SettingsActivityTest {

    /** From the start, signed in (as the seeded user, or the account [email]): Profile → the gear. */
    private fun openSettings(email: String? = null): Pair<SettingsActivity, ListView> {
        signIn(email)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The Profile entry shows ScheduleProfileContainerFragment, which is looked up by its
        // class name used as the tag.
        main.findViewById<View>(R.id.container_nav_profile)!!.performClick()
        val tag = ScheduleProfileContainerFragment::class.java.name
        // The wait is for the fragment's view, not only the fragment, because the gear button is
        // found inside that view next.
        idleUntil { main.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        main.supportFragmentManager.findFragmentByTag(tag)!!.requireView().findViewById<View>(R.id.settings_button)!!.performClick()
        val intent = started(main, SettingsActivity::class.java)
        // Empties whatever else the shell started, so the gear's intent, already taken above, is
        // the last one read from main.
        while (shadowOf(main).nextStartedActivity != null) continue
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        // Rows are read only after the loading overlay is GONE, so titles() sees the screen after
        // its load.
        idleUntil { settings.findViewById<View>(R.id.loading_overlay)!!.visibility == View.GONE }
        return settings to settings.findViewById<ListView>(android.R.id.list)!!
    }

    /**
     * Each row's label comes from calling getView with no recycled view and casting the result to
     * TextView, so a row that is not a TextView throws ClassCastException. Fourteen rows give
     * fourteen labels in adapter order.
     */
    private fun titles(list: ListView) = (0 until list.adapter.count).map { (list.adapter.getView(it, null, list) as TextView).text.toString() }

    /**
     * Pops the oldest intent that from started and fails unless its component is screen. If
     * nothing was started, `it` is null and reading its component throws.
     */
    private fun started(from: Activity, screen: Class<out Activity>): Intent =
        shadowOf(from).nextStartedActivity.also { assertEquals(screen.name, it.component!!.className) }

    private fun tap(settings: SettingsActivity, list: ListView, title: Int) {
        // The row is chosen by its visible label, not its position. A label that is absent makes
        // indexOf return -1, and -1 is passed on as the position.
        list.performItemClick(null, titles(list).indexOf(settings.getString(title)), 0)
    }

    /** A signed-in user's settings list the account, tracker, help and privacy rows, and the push row flips the preference. */
    @Test
    fun settingsListTheAccountRowsAndTogglePush() {
        val (settings, list) = openSettings()
        val expected = listOf(R.string.change_email_activity_title, R.string.change_password_title, R.string.payment_methods_title,
            R.string.manage_contracts_title, R.string.session_list_title, R.string.notification_title,
            R.string.fitbit_activity_dashboard_title, R.string.google_fit_activity_dashboard_title, R.string.strava_activity_title,
            R.string.partner_perks_title, R.string.help_center_title, R.string.action_contact_us, R.string.privacy_choices_title,
            R.string.signout_button_text)
        // Comparing whole lists checks the set of rows and their order at once.
        assertEquals(expected.map { settings.getString(it) }, titles(list))

        // The preference is read before the tap, so the check holds whichever state it starts in.
        val before = SharedPreferencesUtils.isPushNotificationsEnabled()
        tap(settings, list, R.string.notification_title)
        assertEquals(!before, SharedPreferencesUtils.isPushNotificationsEnabled())
        // Position 5 is the notification row in the expected list (0 change email, 1 password, 2
        // payment, 3 contracts, 4 session list, 5 notifications), so its checkmark must match the
        // flipped preference.
        assertEquals(!before, (list.adapter.getView(5, null, list) as android.widget.CheckedTextView).isChecked)
    }

    /** Sign out from settings clears the session and restarts at the sign-in screen. */
    @Test
    fun signOutReturnsToTheSignInScreen() {
        val (settings, list) = openSettings()
        tap(settings, list, R.string.signout_button_text)
        // Runs the dialog's pending commit now, so findFragmentByTag can see it.
        settings.supportFragmentManager.executePendingTransactions()
        val dialog = settings.supportFragmentManager.findFragmentByTag("LogoutDialog") as MaterialOptionDialog
        // dialog_material_button1 is the button whose click leads to the sign-out checked below.
        dialog.requireView().findViewById<View>(R.id.dialog_material_button1)!!.performClick()

        assertFalse(MBAuth.isLoggedIn())
        val next = shadowOf(settings).nextStartedActivity
        assertEquals(TourActivity::class.java.name, next.component!!.className)
        // getBooleanExtra falls back to false, so a restart without the extra fails here.
        assertTrue(next.getBooleanExtra("hasJustLoggedOut", false))
        assertTrue(settings.isFinishing)
    }

    /** "Payment methods" lists the stored card 4242, and a card added from there is stored and listed. */
    @Test
    fun paymentMethodsListTheCardAndAddANewOne() {
        val (settings, list) = openSettings()
        tap(settings, list, R.string.payment_methods_title)
        // The controller is kept, not just the activity, because the screen is paused and resumed
        // later so that it can receive the new card's result.
        val controller = Robolectric.buildActivity(PaymentMethodsActivity::class.java, started(settings, PaymentMethodsActivity::class.java)).setup()
        val screen = controller.get()
        idleUntil { screen.findViewById<View>(R.id.payment_methods_loading_overlay)!!.visibility == View.GONE }
        val cards = screen.findViewById<ViewPager>(R.id.payment_methods_view_pager)!!.getChildAt(0) as ListView
        // The safe cast plus mapNotNull drops items that are not PaymentMethod, such as the last
        // entry that opens the add-card screen.
        fun lastFours() = (0 until cards.adapter.count).mapNotNull { (cards.adapter.getItem(it) as? PaymentMethod)?.cardLastFour }
        assertTrue(lastFours().contains("4242"))

        cards.performItemClick(null, cards.adapter.count - 1, 0)
        // The intent is read as started for a result, and that request is what receiveResult
        // answers below.
        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(AddPaymentCardActivity::class.java.name, started.intent.component!!.className)
        val add = Robolectric.buildActivity(AddPaymentCardActivity::class.java, started.intent).setup().get()
        add.findViewById<EditText>(R.id.edit_text_first_nanme)!!.setText("Alex")
        add.findViewById<EditText>(R.id.edit_text_last_nanme)!!.setText("Rivera")
        add.findViewById<EditText>(R.id.credit_card_edit_text)!!.setText("5555555555554444")
        add.findViewById<EditText>(R.id.edit_text_cvv)!!.setText("123")
        // Focusing the expiry field brings up MonthPickerDialogFragment, and
        // executePendingTransactions makes it findable by its TAG.
        add.findViewById<View>(R.id.add_card_expiration_et)!!.requestFocus()
        add.supportFragmentManager.executePendingTransactions()
        val picker = (add.supportFragmentManager.findFragmentByTag(MonthPickerDialogFragment.TAG) as MonthPickerDialogFragment).requireView()
        // The year is set three steps above the picker's lowest value.
        picker.findViewById<NumberPicker>(R.id.year)!!.let { it.value = it.minValue + 3 }
        picker.findViewById<View>(R.id.date_picker_footer)!!.performClick()
        add.findViewById<View>(R.id.next_button)!!.performClick()
        val state = add.findViewById<Spinner>(R.id.state_spinner)!!
        // The state spinner fills after Next, so selection waits until it holds more than one
        // entry and is enabled.
        idleUntil { state.adapter.count > 1 && state.isEnabled }
        // first throws NoSuchElementException if no entry equals "California".
        state.setSelection((0 until state.adapter.count).first { state.adapter.getItem(it) == "California" })
        add.findViewById<EditText>(R.id.address_edit_text)!!.setText("12 Harbor Street")
        add.findViewById<EditText>(R.id.city_edit_text)!!.setText("San Luis Obispo")
        add.findViewById<EditText>(R.id.zip_edit_text)!!.setText("93401")
        add.findViewById<View>(R.id.save_button)!!.performClick()
        idleUntil { add.isFinishing }
        // The save must finish the screen with RESULT_OK before that result is handed back.
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)

        // Pausing, delivering the result and then resuming follows a return from the child screen,
        // and the list is then awaited until it shows the new card.
        controller.pause()
        shadowOf(screen).receiveResult(started.intent, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        controller.resume()
        idleUntil { lastFours().contains("4444") }
        // The gateway is asked for the user's billing, so the card is shown to be stored on the
        // server and not only drawn in the list.
        assertTrue(gateway("GET", "v1/user/billing").contains("4444"))
    }

    /** The second account's "Payment methods" list its own card alone, not the first account's. */
    @Test
    fun theSecondAccountsPaymentMethodsAreItsOwn() {
        val (settings, list) = openSettings("sam.okafor@example.com")
        tap(settings, list, R.string.payment_methods_title)
        val screen = Robolectric.buildActivity(PaymentMethodsActivity::class.java, started(settings, PaymentMethodsActivity::class.java)).setup().get()
        idleUntil { screen.findViewById<View>(R.id.payment_methods_loading_overlay)!!.visibility == View.GONE }
        val cards = screen.findViewById<ViewPager>(R.id.payment_methods_view_pager)!!.getChildAt(0) as ListView
        // Comparing against a one-item list fails both on an extra card, such as the first
        // account's 4242, and on a missing one.
        assertEquals(listOf("4444"), (0 until cards.adapter.count).mapNotNull { (cards.adapter.getItem(it) as? PaymentMethod)?.cardLastFour })
    }

    /** "Partner perks" opens the perks screen under its title, which shows that the user has no perks (the seed gives none). */
    @Test
    fun partnerPerksOpensItsTitledScreen() {
        val (settings, list) = openSettings()
        tap(settings, list, R.string.partner_perks_title)
        val perks = Robolectric.buildActivity(PartnerPerksActivity::class.java, started(settings, PartnerPerksActivity::class.java)).setup().get()
        // The title is checked right after setup, while the empty-feed text arrives later and is
        // waited for.
        assertTrue(visibleTexts(perks.window.decorView).contains(settings.getString(R.string.partner_perks_title)))
        idleUntil { visibleTexts(perks.window.decorView).contains(settings.getString(R.string.com_braze_feed_empty)) }
        // getLatestToast returns null when the test has shown no toast.
        assertNull(ShadowToast.getLatestToast()) // no "no connection" toast: the (empty) cards came from the SDK's server
    }

    /** "Help" opens the help centre's pages, and "Contact us" asks before writing to support. */
    @Test
    fun helpOpensTheHelpCentreAndContactUsAsksFirst() {
        val (settings, list) = openSettings()
        tap(settings, list, R.string.help_center_title)
        // Help starts a VIEW intent for the help centre's host directly, not an in-app screen.
        val help = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, help.action)
        assertEquals("help.example", help.data!!.host)

        tap(settings, list, R.string.action_contact_us)
        // Runs the pending commit so the support prompt can be found by its tag.
        settings.supportFragmentManager.executePendingTransactions()
        assertTrue(settings.supportFragmentManager.findFragmentByTag("SupportEmailPrompt") is MaterialOptionDialog)
    }

    /** "Privacy choices" and "Manage contracts" open the pages that the gateway gives for the user, which show the user's settings and contracts. */
    @Test
    fun privacyChoicesAndManageContractsOpenTheUsersPages() {
        val (settings, list) = openSettings()
        // The id is made a string because the query parameter it is compared with is text.
        val user = MBAuth.getUser().id.toString()
        for ((row, path, content) in listOf(Triple(R.string.privacy_choices_title, "/privacy/PreferencesPage", "Privacy choices of Alex Rivera"),
                Triple(R.string.manage_contracts_title, "/account/contracts", "Contracts of Alex Rivera"))) {
            tap(settings, list, row)
            // These rows start their page only after the gateway answers. peekNextStartedActivity
            // looks without popping, so the next line pops that same intent.
            idleUntil { shadowOf(settings).peekNextStartedActivity() != null }
            val page = shadowOf(settings).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, page.action)
            assertEquals(path, page.data!!.path)
            assertEquals(user, page.data!!.getQueryParameter("user"))
            // the browser shows the page
            val html = java.net.URL(page.data.toString()).readText()
            assertTrue(html, html.contains(content))
            // The overlay must be GONE again after each page, so the second pass of the loop
            // starts from the same state as the first.
            assertEquals(View.GONE, settings.findViewById<View>(R.id.loading_overlay)!!.visibility)
        }
    }

    /** "Session list" lists the sessions left on the user's passes at each of their sites. */
    @Test
    fun sessionListShowsThePassesSessionsLeft() {
        val (settings, list) = openSettings()
        tap(settings, list, R.string.session_list_title)
        val sessions = Robolectric.buildActivity(SessionListActivity::class.java, started(settings, SessionListActivity::class.java)).setup().get()
        // The pass name arrives after the screen's load, so the wait is on it before other texts
        // are checked.
        idleUntil { visibleTexts(sessions.window.decorView).contains("10 Class Pass") }
        assertTrue(visibleTexts(sessions.window.decorView).containsAll(listOf(settings.getString(R.string.session_list_title), "Harbor Yoga Studio")))
    }

    /** The session list's help link offers to sync the account, and its Sync button asks the server for the sync. */
    @Test
    fun sessionListHelpLinkSyncsTheAccount() {
        val (settings, list) = openSettings()
        tap(settings, list, R.string.session_list_title)
        val sessions = Robolectric.buildActivity(SessionListActivity::class.java, started(settings, SessionListActivity::class.java)).setup().get()
        idleUntil { visibleTexts(sessions.window.decorView).contains("10 Class Pass") }
        val queued = mutableListOf<String>()
        // Every request queued from here on has its URL recorded, so only calls made after the
        // help link are counted.
        MbDataService.getServiceInstance().requestQueue.addRequestEventListener { request, event ->
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) queued += request.url
        }
        // single fails unless exactly one shown TextView carries the help text.
        views(sessions.window.decorView, TextView::class.java).single { it.isShown && it.text.toString() == sessions.getString(R.string.no_sessions_error_help) }.performClick()
        lateinit var dialog: MaterialOptionDialog
        // also stores the dialog in the lateinit, and the wait ends only once its view exists, so
        // requireView below cannot throw.
        idleUntil { sessions.supportFragmentManager.fragments.filterIsInstance<MaterialOptionDialog>().firstOrNull()?.also { dialog = it }?.view != null }
        dialog.requireView().findViewById<View>(R.id.dialog_material_button1)!!.performClick()
        // Keeps the calls under /users/<id>/ and maps each to its last path segment, so a URL
        // ending in "/users/100/sync" gives "sync".
        val userCalls = { queued.filter { it.contains("/users/${MBAuth.getUser().id}/") }.map { it.substringAfterLast("/") } }
        idleUntil { userCalls().isNotEmpty() }
        // An exact one-item list means sync was the only user call queued.
        assertEquals(listOf("sync"), userCalls())
    }
    /** The settings/notifications link's settings screen shows the notification setting alone. */
    @Test
    fun notificationsLinkShowsTheNotificationSetting() {
        signIn()
        // The link is set before the shell is built, so the shell reads it as it starts and then
        // sets it back to null, which the wait below watches for.
        StaticInstance.deepLinkedData = Uri.parse(DeepLinkUtils.DEEPLINK_SCHEME + "settings/notifications")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { StaticInstance.deepLinkedData == null }
        // generateSequence pops started intents until one has the notifications preference action;
        // first throws if the queue runs out without one.
        val link = generateSequence { shadowOf(main).nextStartedActivity }.first { it.action == "pref_key_notifications" }
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, link).setup().get()
        // The settings screen built from that intent lists only the notification row.
        assertEquals(listOf(settings.getString(R.string.notification_title)), titles(settings.findViewById<ListView>(android.R.id.list)!!))
    }
}
