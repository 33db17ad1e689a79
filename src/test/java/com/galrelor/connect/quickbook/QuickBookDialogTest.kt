package com.galrelor.connect.quickbook

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.R
import com.galrelor.connect.activities.details.openClass
import com.galrelor.connect.activities.list.services.classes.openSingleDropIn
import com.galrelor.connect.activities.workflow.AddPaymentCardActivity
import com.galrelor.connect.activities.workflow.saveCard
import com.galrelor.connect.fingerTapWords
import com.galrelor.connect.gateway
import com.galrelor.connect.idleUntil
import com.galrelor.connect.layOut
import com.galrelor.connect.signIn
import com.galrelor.connect.views
import com.galrelor.connect.visibleTexts
import com.galrelor.data.services.MBAuth
import com.galrelor.views.dialog.SelectCreditCardDialog
import com.galrelor.views.dialog.SimpleCatalogItemPickerDialog
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.math.BigDecimal

@RunWith(ConnectTestRunner::class)
class QuickBookDialogTest {

    /** "Book" on the class details opens the legacy quick-book dialog (the class checkout while the refactored one is off); it offers the user's pass and books the class with it, and the server holds the booking. */
    @Test
    fun booksAClassWithThePassInTheQuickBookDialog() {
        signIn()
        val booked = Regex("mb_class_id\\\\?\"?:\\s*30203\\b")
        assertFalse(gateway("GET", "v1/user/bookings").contains(booked))
        val host = openClass(5001, 30203L, "Evening Yin")
        val dialog = openQuickBook(host)
        // the dialog is set up once its view state is known: here the pass, shown by name
        val passName = dialog.requireView().findViewById<TextView>(R.id.quickbook_current_pass_name)!!
        idleUntil { passName.isShown && passName.text.contains("10 Class Pass") }
        // a class that the pass pays for shows no order lines, and no blank row for a pricing option or a card
        assertTrue(visibleTexts(dialog.requireView()).none { it in setOf("Discount", "Subtotal", "Tax") })
        assertTrue((passName.parent.parent as ViewGroup).children.none { it is ViewGroup && it.isShown && visibleTexts(it).isEmpty() })
        dialog.requireView().findViewById<View>(R.id.quickbook_book_nopay_button)!!.performClick()
        idleUntil { gateway("GET", "v1/user/bookings").contains(booked) }
        idleUntil { shadowOf(host).resultCode == Activity.RESULT_OK }
    }

    /** Until the dialog knows what the user may do it shows no booking button, so a tap at once finds none (it used to crash); the button shows once it knows. */
    @Test
    fun anEarlyTapFindsNoButtonUntilTheDialogKnowsItsState() {
        signIn()
        val host = openClass(5001, 30200L, "Evening Yin")
        val book = host.findViewById<View>(R.id.class_event_type_book_button)!!
        book.performClick()
        host.supportFragmentManager.executePendingTransactions()
        val dialog = host.supportFragmentManager.findFragmentByTag(QuickBookDialog.TAG) as QuickBookDialog
        val buttons = listOf(R.id.quickbook_book_nopay_button, R.id.quickbook_book_button).map { dialog.requireView().findViewById<View>(it)!! }
        buttons.filter { it.isShown }.forEach { it.performClick() }
        assertFalse(buttons.any { it.isShown })
        idleUntil { buttons.any { it.isShown } }
    }

    /** A dynamically priced class shows its dynamic price on its details and in the quick-book dialog; booking it with the stored card puts it in the cart at that price. */
    @Test
    fun booksADynamicallyPricedClassAtItsDynamicPrice() {
        signIn()
        gateway("DELETE", "Sales/5003/Carts")
        val host = openClass(5003, 30701L, "Sound Bath")
        // the dynamic price, with the drop-in price as the old one
        val texts = visibleTexts(host.window.decorView)
        assertTrue(texts.toString(), "$19.50" in texts && host.getString(R.string.old_price, "$30.00") in texts)
        val dialog = openQuickBook(host)
        val price = dialog.requireView().findViewById<TextView>(R.id.quickbook_popt_price)!!
        val bookButton = dialog.requireView().findViewById<View>(R.id.quickbook_book_button)!!
        val loading = dialog.requireView().findViewById<View>(R.id.quickbook_loading)!!
        // the class is in the cart, with the stored card's payment
        idleUntil { !loading.isShown && price.text.startsWith("$19.50") && bookButton.isShown && cart().getAsJsonArray("Payments").size() == 1 }
        val line = cart().getAsJsonArray("Items").single().asJsonObject
        assertEquals(0, BigDecimal("19.5").compareTo(line.getAsJsonObject("Item").getAsJsonObject("Price").get("Amount").asBigDecimal))
        bookButton.performClick()
        idleUntil { gateway("GET", "v1/user/bookings").contains(Regex("mb_class_id\\\\?\"?:\\s*30701\\b")) }
    }

    /** A class's quick book prices it with what pays for that class: a pilates class, at a studio that sells no pass or deal, at its own drop-in price. */
    @Test
    fun offersTheClassesOwnPrice() {
        signIn()
        val dialog = openQuickBook(openClass(5004, 30802L, "Reformer Pilates"))
        val price = dialog.requireView().findViewById<TextView>(R.id.quickbook_popt_price)!!
        val loading = dialog.requireView().findViewById<View>(R.id.quickbook_loading)!!
        idleUntil { !loading.isShown && price.text.isNotEmpty() }
        assertTrue(price.text.toString(), price.text.startsWith("$30.00"))
    }

    /** Two accounts' carts at one business are their own: the second account's quick book of a class there leaves the first account's cart as it was. */
    @Test
    fun eachAccountsCartAtABusinessIsItsOwn() {
        signIn()
        val mine = quickBookLines(openClass(5003, 30704L, "Sound Bath"))
        MBAuth.logout()
        signIn("jo.tanaka@example.com")
        val theirs = quickBookLines(openClass(5003, 30701L, "Sound Bath"))
        assertTrue("$theirs $mine", theirs.none { it in mine })
        MBAuth.logout()
        signIn()
        assertEquals(mine, lines())
    }

    /** On a class that the user's pass covers, a finger on the quick book's current pass opens the pricing-option picker, and the option picked there is the one the quick book then uses. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text laid out as drawn, so a touch at the words lands on them
    fun aFingerOnTheCurrentPassOpensThePricingOptions() {
        signIn()
        val dialog = openQuickBook(openClass(5001, 30200L, "Evening Yin"))
        val window = dialog.requireDialog().window!!.decorView
        val passName = dialog.requireView().findViewById<TextView>(R.id.quickbook_current_pass_name)!!
        idleUntil { layOut(window); passName.isShown && passName.text.contains("10 Class Pass") }
        fingerTapWords(passName, "10 Class Pass")
        lateinit var picker: View
        idleUntil { (dialog.childFragmentManager.findFragmentByTag("QuickBookCatalogItemSelectionDialog") as? SimpleCatalogItemPickerDialog)?.dialog?.window?.decorView?.also { picker = it } != null }
        idleUntil { layOut(picker); visibleTexts(picker).containsAll(listOf("Your passes", "Buy a pass", "Drop-in: Evening Yin")) }
        fingerTapWords(views(picker, TextView::class.java).first { it.text.toString() == "Drop-in: Evening Yin" }, "Drop-in")
        val option = dialog.requireView().findViewById<TextView>(R.id.quickbook_popt_name)!!
        val bookButton = dialog.requireView().findViewById<View>(R.id.quickbook_book_button)!!
        idleUntil { layOut(window); option.isShown && option.text.toString() == "Drop-in: Evening Yin" && bookButton.isShown }
        assertFalse(passName.isShown)
        gateway("DELETE", "Sales/5001/Carts")
    }

    /** In the quick book's card picker, a listed card added again is picked on its own row, the other card no longer picked. */
    @Test
    fun aListedCardAddedAgainIsPickedOnItsRow() {
        signIn()
        val before = billingIds()
        // the user's second stored card, listed below the first (…4242)
        gateway("POST", "v1/user/billing", """{"cardNumber":"5555555555554444","expirationMonth":"8","expirationYear":"2031","first_name":"Alex","last_name":"Rivera"}""")
        val dialog = openSingleDropIn()
        dialog.requireView().findViewById<View>(R.id.quickbook_payment_selector)!!.performClick()
        idleUntil { dialog.childFragmentManager.findFragmentByTag("SelectCreditCardDialog")?.view != null }
        val picker = dialog.childFragmentManager.findFragmentByTag("SelectCreditCardDialog") as SelectCreditCardDialog
        val cards = picker.requireView()
        val window = picker.requireDialog().window!!.decorView
        val list = cards.findViewById<RecyclerView>(R.id.recyclerview_split_cc_container)!!
        fun checked(row: Int) = list.findViewHolderForAdapterPosition(row)?.itemView?.findViewById<RadioButton>(R.id.cc_selection_radio)?.isChecked == true
        idleUntil { list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idleUntil { layOut(window); checked(1) && !checked(0) }
        val rows = list.adapter!!.itemCount

        // "Add card" with the first card's number again, saved
        cards.findViewById<View>(R.id.dialog_select_payment_add_cc_button)!!.performClick()
        val host = dialog.requireActivity()
        val started = shadowOf(host).nextStartedActivityForResult.intent
        val add = Robolectric.buildActivity(AddPaymentCardActivity::class.java, started).setup().get()
        saveCard(add, "4242424242424242", "12/30")
        idleUntil { add.isFinishing }
        shadowOf(host).receiveResult(started, shadowOf(add).resultCode, shadowOf(add).resultIntent)

        // the card's row is picked, and the list has no new row
        idleUntil { layOut(window); checked(0) && !checked(1) }
        assertEquals(rows, list.adapter!!.itemCount)
        (billingIds() - before).forEach { gateway("DELETE", "v1/user/billing/$it") }
    }

    private fun billingIds() = JsonParser.parseString(gateway("GET", "v1/user/billing")).asJsonObject.getAsJsonArray("data").map { it.asJsonObject.get("id").asString }.toSet()

    /** "Book" on the class details [host]: its quick book, once the dialog has its view. */
    private fun openQuickBook(host: FragmentActivity): QuickBookDialog {
        host.findViewById<View>(R.id.class_event_type_book_button)!!.performClick()
        lateinit var dialog: QuickBookDialog
        idleUntil { (host.supportFragmentManager.findFragmentByTag(QuickBookDialog.TAG) as? QuickBookDialog)?.also { dialog = it }?.view != null }
        return dialog
    }

    /** "Book" on the class details: the lines of the cart that its quick book fills, once it shows its book button. */
    private fun quickBookLines(host: FragmentActivity): List<String> {
        val dialog = openQuickBook(host)
        val bookButton = dialog.requireView().findViewById<View>(R.id.quickbook_book_button)!!
        idleUntil { !dialog.requireView().findViewById<View>(R.id.quickbook_loading)!!.isShown && bookButton.isShown && lines().isNotEmpty() }
        return lines()
    }

    private fun lines() = cart().getAsJsonArray("Items").map { it.asJsonObject.get("Id").asString }

    private fun cart() = JsonParser.parseString(gateway("GET", "Sales/5003/Carts")).asJsonObject
}
