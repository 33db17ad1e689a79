/*
 * Drives a booking order through a remote order API: create the order, attach a booking item and
 * an optional purchase item, attach payments, compute the total, then process the order and poll
 * until it settles. Each API wrapper suspends on a callback call and keeps the response only if
 * its status matches the step it expects. It then posts that result, or null on failure, to a cart
 * LiveData, so observers always see the latest step. A loading flag and the cart are merged into
 * one observable pair. The order id saved by initializeClassOrder is the shared state that the
 * later payment, change and checkout calls depend on, so it must run first.
 */
package com.galrelor.connect.common.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.galrelor.connect.common.utilities.awaitCallbackApiResponse
import com.galrelor.connect.common.utilities.OrderUtil
import com.galrelor.connect.common.utilities.getPayments
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.model.BookingConfiguration
import com.galrelor.connect.utils.api.gateway.model.OrderResponse
import com.galrelor.connect.utils.api.gateway.model.OrderStatusCode
import com.galrelor.connect.utils.api.gateway.model.PaymentInstrumentRequestObject
import com.galrelor.connect.utils.api.gateway.model.PaymentMethodsGiftCardAttributes
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.data.services.locator.ServiceLocator
import java.math.BigDecimal
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OrderRepository(
    private val service: SwamisAPI
) {
    /**
     * Set true when a flow starts and false when it ends or bails out; observers see it only
     * through cartAndStatus.
     */
    internal val _isLoading: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Latest order response from whichever API call finished last; a failed call posts null, which
     * clears it.
     */
    private val _cart: MutableLiveData<OrderResponse?> = MutableLiveData()

    /**
     * Id of the order started by initializeClassOrder; addPaymentMethod, changePayment and
     * bookInitializedOrder return without acting while it is null, and clearCache resets it.
     */
    private var orderId : String? = null

    /**
     * Merges the loading flag and the cart into one value. Each source keeps its last value in a
     * local variable, so a change to either re-posts the pair with the other's latest value; for
     * example, a cart update while loading gives (order, true).
     */
    val cartAndStatus: LiveData<Pair<OrderResponse?, Boolean>> = MediatorLiveData<Pair<OrderResponse?, Boolean>>().apply {
        var isLoading: Boolean = false
        var order: OrderResponse? = null

        addSource(_isLoading) {
            isLoading = it
            this.postValue(Pair(order, isLoading))
        }
        addSource(_cart) {
            order = it
            this.postValue(Pair(order, isLoading))
        }
    }

    /**
     * Starts a class booking in the background: creates an order, stores its id, adds the booking
     * item, then hands off to initializePurchase for the purchase option and payments. The loading
     * flag is cleared on every early exit so observers never stay stuck in a loading state.
     */
    fun initializeClassOrder (
        inventoryRefJson: String,
        locationReference: LocationReference,
        classPassId: String? = null,
        purchaseOptionId: String? = null,
        creditCardId: String? = null,
        giftCards: List<Pair<String, BigDecimal>>? = null,
        isFreeToEnroll: Boolean? = false,
        putOnWaitlist: Boolean? = false,
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    ) {

        scope.launch {

            _isLoading.postValue(true)

            // createOrder yields null unless the new order is ACTIVE, and an order already in the
            // finished status range is rejected on the next line before its id is stored.
            val orderResponse = createOrder(locationReference) ?: return@launch _isLoading.postValue(false)

            val currentOrderId = orderResponse.takeIf { it.isNotComplete() }?.data?.id ?: return@launch _isLoading.postValue(false)

            this@OrderRepository.orderId = currentOrderId

            // Stops before the booking call if the coroutine was cancelled after the order was
            // created.
            if (isActive.not()) return@launch _isLoading.postValue(false)
            val bookingItemResponse = createBookingItem(
                createdOrderId = currentOrderId,
                inventoryItemRefJson = inventoryRefJson,
                putOnWaitlist = putOnWaitlist
            )

            // The id comes from the included resources of the booking response. It is null when
            // createBookingItem failed or its status was not REQUIRES_COMPUTE, and the purchase
            // step still runs with that null.
            val bookingItemId = bookingItemResponse?.included
                ?.firstOrNull { it.type == "orderBookingItem" }?.id


            initializePurchase(
                orderId = currentOrderId,
                bookingItemId = bookingItemId,
                purchaseOptionId = purchaseOptionId,
                classPassId = classPassId,
                creditCardId = creditCardId,
                giftCards = giftCards,
                isFreeToEnroll = isFreeToEnroll
            )

        }
    }

    /**
     * Adds the purchase option item when one is given, then either computes a free order and ends
     * loading, or delegates to addPaymentMethod, which ends loading itself. It launches in its own
     * scope, so its work continues independently of the coroutine that called it.
     */
    private fun initializePurchase(
        orderId: String?,
        bookingItemId: String? = null, //Might be null
        purchaseOptionId: String? = null,
        classPassId: String? = null,
        creditCardId: String? = null,
        giftCards: List<Pair<String, BigDecimal>>? = null,
        isFreeToEnroll: Boolean? = false,
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    ) {
        scope.launch {
            if (purchaseOptionId != null) {
                createPurchaseItem(orderId, purchaseOptionId, bookingItemId)
            }
            if (isFreeToEnroll == true) {
                computeOrder(orderId)
                _isLoading.postValue(false)
            } else {
                // Loading stays true across this hand-off because addPaymentMethod sets it again
                // and clears it only after computing the order.
                addPaymentMethod(classPassId, creditCardId, giftCards, scope)
            }
        }
    }

    /**
     * Add payment methods such as pass, credit card, etc. to an order.
     * First it will try to add pass as payment if passId is not null,
     * otherwise it tries to compute the best gift cards and credit card
     * combination comparing to balance and remaining cost and add them to order
     */
    internal fun addPaymentMethod(
        passId: String? = null,
        creditCardId: String? = null,
        giftCards: List<Pair<String, BigDecimal>>? = null,
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    ) {
        scope.launch {
            _isLoading.postValue(true)

            val currentOrderId = orderId ?: return@launch _isLoading.postValue(false)

            if (isActive.not()) return@launch _isLoading.postValue(false)

            // A zero or negative total becomes null. When the gift card step then returns nothing,
            // the remaining cost is null too and no credit card is charged.
            val orderAmount = _cart.value?.data?.attributes?.total
                ?.takeIf { it > BigDecimal.ZERO }
            val bookingItemId = _cart.value?.included
                ?.firstOrNull { it.type == "orderBookingItem" }?.id

            // A pass covers the booking on its own: it is attached to the booking item with no
            // amount, and gift cards and the credit card are ignored.
            if (passId != null && isActive) {
                addPayment(
                    createdOrderId = currentOrderId,
                    paymentId = passId,
                    bookingItemId = bookingItemId
                )
            } else {
                val gcResponse = OrderUtil.applyGiftCardPayments(
                    possibleGiftCards = giftCards,
                    orderAmount = orderAmount
                )

                // If the gift card step returns nothing, the whole order total is left for the
                // credit card.
                val remainingCostPostGiftCards = gcResponse?.second?: orderAmount

                val gcToAddToOrder = (gcResponse?.first?.toMutableList() ?: mutableListOf())

                // The credit card pays whatever the gift cards leave. If the remaining cost comes
                // back as 20 on a 50 total, the card is added for 20; a remaining cost of zero or
                // less adds no card.
                if (creditCardId != null && isActive && remainingCostPostGiftCards != null && remainingCostPostGiftCards > BigDecimal.ZERO) {
                    gcToAddToOrder.add(creditCardId to remainingCostPostGiftCards)
                }

                // Payments are posted one after another, each awaited before the next, and every
                // response replaces the cart.
                gcToAddToOrder.forEach {
                    addPayment(
                        createdOrderId = currentOrderId,
                        paymentId = it.first,
                        amount = it.second
                    )
                }
            }

            // Computing after the payments lets the cart show the new balance before loading ends.
            computeOrder(currentOrderId)
            _isLoading.postValue(false)
        }
    }

    /**
     * Replaces every payment on the current order with the given ids and optional amounts, then
     * recomputes, and returns the launched Job. Without a stored order id or a booking item in the
     * cart, it returns at once without touching the loading flag.
     */
    fun changePayment(
        paymentsToAdd: List<Pair<String, Number?>>,
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
    ) = scope.launch {
        val currentOrderId = orderId ?: return@launch

        val bookingItemId = cartAndStatus.value?.first
            ?.included?.firstOrNull { it.type == "orderBookingItem" }?.id
            ?: return@launch

        _isLoading.postValue(true)

        // All deletions and additions are started before any is awaited, so they run concurrently
        // and may reach the server in any order. Each finished call also posts its own response to
        // the cart.
        val removePaymentJobs = cartAndStatus.value?.first?.let { it.getPayments() }?.takeIf { isActive }?.map { payment ->
            async { deletePayment(currentOrderId, payment.id) }
        }

        val addPaymentJobs = paymentsToAdd.takeIf { isActive }?.map { payment ->
            async { addPayment(currentOrderId, payment.first, bookingItemId, payment.second) }
        }

        // Both lists are awaited before computing so the total reflects every change; a list is
        // null when the coroutine was cancelled before it was built.
        removePaymentJobs?.awaitAll()
        addPaymentJobs?.awaitAll()

        computeOrder(currentOrderId)

        _isLoading.postValue(false)
    }

    /**
     * Create an order.
     */
    suspend fun createOrder(locationReference: LocationReference?): OrderResponse? =
        try {
            // The !! turns a null location into an exception that the catch turns into null; only
            // an ACTIVE order is returned, and any other status is dropped.
            val response = awaitCallbackApiResponse<OrderResponse> { callback, error ->
                service.createOrder(locationReference!!, callback, error)
            }

            response?.takeIf {
                it.data?.attributes?.status?.code == OrderStatusCode.ACTIVE.code
            }
        } catch (e: Exception) {
            null
        }.also {
            // Posting even a null result clears the cart when creation fails.
            _cart.postValue(it)
        }


    /**
     * Add a booking item to an existing order.
     */
    suspend fun createBookingItem(
        createdOrderId: String?,
        inventoryItemRefJson: String?,
        staffRefJson: String? = null,
        startTime: Calendar? = null,
        endTime: Calendar? = null,
        notes: String? = null,
        putOnWaitlist: Boolean? = false
    ): OrderResponse? = try {
        // The waitlist is requested only when putOnWaitlist is true; null or false books normally.
        // The result is kept only when the order now needs computing.
        awaitCallbackApiResponse<OrderResponse> { callback, error ->
            service.createOrderBookingItem(
                createdOrderId!!,
                inventoryItemRefJson!!,
                staffRefJson,
                startTime,
                endTime,
                notes,
                if (putOnWaitlist == true) BookingConfiguration.WAITLIST else BookingConfiguration.BOOK,
                callback,
                error
            )
        }?.takeIf {
            it.data?.attributes?.status?.code == OrderStatusCode.REQUIRES_COMPUTE.code
        }
    } catch (e: Exception) {
        null
    }.also {
        _cart.postValue(it)
    }

    /**
     * Update a booking item on an existing order.
     */
    suspend fun updateBookingItem(
        orderId: String?,
        bookingItemId: String?,
        staffRefJson: String? = null,
        startTime: Calendar?,
        endTime: Calendar?,
        notes: String? = null
    ): OrderResponse? = try {
        // Like booking creation, a successful update must leave the order in REQUIRES_COMPUTE, or
        // the result is dropped and the cart cleared.
        awaitCallbackApiResponse<OrderResponse> { callback, error ->
            service.updateBookingItem(
                orderId!!,
                bookingItemId!!,
                staffRefJson,
                startTime,
                endTime,
                notes,
                callback,
                error
            )
        }?.takeIf {
            it.data?.attributes?.status?.code == OrderStatusCode.REQUIRES_COMPUTE.code
        }
    } catch (e: Exception) {
        null
    }.also {
        _cart.postValue(it)
    }

    /**
     * Delete an existing booking item from an order.
     */
    suspend fun deleteBookingItem(
        orderId: String?,
        bookingItemId: String?
    ): OrderResponse? = try {
        // Null ids throw inside the try and yield null, which is also posted to the cart.
        awaitCallbackApiResponse<OrderResponse> { callback, error ->
            service.deleteBookingItem(
                orderId!!,
                bookingItemId!!,
                callback,
                error
            )
        }?.takeIf { it.data?.attributes?.status?.code == OrderStatusCode.REQUIRES_COMPUTE.code }
    } catch (e: Exception) {
        null
    }.also {
        _cart.postValue(it)
    }

    /**
     * Calculate the balance to be paid for an order and save the result with the order.
     */
    suspend fun computeOrder(orderId: String?): OrderResponse? = try {
        // Only a COMPUTED response counts. Any other status yields null, which clears the cart and
        // stops runCheckout before processing.
        awaitCallbackApiResponse<OrderResponse> {  callback, error ->
            service.computeTotal(
                orderId!!,
                callback,
                error
        ) }?.takeIf { it.data?.attributes?.status?.code == OrderStatusCode.COMPUTED.code }
    } catch (e: Exception) {
        null
    }.also {
        _cart.postValue(it)
    }

    /**
     * Update the order status to start the process of booking
     */
    suspend fun processOrder(orderId: String?): OrderResponse? = try {
        // Processing must move the order to REQUESTED; runCheckout then polls from there.
        awaitCallbackApiResponse<OrderResponse> { callback, error ->
            service.processOrder(orderId!!,
                callback,
                error
        )
    }?.takeIf {
        it.data?.attributes?.status?.code == OrderStatusCode.REQUESTED.code
    }
    } catch (e: Exception) {
        null
    }.also {
        _cart.postValue(it)
    }

    /**
     * Computes and processes the order, then polls getOrder once per POLLING_DELAY_MS until its
     * status enters the finished range, a fetch fails, or the coroutine is cancelled. For example,
     * an order that completes on the third fetch returns after about three seconds of delay.
     */
    private suspend fun runCheckout(orderId: String?,
                                    scope: CoroutineScope = CoroutineScope(Dispatchers.IO)): OrderResponse? =
        withContext(scope.coroutineContext) {
            _isLoading.postValue(true)

            var order = computeOrder(orderId)?.let {
                // If the coroutine is cancelled after computing, the computed order is kept
                // without processing, and the loop below exits at once.
                if (isActive) processOrder(orderId) else it
            }

            while (order != null && order!!.isNotComplete() && isActive) {

                delay(POLLING_DELAY_MS)

                order = getOrder(orderId)
            }

            _isLoading.postValue(false)
            // The final order is re-posted so the cart ends on the settled state, or on null if
            // any step failed.
            _cart.postValue(order)

            order
        }

    companion object{
        /**
         * Pause between order fetches while waiting for checkout to finish.
         */
        const val POLLING_DELAY_MS: Long = 1000
    }

    /**
     * Fetches the order object.
     */
    suspend fun getOrder(orderId: String?): OrderResponse? = try {
        // Unlike most wrappers, no status filter is applied, so polling sees every intermediate
        // state.
        awaitCallbackApiResponse<OrderResponse> { callback, error ->
            // A missing id can't name an order; the failure below returns null.
            service.getOrder(requireNotNull(orderId) { "No order id" },
                callback,
                error
        ) }
    } catch (e: Exception) {
        null
    }.also {
        _cart.postValue(it)
    }

    /**
     * Checks out the order started by initializeClassOrder; it does nothing without a stored id
     * and discards the result.
     */
    suspend fun bookInitializedOrder() {
        orderId?.let { runCheckout(it) }
    }


    /**
     * Books an item in one pass without payments: create the order, add the booking item, then
     * check out. Returns true only when the final status is COMPLETED.
     */
    suspend fun bookItemNoPayment(
        locationReference: LocationReference?,
        inventoryItemRefJson: String?,
        staffRefJson: String?,
        startTime: Calendar?,
        endTime: Calendar?,
        notes: String?,
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    ): Boolean {
        return withContext(scope.coroutineContext) {
            _isLoading.postValue(true)

            // Each step runs only while the previous result is not yet in the finished range and
            // the coroutine is active. A null result counts as finished, so a failed step carries
            // null to the end and the call returns false.
            val order = createOrder(locationReference).let {
                if (it.isNotComplete() && isActive) {
                    it?.data?.id?.let { orderId ->
                        createBookingItem(
                            orderId,
                            inventoryItemRefJson,
                            staffRefJson,
                            startTime,
                            endTime,
                            notes
                        )
                    }
                } else it
            }.let {
                if (it.isNotComplete() && isActive) {
                    it?.data?.id?.let { orderId ->
                        runCheckout(orderId, scope)
                    }
                } else it
            }

            _isLoading.postValue(false)
            _cart.postValue(order)

            order?.data?.attributes?.status?.code == OrderStatusCode.COMPLETED.code
        }
    }

    /**
     * Associate a single payment instrument with a single order.
     */
    suspend fun addPayment(
        createdOrderId: String?,
        paymentId: String?,
        bookingItemId: String? = null,
        amount: Number? = null
    ): OrderResponse? = try {
        // No status filter: any response from attaching a payment is kept and posted.
        awaitCallbackApiResponse<OrderResponse> { callback, error ->
            service.postOrderPayment(
                createdOrderId!!,
                paymentId!!,
                bookingItemId,
                amount,
                callback,
                error
            )
        }
    } catch (e: Exception) {
        null
    }.also {
        _cart.postValue(it)
    }

    suspend fun updatePayment(
        createdOrderId: String?,
        paymentId: String?,
        amount: Number?,
    ): OrderResponse? = try {
        // All three arguments are required; any null fails inside the try and returns null.
        awaitCallbackApiResponse<OrderResponse> { callback, error ->
            service.updatePayment(
                amount!!,
                createdOrderId!!,
                paymentId!!,
                callback, error
            )
        }
    } catch (e: Exception) {
        null
    }.also {
        _cart.postValue(it)
    }

    suspend fun deletePayment(
        createdOrderId: String?,
        paymentId: String?
    ): OrderResponse? = try {
        awaitCallbackApiResponse<OrderResponse> { callback, error ->
            service.deletePayment(
                createdOrderId!!,
                paymentId!!,
                callback,
                error
            )
        }
    } catch (e: Exception) {
        null
    }.also {
        _cart.postValue(it)
    }

    /**
     * Associate a purchase item (ie. an opId) with an order.
     */
    suspend fun createPurchaseItem(
        createdOrderId: String?,
        purchaseOptionId: String?,
        bookingItemId: String?
    ): OrderResponse? = try {
        // The booking item id may be null and is passed through as is; the result is kept only if
        // the order needs computing.
        awaitCallbackApiResponse<OrderResponse> { callback, error ->
            service.createPurchaseItem(
                createdOrderId!!,
                purchaseOptionId!!,
                bookingItemId, callback,
                error
            )
        }?.takeIf {
            it.data?.attributes?.status?.code == OrderStatusCode.REQUIRES_COMPUTE.code
        }
    } catch (e: Exception) {
        null
    }.also { it ->
        _cart.postValue(it)
    }

    /**
     * This function computes the amount of payment that should cover the cart amount
     * based on the balance in the available Gift Cards and Credit Card.
     * If there is remaining balance of money the first credit card will be used to cover the difference.
     * @param price Amount of money that you would like to have covered with Gift Cards and Credit Card.
     */
    private suspend fun addAppropriateGCAndCCToOrder(price: BigDecimal) {

        // Covers the price greedily with gift cards in list order, subtracting each balance. Cards
        // with a positive balance are selected, and the loop stops once the price is covered. For
        // example, a price of 50 with balances 20, 0 and 40 leaves 30, 30, then -10, selecting the
        // first and third cards and no credit card.
        var remainingPrice = price
        val paymentsToAddList: MutableList<String> = mutableListOf()
        // Without a location on the cart there is nothing to look up, so nothing changes.
        val locationRef = _cart.value?.data?.attributes?.locationRefJson ?: return
        with(ServiceLocator.walletRepository) {
            this.getLocationGiftCards(locationReference = LocationReference(location_ref_json = locationRef))?.let { giftCards ->
                for (gc in giftCards) {
                    val gcBalance = (gc.attributes as PaymentMethodsGiftCardAttributes?)?.let { it.balance }?: BigDecimal.ZERO
                    remainingPrice = remainingPrice.minus(gcBalance)
                    if (gcBalance > BigDecimal.ZERO) {
                        gc.id?.let { paymentsToAddList.add(it) }
                    }
                    if (remainingPrice <= BigDecimal.ZERO) break
                }
            }
            // Only the first credit card is added, and only when the gift cards fall short.
            if (remainingPrice > BigDecimal.ZERO) {
                this.getLocationCreditCards(locationReference = LocationReference(location_ref_json = locationRef))?.firstOrNull()?.id?.let { paymentsToAddList.add(it) }
            }
            // The ids go to changePayment with null amounts, so they replace all existing
            // payments; an empty list leaves the order untouched.
            paymentsToAddList.map { Pair(it, null) }.let {
                if (it.isNotEmpty()) {
                    this@OrderRepository.changePayment(it)
                }
            }
        }
    }

    suspend fun deletePurchaseItem(
        createdOrderId: String?,
        purchaseItemId: String?
    ): OrderResponse? = try {
        awaitCallbackApiResponse<OrderResponse> { callback, error ->
            service.deletePurchaseItem(
                createdOrderId!!,
                purchaseItemId!!,
                callback,
                error
            )
        }?.takeIf {
            it.data?.attributes?.status?.code == OrderStatusCode.REQUIRES_COMPUTE.code
        }
    } catch (e: Exception) {
        null
    }.also {
        _cart.postValue(it)
    }

    suspend fun createPaymentInstrument(
        createdOrderId: String?,
        paymentInstrumentRequestObject: PaymentInstrumentRequestObject?
    ): OrderResponse? = try {
        // Adding an instrument must leave the order in REQUIRES_COMPUTE; otherwise null is posted.
        awaitCallbackApiResponse<OrderResponse> {  cb, fb ->
            service.createPaymentInstrument(
                createdOrderId!!,
                paymentInstrumentRequestObject!!,
                cb, fb
            )
        }?.takeIf {
            it.data?.attributes?.status?.code == OrderStatusCode.REQUIRES_COMPUTE.code
        }
    } catch (e: Exception) {
        null
    }.also {
        _cart.postValue(it)
    }

    /**
     * Resets all state synchronously with setValue, which LiveData allows only on the main thread,
     * unlike the postValue calls elsewhere.
     */
    fun clearCache() {
        _cart.value = null
        _isLoading.value = false
        orderId = null
    }

    /**
     * An order counts as not complete when its status code lies outside the
     * FAILED_PURCHASE_ITEMS..COMPLETED range. A null order returns false, so callers treat it as
     * finished and stop.
     */
    private fun OrderResponse?.isNotComplete () = this?.let {
        it.data?.attributes?.status?.code in OrderStatusCode.FAILED_PURCHASE_ITEMS.code..OrderStatusCode.COMPLETED.code
    }?.not() ?: false

    enum class PaymentType {
        PASS,
        PURCHASE_OPTION
    }

    enum class PurchaseOptionChangeType {
        CHANGE,
        ADD
    }
}
