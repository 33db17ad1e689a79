/*
 * Backs a dialog where the user picks a saved credit card to pay for the current order, or starts
 * adding a new card. After initialize stores the location, fetchAndEmitCreditCards loads that
 * location's cards from the wallet repository, turns them into PaymentMethodViewState rows, marks
 * a selection and posts the list to paymentMethods. Clicks come back through selectionClicked.
 * Confirming a card writes it to the order repository and posts DoneSuccess to doneResult, while
 * adding a card logs an analytics event and opens the add-card screen through a launcher the
 * caller supplies.
 */
package com.galrelor.views.dialog.viewmodels

import com.galrelor.connect.analytics.OriginView
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.galrelor.connect.activities.workflow.AddPaymentCardActivity
import com.galrelor.connect.common.repository.LocationDataSource
import com.galrelor.connect.common.utilities.getPaymentResponseType
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodsCreditCardAttributes
import com.galrelor.connect.utils.api.gateway.model.PaymentResponseType
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.data.services.locator.ServiceLocator
import kotlinx.coroutines.launch

class CreditCardSelectionViewModel : ViewModel() {
    /**
     * Set by initialize and read by fetchAndEmitCreditCards and the add-card branch, so initialize
     * has to run first; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var initializer: CCSelectionInitializer

    private val paymentsInOrderLiveData: LiveData<List<PaymentMethodViewState?>?> =
        ServiceLocator.orderRepository.cartAndStatus.switchMap {
            liveData {
                emit(
                    it.first?.data?.attributes?.let { cartAttributes ->
                        it.first?.let { order ->
                            order.getPaymentResponseType(PaymentResponseType.CREDIT_CARD)
                                ?.map { it ->
                                    val card = ServiceLocator.walletRepository
                                        .getCreditCard(it.paymentMethodId ?: "")
                                    if (card != null) {
                                        PaymentMethodViewState(
                                            it.paymentMethodId ?: "",
                                            it.paymentType
                                                ?: PaymentResponseType.UNKNOWN.paymentTypeString,
                                            card.cardLastFour ?: "",
                                            true,
                                            true
                                        )
                                    } else null
                                }
                        }
                    }
                )
            }
        }

    private val _doneResult: MutableLiveData<DoneResult> = MutableLiveData()
    private val _dialog: MutableLiveData<DialogToShow> = MutableLiveData()
    private val _paymentMethods: MutableLiveData<List<PaymentMethodViewState?>?> = MutableLiveData()

    /**
     * Read-only views of the private backing fields, so observers can watch the values but cannot
     * post them.
     */
    val doneResult: LiveData<DoneResult>
        get() = _doneResult
    val dialog: LiveData<DialogToShow>
        get() = _dialog
    val paymentMethods: LiveData<List<PaymentMethodViewState?>?>
        get() = _paymentMethods

    fun initialize(passedInitializer: CCSelectionInitializer) {
        // The initializer is stored before the fetch starts because the fetch reads
        // initializer.locationReference.
        initializer = passedInitializer
        fetchAndEmitCreditCards()
    }

    fun fetchAndEmitCreditCards(forceRefresh: Boolean = false) {
        viewModelScope.launch {
            // forceRefresh is handed unchanged to getLocationCreditCards.
            ServiceLocator.walletRepository
                .getLocationCreditCards(initializer.locationReference, forceRefresh)?.map {
                    // When a card's attributes are not PaymentMethodsCreditCardAttributes,
                    // cardType and lastFour stay empty and isAccepted falls back to true, so that
                    // card is still shown as accepted.
                    PaymentMethodViewState(
                        it.id ?: "",
                        (it.attributes as? PaymentMethodsCreditCardAttributes)?.cardType ?: "",
                        (it.attributes as? PaymentMethodsCreditCardAttributes)?.cardLastFour ?: "",
                        (it.attributes as? PaymentMethodsCreditCardAttributes)?.isCardAccepted ?: true
                    )
                }?.also { paymentMethodViewStates ->
                    ServiceLocator.orderRepository.cartAndStatus.value?.first?.let { order ->
                        order.getPaymentResponseType(PaymentResponseType.CREDIT_CARD)?.firstOrNull()
                            ?.paymentMethodId?.also { selectedPaymentMethodId ->
                            paymentMethodViewStates.firstOrNull {
                                // The order's first credit-card payment decides the preselected
                                // row. With cards A and B and an order paying with B, only B is
                                // flagged; if no id matches, every row stays unselected at this
                                // step.
                                it?.paymentId == selectedPaymentMethodId
                            }?.isSelected = true
                        }
                    }
                    // A lone card is always flagged, even when the order names a different card or
                    // no card at all.
                    if(paymentMethodViewStates.size == 1) {
                        paymentMethodViewStates[0]?.isSelected = true
                    }
                }.also {
                    // This last also is not a safe call, so when the repository returns null, that
                    // null is posted too and observers see a null list instead of the previous
                    // one.
                    _paymentMethods.postValue(it)
                }
        }
    }

    /**
     * The context and launcher matter only for AddCCSelection; if either is null, that branch
     * still loads the location and logs the event but opens nothing.
     */
    fun selectionClicked(clickActivationType: ClickActivationType, activityContext: Context? = null, addCCRequestLauncher: ActivityResultLauncher<Intent>? = null) {
        when (clickActivationType) {
            is ClickActivationType.DoneSelection -> {
                // The chosen card replaces the order's payment as a single pair whose second
                // element is null; DoneSuccess is posted as soon as this call returns, without
                // checking any outcome of the change.
                ServiceLocator.orderRepository.changePayment(listOf(Pair(clickActivationType.selectedPayments.paymentId, null)))
                _doneResult.postValue(DoneResult.DoneSuccess)
            }
            ClickActivationType.PayGiftCardSelection -> surfaceGiftCardDialog()
            ClickActivationType.AddCCSelection -> {
                // The work runs in viewModelScope, so it is cancelled when the view model is
                // cleared. If the location comes back null, neither the analytics event nor the
                // add-card screen happens.
                viewModelScope.launch {
                    (ServiceLocator.locationRepository as LocationDataSource).getLocation(initializer.locationReference)?.let {
                        AnalyticsUtils.logBusinessEvent("(Quickbook) | tap event", it, "Tap Event", "Add a Card")
                        activityContext?.also { nonNullActivityContext ->
                            AddPaymentCardActivity.newIntent(
                                nonNullActivityContext,
                                it,
                                OriginView.PAYMENT_METHODS_SCREEN.viewName
                            ).also { intent ->
                                intent.putExtra("is_pos", true)
                                intent.putExtra("quickbook checkout", true)
                                // Whoever registered the launcher receives the add-card result;
                                // this view model does not refetch the list on its own, so calling
                                // fetchAndEmitCreditCards afterwards is up to the caller.
                                addCCRequestLauncher?.launch(intent)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun surfaceGiftCardDialog() {
        // Gift card payment has no handling yet.
    }

    class DialogToShow(val dialog: DialogFragment, val tag: String? = null)

    sealed class DoneResult {
        object DoneSuccess: DoneResult()
        class DoneFailure(val message: String): DoneResult()
    }

    /**
     * DoneSelection carries the chosen row, so it is a class matched with is; the other two carry
     * nothing and are singletons compared by equality.
     */
    sealed class ClickActivationType {
        class DoneSelection(val selectedPayments: PaymentMethodViewState): ClickActivationType()
        object PayGiftCardSelection : ClickActivationType()
        object AddCCSelection: ClickActivationType()
    }

    /**
     * isSelected is a var so fetchAndEmitCreditCards can flag rows after building them; isAccepted
     * is false when it is not passed.
     */
    class PaymentMethodViewState(val paymentId: String, val cardType: String, val lastFour: String, val isAccepted: Boolean = false, var isSelected: Boolean = false) {
        /**
         * Computed once at construction from cardType and isAccepted; both are vals, so the icon
         * stays in step with them.
         */
        val ccImageResource = PaymentUtils.getCCIconResource(cardType, isAccepted)
    }

    /**
     * Holds only the location reference, so it can be carried in a Bundle or Parcel.
     */
    class CCSelectionInitializer(val locationReference: LocationReference): Parcelable {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Delegates to LocationReference. createFromParcel reads the same data back with
            // LocationReference.CREATOR, so the two must stay in step, because the parcel holds
            // nothing else.
            locationReference.writeToParcel(parcel, flags)
        }

        override fun describeContents(): Int {
            // Zero means the parcelled contents include no file descriptors.
            return 0
        }

        /**
         * Naming the companion CREATOR gives the class the static CREATOR field that Android looks
         * up when unparcelling.
         */
        companion object CREATOR : Parcelable.Creator<CCSelectionInitializer> {
            override fun createFromParcel(parcel: Parcel): CCSelectionInitializer {
                return CCSelectionInitializer(LocationReference.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<CCSelectionInitializer?> {
                return arrayOfNulls(size)
            }
        }
    }
}
