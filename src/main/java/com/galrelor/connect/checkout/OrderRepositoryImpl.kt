/*
 * Wraps callback-based MBSalesApi and related gateway calls in suspendCancellableCoroutine to
 * implement the checkout OrderRepository, so each suspend method waits until the success or error
 * lambda resumes it. Most failures go through resumeWithMBException with a per-operation tag. A
 * failed first-time-purchase lookup is only tracked and reads as false. Pass, intro-offer and
 * pricing-option additions share one private path. That path checks a development flag on every
 * call to choose between an id-based request and a full catalog item request. The two
 * payment-removal methods issue one request per payment at the same time. Each uses a counter
 * local to the call so the coroutine resumes exactly once.
 */
package com.galrelor.connect.checkout

import com.android.volley.VolleyError
import com.lorrenor.featurecheckout.application.error.CheckoutErrorTracker
import com.lorrenor.featurecheckout.application.order.repository.OrderRepository
import com.galrelor.android.api.sales.MBSalesApi
import com.galrelor.android.api.sales.model.pos.AddPackageToCartRequest
import com.galrelor.android.api.sales.model.pos.ConsumerCheckoutRequest
import com.galrelor.android.api.sales.model.pos.DspoRequest
import com.galrelor.android.api.sales.model.pos.cart.CartAbandonReason
import com.galrelor.android.api.sales.model.pos.cart.CartItem
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.commondomain.StudioLocation
import com.galrelor.connect.contracts.retrieveContractCartPackage
import com.galrelor.connect.sca.SCAUrlStrategy
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.connect.utils.Utils
import com.galrelor.connect.utils.api.toLocationReference
import com.galrelor.connect.utils.api.dynamicpricing.DynamicPricingApi
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.contract.Contract
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.pos.util.CartItemUtil
import com.galrelor.framework.abvariant.DevelopmentFlag
import com.galrelor.giftcard.GiftCard
import com.galrelor.introoffer.IntroOffer
import com.galrelor.order.Order
import com.galrelor.order.OrderItem
import com.galrelor.pass.Pass
import com.galrelor.payments.CheckoutPaymentMethod
import com.galrelor.pricingoption.PricingOption
import java.math.BigDecimal
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * checkoutErrorTracker records failures that are turned into a result or handled here rather than
 * only passed on, and scaUrlStrategy supplies the SCA callback URL sent with checkout.
 */
class OrderRepositoryImpl @Inject constructor(
    private val checkoutErrorTracker: CheckoutErrorTracker,
    private val scaUrlStrategy: SCAUrlStrategy
) : OrderRepository {

    /**
     * Each tag names the operation passed to resumeWithMBException or toMBException, so a reported
     * failure can be traced to the repository method that produced it.
     */
    companion object {
        private const val TAG_DELETE_ORDER = "deleteOrder"
        private const val TAG_GET_ORDER = "getOrder"
        private const val TAG_ADD_PAYMENT = "addPayment"
        private const val TAG_ADD_CONTRACT = "addContract"
        private const val TAG_ADD_PASS = "addPass"
        private const val TAG_ADD_INTRO_OFFER = "addIntroOffer"
        private const val TAG_ADD_RECURRING_PAYMENT = "addRecurringPayment"
        private const val TAG_REMOVE_ALL_EXISTING_PAYMENT_METHOD = "removeAllExistingPaymentMethod"
        private const val TAG_CHECKOUT = "checkout"
        private const val TAG_REMOVE_GIFT_CARD_PAYMENT_METHOD = "removeGiftCardPaymentMethod"
        private const val TAG_ADD_GIFT_CARD_PAYMENT_METHOD = "addGiftCardPaymentMethod"
        private const val TAG_ADD_GIFT_CARD = "addGiftCard"
        private const val TAG_ADD_CATALOG_ITEMS = "addCatalogItemsToCart"
        private const val TAG_REMOVE_CATALOG_ITEMS = "removeAppointmentItemsFromOrder"
        private const val TAG_FETCH_FIRST_TIME_PURCHASE_STATE = "isFirstTimePurchase"
        private const val TAG_ADD_DSPO_ITEM = "addDspoToOrder"
    }

    override suspend fun deleteOrder(
        siteId: Int,
        dependentUserId: String?,
        reason: String?
    ): Boolean {
        // The given reason is wrapped in a CartAbandonReason marked as a reset. The success
        // payload is ignored and the call resolves to true.
        return suspendCancellableCoroutine { continuation ->
            MBSalesApi.deleteCart(
                siteId, CartAbandonReason().setAsReset(reason),
                { _ -> continuation.resume(true) },
                { ex ->
                    continuation.resumeWithMBException(TAG_DELETE_ORDER, ex)
                }, dependentUserId
            )
        }
    }

    override suspend fun getOrder(siteId: Int, dependentUserId: String?): Order {
        // The raw cart from the callback is mapped through toOrder before resuming, so callers
        // only ever see the domain Order.
        return suspendCancellableCoroutine { continuation ->
            MBSalesApi.getCart(
                siteId,
                { cart -> continuation.resume(cart.toOrder()) },
                { exception -> continuation.resumeWithMBException(TAG_GET_ORDER, exception) },
                dependentUserId
            )
        }
    }

    override suspend fun addPayment(
        paymentMethod: CheckoutPaymentMethod,
        locationId: Int,
        siteId: Int,
        dependentUserId: String?
    ): Boolean {
        // Only the legacy form of the payment method is sent; the cart is addressed by siteId and
        // dependentUserId.
        return suspendCancellableCoroutine { continuation ->
            MBSalesApi.addPaymentMethodToCart(
                siteId, dependentUserId, paymentMethod.legacy,
                { continuation.resume(true) },
                { exception -> continuation.resumeWithMBException(TAG_ADD_PAYMENT, exception) }
            )
        }
    }

    override suspend fun addContract(
        contract: Contract, siteId: Int, dependentUserId: String?
    ): Boolean {
        return suspendCancellableCoroutine { continuation ->
            contract.legacy.contractTemplate?.setAgreementTermsAccepted(true)
            val requestData = AddPackageToCartRequest().apply {
                catalogPackage = contract.legacy
            }
            MBSalesApi.addPackageToCart(
                siteId, dependentUserId, requestData,
                { continuation.resume(true) },
                { exception -> continuation.resumeWithMBException(TAG_ADD_CONTRACT, exception) }
            )
        }
    }

    override suspend fun addGiftCard(
        giftCard: GiftCard, siteId: Int, dependentUserId: String?
    ): Boolean {
        return suspendCancellableCoroutine { continuation ->
            MBSalesApi.addItemToCart(
                siteId, dependentUserId, giftCard.legacy,
                { continuation.resume(true) },
                { exception -> continuation.resumeWithMBException(TAG_ADD_GIFT_CARD, exception) })
        }
    }

    override suspend fun addPass(
        pass: Pass, siteId: Int, dependentUserId: String?
    ): Boolean {
        // Goes through the flag-dependent add path, so the request shape depends on the class
        // pricing options flag at call time.
        return suspendCancellableCoroutine { continuation ->
            addCatalogItemToCartByClassPricingFlag(
                siteId, dependentUserId, pass.legacyItem,
                { continuation.resume(true) },
                { ex -> continuation.resumeWithMBException(TAG_ADD_PASS, ex)
                }
            )
        }
    }

    override suspend fun addIntroOffer(
        introOffer: IntroOffer, siteId: Int, dependentUserId: String?
    ): Boolean {
        // Same flag-dependent add path as addPass, with its own error tag.
        return suspendCancellableCoroutine { continuation ->
            addCatalogItemToCartByClassPricingFlag(
                siteId, dependentUserId, introOffer.legacyItem,
                { continuation.resume(true) },
                { ex -> continuation.resumeWithMBException(TAG_ADD_INTRO_OFFER, ex)
                }
            )
        }
    }

    override suspend fun addRecurringPayment(
        order: Order?,
        contract: Contract,
        paymentMethod: CheckoutPaymentMethod,
        siteId: Int,
        dependentUserId: String?
    ): Boolean {
        return suspendCancellableCoroutine { continuation ->
            val contractPackage = order?.legacy?.retrieveContractCartPackage()
            contractPackage?.contractPaymentMethod = paymentMethod.legacy
            MBSalesApi.updatePackageInCart(siteId, contractPackage, dependentUserId,
                { continuation.resume(true) },
                { exception -> continuation.resumeWithMBException(TAG_ADD_RECURRING_PAYMENT, exception) })
        }
    }

    override suspend fun removeAllExistingPaymentMethod(
        order: Order?,
        siteId: Int,
        dependentUserId: String?,
        typeToDeleteApartFrom: List<String>
    ) {
        // An empty exclusion list removes every cart payment; otherwise payments whose type is
        // listed are kept. For example, types A, B, B with exclusions [B] leave only A to remove.
        // A null order or null payments returns without any request.
        val payments = order?.legacy?.payments?.let { cartPayments ->
            if (typeToDeleteApartFrom.isEmpty()) {
                cartPayments.toList()
            } else {
                cartPayments.filter { !typeToDeleteApartFrom.contains(it.paymentMethod.type) }
            }
        } ?: return
        // The counter starts at the number of payments to remove and is decremented from the
        // success callbacks, which may arrive in any order.
        val atomicPaymentCounter = AtomicInteger(payments.size)
        // Returning here matters: with nothing to remove no callback would ever fire, and the
        // coroutine would stay suspended forever.
        if (atomicPaymentCounter.get() == 0) {
            return
        }
        // Every removal request is issued before any response arrives. The continuation resumes
        // with Unit only after the last success brings the counter to zero.
        return suspendCancellableCoroutine { continuation ->
            payments.forEach { payment ->
                MBSalesApi.removePaymentMethodFromCart(siteId, dependentUserId, payment.id,
                    {
                        // Resume once every payment has been removed
                        if (atomicPaymentCounter.decrementAndGet() <= 0) {
                            continuation.resume(Unit)
                        }
                    },
                    { exception ->
                        // Only the first failure resumes the continuation; later failures are ignored
                        if (continuation.isActive) {
                            continuation.resumeWithMBException(TAG_REMOVE_ALL_EXISTING_PAYMENT_METHOD, exception)
                        }
                    })
            }
        }
    }

    override suspend fun checkout(locationID: Int, siteId: Int, dependentUserId: String?) {
        // The request carries the location, a true flag and the SCA callback URL. The coroutine
        // resumes with Unit once runCheckout reports success.
        suspendCancellableCoroutine<Unit> { continuation ->
            MBSalesApi.runCheckout(
                siteId,
                dependentUserId,
                ConsumerCheckoutRequest(
                    locationID,
                    true,
                    scaUrlStrategy.callbackUrl
                ),
                { continuation.resume(Unit) },
                { exception -> continuation.resumeWithMBException(TAG_CHECKOUT, exception) }
            )
        }
    }

    override suspend fun removeGiftCardPaymentMethod(
        siteId: Int,
        order: Order,
        dependentUserId: String?
    ): Boolean {
        return suspendCancellableCoroutine { continuation ->
            val giftCardItems = order.legacy.payments.filter { it.paymentMethod.isGiftCard }
            // With no gift card payments there is nothing to remove, so the call resolves true at
            // once instead of waiting for callbacks that would never come.
            if (giftCardItems.isEmpty()) {
                continuation.resume(true)
            } else {
                // Starts at the number of gift card payments. For three cards, the first two
                // successes bring it to 2 and then 1, and only the third resumes with true.
                val atomicCounter = AtomicInteger(giftCardItems.size)
                // Only the first failure resumes the continuation; later callbacks are ignored
                var hadError = false
                giftCardItems.forEach { cartPaymentItem ->
                    MBSalesApi.removePaymentMethodFromCart(
                        siteId, dependentUserId, cartPaymentItem.id,
                        {
                            // After a failure has resumed the continuation, later successes must
                            // not decrement the counter or try to resume again.
                            if (hadError) {
                                return@removePaymentMethodFromCart
                            }
                            if (atomicCounter.decrementAndGet() == 0) {
                                continuation.resume(true)
                            }
                        },
                        { ex ->
                            if (hadError) {
                                return@removePaymentMethodFromCart
                            }
                            // Set before resuming so the other callbacks see the failure and
                            // ignore their own outcomes.
                            hadError = true
                            continuation.resumeWithMBException(TAG_REMOVE_GIFT_CARD_PAYMENT_METHOD, ex)
                        }
                    )
                }
            }
        }
    }

    override suspend fun addGiftCardPaymentMethod(
        siteId: Int,
        locationId: Int,
        order: Order,
        gcPaymentMethods: List<CheckoutPaymentMethod>,
        dependentUserId: String?
    ): Boolean {
        return suspendCancellableCoroutine { continuation ->
            val total = order.total.total ?: BigDecimal.ZERO
            // Gift cards are applied only when something is owed. A zero or negative total
            // resolves to false without calling PaymentUtils.
            if (total > BigDecimal.ZERO) {
                PaymentUtils.setGCPaymentMethods(
                    gcPaymentMethods.map { it.legacy },
                    total,
                    siteId,
                    locationId,
                    { continuation.resume(true) },
                    { exception -> continuation.resumeWithMBException(TAG_ADD_GIFT_CARD_PAYMENT_METHOD, exception) }
                )
            } else {
                continuation.resume(false)
            }
        }
    }

    override suspend fun isFirstTimePurchase(location: StudioLocation): Boolean {
        // The purchase-info lookup is keyed by the location converted to a location reference for
        // the gateway API.
        return suspendCancellableCoroutine { continuation ->
            SwamisAPI.getInstance().getUserPurchaseInfo(location.toLocation().toLocationReference(), { response ->
                continuation.resume(response.data?.attributes?.firstTimePurchaser ?: false)
            }, { error ->
                checkoutErrorTracker.track(error.toMBException(TAG_FETCH_FIRST_TIME_PURCHASE_STATE))
                // Errors are tracked and then reported as false rather than failing the coroutine,
                // so a failed lookup looks the same as a returning purchaser.
                continuation.resume(false)
            })
        }
    }

    override suspend fun addPricingOptionToOrder(dependentUserId: String?, item: PricingOption, siteId: Int): Boolean {
        // Resolves true when the add call returns a cart item and false when the returned item is
        // null.
        return suspendCancellableCoroutine { continuation ->
            addCatalogItemToCartByClassPricingFlag(
                siteId, dependentUserId, item.legacy,
                { response -> continuation.resume(response != null) },
                { error -> if (error is VolleyError) {
                    continuation.resumeWithMBException(TAG_ADD_CATALOG_ITEMS, error)
                } else {
                    continuation.resumeWithMBException(TAG_ADD_CATALOG_ITEMS, error)
                }})
        }
    }

    // Adds by item id when the class pricing options API is enabled, otherwise by the full catalog item
    private fun addCatalogItemToCartByClassPricingFlag(siteId: Int, dependentUserId: String?, item: CatalogItem,
                                                       onSuccess: (CartItem) -> Unit, onError: (Exception) -> Unit) {
        // The flag is read on every call, so changing it affects the next add without rebuilding
        // this repository.
        if (DevelopmentFlag.DEVELOPMENT_ENABLE_CLASS_PRICING_OPTIONS_API.isFeatureEnabled()) {
            addPricingOptionItemToCart(siteId, item, dependentUserId, onSuccess, onError)
        } else {
            addCatalogItemToCart(siteId, dependentUserId, item, onSuccess, onError)
        }
    }

    private fun addPricingOptionItemToCart(siteId: Int, item: CatalogItem, dependentUserId: String?,
                                          onSuccess: (CartItem) -> Unit, onError: (Exception) -> Unit) {
        // The id-based endpoint needs a numeric id. A null id or a value such as "12a" gives null
        // here.
        val itemId = item.id?.toIntOrNull()
        if (itemId == null) {
            // An unparseable id is tracked and reported through onError without any network
            // request, so the caller's error path still runs exactly once.
            val exception = IllegalArgumentException(
                "Unable to parse catalog item id '${item.id}' for id-based add-to-cart"
            )
            checkoutErrorTracker.track(exception)
            onError(exception)
            return
        }
        MBSalesApi.addItemToCart(siteId, dependentUserId, itemId,
            { addedItem -> onSuccess(addedItem) },
            { error -> onError(error) })
    }

    private fun addCatalogItemToCart(siteId: Int, dependentUserId: String?, item: CatalogItem,
                                     onSuccess: (CartItem) -> Unit, onError: (Exception) -> Unit) {
        // Without the flag, the whole CatalogItem is sent rather than just its id.
        MBSalesApi.addItemToCart(siteId, dependentUserId, item,
            { addedItem -> onSuccess(addedItem) },
            { error -> onError(error) })
    }

    override suspend fun removeOrderItemsFromOrder(item: OrderItem, dependentUserId: String?, siteId: Int) {
        // The cart line is identified by the item's recordId. Success resumes with Unit.
        return suspendCancellableCoroutine { continuation ->
            MBSalesApi.removeItemFromCart(siteId, dependentUserId, item.recordId, { continuation.resume(Unit) }, { error ->
                continuation.resumeWithMBException(TAG_REMOVE_CATALOG_ITEMS, error)
            })
        }
    }

    override suspend fun addDspoToOrder(classId: Int, dependentUserId: String?, pricingOption: PricingOption.Dspo, siteId: Int) {
        return suspendCancellableCoroutine { continuation ->
            MBSalesApi.addDspoToCart(siteId, dependentUserId, DspoRequest(pricingOption.token, classId), { continuation.resume(Unit) }, { error ->
                continuation.resumeWithMBException(TAG_ADD_DSPO_ITEM, error)
            })
        }
    }

    override suspend fun trackDspoTokenPurchase(order: Order) {
        // Identifiers are derived from the signed-in user and the order's cart. When they are
        // empty, no tracking request is made.
        val dspoUserId = CartItemUtil.getUserDspoIdentifiers(MBAuth.getUser(), order.legacy)
        if (!Utils.isEmpty(dspoUserId)) {
            // Called without suspending or waiting for a result, so this method returns as soon as
            // the request is made. Both trailing arguments are passed as null.
            DynamicPricingApi.postTrackPricingTokenPurchases(dspoUserId, null, null)
        }
    }

}
