/*
 * Validates newly added credit cards and looked-up gift cards for a payment-selection dialog, and
 * reports each outcome through two LiveData streams. initializeData should run first, because the
 * card and gift-card flows read the location and payment configuration from the stored
 * SelectCCInitializer. For a new card, refreshPaymentMethods refetches the site's methods and
 * finds the card by its last four digits. It then hands the card to processAddedPaymentMethod,
 * which notifies the listener and posts either success or rejection. For a gift card,
 * giftCardNumberInputted looks the number up on the IO dispatcher and classifies the card it gets
 * back, while lookup errors are posted from inside the callback.
 */
package com.galrelor.views.dialog.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.android.api.sales.MBSalesApi
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.connect.common.utilities.awaitCallbackResponse
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.connect.utils.getRecurringSupportValue
import com.galrelor.connect.utils.hasRecurringSupportMeta
import com.galrelor.connect.utils.runIfNotNull
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.galrelor.framework.abvariant.ABHelperUtils
import com.galrelor.framework.abvariant.DevelopmentFlag
import com.galrelor.framework.abvariant.FeatureFlag

import java.math.BigDecimal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectCCViewModel : ViewModel() {

    /**
     * Receives the card outcome: success carrying the method, PaymentNotAccepted, or APIError when
     * the refetch fails.
     */
    val addedPaymentMethod:MutableLiveData<AddPaymentResult> by lazy{ MutableLiveData<AddPaymentResult>() }
    /**
     * Receives the gift-card outcome: success, REDEEM_ON_SITE, NO_MONEY_LEFT, NOT_RECOGNIZED for a
     * 404, or APIError for other failures.
     */
    val addedGCMethod:MutableLiveData<AddGCResponseResult> by lazy{ MutableLiveData<AddGCResponseResult>() }
    var selectCCData: SelectCCInitializer? = null

    fun initializeData(passedData: SelectCCInitializer) {
        selectCCData = passedData
    }

    /**
     * Does nothing for a null or empty last four, or when the location's site id is 0. On success,
     * the fetched configuration replaces the stored one. If no credit card matches the last four,
     * nothing is posted. stored=true is passed because the fetched configuration already holds the
     * card.
     */
    fun refreshPaymentMethods(newCardFour: String?) {
        if (!newCardFour.isNullOrEmpty()) {
            // A site id of 0 means the location has no usable site
            selectCCData?.location?.takeIf { it.siteId != 0 }?.let { location ->
                PaymentUtils.getAllPaymentMethodsForSite(location.siteId,
                    { paymentConfigurationFromAPI: PaymentConfiguration ->
                        selectCCData?.paymentConfiguration = paymentConfigurationFromAPI
                        val addedMethod = PaymentUtils.getCreditCardPaymentMethods(paymentConfigurationFromAPI.paymentMethods).find { paymentMethod ->
                            paymentMethod.cardLastFour == newCardFour
                        }
                        addedMethod?.let { processAddedPaymentMethod(it, true) }
                    }, { error ->
                    addedPaymentMethod.postValue(AddPaymentResult.APIError)
                    BreadcrumbsUtils.recordHandledException(error, error.localizedMessage)
                        }, location.locale)
                    }
        }
    }

    /**
     * stored=false means the method is not yet in the configuration, so it is appended before the
     * listener receives the configuration. Validation runs even when no configuration is held.
     */
    fun processAddedPaymentMethod(paymentMethod:PaymentMethod, stored:Boolean){
        selectCCData?.paymentConfiguration?.let { paymentConfig ->
            if (!stored) paymentConfig.addPaymentMethod(paymentMethod)
            selectCCData?.updatedAvailablePaymentsListener?.onTaskComplete(paymentConfig)
        }
        validateAndPostPaymentMethod(paymentMethod)
    }

    private fun validateAndPostPaymentMethod(paymentMethod:PaymentMethod){
       // A card passes only if the configuration accepts it for the location's exchange approval
       // and, for an exchange card, the location is exchange-approved. For example, an exchange
       // card at a non-approved location is rejected whatever isCardAccepted returns.
       runIfNotNull(
           selectCCData?.paymentConfiguration,
           selectCCData?.location){ paymentConfig, location ->
            val isCardAccepted = paymentConfig.isCardAccepted(location.isExchangeApproved,paymentMethod) &&
                    if (paymentMethod.isExchangeCard) location.isExchangeApproved else true
           addedPaymentMethod.postValue(
               if (isCardAccepted)
                   AddPaymentResult.AddPaymentSuccess(paymentMethod)
               else AddPaymentResult.PaymentNotAccepted)
        }
    }

    fun giftCardNumberInputted(inputtedGCString: String) {
        // A null result posts nothing here, since the error callback has already posted
        // NOT_RECOGNIZED or APIError.
        viewModelScope.launch {
            val giftCardPaymentMethod = getGiftCard(inputtedGCString)
            giftCardPaymentMethod?.let { processFetchedGiftCard(it) }
        }
    }

    private fun processFetchedGiftCard(paymentMethod: PaymentMethod) {
        // Only an explicit "false", in any case, sends the user to redeem on site. A missing value
        // or any other string falls through to the balance check.
        val purchasedInConsumerMode = paymentMethod.getValueFromGiftCardTemplate("PurchasedInConsumerMode");
        if (purchasedInConsumerMode != null && purchasedInConsumerMode.equals("false", ignoreCase = true)) {
            addedGCMethod.postValue(AddGCResponseResult.REDEEM_ON_SITE)
        } else {
            // CHeck if GC balance is greater than 0 after confirming that it has not been purchased On site
            if (paymentMethod.balance?.compareTo(BigDecimal.ZERO) == 1) {
                // compareTo returning 1 requires a balance strictly above zero, so a null or 0.00
                // balance posts NO_MONEY_LEFT.
                addedGCMethod.postValue(AddGCResponseResult.AddGCSuccess(paymentMethod))
            } else {
                addedGCMethod.postValue(AddGCResponseResult.NO_MONEY_LEFT)
            }
        }
    }

    suspend fun getGiftCard(giftCardNumber : String) : PaymentMethod? {
        var returnPaymentMethod:PaymentMethod? = null
        // Exceptions from the lookup are caught here, so a failure makes the method return null
        // instead of throwing. Without a location, the site id falls back to 0.
        withContext(CoroutineScope(Dispatchers.IO).coroutineContext) {
            try {
                returnPaymentMethod = awaitCallbackResponse { listener, errorListener ->
                    MBSalesApi.getGiftCardPaymentMethod(giftCardNumber, selectCCData?.location?.siteId ?: 0, { paymentMethod ->
                        listener?.invoke(paymentMethod)
                    }, {
                        // A 404 is treated as an unknown card and is not recorded as a handled
                        // exception; any other error is recorded. Both paths then forward the
                        // error to errorListener.
                        if(it?.networkResponse?.statusCode == 404) {
                            addedGCMethod.postValue(AddGCResponseResult.NOT_RECOGNIZED)
                        } else {
                            addedGCMethod.postValue(AddGCResponseResult.APIError)
                            BreadcrumbsUtils.recordHandledException(it, it.localizedMessage)
                        }
                        errorListener?.invoke(it)
                    })
                }
            } catch (exception: Exception) {
                // a failed lookup yields no gift card
            }
        }
        return returnPaymentMethod
    }

    fun trackGiftCardEvent(eventType: EventType, failureReason: String? = null) {
        // With the development flag off, no event is built or sent.
        if (!DevelopmentFlag.DEVELOPMENT_CHECKOUT_METRICS.isFeatureEnabled()) {
            return
        }
        viewModelScope.launch {
            // toMutableMap copies the checkout properties, so adding keys here leaves the shared
            // context map unchanged.
            val properties = selectCCData?.eventContext?.checkoutProperties?.toMutableMap()
                ?: mutableMapOf()
            
            failureReason?.let {
                properties["failure_reason"] = it
            }
            
                selectCCData?.eventContext?.let { eventContext ->
                eventContext.checkoutType?.let { type ->
                    properties["checkout_type"] = type
                    // checkout_type and purchase_type receive the same value. These context fields
                    // overwrite any keys of the same name copied from checkoutProperties.
                    properties["purchase_type"] = type
                }
                eventContext.flowType?.let { properties["checkout_flow_type"] = it }
                eventContext.cartId?.let { properties["cart_id"] = it }
                properties["is_apm"] = eventContext.isApm
                // Track whether checkout has a gift card
                properties["has_gift_card"] = eventContext.hasGiftCard
            }
            
            val event = Event(
                name = "gift_card_add",
                type = eventType,
                data = properties
            )
            AnalyticsLocator.analyticsTracker.trackAsync(event)
        }
    }

    /**
     * Returns false only when the flag is on, the configuration has a method whose type matches
     * paymentType ignoring case, and that method's recurring meta says unsupported. Only the first
     * matching method is checked. A null configuration, no match, or no meta all return true.
     */
    fun isRecurringSupportedForPayment(paymentConfiguration: PaymentConfiguration?, paymentType:String): Boolean{
        // If the payment type's recurring support meta says it is not supported then don't allow to add the payment option
        val isRecurringSupportFlagEnabled = FeatureFlag.ONLINE_RECURRING_PAYMENT_SUPPORT.isFeatureEnabled(ABHelperUtils.getAllUserAttributes())
        if (!isRecurringSupportFlagEnabled){
            return true
        } else if (paymentConfiguration != null) {
            paymentConfiguration.paymentMethods?.firstOrNull { it?.type.equals(paymentType, ignoreCase = true) }?.let{ paymentMethod ->
                if (paymentMethod.hasRecurringSupportMeta()) {
                    return paymentMethod.getRecurringSupportValue()
                }
            }
        }
        return true
    }

}
