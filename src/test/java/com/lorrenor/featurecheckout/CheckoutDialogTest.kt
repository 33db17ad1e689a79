package com.lorrenor.featurecheckout

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galrelor.connect.R
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.visibleTexts
import com.galrelor.views.dialog.SimpleCatalogItemPickerDialog
import com.galrelor.views.dialog.familyaccounts.FamilyAccountSelectionDialogFragment
import com.galrelor.analytics.OriginInfo
import com.galrelor.classbooking.BookabilityStatus
import com.galrelor.connect.ConnectTestRunner
import com.galrelor.connect.activities.details.ClassTypeDetailsActivity
import com.galrelor.connect.checkout.toDetails
import com.galrelor.connect.checkout.toStudioLocation
import com.galrelor.connect.classes.ClassTypeDetailsViewModel
import com.galrelor.connect.gateway
import com.galrelor.connect.idleUntil
import com.galrelor.connect.profile.schedule.openSchedule
import com.galrelor.connect.profile.schedule.rows
import com.galrelor.connect.profile.schedule.visitRow
import com.galrelor.connect.signIn
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.domain.ClassTypeObject
import com.galrelor.domain.connv1.Visit
import com.lorrenor.featurecheckout.presentation.AnalyticsInfo
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIIntent
import com.lorrenor.featurecheckout.presentation.uistate.ClassBookingBottomCTAUI
import com.lorrenor.featurecheckout.presentation.uistate.ClassPaymentOptionUI
import com.lorrenor.featurecheckout.presentation.uistate.CheckoutUIState
import com.lorrenor.featurecheckout.presentation.viemodel.CheckoutViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

@RunWith(ConnectTestRunner::class)
class CheckoutDialogTest {

    /** "Book" opens the checkout for the class with the user's pass chosen; the bottom button books it and the server holds the booking. */
    @Test
    fun booksAClassThroughTheCheckout() {
        signIn()
        val (host, cto) = openClass(30205)
        val (viewModel, result) = openCheckout(host, cto)
        assertEquals("10 Class Pass", (viewModel.uiState.value as CheckoutUIState.ClassBooking).paymentOptionUI?.name)
        viewModel.intent(CheckoutUIIntent.UserActions.BottomCTAClick)
        idleUntil { result() != null }
        assertTrue(result().toString(), result() is CheckoutResult.Success.ClassBooking)
        assertTrue(gateway("GET", "v1/user/bookings").contains(Regex("mb_class_id\\\\?\"?:\\s*30205\\b")))
    }

    /** The checkout sheet open on a class's details is there again when the screen is recreated (a rotation). */
    @Test
    fun theCheckoutSheetIsRestoredWhenItsScreenIsRecreated() {
        signIn()
        val (first, cto) = openClass(30205)
        val screen = Robolectric.buildActivity(ClassTypeDetailsActivity::class.java, first.intent).setup()
        openCheckout(screen.get(), cto)
        screen.recreate()
        idleUntil { screen.get().supportFragmentManager.fragments.filterIsInstance<CheckoutDialog>().singleOrNull()?.view != null }
    }

    /** A full class offers its wait-list; the checkout puts the user on it, and the class details take them off again. */
    @Test
    fun joinsAndLeavesTheWaitlistOfAFullClass() {
        signIn()
        val (host, cto) = openClass(30502)
        val (viewModel, result) = openCheckout(host, cto)
        viewModel.intent(CheckoutUIIntent.UserActions.BottomCTAClick)
        idleUntil { result() != null }
        val booked = (result() as CheckoutResult.Success.ClassBooking).classBooking!!
        assertEquals(BookabilityStatus.ON_WAITLIST, booked.bookabilityStatus)
        assertFalse(gateway("GET", "v1/user/bookings").contains(Regex("mb_class_id\\\\?\"?:\\s*30502\\b")))
        // Profile's schedule lists the class as wait-listed
        val status = visitRow(openSchedule { it.name == "Full Moon Restore" }.second) { it.name == "Full Moon Restore" }.findViewById<TextView>(R.id.status_button)!!
        assertEquals(listOf(View.VISIBLE, "Waitlisted"), listOf(status.visibility, status.text.toString()))

        val details = ViewModelProvider(host)[ClassTypeDetailsViewModel::class.java]
        details.cancelFromWaitlist(booked.waitlistId!!, cto.location)
        idleUntil { details.waitlistCanceled.value != null }
        assertTrue(details.waitlistCanceled.value!!)
        assertEquals(BookabilityStatus.WAITLISTABLE, classStatus(30502))
        // and no longer once the user has left the list
        assertFalse(rows(openSchedule { it.name == "Sunrise Flow" }.second).any { it is Visit && it.name == "Full Moon Restore" })
    }

    /** The sheet's pricing option row offers the studio's options; one picked instead of the user's pass prices the class, and the sheet shows its Buy button again. */
    @Test
    fun offersItsBuyButtonAgainAfterAPricingOptionIsPicked() {
        signIn()
        val (host, cto) = openClass(30200)
        val (viewModel, _) = openCheckout(host, cto)
        val sheet = host.supportFragmentManager.fragments.filterIsInstance<CheckoutDialog>().single()
        sheet.requireView().findViewById<View>(R.id.pricing_option_container)!!.performClick()
        lateinit var picker: SimpleCatalogItemPickerDialog
        idleUntil { (sheet.childFragmentManager.findFragmentByTag("PricingOptionsDialog") as? SimpleCatalogItemPickerDialog)?.also { picker = it }?.view != null }
        val rows = picker.requireView().findViewById<RecyclerView>(R.id.catalog_dialog_recycler)!!
        // the last row is one of the studio's pricing options, below the user's passes
        val last = rows.adapter!!.itemCount - 1
        rows.scrollToPosition(last)
        idleUntil { rows.findViewHolderForAdapterPosition(last) != null }
        rows.findViewHolderForAdapterPosition(last)!!.itemView.performClick()
        idleUntil { (viewModel.uiState.value as CheckoutUIState.ClassBooking).let { it.paymentOptionUI is ClassPaymentOptionUI.PricingOption && !it.loading } }
        val button = sheet.requireView().findViewById<TextView>(R.id.tv_button)!!
        assertEquals(listOf(true, "Buy"), listOf(button.isShown, button.text.toString()))
    }

    /** The signed-in user's family members come from the gateway; the checkout's "book for" picker switches the booking to one of them. */
    @Test
    fun booksForAFamilyMember() {
        signIn()
        MainScope().launch { ServiceLocator.userRepository.getAssociatedUsersFromGateway() }
        idleUntil { SharedPreferencesUtils.getAssociatedUsersForCurrentUser().isNotEmpty() }
        val (host, cto) = openClass(30201)
        val (viewModel, result) = openCheckout(host, cto)
        viewModel.intent(CheckoutUIIntent.UserActions.FamilyAccountClick)
        lateinit var picker: FamilyAccountSelectionDialogFragment
        idleUntil { (host.supportFragmentManager.fragments.filterIsInstance<CheckoutDialog>().single().childFragmentManager.findFragmentByTag("FamilyAccountSelectionDialogFragment") as? FamilyAccountSelectionDialogFragment)?.also { picker = it }?.view != null }
        val rows = picker.requireView().findViewById<RecyclerView>(R.id.rcv_family_account)!!
        assertEquals(listOf("Alex Rivera", "Mia Rivera"), visibleTexts(rows))
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        picker.requireView().findViewById<View>(R.id.tv_continue)!!.performClick()
        idleUntil { (viewModel.uiState.value as CheckoutUIState.ClassBooking).let { it.familyAccountUI?.memberName == "Mia Rivera" && !it.loading } }
        viewModel.intent(CheckoutUIIntent.UserActions.BottomCTAClick)
        idleUntil { result() != null }
        assertEquals("100003", (result() as CheckoutResult.Success.ClassBooking).bookedUserId)
    }
}

/** The class details screen of a class time of the Harbor Yoga studio, with the class as the app reads it from the gateway by its inventory reference. */
private fun openClass(classTimeId: Long): Pair<ClassTypeDetailsActivity, ClassTypeObject> {
    var cto: ClassTypeObject? = null
    MainScope().launch { cto = ServiceLocator.classesRepository.getClassDetails("MB", "{\"mb_site_id\":5001,\"mb_location_id\":1,\"mb_master_location_id\":9001,\"mb_class_id\":$classTimeId,\"inventory_source\":\"MB\"}") }
    idleUntil { cto != null }
    StaticInstance.selectedClassTypeObject = cto
    val intent = Intent(RuntimeEnvironment.getApplication(), ClassTypeDetailsActivity::class.java)
    val activity = Robolectric.buildActivity(ClassTypeDetailsActivity::class.java, intent).setup().get()
    return activity to cto!!
}

/** The checkout sheet for the class, with the param as the schedule's class row builds it (ScheduledClassListViewModel.showCheckoutDialog), once it has loaded the class. */
private fun openCheckout(host: ClassTypeDetailsActivity, cto: ClassTypeObject): Pair<CheckoutViewModel, () -> CheckoutResult?> {
    var result: CheckoutResult? = null
    val param = CheckoutParam.ClassBooking(
        classDetails = cto.toDetails(),
        studioLocation = cto.location.toStudioLocation(),
        analyticsInfo = AnalyticsInfo(OriginInfo.OriginView.CLASS_DETAILS, OriginInfo.OriginComponent.CLASS_TIME_CARD),
    )
    val dialog = CheckoutDialog.newInstance(param).setOnResultListener { result = it }
    dialog.show(host.supportFragmentManager, null)
    host.supportFragmentManager.executePendingTransactions()
    val viewModel = ViewModelProvider(dialog)[CheckoutViewModel::class.java]
    idleUntil { (viewModel.uiState.value as? CheckoutUIState.ClassBooking)?.let { it.bottomCtaUI !is ClassBookingBottomCTAUI.AddCard && !it.loading } == true }
    return viewModel to { result }
}

private fun classStatus(classTimeId: Long): BookabilityStatus? {
    var status: BookabilityStatus? = null
    MainScope().launch { status = ServiceLocator.classesRepository.getClassDetails(5001, classTimeId, true)?.status?.id?.let { BookabilityStatus.fromId(it) } }
    idleUntil { status != null }
    return status
}
