package com.galrelor.connect.contracts

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.list.services.PricingListActivity
import com.galrelor.connect.activities.workflow.booking.FullScreenConfirmationScreenActivity
import com.galrelor.connect.gateway
import com.galrelor.connect.idleUntil
import com.galrelor.connect.quickbook.QuickBookDialog
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.connect.visibleTexts
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(ConnectTestRunner::class)
class ContractsCategoryListFragmentTest {

    /** The studio's pricing shows its contracts in their own tab; the user picks one, moves its start date, accepts its terms and pays with the saved card; the server holds the paid contract and the user has its pass. */
    @Test
    fun buysAContractFromTheStudiosPricing() {
        signIn()
        var location: Location? = null
        ServiceLocator.locationRepository.getLocation(9001, { location = it }, { throw it }, false, false)
        idleUntil { location != null }
        // As the business details' "Pricing" opens it; the contracts come last among its tabs.
        val intent = PricingListActivity.newIntent(ApplicationProvider.getApplicationContext(), location!!.toLocationReference())
        val activity = Robolectric.buildActivity(PricingListActivity::class.java, intent).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.activity_services_pricing_tab_layout)!!
        idleUntil { tabs.tabCount > 0 }
        tabs.getTabAt(tabs.tabCount - 1)!!.select()
        val contracts = activity.supportFragmentManager.fragments.filterIsInstance<ContractsCategoryListFragment>().single()
        val list = contracts.requireView().findViewById<RecyclerView>(R.id.category_list)!!
        idleUntil { list.findViewHolderForAdapterPosition(1) != null }
        assertEquals(listOf("Unlimited Yoga Membership", "$99", "Ten Class Flex Agreement", "$120"), visibleTexts(list))
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // The details: the start date moves to the second date offered.
        val details = shown<ContractDetailsDialog>(contracts.childFragmentManager, "ContractDetailsDialog")
        details.requireView().findViewById<View>(R.id.contract_details_change)!!.performClick()
        val dates = shown<ContractDateSelectionDialog>(details.childFragmentManager, "ContractDateSelectionDialog")
        val dateRows = dates.requireView().findViewById<RecyclerView>(R.id.rv_start_date_container)!!
        idleUntil { dateRows.findViewHolderForAdapterPosition(1) != null }
        val secondDate = dateRows.findViewHolderForAdapterPosition(1)!!.itemView
        val chosen = SimpleDateFormat("EEE MM/dd/yyyy", Locale.getDefault()).parse(secondDate.findViewById<TextView>(R.id.date)!!.text.toString())!!
        secondDate.performClick()
        dates.requireView().findViewById<View>(R.id.dialog_start_date_done_button)!!.performClick()
        val startDate = details.requireView().findViewById<TextView>(R.id.contract_details_start_date)!!
        idleUntil { startDate.text.endsWith(SimpleDateFormat("MM/dd/yy", Locale.US).format(chosen)) }
        details.requireView().findViewById<View>(R.id.contract_details_next)!!.performClick()

        // The terms, accepted.
        val terms = shown<ContractConditionsDialog>(contracts.childFragmentManager, "ContractConditionsDialog")
        assertTrue(visibleTexts(terms.requireView()).any { it.startsWith("The membership runs for 12 months") } && !terms.requireView().findViewById<View>(R.id.terms_overlay)!!.isShown)
        terms.requireView().findViewById<View>(R.id.terms_accept)!!.performClick()

        // The checkout (the legacy quick-book dialog while the refactored one is off) with the saved card: $99 and tax.
        val checkout = shown<QuickBookDialog>(contracts.childFragmentManager, QuickBookDialog.TAG)
        val buy = checkout.requireView().findViewById<View>(R.id.quickbook_book_button)!!
        val loading = checkout.requireView().findViewById<View>(R.id.quickbook_loading)!!
        idleUntil { buy.isShown && !loading.isShown }
        val texts = visibleTexts(checkout.requireView())
        // one renewal date, and no discount row for a contract without one
        assertTrue(texts.toString(), texts.containsAll(listOf("•••• 4242", "$106.18")) && texts.count { it == "Renewal date" } == 1 && "Discount" !in texts)
        buy.performClick()

        // The purchase confirmation for the contract.
        lateinit var confirmation: android.content.Intent
        idleUntil { shadowOf(activity).nextStartedActivityForResult?.intent?.also { confirmation = it } != null }
        assertEquals(FullScreenConfirmationScreenActivity::class.java.name, confirmation.component!!.className)
        val confirmed = Robolectric.buildActivity(FullScreenConfirmationScreenActivity::class.java, confirmation).setup().get()
        idleUntil { visibleTexts(confirmed.window.decorView).contains("Unlimited Yoga Membership") }
        assertTrue(visibleTexts(confirmed.window.decorView).contains(SimpleDateFormat("MM/dd/yy", Locale.US).format(chosen)))

        // The server's cart is paid by the card, the contract starts on the chosen date with the card for its monthly payments, and the user holds its pass.
        val cart = JsonParser.parseString(gateway("GET", "Sales/5001/Carts")).asJsonObject
        assertEquals("Finalized", cart.get("State").asString)
        assertEquals("106.18", cart.getAsJsonObject("Totals").get("Total").asString)
        assertEquals("0", cart.getAsJsonObject("Totals").get("AmountRemaining").asString)
        val contract = cart.getAsJsonArray("Packages").single().asJsonObject
        assertEquals("9101", contract.getAsJsonObject("ContractPaymentMethod").get("Id").asString)
        val startsOn = contract.getAsJsonObject("CatalogPackage").getAsJsonArray("Templates").single().asJsonObject.getAsJsonArray("Metadata")
            .map { it.asJsonObject }.single { it.get("Key").asString == "StartDate" }.get("Value").asString
        assertTrue(startsOn, startsOn.startsWith(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(chosen)))
        assertTrue(gateway("GET", "v1/user/passes").contains("\"name\":\"Unlimited Monthly Classes\""))
    }
}

/** The dialog that [tag] names on [manager], once its view is there. */
private inline fun <reified T : DialogFragment> shown(manager: FragmentManager, tag: String): T {
    var dialog: T? = null
    idleUntil { (manager.findFragmentByTag(tag) as? T)?.also { dialog = it }?.view != null }
    return dialog!!
}
