/*
 * Drives a dialog for splitting an order's payment: it publishes the order total, the selectable
 * payment methods, dialogs to show, intents and a done result as LiveData for a view to observe.
 * The view reports clicks through selectionClicked. That method either hands the selected payments
 * to the order repository and posts success, or builds a dialog and posts it for the view to show.
 * mockQBDialog fills the total and two sample cards with fixed US values. All updates use
 * postValue, so they may be sent from any thread and observers receive them on the main thread.
 */
package com.galrelor.views.dialog.viewmodels

import android.content.Context
import android.content.Intent
import android.view.KeyEvent

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import com.galrelor.ConnectApp
import com.galrelor.connect.R
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.views.dialog.MaterialOptionDialog
import com.galrelor.views.dialog.lib.NumberEntryDialog

import java.util.Locale

class SplitCreditCardViewModel : ViewModel() {

    /**
     * Taken from the application rather than an Activity, so the ViewModel can outlive screen
     * recreation without holding a destroyed Activity. It is used here to read string resources.
     */
    private val applicationContext: Context = ConnectApp.getInstance().applicationContext

    // Order Total
    private val _orderTotal = MutableLiveData<OrderTotal>()
    val orderTotal: LiveData<OrderTotal> = _orderTotal

    // Results
    private val _doneResult = MutableLiveData<DoneResult>()
    val doneResult = _doneResult as LiveData<DoneResult>

    // DialogPipeline
    private val _dialog = object : MutableLiveData<DialogToShow>() {
        // Set on every new value and cleared by the first wrapped observer that delivers it, so
        // with several observers only one receives each dialog.
        private var pending = false

        // postValue ends in a call to setValue on the main thread, so dialogs posted from
        // selectionClicked also pass through here and mark themselves pending.
        override fun setValue(value: DialogToShow?) {
            pending = true
            super.setValue(value)
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in DialogToShow>) {
            // Wraps the caller's observer. LiveData replays the current value to any newly active
            // observer, and the pending check drops that replay once the value has been delivered.
            super.observe(owner) {
                if (pending) {
                    pending = false
                    observer.onChanged(it)
                }
            }
        }
    }
    /**
     * Each posted dialog reaches an observer once, so one attached later, as after a recreation,
     * does not show the last dialog again.
     */
    val dialog: LiveData<DialogToShow> = _dialog

    // Intent
    private val _intentPipeline = MutableLiveData<Intent>()
    val intentPipeline: LiveData<Intent> = _intentPipeline

    // Money Used
    private val _paymentMethods = MutableLiveData<List<PaymentMethodViewState>>()
    val paymentMethods: LiveData<List<PaymentMethodViewState>> = _paymentMethods

    fun mockQBDialog() {
        // The total is posted as a formatted currency string, while the card balances below are
        // plain digit strings.
        _orderTotal.postValue(OrderTotal("$30.00"))
        _paymentMethods.postValue(
            listOf(
                PaymentMethodViewState(
                    paymentId = "1234",
                    locale = Locale.US,
                    cardType = "Visa",
                    lastFour = "1234",
                    ccImageResource = R.drawable.cc_visa,
                    availableBalance = "650",
                    currencyTextHint = "$0",
                    isAccepted = true
                ),
                PaymentMethodViewState(
                    paymentId = "5678",
                    locale = Locale.US,
                    cardType = "Mastercard",
                    lastFour = "5678",
                    ccImageResource = R.drawable.cc_mastercard,
                    availableBalance = "450",
                    currencyTextHint = "$0",
                    isAccepted = true
                ),
            )
        )
    }

    /**
     * Checks each click type in turn and returns after the first match, so only one action runs
     * per click.
     */
    fun selectionClicked(clickActivationType: ClickActivationType) {
        if (clickActivationType is ClickActivationType.DoneSelection) {
            ServiceLocator.orderRepository
                .changePayment(clickActivationType.currentlySelectedPayments)

            // DoneSuccess is posted as soon as changePayment returns.
            _doneResult.postValue(DoneResult.DoneSuccess)
            return
        }

        if (clickActivationType is ClickActivationType.PayGiftCardSelection) {
            // The fragment is built here but shown by the observer, which receives it with its
            // tag. This keeps any FragmentManager out of the ViewModel.
            _dialog.postValue(
                DialogToShow(
                    dialog = NumberEntryDialog().apply {
                        setHeaderText(applicationContext.getString(R.string.gift_card))
                        setSubHeaderText(applicationContext.getString(R.string.gift_card_entry_prompt_message))
                        showHideKey(KeyEvent.KEYCODE_PERIOD, false)
                        showHideKey(KeyEvent.KEYCODE_MINUS, false)
                        setSubmitCallback {
                            this.dismiss()
                        }
                    },
                    tag = "NumberSelectionDialog"
                )
            )
            return
        }

        if (clickActivationType is ClickActivationType.AddCCSelection) {
            // Posted without a tag, so DialogToShow.tag stays null for this dialog.
            _dialog.postValue(
                DialogToShow(
                    dialog = MaterialOptionDialog().apply {
                            setMessageText("Add Credit Card Selected")
                        }
                )
            )
            return
        }

    }


    // ================================================================================================================ Data Classes
    class OrderTotal(
        val orderTotal: String
    )

    /**
     * Pairs a built fragment with an optional tag to show it under.
     */
    class DialogToShow(
        val dialog: DialogFragment,
        val tag: String? = null
    )

    /**
     * Amounts and hints are preformatted strings. ccImageResource may be null, and isAccepted
     * stays false unless set, as mockQBDialog does.
     */
    class PaymentMethodViewState(
        val paymentId: String,
        val locale: Locale,
        val currencyTextHint: String,
        val cardType: String,
        val lastFour: String,
        val ccImageResource: Int?,
        val availableBalance: String,
        val isAccepted: Boolean = false
    )

    /**
     * Outcome of finishing the selection. Only DoneFailure carries data, a message string.
     */
    sealed class DoneResult {
        object DoneSuccess : DoneResult()
        class DoneFailure(val message: String) : DoneResult()
    }

    /**
     * Click kinds the view sends to selectionClicked. Only DoneSelection carries data: the
     * selected payments as String and Number pairs, passed unchanged to changePayment.
     */
    sealed class ClickActivationType {
        class DoneSelection(val currentlySelectedPayments: List<Pair<String, Number>>) : ClickActivationType()
        object PayGiftCardSelection : ClickActivationType()
        object AddCCSelection : ClickActivationType()
    }
}
