package com.galrelor.connect.stripe

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.details.ClassTypeDetailsActivity
import com.galrelor.connect.gateway
import com.galrelor.connect.idleUntil
import com.galrelor.connect.quickbook.QuickBookDialog
import com.galrelor.connect.signIn
import com.galrelor.connect.visibleTexts
import com.galrelor.data.StaticInstance
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(ConnectTestRunner::class)
class StripeWebViewActivityTest {

    /** At Ironworks Gym, which takes PayNow, the user picks PayNow in the quick-book dialog and books; the payment page opens with the server's payment intent for the cart, and leaving it cancels that intent. */
    @Test
    fun payNowOpensThePaymentPageWithTheCartsIntentAndLeavingCancelsIt() {
        // an account that only the card and PayNow tests use: the drop-ins that other tests buy at Ironworks with the first account would pay for the class
        signIn("robin.hale@example.com")
        // the studio's waiver, signed before
        gateway("POST", "v1/liability_releases?filter.inventory_source=MB&filter.inventory_ref_json=%7B%22mb_site_id%22%3A5002%7D")
        gateway("DELETE", "Sales/5002/Carts")
        StaticInstance.selectedClassTypeObject = null
        val host = Robolectric.buildActivity(ClassTypeDetailsActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ClassTypeDetailsActivity::class.java)
            .putExtra("KEY_SITE_ID", 5002).putExtra("KEY_BUNDLE_CLASS_INSTANCE_ID", 30303L)).setup().get()
        val book = host.findViewById<View>(R.id.class_event_type_book_button)!!
        idleUntil { host.supportActionBar!!.title == "Power Cycle" && book.visibility == View.VISIBLE }
        book.performClick()
        lateinit var dialog: QuickBookDialog
        idleUntil { (host.supportFragmentManager.findFragmentByTag(QuickBookDialog.TAG) as? QuickBookDialog)?.also { dialog = it }?.view != null }
        val loading = dialog.requireView().findViewById<View>(R.id.quickbook_loading)!!
        idleUntil { !loading.isShown && dialog.requireView().findViewById<View>(R.id.quickbook_book_button)!!.isShown }

        dialog.requireView().findViewById<View>(R.id.quickbook_payment_selector)!!.performClick()
        idleUntil { dialog.childFragmentManager.findFragmentByTag("SelectCreditCardDialog")?.view != null }
        val payNow = dialog.childFragmentManager.findFragmentByTag("SelectCreditCardDialog")!!.requireView().findViewById<View>(R.id.dialog_select_payment_pay_with_paynow)!!
        assertTrue(payNow.isShown)
        payNow.performClick()
        idleUntil { !loading.isShown && cart().getAsJsonArray("Payments").any { it.asJsonObject.getAsJsonObject("PaymentMethod").get("Type").asString == "PayNow" } }
        dialog.requireView().findViewById<View>(R.id.quickbook_book_button)!!.performClick()

        // the payment page is started with the intent the server made for the cart's PayNow payment
        idleUntil { shadowOf(host).peekNextStartedActivityForResult()?.intent?.component?.className == StripeWebViewActivity::class.java.name }
        val started = shadowOf(host).nextStartedActivityForResult.intent
        val data = started.getParcelableExtra<StripePaymentData>(StripePaymentActivity.EXTRA_PAYMENT_DATA)!!
        val payment = status().getAsJsonArray("GatewayPaymentDetails").single().asJsonObject
        assertEquals(data.paymentIntentId, payment.get("GatewayPaymentId").asString)
        assertEquals("Pending", payment.get("Status").asString)
        assertTrue(data.clientSecret, data.clientSecret.startsWith(data.paymentIntentId + "_secret_"))
        assertEquals("PayNow", data.paymentMethodName)

        // leaving the page, confirmed, cancels the payment: the dialog cancels the intent on the server and says nothing was charged
        val page = Robolectric.buildActivity(StripeWebViewActivity::class.java, started).create().start().resume().get()
        page.onBackPressedDispatcher.onBackPressed()
        val exit = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertEquals(page.getString(R.string.apm_exit_payment_message), shadowOf(exit).message)
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { page.isFinishing }
        shadowOf(host).receiveResult(started, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        idleUntil { status().get("FinalPaymentStatus").asString == "Canceled" }
        assertEquals(data.paymentIntentId, status().getAsJsonArray("GatewayPaymentDetails").single().asJsonObject.get("GatewayPaymentId").asString)
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView).contains(host.getString(R.string.you_have_not_been_charged)))
    }

    private fun cart(): JsonObject = JsonParser.parseString(gateway("GET", "Sales/5002/Carts")).asJsonObject

    private fun status(): JsonObject = JsonParser.parseString(gateway("GET", "Sales/5002/Carts/Payments/Status")).asJsonObject
}
