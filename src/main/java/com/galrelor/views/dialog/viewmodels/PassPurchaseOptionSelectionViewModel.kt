/*
 * Backs a dialog where the user picks a pass or purchase option and can apply gift cards to a
 * quick-book order. The order repository's cart-and-status stream drives two outputs through
 * switchMap: on every cart change, the wallet data is fetched again and rebuilt into view states,
 * with selection flags read from the cart. `initialize` must run before either output is observed,
 * because both read the lateinit initializer. A local loading flag is raised on selection and
 * cleared once a fresh options list has been emitted.
 */
package com.galrelor.views.dialog.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.galrelor.connect.common.components.lifecycle.LogicalOrLiveData
import com.galrelor.connect.common.repository.OrderRepository
import com.galrelor.connect.common.utilities.containsPayment
import com.galrelor.connect.common.utilities.containsPurchaseOption
import com.galrelor.connect.quickbook.QuickBookViewModelV2.QuickBookInitializer
import com.galrelor.connect.quickbook.QuickBookViewModelV2.QuickBookType
import com.galrelor.connect.utils.api.gateway.model.JsonResource
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodsGiftCardAttributes
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodsPassAttributes
import com.galrelor.connect.utils.api.gateway.model.PurchaseOptionAttributes
import com.galrelor.data.services.locator.ServiceLocator

import java.math.BigDecimal
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PassPurchaseOptionSelectionViewModel : ViewModel() {

    /**
     * Reading this before `initialize` throws UninitializedPropertyAccessException.
     */
    private lateinit var initializer: QuickBookInitializer
    /**
     * Set asynchronously by `initialize`, so it stays null until that coroutine finishes.
     */
    var locale: Locale? = null

    class PricingOptionViewState(
        val itemType: OrderRepository.PaymentType,
        val itemId: String? = null,
        val itemName: String? = null,
        val itemPrice: BigDecimal? = null,
        val isSelected: Boolean = false
    )

    class ApplyGiftCardViewState(
        val gcBalance: BigDecimal,
        var includedInOrder: Boolean = false
    )

    class AllPassPurchaseOptions(val passOptions: List<PricingOptionViewState>, val purchaseOptions: List<PricingOptionViewState>)

    /**
     * Sums all gift card balances, counting a null balance as zero. For example, balances 10, null
     * and 5 give 15, which is marked as included. No cards, or the Alacarte type, gives zero and
     * not included.
     */
    val giftCardItems: LiveData<ApplyGiftCardViewState> by lazy {
        ServiceLocator.orderRepository.cartAndStatus.switchMap { _ ->
            liveData(Dispatchers.IO) {
                val gifts = getPossibleGiftCards()?.map {
                    it.attributes?.balance ?: BigDecimal.ZERO
                }?.fold(BigDecimal.valueOf(0)) { bd1, bd2 -> bd1 + bd2 } ?: BigDecimal.ZERO

                emit(ApplyGiftCardViewState(
                    gifts,
                    gifts > BigDecimal.ZERO
                ))
            }
        }
    }

    private val _orderLoadingState: LiveData<Boolean> = ServiceLocator.orderRepository.cartAndStatus.map { it.second }
    /**
     * Starts true, so loading shows until the first options list is emitted.
     */
    private val _thisLoadingState = MutableLiveData<Boolean>(true)
    val loadingState: LiveData<Boolean> = LogicalOrLiveData(_orderLoadingState, _thisLoadingState)

    val pricingOptionItems: LiveData<AllPassPurchaseOptions> = ServiceLocator.orderRepository.cartAndStatus.switchMap { (cart, _) ->
        liveData {
            // Only the Class type returns passes, so other types get an empty list. A pass counts
            // as selected when its id appears among the cart's payments.
            val passes = getPassesForSelectedService()?.mapTo(mutableListOf()) {
                PricingOptionViewState(
                    OrderRepository.PaymentType.PASS,
                    it.id,
                    it.attributes?.name,
                    null,
                    cart?.containsPayment(it.id, "payments") ?: false
                )
            } ?: listOf()

            // With this flag set, only passes are offered and purchase options are hidden.
            val purchaseOptions = if (initializer.iapBlockButHasPasses) {
                listOf()
            } else {
                getPurchaseOptionsForSelectedService()?.mapTo(mutableListOf()) {
                    PricingOptionViewState(
                        OrderRepository.PaymentType.PURCHASE_OPTION,
                        it.id,
                        it.attributes?.name,
                        it.attributes?.price,
                        cart?.containsPurchaseOption(it.id) ?: false
                    )
                } ?: listOf()
            }

            emit(
                AllPassPurchaseOptions(passes,purchaseOptions)
            )
            // Runs after the emit, so loading ends only once the rebuilt list has been delivered.
            _thisLoadingState.postValue(false)
        }
    }

    private val _successOrFailure = MutableLiveData<Boolean>()
    val successOrFailure: LiveData<Boolean> = _successOrFailure

    /**
     * The initializer is stored synchronously, so the LiveData can be observed right after this
     * call. Only the locale lookup is deferred.
     */
    fun initialize(initializer: QuickBookInitializer) {
        this.initializer = initializer

        //Get the locale
        viewModelScope.launch {
            locale = ServiceLocator.locationRepository.getLocation(initializer.locationReference)?.locale
                ?: Locale.getDefault()
        }
    }

    /**
     * Loading is shown until the cart change triggers a fresh options list. Success is posted
     * without waiting for the repository. An item with no id changes nothing but still reports
     * success.
     */
    fun selectPricingOption(item: PricingOptionViewState) {
        _thisLoadingState.postValue(true)
        item.itemId?.also { id ->
            ServiceLocator.orderRepository.changePassOrderPurchaseOption(id, item.itemType)
        }
        _successOrFailure.postValue(true)
    }

    suspend fun getPassesForSelectedService(): Array<JsonResource<PaymentMethodsPassAttributes>>? {
        return when (initializer.quickBookType) {
            QuickBookType.Class -> {
                ServiceLocator.walletRepository.getClassPasses(
                    initializer.locationReference,
                    initializer.inventoryRefJson
                )
            }
            else -> null
        }
    }

    suspend fun getPurchaseOptionsForSelectedService(): Array<JsonResource<PurchaseOptionAttributes>>? {
        return when (initializer.quickBookType) {
            // The Class lookup takes only `location_ref_json`, while the Appointment branch below
            // passes the whole location reference.
            QuickBookType.Class -> {
                ServiceLocator.walletRepository.getClassPurchaseOptions(
                    initializer.locationReference.location_ref_json,
                    initializer.inventoryRefJson
                )
            }

            QuickBookType.Appointment -> {
                ServiceLocator.walletRepository.getAppointmentPurchaseOptions(initializer.locationReference, initializer.inventoryRefJson)
            }

            else -> null
        }
    }

    suspend fun getPossibleGiftCards(): Array<JsonResource<PaymentMethodsGiftCardAttributes>>? {
        // Alacarte bookings never offer gift cards, which makes the gift card total zero.
        return if (initializer.quickBookType == QuickBookType.Alacarte) {
            null
        } else {
            ServiceLocator.walletRepository.getLocationGiftCards(initializer.locationReference)
        }
    }

    /**
     * Turning gift cards on needs the card ids, so they are fetched in a coroutine first; a null
     * id becomes an empty string. Turning them off needs no ids and calls the repository directly.
     */
    fun gcButtonSelected(activated: Boolean) {
        if (activated) {
            viewModelScope.launch {
                ServiceLocator.orderRepository.useGiftCards(activated, getPossibleGiftCards()?.map { it.id ?: "" })
            }
        } else {
            ServiceLocator.orderRepository.useGiftCards(activated)
        }
    }
}
