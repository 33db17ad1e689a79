package com.galrelor.android.api.subscriber

import com.android.volley.Response
import com.galrelor.android.api.VolleySalesApi
import com.galrelor.android.api.sales.model.HttpResponseMessage
import com.galrelor.android.api.sales.model.enums.CServiceCategoryType
import com.galrelor.android.api.sales.model.payments.BankAccountPaymentAddRequest
import com.galrelor.android.api.sales.model.payments.CartPaymentItem
import com.galrelor.android.api.sales.model.payments.CreditCardInfo
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.android.api.sales.model.payments.SwipedCardInfo
import com.galrelor.android.api.sales.model.pos.AddDiscountItemRequest
import com.galrelor.android.api.sales.model.pos.AddPackageToCartRequest
import com.galrelor.android.api.sales.model.pos.AddPaymentItemRequest
import com.galrelor.android.api.sales.model.pos.AddTipToOrderRequest
import com.galrelor.android.api.sales.model.pos.ODataFilters
import com.galrelor.android.api.sales.model.pos.ODataOrderBy
import com.galrelor.android.api.sales.model.pos.StaffConfigurationFilters
import com.galrelor.android.api.sales.model.pos.StaffUser
import com.galrelor.android.api.sales.model.pos.SubscriberCheckoutRequest
import com.galrelor.android.api.sales.model.pos.SubscriberCheckoutResponse
import com.galrelor.android.api.sales.model.pos.SubscriberShoppingContext
import com.galrelor.android.api.sales.model.pos.SubscriberUserShoppingConfiguration
import com.galrelor.android.api.sales.model.pos.browse.BrowseAppointmentType
import com.galrelor.android.api.sales.model.pos.browse.BrowseConfig
import com.galrelor.android.api.sales.model.pos.browse.BrowseRetailCategory
import com.galrelor.android.api.sales.model.pos.browse.BrowseServiceCategory
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.android.api.sales.model.pos.cart.CartAbandonReason
import com.galrelor.android.api.sales.model.pos.cart.CartDiscountItem
import com.galrelor.android.api.sales.model.pos.cart.CartItem
import com.galrelor.android.api.sales.model.pos.cart.ChangeCartLocationRequest
import com.galrelor.android.api.sales.model.pos.cart.ChangeCartLocationResponse
import com.galrelor.android.api.sales.model.pos.catalog.CatalogFeedResponse
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.pos.catalog.FeedReference
import com.galrelor.android.api.sales.model.pos.contracts.ContractsPurchaseHistorySummary
import com.galrelor.android.api.sales.model.pos.packages.CartPackage
import com.galrelor.android.api.sales.model.pos.packages.CatalogFeedReference
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage
import com.galrelor.android.api.sales.model.pos.poynt.PoyntCreditCardStoreRequest
import com.galrelor.android.api.sales.model.pos.schedule.AddCartAccountScheduleItemPaymentRequest
import com.galrelor.android.api.sales.model.pos.schedule.AddCartScheduleItemRequest
import com.galrelor.android.api.sales.model.pos.schedule.CartScheduleItem
import com.galrelor.android.api.sales.model.pos.schedule.ConfigurationOverrides
import com.galrelor.android.api.sales.model.pos.schedule.FindAccountScheduleItemPaymentsResponse
import com.galrelor.android.api.sales.model.pos.schedule.FindScheduleItemPaymentsResponse
import com.galrelor.android.api.sales.model.pos.schedule.FindUnpaidScheduleItemsForConsumerResponse
import com.galrelor.android.api.sales.model.pos.schedule.ScheduleItemAccountPaymentSearchRequest
import com.galrelor.android.api.sales.model.pos.schedule.ScheduleItemPaymentSearchRequest
import com.galrelor.android.api.sales.model.pos.schedule.SetScheduleItemPaymentRequest
import com.galrelor.android.api.sales.model.pos.schedule.SetScheduleItemPaymentResponse
import com.galrelor.android.api.sales.model.pos.schedule.UnpaidScheduleItemsFilter
import com.galrelor.android.api.subscriber.models.StartPoyntCartTransactionRequest
import com.galrelor.android.api.subscriber.params.SubscriberEndpoint
import com.galrelor.android.util.api.request.MBRequest

import java.io.InputStream
import java.util.Date

interface SubscriberApi {
    /**
     * Nullable, so an implementation may expose no VolleySalesApi, and callers must check for null
     * before using it.
     */
    val volleyApi: VolleySalesApi?
    fun getBrowseConfig(subscriberID: Int, locationID: Int,
                        listener: Response.Listener<BrowseConfig>,
                        errorListener: Response.ErrorListener): MBRequest<BrowseConfig>

    /**
     * locationID and catalogItemsAvailable are nullable, so callers may leave either unset, while
     * the subscriber ID is always required. The retail category and appointment type lookups have
     * the same shape.
     */
    fun getBrowseServiceCategories(subscriberID: Int, locationID: Int?,
                                   catalogItemsAvailable: Boolean?,
                                   listener: Response.Listener<Array<BrowseServiceCategory>>,
                                   errorListener: Response.ErrorListener): MBRequest<Array<BrowseServiceCategory>>

    fun getBrowseRetailCategories(subscriberID: Int, locationID: Int?,
                                  catalogItemsAvailable: Boolean?,
                                  listener: Response.Listener<Array<BrowseRetailCategory>>,
                                  errorListener: Response.ErrorListener): MBRequest<Array<BrowseRetailCategory>>

    /**
     * Replaced by getCatalogFeed, which adds an ODataOrderBy argument after filters. Its listener
     * receives a CatalogFeedResponse instead of a FeedReference.
     */
    @Deprecated("Use {@link #getCatalogFeed(int, int, long, ODataFilters, ODataOrderBy,\n" +
            "     * Response.Listener, Response.ErrorListener)} instead")
    fun buildFeed(subscriberID: Int, locationID: Int, consumerID: Long,
                  filters: ODataFilters,
                  listener: Response.Listener<FeedReference>,
                  errorListener: Response.ErrorListener): MBRequest<FeedReference>

    /**
     * itemRequestID is an Int, whereas getCatalogFeedResponse pages by a String catalog feed ID,
     * so the two identifiers have different types.
     */
    fun fetchFeed(subscriberID: Int, locationID: Int, itemRequestID: Int,
                  listener: Response.Listener<Array<CatalogItem>>,
                  errorListener: Response.ErrorListener): MBRequest<Array<CatalogItem>>

    fun getCatalogFeed(subscriberID: Int, locationID: Int, consumerID: Long, filters: ODataFilters, orderBy: ODataOrderBy, listener: Response.Listener<CatalogFeedResponse>, errorListener: Response.ErrorListener): MBRequest<CatalogFeedReference>
    /**
     * Overloaded with the next method on consumerID alone: Long here, String there. The overload
     * is chosen at compile time from the argument's static type. An Int variable matches neither
     * and must be converted, while an integer literal is accepted as Long.
     */
    fun getCatalogPackage(subscriberID: Int, locationID: Int, packageID: Int, consumerID: Long, listener: Response.Listener<CatalogPackage>, errorListener: Response.ErrorListener): MBRequest<CatalogPackage>
    fun getCatalogPackage(subscriberID: Int, locationID: Int, packageID: Int, consumerID: String, listener: Response.Listener<CatalogPackage>, errorListener: Response.ErrorListener): MBRequest<CatalogPackage>
    /**
     * Returns a catalog feed for one schedule item. serviceCategoryType here is the enum form,
     * unlike the String taken by the deprecated postBuildFeedForScheduleItemInstance.
     */
    fun getScheduleItemCatalogFeed(subscriberID: Int, locationID: Int, consumerID: Long, scheduleItemId: Int, serviceCategoryType: CServiceCategoryType, listener: Response.Listener<CatalogFeedResponse>, errorListener: Response.ErrorListener): MBRequest<CatalogFeedReference>
    /**
     * Replaced by getScheduleItemCatalogFeed, and the arguments move when migrating. Here
     * serviceCategoryType is a String and comes before instanceID and consumerID. The replacement
     * takes consumerID first, then the schedule item ID, then a CServiceCategoryType enum.
     */
    @Deprecated("Use {@link #getScheduleItemCatalogFeed(int, int, long, int, CServiceCategoryType,\n" +
            "     * Response.Listener, Response.ErrorListener)}  instead")
    fun postBuildFeedForScheduleItemInstance(subscriberID: Int, locationID: Int, serviceCategoryType: String, instanceID: Int, consumerID: Long, listener: Response.Listener<FeedReference>, errorListener: Response.ErrorListener): MBRequest<FeedReference>
    /**
     * catalogItemID is a Long but consumerID is an Int here, while the feed calls take a Long
     * consumer ID. Convert explicitly, since Kotlin does not implicitly widen or narrow between
     * them.
     */
    fun getCatalogItem(subscriberID: Int, locationID: Int, catalogItemID: Long, consumerID: Int,
                       listener: Response.Listener<CatalogItem>,
                       errorListener: Response.ErrorListener): MBRequest<CatalogItem>

    /**
     * Walk-in sessions take no consumer ID. getShoppingSession is the variant for a known
     * consumer, and there consumerId is a Long.
     */
    fun getWalkInShoppingSession(subscriberID: Int, locationID: Int,
                                 listener: Response.Listener<SubscriberShoppingContext>,
                                 errorListener: Response.ErrorListener): MBRequest<SubscriberShoppingContext>

    fun getShoppingSession(subscriberID: Int, locationID: Int, consumerId: Long,
                           listener: Response.Listener<SubscriberShoppingContext>,
                           errorListener: Response.ErrorListener): MBRequest<SubscriberShoppingContext>

    /**
     * Scoped to the subscriber only, with no location or consumer ID sent.
     */
    fun getSubscriberPaymentConfiguration(subscriberID: Int,
                                          listener: Response.Listener<PaymentConfiguration>,
                                          errorListener: Response.ErrorListener): MBRequest<PaymentConfiguration>

    fun getBrowseAppointmentTypes(subscriberID: Int, locationID: Int?,
                                  catalogItemsAvailable: Boolean?,
                                  listener: Response.Listener<Array<BrowseAppointmentType>>,
                                  errorListener: Response.ErrorListener): MBRequest<Array<BrowseAppointmentType>>

    /**
     * The search is scoped by subscriber and the filter object only, with no location argument.
     */
    fun searchForStaff(subscriberID: Int,
                       searchFilters: StaffConfigurationFilters,
                       listener: Response.Listener<Array<StaffUser>>,
                       errorListener: Response.ErrorListener): MBRequest<Array<StaffUser>>

    fun getSubscriberUserShoppingConfiguration(subscriberID: Int,
                                               listener: Response.Listener<SubscriberUserShoppingConfiguration>,
                                               errorListener: Response.ErrorListener): MBRequest<SubscriberUserShoppingConfiguration>

    /**
     * Consumer IDs are Int for all the store*PaymentMethod calls. The variants differ only in the
     * payment payload type, and each hands the listener a PaymentMethod.
     */
    fun storePoyntPaymentMethod(subscriberID: Int, consumerId: Int,
                                poyntCreditCardStoreRequest: PoyntCreditCardStoreRequest,
                                listener: Response.Listener<PaymentMethod>,
                                errorListener: Response.ErrorListener): MBRequest<PaymentMethod>

    fun storeCreditCardPaymentMethod(subscriberID: Int, consumerId: Int,
                                     paymentMethod: CreditCardInfo,
                                     listener: Response.Listener<PaymentMethod>,
                                     errorListener: Response.ErrorListener): MBRequest<PaymentMethod>

    fun storeSwipedCardPaymentMethod(subscriberID: Int, consumerId: Int,
                                     paymentMethod: SwipedCardInfo,
                                     listener: Response.Listener<PaymentMethod>,
                                     errorListener: Response.ErrorListener): MBRequest<PaymentMethod>

    fun storeBankAccountPaymentMethod(subscriberID: Int,
                                      consumerId: Int,
                                      paymentMethod: BankAccountPaymentAddRequest,
                                      listener: Response.Listener<PaymentMethod>,
                                      errorListener: Response.ErrorListener): MBRequest<PaymentMethod>

    /**
     * Overloaded with the next method. This one takes a locationId and an Int consumerId, and the
     * other takes a String consumerId and no location. Which one runs depends only on the argument
     * types at the call site.
     */
    fun getConsumerPaymentMethods(subscriberID: Int, locationId: Int,
                                  consumerId: Int,
                                  listener: Response.Listener<Array<PaymentMethod>>,
                                  errorListener: Response.ErrorListener): MBRequest<Array<PaymentMethod>>

    fun getConsumerPaymentMethods(subscriberID: Int, consumerId: String,
                                  listener: Response.Listener<Array<PaymentMethod>>,
                                  errorListener: Response.ErrorListener): MBRequest<Array<PaymentMethod>>

    fun getGiftCardPaymentItem(subscriberID: Int,
                               giftCardID: String,
                               listener: Response.Listener<PaymentMethod>,
                               errorListener: Response.ErrorListener): MBRequest<PaymentMethod>

    fun getCart(subscriberID: Int, locationID: Int, cartID: String,
                listener: Response.Listener<Cart>, errorListener: Response.ErrorListener): MBRequest<Cart>

    /**
     * Both cartID and request may be null by type, unlike getCart, which requires a cart ID. The
     * result comes back as a ChangeCartLocationResponse rather than a Cart.
     */
    fun changeLocation(subscriberID: Int, locationID: Int,
                       cartID: String?,
                       request: ChangeCartLocationRequest?,
                       listener: Response.Listener<ChangeCartLocationResponse>,
                       errorListener: Response.ErrorListener): MBRequest<ChangeCartLocationResponse>

    /**
     * Adds by catalog item ID alone, whereas addItemToCart sends a whole CatalogItem. Both yield a
     * CartItem.
     */
    fun addItemFromReference(subscriberID: Int, locationID: Int, cartID: String, catalogItemID: Long,
                             listener: Response.Listener<CartItem>,
                             errorListener: Response.ErrorListener): MBRequest<CartItem>

    fun addItemToCart(subscriberID: Int, locationID: Int, cartID: String, catalogItem: CatalogItem,
                      listener: Response.Listener<CartItem>,
                      errorListener: Response.ErrorListener): MBRequest<CartItem>

    /**
     * cartID is nullable here, while adding and deleting cart items require it. The whole CartItem
     * is sent, and the listener receives a CartItem in return.
     */
    fun updateItemInCart(subscriberID: Int, locationID: Int, cartID: String?,
                         cartItem: CartItem,
                         listener: Response.Listener<CartItem>,
                         errorListener: Response.ErrorListener): MBRequest<CartItem>

    /**
     * The listener is typed Void, whose only value is null, so success delivers null and acts only
     * as a completion signal. Failures go to errorListener. The same holds for every Void listener
     * in this interface.
     */
    fun deleteItemInCart(subscriberID: Int, locationID: Int, cartID: String, cartItemID: String,
                         listener: Response.Listener<Void>,
                         errorListener: Response.ErrorListener): MBRequest<Void>

    fun addDiscountItem(subscriberID: Int, locationID: Int, cartID: String,
                        addDiscountItemRequest: AddDiscountItemRequest,
                        listener: Response.Listener<CartDiscountItem>,
                        errorListener: Response.ErrorListener): MBRequest<CartDiscountItem>

    fun customizeDiscountItem(subscriberID: Int, locationID: Int, cartID: String,
                              cartDiscountItem: CartDiscountItem,
                              listener: Response.Listener<CartDiscountItem>,
                              errorListener: Response.ErrorListener): MBRequest<CartDiscountItem>

    fun removeDiscountItem(subscriberID: Int, locationID: Int, cartID: String,
                           discountItemID: String,
                           listener: Response.Listener<Void>,
                           errorListener: Response.ErrorListener): MBRequest<Void>

    /**
     * A promotion code yields the same CartDiscountItem type as addDiscountItem, and the code is
     * passed as a plain String.
     */
    fun addPromotionCodeDiscount(subscriberID: Int, locationID: Int, cartID: String,
                                 promoCode: String,
                                 listener: Response.Listener<CartDiscountItem>,
                                 errorListener: Response.ErrorListener): MBRequest<CartDiscountItem>

    fun addPaymentItem(subscriberID: Int, locationID: Int, cartID: String,
                       addPaymentRequest: AddPaymentItemRequest,
                       listener: Response.Listener<CartPaymentItem>,
                       errorListener: Response.ErrorListener): MBRequest<CartPaymentItem>

    /**
     * @param subscriberID          subscriber id
     * @param locationID            location id
     * @param cartID                the cart id
     * @param cartPaymentItem       the [CartPaymentItem] model to update
     * @param listener              the successful callback
     * @param errorListener         the failue callback
     * @return [CartPaymentItem] the updated payment item
     */
    fun updatePaymentItem(subscriberID: Int,
                          locationID: Int,
                          cartID: String,
                          cartPaymentItem: CartPaymentItem,
                          listener: Response.Listener<CartPaymentItem>,
                          errorListener: Response.ErrorListener): MBRequest<CartPaymentItem>

    /**
     * @param subscriberID          subscriber id
     * @param locationID            location id
     * @param cartID                the cart id
     * @param paymentItemId         the id of the [CartPaymentItem] model to remove from cart
     * @param listener              the successful callback
     * @param errorListener         the failue callback
     * @return an empty response or an error result
     */
    fun deletePaymentItem(subscriberID: Int, locationID: Int, cartID: String,
                          paymentItemId: String, listener: Response.Listener<Void>,
                          errorListener: Response.ErrorListener): MBRequest<Void>?

    fun postAddTips(subscriberID: Int, locationID: Int, orderID: Long, tips: List<AddTipToOrderRequest>,
                    listener: Response.Listener<Void>, errorListener: Response.ErrorListener): MBRequest<Void>

    fun getTipItem(subscriberID: Int,
                   locationID: Int,
                   listener: Response.Listener<CatalogItem>,
                   errorListener: Response.ErrorListener): MBRequest<CatalogItem>

    /**
     * cartID is nullable by type here, although most cart calls require one. The checkout details
     * travel in the SubscriberCheckoutRequest.
     */
    fun checkOutCart(subscriberID: Int, locationID: Int,
                     cartID: String?,
                     request: SubscriberCheckoutRequest,
                     listener: Response.Listener<SubscriberCheckoutResponse>,
                     errorListener: Response.ErrorListener): MBRequest<SubscriberCheckoutResponse>

    /**
     * Its deprecation states that checkout already bundles this call, so new flows should rely on
     * checkOutCart alone. The return type is MBRequest<*>, so this contract fixes no result type
     * for the request.
     */
    @Deprecated(message = "This method should no longer be necessary as the call in bundled in Checkout")
    fun completeTransaction(subscriberID: Int, locationID: Int, cartID: String,
                            listener: Response.Listener<Void>,
                            errorListener: Response.ErrorListener): MBRequest<*>

    /**
     * Unlike the removal calls that use Void listeners, abandoning a cart delivers an
     * HttpResponseMessage body. A CartAbandonReason is required.
     */
    fun abandonCart(subscriberID: Int, locationID: Int, cartID: String, reason: CartAbandonReason,
                    listener: Response.Listener<HttpResponseMessage>,
                    errorListener: Response.ErrorListener): MBRequest<HttpResponseMessage>

    /**
     * Submits to payment processing a poynt cart transaction request that contains all of the information necessary
     * to make the request for transaction start, so that payment information can be sent to Poynt and saved
     */
    fun startPoyntTransaction(subscriberID: Int, locationID: Int, cartID: String,
                              request: StartPoyntCartTransactionRequest,
                              listener: Response.Listener<Void>,
                              errorListener: Response.ErrorListener): MBRequest<*>

    /*
     * Submits to payment processing a poynt cart transaction request
     */
    @Deprecated("please use the {@link #startPoyntTransaction(int, int, String,\n" +
            "     * StartPoyntCartTransactionRequest,\n" +
            "     * Response.Listener, Response.ErrorListener)} method instead.")
    /**
     * Deprecated in favour of startPoyntTransaction, which takes the same subscriber, location and
     * cart IDs plus a StartPoyntCartTransactionRequest. Both report success through a Void
     * listener and return an MBRequest with no fixed result type.
     */
    fun startTransaction(subscriberID: Int, locationID: Int, cartID: String,
                         listener: Response.Listener<Void>,
                         errorListener: Response.ErrorListener): MBRequest<*>

    /**
     * Takes top before skip, while getCatalogFeedResponse, getCatalogFeed and
     * getContractPurchaseHistory take skip before top. Both are Int, so swapped arguments still
     * compile and request the wrong page. For example, meaning top = 25 and skip = 50 but passing
     * them reversed asks for 50 items after skipping 25.
     */
    fun getSeriesFromSearch(subscriberID: Int, locationID: Int,
                            itemRequestID: Int, top: Int, skip: Int,
                            listener: Response.Listener<Array<CatalogItem>>,
                            errorListener: Response.ErrorListener): MBRequest<Array<CatalogItem>>

    /**
     * There is no location here, and consumerID follows subscriberID directly. Consumer IDs are
     * Int here, though the feed calls take Long. A Long ID must be converted, and toInt() keeps
     * only the low 32 bits of values outside Int range.
     */
    fun getUnpaids(subscriberID: Int, consumerID: Int, filter: UnpaidScheduleItemsFilter,
                   listener: Response.Listener<FindUnpaidScheduleItemsForConsumerResponse>,
                   errorListener: Response.ErrorListener): MBRequest<FindUnpaidScheduleItemsForConsumerResponse>

    /**
     * Argument order is subscriberID, consumerID, locationID, which is the reverse of the
     * location-before-consumer order used by the feed and session calls. All three are Int, so
     * swapping consumerID and locationID compiles and sends each ID in the other's place.
     */
    fun postScheduleItemPricingOptions(subscriberID: Int, consumerID: Int, locationID: Int,
                                       requests: Array<ScheduleItemPaymentSearchRequest>,
                                       listener: Response.Listener<FindScheduleItemPaymentsResponse>,
                                       errorListener: Response.ErrorListener): MBRequest<FindScheduleItemPaymentsResponse>

    /**
     * Uses the same subscriberID, consumerID, locationID order as postScheduleItemPricingOptions.
     * The array holds account payment searches, and the listener receives a
     * FindAccountScheduleItemPaymentsResponse.
     */
    fun postAccountScheduleItemPricingOptions(subscriberID: Int,
                                              consumerID: Int, locationID: Int,
                                              requests: Array<ScheduleItemAccountPaymentSearchRequest>,
                                              listener: Response.Listener<FindAccountScheduleItemPaymentsResponse>,
                                              errorListener: Response.ErrorListener): MBRequest<FindAccountScheduleItemPaymentsResponse>

    /**
     * Takes an AddPackageToCartRequest, whereas updatePackageInCart takes a whole CartPackage.
     * Both hand the listener a CartPackage.
     */
    fun addPackageToCart(subscriberID: Int, locationID: Int,
                         cartID: String,
                         addRequest: AddPackageToCartRequest,
                         listener: Response.Listener<CartPackage>,
                         errorListener: Response.ErrorListener): MBRequest<CartPackage>

    fun updatePackageInCart(subscriberID: Int, locationID: Int,
                            cartID: String,
                            cartPackage: CartPackage,
                            listener: Response.Listener<CartPackage>,
                            errorListener: Response.ErrorListener): MBRequest<CartPackage>

    /**
     * Reports success through a Void listener. cartPackageID is a String, although the package IDs
     * passed to getCatalogPackage are Int.
     */
    fun deletePackageInCart(subscriberID: Int, locationID: Int, cartID: String,
                            cartPackageID: String,
                            listener: Response.Listener<Void>,
                            errorListener: Response.ErrorListener): MBRequest<Void>

    /**
     * Gets signature image on the package in cart
     */
    fun fetchContractSignature(subscriberID: Int, locationID: Int, cartID: String,
                               packageID: String,
                               listener: Response.Listener<InputStream>,
                               errorListener: Response.ErrorListener): MBRequest<InputStream>

    /**
     * Removes the signature on the package in cart
     */
    fun removeContractSignature(subscriberID: Int, locationID: Int, cartID: String,
                                packageID: String,
                                listener: Response.Listener<Void>,
                                errorListener: Response.ErrorListener): MBRequest<Void>

    /**
     * Attaches the signature on the package in cart
     */
    fun attachContractSignature(subscriberID: Int, locationID: Int, cartID: String,
                                packageID: String, image: ByteArray,
                                listener: Response.Listener<Void>,
                                errorListener: Response.ErrorListener): MBRequest<Void>

    /**
     * The generated ID arrives as a String, the same type getGiftCardPaymentItem takes for
     * giftCardID.
     */
    fun generateGiftCardId(subscriberID: Int,
                           listener: Response.Listener<String>,
                           errorListener: Response.ErrorListener): MBRequest<String>

    /**
     * Add items from a schedule
     *
     * This for adding items(new or existing) from a schedule
     *
     * @param subscriberID  subscriber ID
     * @param locationID    location ID
     * @param cartId        cart ID to add items into
     * @param request       [AddCartScheduleItemRequest] request with details for scheduled item
     * @param listener      success listener gives subscriber [CartScheduleItem] for adding schedule items to the
     * subscriber's cart
     * @param errorListener calls error listener callback if any error occurs
     * @return Request Object
     */
    fun addScheduleItemToCart(subscriberID: Int, locationID: Int,
                              cartId: String,
                              request: AddCartScheduleItemRequest,
                              listener: Response.Listener<Array<CartScheduleItem>>,
                              errorListener: Response.ErrorListener): MBRequest<*>

    /**
     * Add item(s) from passed schedule item
     * This should be used when room_id, staff_account_id or resource_id is changed for a schedule item
     *
     * @param subscriberID  subscriber ID
     * @param locationID    location ID
     * @param cartId        cart ID to add items into
     * @param item          passed [CartScheduleItem] for adding schedule item to cart
     * @param listener      success listener gives the resulting [CartScheduleItem]
     * @param errorListener calls error listener callback if any error occurs
     * @return Request Object
     */
    fun updateScheduleItemToCart(subscriberID: Int, locationID: Int,
                                 cartId: String,
                                 item: CartScheduleItem,
                                 listener: Response.Listener<CartScheduleItem>,
                                 errorListener: Response.ErrorListener): MBRequest<*>

    /**
     * Delete schedule item from cart
     *
     * @param subscriberID       subscriber ID
     * @param locationID         location ID
     * @param cartId             cart ID to remove the item from
     * @param cartScheduleItemId schedule item ID to remove
     * @param listener           success listener returns void response
     * @param errorListener      calls error listener callback if any error occurs
     * @return Request Object
     */
    fun deleteScheduleItemFromCart(subscriberID: Int, locationID: Int,
                                   cartId: String, cartScheduleItemId: String,
                                   listener: Response.Listener<Void>,
                                   errorListener: Response.ErrorListener): MBRequest<*>

    /**
     * Add schedule account payment option to cart
     *
     * @param subscriberID  subscriber ID
     * @param locationID    location ID
     * @param cartId        cart ID to add items into
     * @param request       [AddCartAccountScheduleItemPaymentRequest] request with details of account pricing
     * options
     * @param listener      success listener returns void response
     * @param errorListener calls error listener callback if any error occurs
     * @return Request Object
     */
    fun addScheduleItemPaymentToCart(subscriberID: Int, locationID: Int,
                                     cartId: String,
                                     request: AddCartAccountScheduleItemPaymentRequest,
                                     listener: Response.Listener<Void>,
                                     errorListener: Response.ErrorListener): MBRequest<*>

    /**
     * Delete schedule payment option from cart
     *
     * @param subscriberID                      subscriber ID
     * @param locationID                        location ID
     * @param cartId                            cart ID to remove the payment option from
     * @param cartAccountScheduleItemPaymentId schedule payment option ID to remove
     * @param listener                          success listener returns void response
     * @param errorListener                     calls error listener callback if any error occurs
     * @return Request Object
     */
    fun deleteScheduleItemPaymentFromCart(subscriberID: Int,
                                          locationID: Int, cartId: String,
                                          cartAccountScheduleItemPaymentId: String,
                                          listener: Response.Listener<Void>,
                                          errorListener: Response.ErrorListener): MBRequest<*>

    /**
     * call to change instructor or resource, etc. with associated account pricing option
     *
     * @param subscriberID  subscriber ID
     * @param locationID    location ID
     * @param cartId        cart ID to add items into
     * @param request       [SetScheduleItemPaymentRequest] the request payload that contains the
     * relevant fields for attaching.
     * @param listener      success listener returns the [SetScheduleItemPaymentResponse]
     * @param errorListener calls error listener callback if any error occurs
     * @return Request Object
     */
    // TODO: Rename Schedule Item
    fun setScheduleItemPayment(subscriberID: Int, locationID: Int, cartId: String,
                               request: SetScheduleItemPaymentRequest,
                               listener: Response.Listener<SetScheduleItemPaymentResponse>,
                               errorListener: Response.ErrorListener): MBRequest<*>

    /**
     * Attaches signatures to a order
     *
     * @param subscriberId  subscriber id
     * @param orderId       order id
     * @param signatureImage   signature image byte array
     * @param listener      success listener returns void response
     * @param errorListener calls error listener callback if any error occurs
     * @return Request Object
     */
    fun attachOrderSignature(subscriberId: Int, orderId: Long,
                             signatureImage: ByteArray,
                             listener: Response.Listener<Void>,
                             errorListener: Response.ErrorListener): MBRequest<Void>

    /**
     * Sends an order receipt
     *
     *
     * @param subscriberId  subscriber id
     * @param orderId       order id
     * @param configuration receipt/fusion configurations
     * @param listener      success listener returns void response
     * @param errorListener calls error listener callback if any error occurs
     * @return Request Object
     */
    fun postSendReceipt(subscriberId: Int, orderId: Long,
                        configuration: ConfigurationOverrides,
                        listener: Response.Listener<Void>,
                        errorListener: Response.ErrorListener): MBRequest<Void>

    /**
     * Gets the pdf byte array receipt of the order.  The caller is responsible for converting the byte
     * array to PDF or it's desired format.
     * @param subscriberId subscriber id
     * @param orderId      order id
     * @param types        the receipt types
     * @param listener     success listener returns the receipt
     * @param errorListener calls error listener callback if any error occurs
     * @return Request Object
     */
    fun getOrderReceipt(subscriberId: Int, orderId: Long, types: Array<String>,
                        listener: Response.Listener<String>,
                        errorListener: Response.ErrorListener): MBRequest<*>

    /**
     * Attaches Signatures on Members contract
     */
    fun attachAccountContractSignature(subscriberId: Int, accountContractId: Int,
                                       signatureImage: ByteArray,
                                       listener: Response.Listener<Void>,
                                       errorListener: Response.ErrorListener): MBRequest<Void>

    /**
     * Deletes signature on account contract
     */
    fun deleteAccountContractSignature(subscriberId: Int,
                                       accountContractId: Int,
                                       listener: Response.Listener<Void>,
                                       errorListener: Response.ErrorListener?): MBRequest<Void>

    /**
     * Sends contract agreement receipt
     */
    fun postSendContractReceipt(subscriberId: Int, accountContractId: Int,
                                configuration: ConfigurationOverrides,
                                listener: Response.Listener<Void>,
                                errorListener: Response.ErrorListener): MBRequest<Void>

    /**
     * Retrieves contract purchase history
     */
    fun getContractPurchaseHistory(subscriberId: Int, consumerId: Int,
                                   skip: Int, top: Int,
                                   purchaseStartDate: Date,
                                   purchaseEndDate: Date,
                                   listener: Response.Listener<ContractsPurchaseHistorySummary>,
                                   errorListener: Response.ErrorListener): MBRequest<ContractsPurchaseHistorySummary>

    /**
     * Retrieves PDF for contract agreement
     */
    fun getContractAgreementReceipt(subscriberId: Int, contractId: Int,
                                    listener: Response.Listener<String>,
                                    errorListener: Response.ErrorListener): MBRequest<*>

    /**
     * Mutable and nullable, so implementations must allow it to be replaced or cleared, and
     * readers must handle null.
     */
    var subscriberEndpoint: SubscriberEndpoint?

    /**
     * This api should be used to create feed references on the subscriber API.  The
     * first item on the catalog feed response should be highlighted and should represent the best result
     * from the specified search parameters, followed by other items in the feed providing related search
     * results.  Since we are accepting busniess intelligence IDs/lookup IDs instead of specifically
     * class, staff, schedule item, package we will only be able to search for individual catalog items
     * using the `catalog items feed` API calls and not detail contents of that item.
     * @param subscriberID subscriber id
     * @param locationID   location ID to search eligiable items
     * @param consumerID   customer ID to search eligiable items. 0 for no customer login
     * @param filters      (OData filter definition) to filter catalog items with.  An empty odata
     * representation will add no filters.  Does not
     * accept the @or@open/@close syntax, i.e. the @and@open/@close
     * syntax is to be used with ODataOrFilter
     * @param orderBy      (OData orderBy definition) to order catalog items with, not guranteed
     * can be null
     * @param listener     success listener giving a `@subscriber` search to initialize a
     * search by opening a cart and adding search items.  This id is the catalog
     * feed reference id that can be used to page through the catalog items.
     * @param errorListener error handler
     * @return the catalog feed reference request
     */
    fun postCreateCatalogFeed(subscriberID: Int, locationID: Int,
                              consumerID: Long, filters: ODataFilters,
                              orderBy: ODataOrderBy,
                              listener: Response.Listener<CatalogFeedReference>,
                              errorListener: Response.ErrorListener): MBRequest<CatalogFeedReference>

    /**
     * This method represents a contract between the sdk and any platform interface.  It is
     * used to create a search with a specific Sale ID from the contract _and_ trigger feed building for
     * the caller to enumerate over. The first item on the catalog feed response should be highlighted and
     * should represent the best result from the specified search parameters, followed by other items in
     * the feed providing related search results.
     * @param subscriberID        subscriber id
     * @param locationID          location ID to search eligiable items
     * @param consumerID          customer ID to search eligiable items. 0 for no customer login
     * @param scheduleItemID      (SalesItemLookupId) to find catalog items from
     * @param serviceCategoryType service cagetory type for catalog item details
     * @param listener            success listener giving a `@subscriber` search to initialize a
     * search with the specified SalesID
     * @param errorListener       error handler
     * @return the search item reference
     */
    fun postCreateCatalogFeed(subscriberID: Int, locationID: Int,
                              consumerID: Long, scheduleItemID: Int,
                              serviceCategoryType: CServiceCategoryType,
                              listener: Response.Listener<CatalogFeedReference>,
                              errorListener: Response.ErrorListener): MBRequest<CatalogFeedReference>

    /**
     * This method allows for pagination of a feed to load items on demand.  The postCreateCatalogFeed method
     * should be called prior to callig this method as it returns a `@subscribe` uuid-type
     * identifier.  Instead of constantly switching locations in the subscriber api we depend on the sdk to
     * track changes in location.  This is cuurently done by the SubscriberAPI-Location-Id header.  Please
     * ensure that it is correctly set before calling this endpoint.
     * @param subscriberID     subscriber id
     * @param locationID       location ID to search eligiable items
     * @param catalogFeedID    catalog feed id that represents a search on the catalog
     * @param skip             Number of items to skip in the feed
     * @param top              Number of items to return in the feed, this should be static per
     * 'skip' cursor
     * @param listener         success listener returns the the current location ID for search,
     * paging information, subsequent metadata that can be used in filters that
     * can be applied to the search result set, as well as the catalog items
     * @param errorListener    error handler
     * @return the catalog feed response request
     */
    fun getCatalogFeedResponse(subscriberID: Int, locationID: Int,
                               catalogFeedID: String?,
                               skip: Int, top: Int,
                               listener: Response.Listener<CatalogFeedResponse>,
                               errorListener: Response.ErrorListener): MBRequest<CatalogFeedResponse>

    /**
     * The top and skip parameters in the OData aggrements is a bit incomplete as doesn't describe
     * pagination from a client perspective.  The best we can say about our implementation if what we
     * would expect the server to return in other terms and oData subjects (@top and @skip).  Having said,
     * the return object will be a aligned with results of what a typically "@search" object would contain
     * including metadata, paging, etc.
     *
     * The other parameters have the same effect here as when using the buildFeed method.
     * @param subscriberID subscriber id
     * @param locationID   location ID to search eligiable items
     * @param consumerID   customer ID to search eligiable items. 0 for no customer login
     * @param filters      (OData filter definition) to filter catalog items with.  An empty odata
     * representation will add no filters.  Does not
     * accept the @or@open/@close syntax, i.e. the @and@open/@close
     * syntax is to be used with ODataOrFilter
     * @param orderBy      (OData orderBy definition) to order catalog items with, not guranteed
     * can be null
     * @param skip         Number of items to skip in the feed
     * @param top          Number of items to return in the feed, this should be static per
     * 'skip' cursor
     * @param listener     success listener returns the the current location ID for search,
     * paging information, subsequent metadata that can be used in filters that
     * can be applied to the search result set, as well as the catalog items
     * @param errorListener error handler
     * @return the catalog feed response request
     */
    fun getCatalogFeed(subscriberID: Int, locationID: Int, consumerID: Long,
                       filters: ODataFilters, orderBy: ODataOrderBy,
                       skip: Int, top: Int,
                       listener: Response.Listener<CatalogFeedResponse>,
                       errorListener: Response.ErrorListener): MBRequest<CatalogFeedResponse>

    /**
     * Default paging values for the skip and top parameters. Compute skip as the zero-based page
     * number times top, which only lines up while top stays the same across pages. With the
     * defaults, page 0 is skip 0, page 1 is skip 25 and page 2 is skip 50, each returning up to 25
     * items.
     */
    companion object {
        const val DEFAULT_TOP = 25
        const val DEFAULT_SKIP = 0
    }
}
