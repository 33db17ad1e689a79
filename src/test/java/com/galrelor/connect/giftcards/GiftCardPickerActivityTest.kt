/*
 * Walks a gift card purchase through the fragment steps of one GiftCardPickerActivity: the list
 * for location 9001, the style editor, the recipient form and the quick book dialog. At each
 * hand-off it checks which fragment fills fragment_container. It ends by reading the cart back
 * from the test gateway to confirm that the sale was finalized and paid with payment method 9101.
 * Each step is asynchronous, so an idleUntil poll comes before its views are touched.
 */
package com.galrelor.connect.giftcards

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.workflow.booking.FullScreenConfirmationScreenActivity
import com.galrelor.connect.gateway
import com.galrelor.connect.quickbook.QuickBookDialog
import com.galrelor.connect.idleUntil
import com.galrelor.connect.signIn
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.connect.visibleTexts
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.Location
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.google.gson.JsonParser

@RunWith(ConnectTestRunner::class)
class GiftCardPickerActivityTest {

    /** The business's gift cards are listed with their price; the picked one goes through its design and recipient steps and is bought with the stored card. */
    @Test
    fun listsTheBusinessGiftCardsAndBuysOne() {
        signIn()
        var location: Location? = null
        // The fetch is asynchronous: success stores the location, failure rethrows, and the next
        // line waits for the value.
        ServiceLocator.locationRepository.getLocation(9001, { location = it }, { throw it }, false, false)
        idleUntil { location != null }
        // As the business details' gift card row opens it.
        val intent = GiftCardPickerActivity.newIntent(ApplicationProvider.getApplicationContext(), location!!.toLocationReference())
        val activity = Robolectric.buildActivity(GiftCardPickerActivity::class.java, intent).setup().get()
        idleUntil { activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is GiftCardListFragment }
        val list = activity.findViewById<RecyclerView>(R.id.gift_card_list)!!
        idleUntil { list.childCount > 0 }
        val texts = visibleTexts(list)
        // The price check accepts any text containing 50, so the currency format around it does
        // not matter.
        assertTrue(texts.toString(), texts.contains("Harbor Yoga Gift Card") && texts.any { it.contains("50") })
        // the step's title in the screen's toolbar, its action bar
        assertEquals(activity.getString(R.string.gift_cards), activity.supportActionBar!!.title)

        list.getChildAt(0).performClick()
        idleUntil { activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is GiftCardStyleEditorFragment }
        // The activity's selectedGiftCard holds the clicked card once the editor is shown.
        assertEquals("Harbor Yoga Gift Card", activity.selectedGiftCard!!.item.name)

        // The design step's Next, then the recipient form's fields in order and its Next, then the stored card in the quick book.
        activity.findViewById<View>(R.id.gift_card_form_next_button)!!.performClick()
        idleUntil { activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is GiftCardFormEntryFragment }
        val form = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView()
        // setText runs on each field as the list is built, so fields holds the filled EditTexts in
        // the order the form should show them.
        val fields = listOf(R.id.gift_card_recipient_full_name_edit_text to "Jamie Rivera", R.id.gift_card_recipient_email_address_edit_text to "jamie@example.com",
            R.id.gift_card_recipient_confirm_email_address_edit_text to "jamie@example.com", R.id.gift_card_recipient_subject_edit_text to "Happy birthday")
            .map { (id, text) -> form.findViewById<EditText>(id)!!.apply { setText(text) } }
        // Measuring with unspecified specs and laying out at 1080 by 3000 gives the form real
        // positions; before layout, every view sits at the origin and the order check could not
        // pass.
        form.measure(0, 0); form.layout(0, 0, 1080, 3000)
        val next = form.findViewById<View>(R.id.gift_card_form_next_button)!!
        // Each field must sit strictly above the next one, and the last field above the Next
        // button.
        assertTrue(fields.zipWithNext().all { (a, b) -> a.locationOnScreen()[1] < b.locationOnScreen()[1] } && fields.last().locationOnScreen()[1] < next.locationOnScreen()[1])
        next.performClick()
        lateinit var quickBook: QuickBookDialog
        // The dialog is taken from the activity's fragments and stored once its view exists.
        idleUntil { activity.supportFragmentManager.fragments.filterIsInstance<QuickBookDialog>().firstOrNull()?.also { quickBook = it }?.view != null }
        val book = quickBook.requireView().findViewById<View>(R.id.quickbook_book_button)!!
        idleUntil { book.isShown }
        book.performClick()
        // The started confirmation screen signals that booking went through; Robolectric records
        // the intent instead of launching it.
        idleUntil { shadowOf(activity).nextStartedActivity?.component?.className == FullScreenConfirmationScreenActivity::class.java.name }
        // The cart must be Finalized and hold exactly one payment, because single throws
        // otherwise, and that payment's method id must be 9101.
        val cart = JsonParser.parseString(gateway("GET", "Sales/5001/Carts")).asJsonObject
        assertEquals("Finalized", cart.get("State").asString)
        assertEquals("9101", cart.getAsJsonArray("Payments").single().asJsonObject.getAsJsonObject("PaymentMethod").get("Id").asString)
    }

    /**
     * Returns x and y on screen; index 1 is the y used by the ordering check.
     */
    private fun View.locationOnScreen() = IntArray(2).also { getLocationOnScreen(it) }
}
