package com.galrelor.connect.sca

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.gateway
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(ConnectTestRunner::class)
class SCAAuthorizationActivityTest {

    /** Job 42: the bank's page opens; closing it unauthenticated cancels, authenticating and returning succeeds, as the server's payment status says. */
    @Test
    fun outcomeIsThePaymentStatusOfTheServer() {
        signIn()
        // Massage Duo at Serenity (site 5003) paid with a card whose issuer asks for authentication
        gateway("DELETE", "Sales/5003/Carts")
        gateway("POST", "Sales/5003/Carts/Items", """{"Id":"703"}""")
        gateway("POST", "Sales/5003/Carts/Payments", """{"CardNumber":"4000002500003155"}""")
        val cart = JsonParser.parseString(checkout()).asJsonObject
        assertEquals("PaymentAuthenticationRequired", cart.get("State").asString)
        val scaUrl = cart.getAsJsonObject("PaymentProcessingFailures").entrySet().single().value.asJsonObject.get("AuthenticationRedirectUrl").asString
        val data = SCAPaymentData(5003, scaUrl, null, null, cart.get("Id").asString, "Pricing")

        // Not made visible: the loading screen's endless progress animation would keep the looper busy.
        val closed = Robolectric.buildActivity(SCAAuthorizationActivity::class.java, SCAAuthorizationActivity.createIntent(RuntimeEnvironment.getApplication(), data)).create().start().resume()
        assertEquals(scaUrl, shadowOf(closed.get()).nextStartedActivity.data.toString())
        closed.pause().stop().restart().start().resume()
        idleUntil { closed.get().isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed.get()).resultCode)
        assertEquals("CANCELED", shadowOf(closed.get()).resultIntent.getStringExtra(SCAAuthorizationActivity.EXTRA_PAYMENT_STATUS_STRING))

        val authenticated = Robolectric.buildActivity(SCAAuthorizationActivity::class.java, SCAAuthorizationActivity.createIntent(RuntimeEnvironment.getApplication(), data)).create().start().resume()
        gateway("GET", Uri.parse(scaUrl).path!!.substring(1))
        authenticated.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/sca-redirect")))
        idleUntil { authenticated.get().isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(authenticated.get()).resultCode)
        assertEquals("SUCCESS", shadowOf(authenticated.get()).resultIntent.getStringExtra(SCAAuthorizationActivity.EXTRA_PAYMENT_STATUS_STRING))
        assertEquals("Completed", JsonParser.parseString(checkout()).asJsonObject.get("State").asString)
    }

    /** The checkout call of the stand-in sales API; its body also when it answers with an error status. */
    private fun checkout(): String {
        val c = java.net.URL(System.getProperty(com.galrelor.connect.utils.Endpoint.BASE_PROPERTY) + "Sales/5003/Carts/Checkout")
            .openConnection() as java.net.HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write("{}".toByteArray()) }
        return (if (c.responseCode < 400) c.inputStream else c.errorStream).use { it.readBytes().decodeToString() }.also { c.disconnect() }
    }
}
