/*
 * Drives the payment methods screens under Robolectric against the server that gateway reaches.
 * One test seeds a card and removes it from its details screen, one has a declined card refused
 * before a good card is added, and one reaches the add-card form from the profile tab and checks
 * its layout before saving. Each test signs in first and waits for the loading overlay to go. Only
 * then does it read the pager's first page as the card list, and it reads server state back with
 * gateway GET calls. Screens started for a result are rebuilt by hand from the started intent.
 * saveCard fills both steps of the add-card form but leaves the waiting to its callers.
 */
package com.galrelor.connect.activities.workflow

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.NumberPicker
import android.widget.Spinner
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.MainActivity
import com.galrelor.connect.activities.SettingsActivity
import com.galrelor.connect.activities.details.ViewCreditCardDetailsActivity
import com.galrelor.connect.gateway
import com.galrelor.connect.idleUntil
import com.galrelor.connect.layOut
import com.galrelor.connect.profile.ScheduleProfileContainerFragment
import com.galrelor.connect.signIn
import com.galrelor.connect.visibleTexts
import com.galrelor.views.dialog.MaterialOptionDialog
import com.galrelor.views.lib.MonthPickerDialogFragment
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The class holds no fields, so each test builds its own activities and keeps its own state in
 * locals.
 */
@RunWith(ConnectTestRunner::class)
class PaymentMethodsActivityTest {

    /** In PaymentMethodsFragment, a saved card is listed, opens in its details and is removed on the server. */
    @Test
    fun savedCardIsListedShownAndRemoved() {
        signIn()
        // trimMargin strips the indentation up to the "|" on the second line but keeps the
        // newline, which is harmless whitespace between JSON members.
        gateway("POST", "v1/user/billing", """{"cardNumber":"6011000990139424","expirationMonth":"8","expirationYear":"2031","first_name":"Alex",
            |"last_name":"Rivera","streetAddress":"12 Harbor Street","city":"San Luis Obispo","state":"CA","country":"US","postalCode":"93401"}""".trimMargin())
        val screen = Robolectric.buildActivity(PaymentMethodsActivity::class.java).setup().get()
        // The list is read only once the overlay is GONE, so the adapter already holds what the
        // screen loaded.
        idleUntil { screen.findViewById<View>(R.id.payment_methods_loading_overlay)!!.visibility == View.GONE }
        val pager = screen.findViewById<ViewPager>(R.id.payment_methods_view_pager)!!
        val list = pager.getChildAt(0) as ListView
        // The as? cast skips rows that are not PaymentMethod items, and first throws if no row
        // ends in 9424, so a missing seed fails here.
        val row = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? PaymentMethod)?.cardLastFour == "9424" }
        assertTrue(visibleTexts(screen.window.decorView).any { it.contains("9424") })

        // The same row index serves as child index and adapter position, and the click's id comes
        // from the adapter.
        list.performItemClick(list.getChildAt(row), row, list.adapter.getItemId(row))
        val started = shadowOf(screen).nextStartedActivityForResult
        // The tap must start the details screen for a result with this exact request code; the
        // test then builds that screen from the same intent.
        assertEquals(4052, started.requestCode)
        val details = Robolectric.buildActivity(ViewCreditCardDetailsActivity::class.java, started.intent).setup().get()
        assertTrue(details.findViewById<android.widget.TextView>(R.id.credit_card_last_four)!!.text.contains("9424"))
        details.findViewById<View>(R.id.remove_card_button)!!.performClick()
        // Running pending transactions adds the dialog fragment the click showed, so single finds
        // exactly one MaterialOptionDialog and fails on zero or two.
        details.supportFragmentManager.executePendingTransactions()
        val dialog = details.supportFragmentManager.fragments.filterIsInstance<MaterialOptionDialog>().single()
        dialog.requireView().findViewById<View>(R.id.dialog_material_button1)!!.performClick()
        // The removal happens asynchronously, so the test waits for the details screen to finish
        // before reading its result.
        idleUntil { details.isFinishing }

        // RESULT_OK is what lets the list screen know a card was removed, and the server's billing
        // list must no longer mention 9424.
        assertEquals(Activity.RESULT_OK, shadowOf(details).resultCode)
        assertFalse(gateway("GET", "v1/user/billing").contains("9424"))
    }

    /** "Add credit card" refuses the declined card with the server's message, and adds a good card (typed "09/31", listed as not expired). */
    @Test
    fun aDeclinedCardIsRefusedAndAGoodCardAdded() {
        signIn()
        val screen = Robolectric.buildActivity(PaymentMethodsActivity::class.java).setup().get()
        idleUntil { screen.findViewById<View>(R.id.payment_methods_loading_overlay)!!.visibility == View.GONE }
        val list = screen.findViewById<ViewPager>(R.id.payment_methods_view_pager)!!.getChildAt(0) as ListView
        // The last adapter position is clicked with a null view and id 0; the test expects that
        // row to open the add-card screen.
        list.performItemClick(null, list.adapter.count - 1, 0)
        val started = shadowOf(screen).nextStartedActivityForResult
        // Adding uses a different request code from viewing details, 4051 against 4052.
        assertEquals(4051, started.requestCode)
        val add = Robolectric.buildActivity(AddPaymentCardActivity::class.java, started.intent).setup().get()
        // This card number is the one the server must decline.
        saveCard(add, "4000000000000002", "09/31")
        lateinit var refusal: MaterialOptionDialog
        // The also block captures the dialog found by tag into refusal, and the condition only
        // turns true once its view exists, so the requireView calls below cannot throw.
        idleUntil { (add.supportFragmentManager.findFragmentByTag("GlobalApiErrorDialog") as? MaterialOptionDialog)?.also { refusal = it }?.view != null }
        // The first argument prints every visible text of the dialog if no text contains
        // "declined".
        assertTrue(visibleTexts(refusal.requireView()).toString(), visibleTexts(refusal.requireView()).any { it.contains("declined") })
        refusal.requireView().findViewById<View>(R.id.dialog_material_button1)!!.performClick()
        assertFalse(add.isFinishing)
        // The regex allows whitespace after the colon, so both compact and spaced JSON are
        // matched, and no stored card may end in 0002.
        assertFalse(gateway("GET", "v1/user/billing").contains(Regex("cardLastFour\":\\s*\"0002")))

        // saveCard left the form on its billing step, so back is pressed until the card fields
        // show again, keeping the same activity.
        while (!add.findViewById<View>(R.id.add_card_layout)!!.isShown) add.onBackPressed()
        saveCard(add, "5555555555554444", "09/31")
        idleUntil { add.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        // Only now does the server list a card ending 4444, so the second save went through.
        assertTrue(gateway("GET", "v1/user/billing").contains(Regex("cardLastFour\":\\s*\"4444")))
        // the card typed as "09/31" is listed as not expired
        val listed = Robolectric.buildActivity(PaymentMethodsActivity::class.java).setup().get()
        idleUntil { listed.findViewById<View>(R.id.payment_methods_loading_overlay)!!.visibility == View.GONE }
        val cards = listed.findViewById<ViewPager>(R.id.payment_methods_view_pager)!!.getChildAt(0) as ListView
        // last picks the final matching row in adapter order, so several cards ending in 4444
        // still give one definite row.
        val row = (0 until cards.adapter.count).last { (cards.adapter.getItem(it) as? PaymentMethod)?.cardLastFour == "4444" }
        // getView with a null convertView inflates a fresh row; a GONE expiration text is how the
        // list shows a card that has not expired.
        assertEquals(View.GONE, cards.adapter.getView(row, null, cards).findViewById<View>(R.id.credit_card_expiration_text)!!.visibility)
    }

    /**
     * From the start (Profile → settings → Payment methods → Add credit card) the add-card form shows its
     * fields in order, each with its own room on the screen, and the billing form its own; a card typed into them is
     * stored on the server with the typed name and listed on the payment methods screen.
     */
    @Test
    fun aCardTypedIntoTheShownAddCardFormIsSavedAndListed() {
        // Unlike the other tests, this one reaches the add form by navigation: profile tab,
        // settings button, then the settings row.
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.container_nav_profile)!!.performClick()
        // The profile fragment is looked up by its class name used as tag, and only once its view
        // exists.
        val profile = ScheduleProfileContainerFragment::class.java.name
        idleUntil { main.supportFragmentManager.findFragmentByTag(profile)?.view != null }
        main.supportFragmentManager.findFragmentByTag(profile)!!.requireView().findViewById<View>(R.id.settings_button)!!.performClick()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        idleUntil { settings.findViewById<View>(R.id.loading_overlay)!!.visibility == View.GONE }
        val rows = settings.findViewById<ListView>(android.R.id.list)!!
        // The settings row is found by matching each freshly inflated row's text to the payment
        // methods title, and the cast throws if a row is not a TextView.
        rows.performItemClick(null, (0 until rows.adapter.count).first {
            (rows.adapter.getView(it, null, rows) as TextView).text == settings.getString(R.string.payment_methods_title) }, 0)
        // The controller is kept so the screen can be paused and resumed later, when the add
        // screen's result is handed back.
        val controller = Robolectric.buildActivity(PaymentMethodsActivity::class.java, shadowOf(settings).nextStartedActivity).setup()
        val screen = controller.get()
        idleUntil { screen.findViewById<View>(R.id.payment_methods_loading_overlay)!!.visibility == View.GONE }
        val cards = screen.findViewById<ViewPager>(R.id.payment_methods_view_pager)!!.getChildAt(0) as ListView
        cards.performItemClick(null, cards.adapter.count - 1, 0)
        val started = shadowOf(screen).nextStartedActivityForResult
        val add = Robolectric.buildActivity(AddPaymentCardActivity::class.java, started.intent).setup().get()
        idleUntil { true }

        /** Each field is drawn inside the window with room of its own, top to bottom in [ids]' order. */
        fun assertShownInOrder(vararg ids: Int) {
            // Laying out first keeps the visible rectangles current for the form as it stands.
            layOut(add.window.decorView)
            val tops = ids.map { id ->
                val field = add.findViewById<EditText>(id)!!
                val seen = Rect()
                assertTrue(add.resources.getResourceEntryName(id), field.isShown && field.getGlobalVisibleRect(seen) && seen.width() > 0 && seen.height() > 0)
                seen.top
            }
            // The tops must rise strictly: [100, 180, 260] passes, [180, 100] fails by order, and
            // [100, 100] fails because distinct drops one entry.
            assertEquals(tops.sorted().distinct(), tops)
        }
        assertShownInOrder(R.id.credit_card_edit_text, R.id.add_card_expiration_et, R.id.edit_text_cvv, R.id.edit_text_first_nanme, R.id.edit_text_last_nanme)
        add.findViewById<EditText>(R.id.credit_card_edit_text)!!.setText("4012888888881881")
        // Unlike saveCard, which types the expiry as text, this path sets the expiry through the
        // month picker dialog.
        add.findViewById<View>(R.id.add_card_expiration_et)!!.performClick()
        add.supportFragmentManager.executePendingTransactions()
        val picker = (add.supportFragmentManager.findFragmentByTag(MonthPickerDialogFragment.TAG) as MonthPickerDialogFragment).requireView()
        // The year wheel is moved four steps past its lowest year.
        picker.findViewById<NumberPicker>(R.id.year)!!.let { it.value = it.minValue + 4 }
        // Tapping the footer confirms the chosen month and year.
        picker.findViewById<View>(R.id.date_picker_footer)!!.performClick()
        add.findViewById<EditText>(R.id.edit_text_cvv)!!.setText("737")
        add.findViewById<EditText>(R.id.edit_text_first_nanme)!!.setText("Jordan")
        add.findViewById<EditText>(R.id.edit_text_last_nanme)!!.setText("Avila")
        add.findViewById<View>(R.id.next_button)!!.performClick()
        val address = add.findViewById<View>(R.id.add_billing_address_layout)!!
        // After Next, either the new billing address form or a chooser of saved addresses appears,
        // and the chooser leads to the new form through its button.
        idleUntil { address.isShown || add.findViewById<View>(R.id.select_billing_address_layout)!!.isShown }
        if (!address.isShown) add.findViewById<View>(R.id.new_billing_address_button)!!.performClick()
        val state = add.findViewById<Spinner>(R.id.state_spinner)!!
        // The state spinner fills asynchronously, so entries are read only once there is more than
        // one and it is enabled.
        idleUntil { state.adapter.count > 1 && state.isEnabled }
        assertShownInOrder(R.id.address_edit_text, R.id.city_edit_text, R.id.zip_edit_text)
        add.findViewById<EditText>(R.id.address_edit_text)!!.setText("40 Olive Street")
        add.findViewById<EditText>(R.id.city_edit_text)!!.setText("San Luis Obispo")
        // first throws if the spinner lists no "California".
        state.setSelection((0 until state.adapter.count).first { state.adapter.getItem(it) == "California" })
        add.findViewById<EditText>(R.id.zip_edit_text)!!.setText("93405")
        add.findViewById<View>(R.id.save_button)!!.performClick()
        idleUntil { add.isFinishing }

        // The server's billing list is walked as data array, then each element's attributes, and
        // single demands exactly one card ending 1881.
        val stored = JsonParser.parseString(gateway("GET", "v1/user/billing")).asJsonObject.getAsJsonArray("data")
            .map { it.asJsonObject.getAsJsonObject("attributes") }.single { it.get("cardLastFour").asString == "1881" }
        // The name fields and postal code are compared in this order against what was typed.
        assertEquals(listOf("Jordan", "Avila", "93405"), listOf("first_name", "last_name", "postalCode").map { stored.get(it).asString })
        controller.pause()
        // The result is handed back while the list is paused, then resumed, as when the add screen
        // returns; the list must then show the new card in its adapter and on screen.
        shadowOf(screen).receiveResult(started.intent, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        controller.resume()
        idleUntil { (0 until cards.adapter.count).any { (cards.adapter.getItem(it) as? PaymentMethod)?.cardLastFour == "1881" } }
        idleUntil { visibleTexts(screen.window.decorView).any { it.contains("1881") } }
    }
}

/** On "Add card" [add]: Alex Rivera's card [number], expiring [expiry], with a new billing address on Harbor Street, saved. */
internal fun saveCard(add: AddPaymentCardActivity, number: String, expiry: String) {
    // The expiry goes straight into the expiration field as text, and the CVV is fixed.
    for ((id, text) in listOf(R.id.edit_text_first_nanme to "Alex", R.id.edit_text_last_nanme to "Rivera", R.id.credit_card_edit_text to number,
            R.id.add_card_expiration_et to expiry, R.id.edit_text_cvv to "123")) add.findViewById<EditText>(id)!!.setText(text)
    add.findViewById<View>(R.id.next_button)!!.performClick()
    val address = add.findViewById<View>(R.id.add_billing_address_layout)!!
    idleUntil { address.isShown || add.findViewById<View>(R.id.select_billing_address_layout)!!.isShown }
    // This mirrors the form's two possible billing steps, reaching the new-address form either
    // way.
    if (!address.isShown) add.findViewById<View>(R.id.new_billing_address_button)!!.performClick()
    for ((id, text) in listOf(R.id.address_edit_text to "12 Harbor Street", R.id.city_edit_text to "San Luis Obispo", R.id.zip_edit_text to "93401"))
        add.findViewById<EditText>(id)!!.setText(text)
    // saveCard returns right after Save; callers wait for the error dialog or for the screen to
    // finish.
    add.findViewById<View>(R.id.save_button)!!.performClick()
}
