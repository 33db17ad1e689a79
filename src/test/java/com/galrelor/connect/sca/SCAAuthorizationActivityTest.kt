package com.galrelor.connect.sca

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.list.services.classes.openSingleDropIn
import com.galrelor.connect.gateway
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(ConnectTestRunner::class)
class SCAAuthorizationActivityTest {

    /** A pass paid with a card whose issuer asks for authentication opens the bank's page; closing it unauthenticated cancels, authenticating and returning succeeds, as the server's payment status says, and the purchase ends. */
    @Test
    fun outcomeIsThePaymentStatusOfTheServer() {
        signIn()
        // the user's second stored card, one whose issuer asks for authentication
        gateway("POST", "v1/user/billing", """{"cardNumber":"4000002500003155","expirationMonth":"12","expirationYear":"2030","first_name":"Alex","last_name":"Rivera"}""")
        val owned = gateway("GET", "v1/user/passes").split("Single Drop-in").size
        val dialog = openSingleDropIn()
        dialog.requireView().findViewById<View>(R.id.quickbook_payment_selector)!!.performClick()
        idleUntil { dialog.childFragmentManager.findFragmentByTag("SelectCreditCardDialog")?.view != null }
        val cards = dialog.childFragmentManager.findFragmentByTag("SelectCreditCardDialog")!!.requireView()
        idleUntil { cards.findViewById<RecyclerView>(R.id.recyclerview_split_cc_container)!!.findViewHolderForAdapterPosition(1) != null }
        cards.findViewById<RecyclerView>(R.id.recyclerview_split_cc_container)!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        cards.findViewById<View>(R.id.dialog_split_cc_done_button)!!.performClick()
        // the user taps Book once the card is on the cart (the sheet hides it while it loads)
        val book = dialog.requireView().findViewById<View>(R.id.quickbook_book_button)!!
        idleUntil { dialog.requireView().findViewById<android.widget.TextView>(R.id.quickbook_payment_selector_text)!!.text.contains("3155") && book.isShown }
        book.performClick()
        // the card's issuer asks for authentication: the user goes on to the bank
        idleUntil { dialog.childFragmentManager.fragments.any { it.view?.findViewById<View>(R.id.dialog_material_button1) != null } }
        dialog.childFragmentManager.fragments.first { it.view?.findViewById<View>(R.id.dialog_material_button1) != null }
            .requireView().findViewById<View>(R.id.dialog_material_button1)!!.performClick()
        val host = dialog.requireActivity()
        val started = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(SCAAuthorizationActivity::class.java.name, started.component!!.className)

        // Not made visible: the loading screen's endless progress animation would keep the looper busy.
        val closed = Robolectric.buildActivity(SCAAuthorizationActivity::class.java, started).create().start().resume()
        val scaUrl = shadowOf(closed.get()).nextStartedActivity.data.toString()
        closed.pause().stop().restart().start().resume()
        idleUntil { closed.get().isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed.get()).resultCode)
        assertEquals("CANCELED", shadowOf(closed.get()).resultIntent.getStringExtra(SCAAuthorizationActivity.EXTRA_PAYMENT_STATUS_STRING))

        val authenticated = Robolectric.buildActivity(SCAAuthorizationActivity::class.java, started).create().start().resume()
        assertEquals(scaUrl, shadowOf(authenticated.get()).nextStartedActivity.data.toString())
        gateway("GET", Uri.parse(scaUrl).path!!.substring(1))
        authenticated.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/sca-redirect")))
        idleUntil { authenticated.get().isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(authenticated.get()).resultCode)
        assertEquals("SUCCESS", shadowOf(authenticated.get()).resultIntent.getStringExtra(SCAAuthorizationActivity.EXTRA_PAYMENT_STATUS_STRING))
        shadowOf(host).receiveResult(started, Activity.RESULT_OK, shadowOf(authenticated.get()).resultIntent)
        idleUntil { gateway("GET", "v1/user/passes").split("Single Drop-in").size > owned }
        JsonParser.parseString(gateway("GET", "v1/user/billing")).asJsonObject.getAsJsonArray("data")
            .filter { it.toString().contains("3155") }.forEach { gateway("DELETE", "v1/user/billing/" + it.asJsonObject.get("id").asString) }
    }
}
