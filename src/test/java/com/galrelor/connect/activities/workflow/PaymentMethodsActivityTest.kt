package com.galrelor.connect.activities.workflow

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ListView
import androidx.viewpager.widget.ViewPager
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.details.ViewCreditCardDetailsActivity
import com.galrelor.connect.gateway
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.connect.visibleTexts
import com.galrelor.views.dialog.MaterialOptionDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(ConnectTestRunner::class)
class PaymentMethodsActivityTest {

    /** Job 44 (issue 14's PaymentMethodsFragment): a saved card is listed, opens in its details and is removed on the server. */
    @Test
    fun savedCardIsListedShownAndRemoved() {
        signIn()
        gateway("POST", "v1/user/billing", """{"cardNumber":"6011000990139424","expirationMonth":"8","expirationYear":"2031","first_name":"Alex",
            |"last_name":"Rivera","streetAddress":"12 Harbor Street","city":"San Luis Obispo","state":"CA","country":"US","postalCode":"93401"}""".trimMargin())
        val screen = Robolectric.buildActivity(PaymentMethodsActivity::class.java).setup().get()
        idleUntil { screen.findViewById<View>(R.id.payment_methods_loading_overlay)!!.visibility == View.GONE }
        val pager = screen.findViewById<ViewPager>(R.id.payment_methods_view_pager)!!
        val list = pager.getChildAt(0) as ListView
        val row = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? PaymentMethod)?.cardLastFour == "9424" }
        assertTrue(visibleTexts(screen.window.decorView).any { it.contains("9424") })

        list.performItemClick(list.getChildAt(row), row, list.adapter.getItemId(row))
        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(4052, started.requestCode)
        val details = Robolectric.buildActivity(ViewCreditCardDetailsActivity::class.java, started.intent).setup().get()
        assertTrue(details.findViewById<android.widget.TextView>(R.id.credit_card_last_four)!!.text.contains("9424"))
        details.findViewById<View>(R.id.remove_card_button)!!.performClick()
        details.supportFragmentManager.executePendingTransactions()
        val dialog = details.supportFragmentManager.fragments.filterIsInstance<MaterialOptionDialog>().single()
        dialog.requireView().findViewById<View>(R.id.dialog_material_button1)!!.performClick()
        idleUntil { details.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(details).resultCode)
        assertFalse(gateway("GET", "v1/user/billing").contains("9424"))
    }

    /** Job 44: "Add credit card" refuses the declined card with the server's message, and adds a good card. */
    @Test
    fun aDeclinedCardIsRefusedAndAGoodCardAdded() {
        signIn()
        val screen = Robolectric.buildActivity(PaymentMethodsActivity::class.java).setup().get()
        idleUntil { screen.findViewById<View>(R.id.payment_methods_loading_overlay)!!.visibility == View.GONE }
        val list = screen.findViewById<ViewPager>(R.id.payment_methods_view_pager)!!.getChildAt(0) as ListView
        list.performItemClick(null, list.adapter.count - 1, 0)
        val started = shadowOf(screen).nextStartedActivityForResult
        assertEquals(4051, started.requestCode)
        val add = Robolectric.buildActivity(AddPaymentCardActivity::class.java, started.intent).setup().get()
        fun save(number: String) {
            for ((id, text) in listOf(R.id.edit_text_first_nanme to "Alex", R.id.edit_text_last_nanme to "Rivera", R.id.credit_card_edit_text to number,
                    R.id.add_card_expiration_et to "12/2030", R.id.edit_text_cvv to "123")) add.findViewById<EditText>(id)!!.setText(text)
            add.findViewById<View>(R.id.next_button)!!.performClick()
            val address = add.findViewById<View>(R.id.add_billing_address_layout)!!
            idleUntil { address.isShown || add.findViewById<View>(R.id.select_billing_address_layout)!!.isShown }
            if (!address.isShown) add.findViewById<View>(R.id.new_billing_address_button)!!.performClick()
            for ((id, text) in listOf(R.id.address_edit_text to "12 Harbor Street", R.id.city_edit_text to "San Luis Obispo", R.id.zip_edit_text to "93401"))
                add.findViewById<EditText>(id)!!.setText(text)
            add.findViewById<View>(R.id.save_button)!!.performClick()
        }

        save("4000000000000002")
        lateinit var refusal: MaterialOptionDialog
        idleUntil { (add.supportFragmentManager.findFragmentByTag("GlobalApiErrorDialog") as? MaterialOptionDialog)?.also { refusal = it }?.view != null }
        assertTrue(visibleTexts(refusal.requireView()).toString(), visibleTexts(refusal.requireView()).any { it.contains("declined") })
        refusal.requireView().findViewById<View>(R.id.dialog_material_button1)!!.performClick()
        assertFalse(add.isFinishing)
        assertFalse(gateway("GET", "v1/user/billing").contains(Regex("cardLastFour\":\\s*\"0002")))

        while (!add.findViewById<View>(R.id.add_card_layout)!!.isShown) add.onBackPressed()
        save("5555555555554444")
        idleUntil { add.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        assertTrue(gateway("GET", "v1/user/billing").contains(Regex("cardLastFour\":\\s*\"4444")))
    }
}
