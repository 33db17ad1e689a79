package com.galrelor.connect.activities.workflow

import android.app.Activity
import android.view.View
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
}
