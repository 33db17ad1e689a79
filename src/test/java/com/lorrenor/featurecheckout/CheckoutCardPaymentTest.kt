/*
 * Runs the card checkout end to end. The test signs in, loads the class through the classes
 * repository and opens the checkout dialog on a class details screen. It waits on the dialog's
 * view model state, then sends the bottom button intent and waits for the dialog's result
 * listener. Last, it reads the cart and the bookings back through gateway calls. Each wait polls a
 * shared var (cto, result) that a coroutine or listener sets, so every later step reads it only
 * after its wait.
 */
package com.lorrenor.featurecheckout

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.galrelor.analytics.OriginInfo
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.activities.details.ClassTypeDetailsActivity
import com.galrelor.connect.checkout.toDetails
import com.galrelor.connect.checkout.toStudioLocation
import com.galrelor.connect.gateway
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.ClassTypeObject
import com.google.gson.JsonParser
import com.lorrenor.featurecheckout.presentation.AnalyticsInfo
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIIntent
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState
import com.lorrenor.featurecheckout.presentation.uistate.ClassBookingBottomCTAUI
import com.lorrenor.featurecheckout.presentation.uistate.ClassPaymentOptionUI
import com.lorrenor.featurecheckout.presentation.viemodel.CheckoutViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

@RunWith(ConnectTestRunner::class)
class CheckoutCardPaymentTest {

    /** A class that no pass of the user covers (Ironworks Gym) is sold with the studio's pricing option plus tax and paid with the saved card; the server's cart is paid in full by that card and the class is booked. */
    @Test
    fun paysAClassWithTheSavedCardWhenNoPassCoversIt() {
        // an account that only the card and PayNow tests use: the drop-ins that other tests buy at Ironworks with the first account would pay for the class
        signIn("robin.hale@example.com")
        // the studio's waiver, signed before
        gateway("POST", "v1/liability_releases?filter.inventory_source=MB&filter.inventory_ref_json=%7B%22mb_site_id%22%3A5002%7D")
        var cto: ClassTypeObject? = null
        // getClassDetails is a suspend call, so it runs in a main-thread coroutine that writes
        // cto, and the next line waits until it has.
        MainScope().launch { cto = ServiceLocator.classesRepository.getClassDetails("MB", "{\"mb_site_id\":5002,\"mb_location_id\":1,\"mb_master_location_id\":9002,\"mb_class_id\":30305,\"inventory_source\":\"MB\"}") }
        idleUntil { cto != null }
        StaticInstance.selectedClassTypeObject = cto
        val host = Robolectric.buildActivity(ClassTypeDetailsActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ClassTypeDetailsActivity::class.java)).setup().get()
        var result: CheckoutResult? = null
        val param = CheckoutParam.ClassBooking(classDetails = cto!!.toDetails(), studioLocation = cto!!.location.toStudioLocation(),
            analyticsInfo = AnalyticsInfo(OriginInfo.OriginView.CLASS_DETAILS, OriginInfo.OriginComponent.CLASS_TIME_CARD))
        val dialog = CheckoutDialog.newInstance(param).setOnResultListener { result = it }
        dialog.show(host.supportFragmentManager, null)
        // show() only schedules the fragment transaction. Running it now attaches the dialog,
        // which ViewModelProvider needs, since a detached fragment gives no view model store.
        host.supportFragmentManager.executePendingTransactions()
        val viewModel = ViewModelProvider(dialog)[CheckoutViewModel::class.java]
        // This waits until the state is a class booking that has finished loading and whose button
        // is not the add-card one, so the asserts below read a settled state.
        idleUntil { (viewModel.uiState.value as? CheckoutUIState.ClassBooking)?.let { it.bottomCtaUI !is ClassBookingBottomCTAUI.AddCard && !it.loading } == true }
        val state = viewModel.uiState.value as CheckoutUIState.ClassBooking
        // The expected option is built with the state's own locale, so the comparison does not
        // turn on how that locale formats.
        assertEquals(ClassPaymentOptionUI.PricingOption("First Month Unlimited", "$59.00", state.feeUI!!.locale), state.paymentOptionUI)
        // The $63.28 total is the $59.00 option plus $4.28 of tax, the same amount the cart check
        // below expects.
        assertEquals("$63.28", state.feeUI!!.total)
        assertTrue(state.bottomCtaUI.toString(), state.bottomCtaUI is ClassBookingBottomCTAUI.WithPaymentType.Book)

        viewModel.intent(CheckoutUIIntent.UserActions.BottomCTAClick)
        idleUntil { result != null }
        assertEquals("4242", (result as CheckoutResult.Success.ClassBooking).paymentMethod!!.lastFour)
        val cart = JsonParser.parseString(gateway("GET", "Sales/5002/Carts")).asJsonObject
        assertEquals("Finalized", cart.get("State").asString)
        assertEquals("63.28", cart.getAsJsonObject("Totals").get("Total").asString)
        assertEquals("0", cart.getAsJsonObject("Totals").get("AmountRemaining").asString)
        // single() throws unless the cart holds exactly one payment, so this also shows that card
        // 9104 alone paid the 63.28.
        assertEquals("9104", cart.getAsJsonArray("Payments").single().asJsonObject.getAsJsonObject("PaymentMethod").get("Id").asString)
        // The pattern allows an optional backslash and quote after the key, so it finds the id in
        // plain JSON or inside an escaped JSON string. \b keeps a longer id such as 303050 from
        // matching.
        assertTrue(gateway("GET", "v1/user/bookings").contains(Regex("mb_class_id\\\\?\"?:\\s*30305\\b")))
    }
}
