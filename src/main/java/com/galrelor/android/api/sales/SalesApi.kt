/*
 * Declares the client-facing contract for a sales service: payment methods, the cart, catalog and
 * deal searches, catalog feeds, packages, contract signatures, promotion codes and checkout. Each
 * request method takes a Volley success listener and error listener and returns an MBRequest typed
 * by its payload, so results arrive through callbacks rather than as return values. Most calls are
 * keyed by a site or subscriber number, often with a user id. The paged feed methods take skip and
 * top counts, and the companion object holds starting values for them. Three members, the
 * SalesEndpoint getter and setter and getVolleyApi, are plain accessors rather than requests.
 */
package com.galrelor.android.api.sales

import com.android.volley.Response
import com.galrelor.android.api.VolleySalesApi
import com.galrelor.android.api.sales.model.HttpResponseMessage
import com.galrelor.android.api.sales.model.enums.CServiceCategoryType
import com.galrelor.android.api.sales.model.payments.CartPaymentItem
import com.galrelor.android.api.sales.model.payments.CreditCardInfo
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.android.api.sales.model.payments.PaymentMethodRequestBody
import com.galrelor.android.api.sales.model.pos.AddPackageToCartRequest
import com.galrelor.android.api.sales.model.pos.ConnectCreditCardPaymentAddRequest
import com.galrelor.android.api.sales.model.pos.ConsumerCheckoutRequest
import com.galrelor.android.api.sales.model.pos.DspoRequest
import com.galrelor.android.api.sales.model.pos.ODataFilters
import com.galrelor.android.api.sales.model.pos.ODataOrderBy
import com.galrelor.android.api.sales.model.pos.cart.Cart
import com.galrelor.android.api.sales.model.pos.cart.CartAbandonReason
import com.galrelor.android.api.sales.model.pos.cart.CartDiscountItem
import com.galrelor.android.api.sales.model.pos.cart.CartItem
import com.galrelor.android.api.sales.model.pos.cart.IntentRequestBody
import com.galrelor.android.api.sales.model.pos.cart.PaymentStatusResponse
import com.galrelor.android.api.sales.model.pos.cart.StripeUIPayment
import com.galrelor.android.api.sales.model.pos.catalog.AppointmentSearchDefinition
import com.galrelor.android.api.sales.model.pos.catalog.CatalogFeedResponse
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem
import com.galrelor.android.api.sales.model.pos.catalog.CatalogSearchResponse
import com.galrelor.android.api.sales.model.pos.catalog.FeedReference
import com.galrelor.android.api.sales.model.pos.deals.DealSearchResponse
import com.galrelor.android.api.sales.model.pos.deals.DealsSearchResponseV2
import com.galrelor.android.api.sales.model.pos.packages.CartPackage
import com.galrelor.android.api.sales.model.pos.packages.CatalogFeedReference
import com.galrelor.android.api.sales.model.search.SearchModel
import com.galrelor.android.api.sales.params.SalesEndpoint
import com.galrelor.android.util.api.model.ProgramType
import com.galrelor.android.util.api.request.MBRequest
import java.io.InputStream

/**
 * Default argument values declared here are the only ones Kotlin callers see, because an
 * overriding function may not declare its own defaults. Java callers get no defaults at all and
 * must pass every argument, including a null userId.
 */
interface SalesApi {

    /**
     * Read half of a get/set pair, so the endpoint is replaceable state of the implementation
     * rather than a value fixed for its lifetime.
     */
    fun getSalesEndpoint(): SalesEndpoint

    /**
     * The setter takes a non-null SalesEndpoint, so there is no way through this interface to
     * clear the endpoint.
     */
    fun setSalesEndpoint(salesEndpoint: SalesEndpoint)

    /**
     * Hands out a VolleySalesApi instance; this and the two endpoint accessors are the only
     * members that take no listeners.
     */
    fun getVolleyApi(): VolleySalesApi

    /**
     * The default null for userId sits before two parameters that have no default. Kotlin callers
     * can omit userId only by naming the later arguments, as in getAllPaymentMethods(listener = l,
     * errorListener = e).
     */
    fun getAllPaymentMethods(userId: String? = null, listener: Response.Listener<Array<PaymentMethod>>, errorListener: Response.ErrorListener): MBRequest<Array<PaymentMethod>>

    /**
     * Unlike the other payment-method lookups, this takes a gift card external id and delivers a
     * single PaymentMethod rather than an array.
     */
    fun getGiftCardPaymentMethod(giftCardExternalId: String, siteID: Int, listener: Response.Listener<PaymentMethod>, errorListener: Response.ErrorListener): MBRequest<PaymentMethod>

    /**
     * Same result shape as getPaymentMethodsForSite, with an explicit flag that chooses whether
     * the subscriber credit card is included.
     */
    fun getPaymentMethodsForSiteIncludingSubscriberCreditCard(siteID: Int, userId: String, includeSubscriberCreditCard: Boolean, listener: Response.Listener<Array<PaymentMethod>>, errorListener: Response.ErrorListener): MBRequest<Array<PaymentMethod>>

    /**
     * Both siteID and userId are required here, since userId is non-null with no default.
     */
    fun getPaymentMethodsForSite(siteID: Int, userId: String, listener: Response.Listener<Array<PaymentMethod>>, errorListener: Response.ErrorListener): MBRequest<Array<PaymentMethod>>

    /**
     * The updated CartPaymentItem comes back through the listener, so callers can take the
     * returned value rather than reuse the one they sent.
     */
    fun updateCartPaymentMethod(siteID: Int, userId: String, paymentMethod: CartPaymentItem, listener: Response.Listener<CartPaymentItem>, errorListener: Response.ErrorListener): MBRequest<CartPaymentItem>

    /**
     * The cart payment item is identified by its String id, not by the CartPaymentItem object used
     * when it was added or updated.
     */
    fun removePaymentMethodFromCart(siteID: Int, userId: String, cartPaymentItemId: String, listener: Response.Listener<HttpResponseMessage>, errorListener: Response.ErrorListener): MBRequest<HttpResponseMessage>

    /**
     * A nullable quantity is the only thing that separates this overload from the next one.
     * Passing null still selects this overload, because the argument list then has one more slot.
     */
    fun addItemToCart(siteID: Int, userId: String? = null, productID: Int, quantity: Int?, listener: Response.Listener<CartItem>, errorListener: Response.ErrorListener): MBRequest<CartItem>

    /**
     * Overload without a quantity. With both userId and quantity left out, a call such as
     * addItemToCart(siteID = 1, productID = 7, listener = l, errorListener = e) resolves here.
     */
    fun addItemToCart(siteID: Int, userId: String? = null, productID: Int, listener: Response.Listener<CartItem>, errorListener: Response.ErrorListener): MBRequest<CartItem>

    /**
     * Adds from a CatalogItem instead of a product number. userId is non-null with no default
     * here, unlike the two productID overloads.
     */
    fun addItemToCart(siteID: Int, userId: String, catalogItem: CatalogItem, listener: Response.Listener<CartItem>, errorListener: Response.ErrorListener): MBRequest<CartItem>

    /**
     * The listener is typed Void, whose only value is null, so success carries no payload, only
     * the signal that it happened.
     */
    fun removeItemFromCart(siteID: Int, userId: String? = null, cartItemID: String, listener: Response.Listener<Void>, errorListener: Response.ErrorListener): MBRequest<Void>

    /**
     * Replaced by storePaymentMethod, which takes no userId and takes a
     * ConnectCreditCardPaymentAddRequest instead of CreditCardInfo. Moving callers over means
     * building that request type.
     */
    @Deprecated("see {@link #storePaymentMethod(int, ConnectCreditCardPaymentAddRequest, Response.Listener, Response.ErrorListener)}")
    fun temporaryStore(siteID: Int, userId: String? = null, creditCardInfo: CreditCardInfo, listener: Response.Listener<PaymentMethod>, errorListener: Response.ErrorListener): MBRequest<PaymentMethod>

    /**
     * Both the stored card and the temporary one from temporaryStore are delivered as a
     * PaymentMethod.
     */
    fun storePaymentMethod(siteID: Int, creditCardInfo: ConnectCreditCardPaymentAddRequest, listener: Response.Listener<PaymentMethod>, errorListener: Response.ErrorListener): MBRequest<PaymentMethod>

    /**
     * userId is last and defaults to null, so getCart(siteId, listener, errorListener) compiles
     * positionally without naming arguments.
     */
    fun getCart(siteID: Int, listener: Response.Listener<Cart>, errorListener: Response.ErrorListener, userId: String? = null): MBRequest<Cart>

    /**
     * A CartAbandonReason is required, so no overload deletes a cart without giving a reason.
     * userId is trailing and optional, as in getCart.
     */
    fun deleteCart(siteID: Int, cartAbandonReason: CartAbandonReason, listener: Response.Listener<HttpResponseMessage>, errorListener: Response.ErrorListener, userId: String? = null): MBRequest<HttpResponseMessage>

    /**
     * Pages by page number and page size, while the feed methods further down page by skip and top
     * counts.
     */
    fun runServiceCatalogSearch(siteID: Int, itemRequestID: String, page: Int, numPerPage: Int, listener: Response.Listener<CatalogSearchResponse>, errorListener: Response.ErrorListener): MBRequest<CatalogSearchResponse>

    /**
     * Takes the catalogFeedId of a feed that already exists and pages through it with skip and
     * top, as opposed to the create and get feed methods that work from filters.
     */
    fun runCatalogFeed(siteID: Int, userId: String, catalogFeedId: String, skip: Int, top: Int, listener: Response.Listener<CatalogFeedResponse>, errorListener: Response.ErrorListener): MBRequest<CatalogFeedResponse>

    /**
     * Keyed by subscriberID and a class schedule id, and returns a single CatalogItem rather than
     * a feed.
     */
    fun getDspoForClass(subscriberID: Int, userId: String? = null, classScheduleId: Int, listener: Response.Listener<CatalogItem>, errorListener: Response.ErrorListener): MBRequest<CatalogItem>

    /**
     * Same parameter list and response type as runServiceCatalogSearch. Only the method name
     * decides which one is called.
     */
    fun runCatalogSearch(siteID: Int, itemRequestID: String, page: Int, numPerPage: Int, listener: Response.Listener<CatalogSearchResponse>, errorListener: Response.ErrorListener): MBRequest<CatalogSearchResponse>

    /**
     * Kept for callers that still need DealSearchResponse. The replacement takes the same
     * SearchModel but delivers DealsSearchResponseV2, so listeners have to change type when moving
     * over.
     */
    @Deprecated("Please use the {@link #searchDealsV2(SearchModel, Response.Listener, Response.ErrorListener)} endpoint instead.")
    fun searchDeals(searchModel: SearchModel, listener: Response.Listener<DealSearchResponse>, errorListener: Response.ErrorListener): MBRequest<DealSearchResponse>

    /**
     * Same input as searchDeals, so switching only changes the listener's response type.
     */
    fun searchDealsV2(searchModel: SearchModel, listener: Response.Listener<DealsSearchResponseV2>, errorListener: Response.ErrorListener): MBRequest<DealsSearchResponseV2>

    /**
     * Takes the request as a DspoRequest and delivers the resulting CartItem.
     */
    fun addDspoToCart(subscriberID: Int, userId: String? = null, dspoRequest: DspoRequest, listener: Response.Listener<CartItem>, errorListener: Response.ErrorListener): MBRequest<CartItem>

    /**
     * Overload taking an existing PaymentMethod. The next overload takes a
     * PaymentMethodRequestBody instead, and both deliver a CartPaymentItem.
     */
    fun addPaymentMethodToCart(siteID: Int, userId: String, paymentMethod: PaymentMethod, listener: Response.Listener<CartPaymentItem>, errorListener: Response.ErrorListener): MBRequest<CartPaymentItem>

    /**
     * The static type of the third argument selects between the two addPaymentMethodToCart
     * overloads.
     */
    fun addPaymentMethodToCart(siteID: Int, userId: String, paymentMethod: PaymentMethodRequestBody, listener: Response.Listener<CartPaymentItem>, errorListener: Response.ErrorListener): MBRequest<CartPaymentItem>

    /**
     * Chooses a Stripe UI payment by type and an isForContract flag. The other overload drops the
     * flag and takes an IntentRequestBody instead.
     */
    fun getStripeUIPayment(siteID: Int, userId: String? = null, isForContract: Boolean, type: String, listener: Response.Listener<StripeUIPayment>, errorListener: Response.ErrorListener): MBRequest<StripeUIPayment>

    /**
     * The String type comes before the request body here. In the flag overload, type comes after
     * isForContract.
     */
    fun getStripeUIPayment(siteID: Int, userId: String? = null, type: String, intentRequestBody: IntentRequestBody, listener: Response.Listener<StripeUIPayment>, errorListener: Response.ErrorListener): MBRequest<StripeUIPayment>

    /**
     * Overload with no user id at all, not even a nullable one.
     */
    fun getPaymentStatus(siteID: Int, listener: Response.Listener<PaymentStatusResponse>, errorListener: Response.ErrorListener): MBRequest<PaymentStatusResponse>

    /**
     * Same result as the site-only overload, with a required non-null userId.
     */
    fun getPaymentStatus(siteID: Int, userId: String, listener: Response.Listener<PaymentStatusResponse>, errorListener: Response.ErrorListener): MBRequest<PaymentStatusResponse>

    /**
     * The Boolean listener reports the outcome of the cancel, and the intent is named only by its
     * String id.
     */
    fun cancelPaymentIntent(siteID: Int, paymentIntentId: String, listener: Response.Listener<Boolean>, errorListener: Response.ErrorListener): MBRequest<Boolean>

    /**
     * Create a catalog feed given a set of OData filters.
     * @param siteId The siteId of the site we're making requests for
     * @param filters Filters we want to use for this feed
     */
    fun createCatalogFeed(siteId: Int, userId: String, filters: ODataFilters, listener: Response.Listener<CatalogFeedReference>, errorListener: Response.ErrorListener): MBRequest<CatalogFeedReference>

    /**
     * Create a catalog feed given a set of OData filters and order-by conditions.
     *
     * @param siteId The siteId of the site we're making requests for
     * @param filters Filters we want to use for this feed
     * @param orderBy Order-by conditions
     */
    @Deprecated("Please use the {@link #searchCatalogFeed(int, int, int, ODataFilters, ODataOrderBy, Response.Listener, Response.ErrorListener)} endpoint instead.\n      Create a catalog feed given a set of OData filters.")
    fun createCatalogFeed(siteId: Int, userId: String, filters: ODataFilters, orderBy: ODataOrderBy, listener: Response.Listener<CatalogFeedReference>, errorListener: Response.ErrorListener): MBRequest<CatalogFeedReference>

    /**
     * The nullable quantity is the only difference from the next overload, so passing null still
     * selects this one.
     */
    fun createScheduleItemCatalogFeed(siteId: Int, userId: String, scheduleItemId: Int, quantity: Int?, serviceCategoryType: CServiceCategoryType, listener: Response.Listener<CatalogFeedReference>, errorListener: Response.ErrorListener): MBRequest<CatalogFeedReference>

    /**
     * The CServiceCategoryType argument is required by both schedule-item overloads.
     */
    fun createScheduleItemCatalogFeed(siteId: Int, userId: String, scheduleItemId: Int, serviceCategoryType: CServiceCategoryType, listener: Response.Listener<CatalogFeedReference>, errorListener: Response.ErrorListener): MBRequest<CatalogFeedReference>

    /**
     * Builds a feed from an AppointmentSearchDefinition rather than from OData filters.
     */
    fun createAppointmentCatalogFeed(siteId: Int, userId: String, searchDefinition: AppointmentSearchDefinition, listener: Response.Listener<CatalogFeedReference>, errorListener: Response.ErrorListener): MBRequest<CatalogFeedReference>

    /**
     * The only create-feed method with an optional userId. It delivers the plainer FeedReference
     * rather than a CatalogFeedReference.
     */
    fun createGiftcardCatalogFeed(siteID: Int, userId: String? = null, listener: Response.Listener<FeedReference>, errorListener: Response.ErrorListener): MBRequest<FeedReference>

    /**
     * Filter-only form. The next overload adds orderBy plus skip and top, with filters and orderBy
     * placed before the two counts.
     */
    fun getCatalogFeed(siteId: Int, userId: String, filters: ODataFilters, listener: Response.Listener<CatalogFeedResponse>, errorListener: Response.ErrorListener): MBRequest<CatalogFeedReference>

    /**
     * skip and top are both Int, so swapping them still compiles. Here they follow orderBy.
     */
    fun getCatalogFeed(siteId: Int, userId: String, filters: ODataFilters, orderBy: ODataOrderBy, skip: Int, top: Int, listener: Response.Listener<CatalogFeedResponse>, errorListener: Response.ErrorListener): MBRequest<CatalogFeedReference>

    /**
     * Puts skip and top before filters and orderBy, the reverse of getCatalogFeed. Code copied
     * between the two needs its arguments reordered.
     */
    fun searchCatalogFeed(siteId: Int, userId: String, skip: Int, top: Int, filters: ODataFilters, orderBy: ODataOrderBy, listener: Response.Listener<CatalogFeedResponse>, errorListener: Response.ErrorListener): MBRequest<CatalogFeedResponse>

    /**
     * Same as the paged overload, minus skip and top.
     */
    fun getCatalogFeed(siteId: Int, userId: String, filters: ODataFilters, orderBy: ODataOrderBy, listener: Response.Listener<CatalogFeedResponse>, errorListener: Response.ErrorListener): MBRequest<CatalogFeedReference>

    /**
     *
     * @param siteID the siteId of the site we're making requests for
     * @param searchDefinition the filters to apply, which should have at lease one service category
     */
    @Deprecated("please use the {@link #getAppointmentCatalogFeed(int, AppointmentSearchDefinition,\n     * Response.Listener, Response.ErrorListener)} method instead.")
    fun createPricingOptionSearchCatalogUrl(siteID: Int, searchDefinition: AppointmentSearchDefinition, listener: Response.Listener<FeedReference>, failureCallback: Response.ErrorListener): MBRequest<FeedReference>

    /**
     * @param siteId the siteId of the site we're making requests for
     * @param searchDefinition the filters to apply, which should have at lease one service category.
     */
    fun getAppointmentCatalogFeed(siteId: Int, userId: String, searchDefinition: AppointmentSearchDefinition, skip: Int, top: Int, listener: Response.Listener<CatalogFeedResponse>, errorListener: Response.ErrorListener): MBRequest<CatalogFeedReference>

    /**
     * @param siteId the siteId of the site we're making requests for
     * @param searchDefinition the filters to apply, which should have at lease one service category.
     */
    fun getAppointmentCatalogFeed(siteId: Int, userId: String, searchDefinition: AppointmentSearchDefinition, listener: Response.Listener<CatalogFeedResponse>, errorListener: Response.ErrorListener): MBRequest<CatalogFeedReference>

    /**
     * Takes a ProgramType and an instance id. Its named replacement works from a schedule item id
     * and a CServiceCategoryType, so callers have to translate their inputs.
     */
    @Deprecated("please use the {@link #getScheduleItemCatalogFeed(int, int, CServiceCategoryType,\n     * Response.Listener, Response.ErrorListener)} method instead.")
    fun createClassPricingCatalogFeed(siteID: Int, programType: ProgramType, instanceId: Int, listener: Response.Listener<FeedReference>, errorListener: Response.ErrorListener): MBRequest<FeedReference>

    /**
     * skip and top come after the category type here, in the same order as in the paged
     * getAppointmentCatalogFeed.
     */
    fun getScheduleItemCatalogFeed(siteId: Int, userId: String, scheduleItemId: Int, serviceCategoryType: CServiceCategoryType, skip: Int, top: Int, listener: Response.Listener<CatalogFeedResponse>, errorListener: Response.ErrorListener): MBRequest<CatalogFeedReference>

    /**
     * @param siteId the siteId of the site we're making requests for
     */
    fun getScheduleItemCatalogFeed(siteId: Int, userId: String, scheduleItemId: Int, serviceCategoryType: CServiceCategoryType, listener: Response.Listener<CatalogFeedResponse>, errorListener: Response.ErrorListener): MBRequest<CatalogFeedReference>

    /**
     * Checkout is described by a ConsumerCheckoutRequest, and the outcome is reported as an
     * HttpResponseMessage rather than a model type.
     */
    fun runCheckout(siteID: Int, userId: String, checkoutRequest: ConsumerCheckoutRequest, listener: Response.Listener<HttpResponseMessage>, errorListener: Response.ErrorListener): MBRequest<HttpResponseMessage>

    /**
     * @param siteID the siteId of the site we're making requests for
     */
    fun createPricingOptionByServiceCategoryFeed(siteID: Int, serviceCategories: IntArray, listener: Response.Listener<FeedReference>, errorListener: Response.ErrorListener): MBRequest<FeedReference>

    /**
     * @param siteID the siteId of the site we're making requests for
     */
    fun createPricingOptionByAppointmentTypeSearch(siteID: Int, apptTypeIDs: IntArray, listener: Response.Listener<FeedReference>, errorListener: Response.ErrorListener): MBRequest<FeedReference>

    /**
     * Like the other package, discount and DSPO calls, this is keyed by subscriberID rather than
     * siteID.
     */
    fun addPackageToCart(subscriberID: Int, userId: String, addRequest: AddPackageToCartRequest, listener: Response.Listener<CartPackage>, errorListener: Response.ErrorListener): MBRequest<CartPackage>

    /**
     * userId comes after the CartPackage here, whereas most methods put userId second.
     */
    fun updatePackageInCart(subscriberID: Int, cartPackage: CartPackage, userId: String, listener: Response.Listener<CartPackage>, errorListener: Response.ErrorListener): MBRequest<CartPackage>

    /**
     * Same update without any user id.
     */
    fun updatePackageInCart(subscriberID: Int, cartPackage: CartPackage, listener: Response.Listener<CartPackage>, errorListener: Response.ErrorListener): MBRequest<CartPackage>

    /**
     * The package is identified by its String id. Success carries no payload because the listener
     * is typed Void.
     */
    fun deletePackageInCart(subscriberID: Int, cartPackageID: String, listener: Response.Listener<Void>, errorListener: Response.ErrorListener): MBRequest<Void>

    /**
     * The signature image travels as a raw ByteArray, and no content type appears in the
     * signature.
     */
    fun attachContractSignature(subscriberID: Int, packageID: String, userId: String, image: ByteArray, listener: Response.Listener<Void>, errorListener: Response.ErrorListener): MBRequest<Void>

    /**
     * Unlike attach, this takes no userId, only the subscriber and the package id.
     */
    fun removeContractSignature(subscriberID: Int, packageID: String, listener: Response.Listener<Void>, errorListener: Response.ErrorListener): MBRequest<Void>

    /**
     * The listener receives a raw InputStream rather than a parsed model, so reading the image
     * bytes is up to the listener.
     */
    fun fetchContractSignature(subscriberID: Int, packageID: String, listener: Response.Listener<InputStream>, errorListener: Response.ErrorListener): MBRequest<InputStream>

    /**
     * The default null for userId comes before the two listeners, so omitting it requires naming
     * them.
     */
    fun getPaymentConfiguration(siteID: Int, userId: String? = null, listener: Response.Listener<PaymentConfiguration>, errorListener: Response.ErrorListener): MBRequest<PaymentConfiguration>

    /**
     * The promotion code is passed as a plain String, and the resulting CartDiscountItem comes
     * back through the listener.
     */
    fun addPromotionCodeDiscount(subscriberID: Int, userId: String, promoCode: String, listener: Response.Listener<CartDiscountItem>, errorListener: Response.ErrorListener): MBRequest<CartDiscountItem>

    /**
     * Removes the discount by its String id, which the CartDiscountItem delivered when the code
     * was added supplies.
     */
    fun removeDiscountItem(subscriberID: Int, userId: String, discountItemID: String, listener: Response.Listener<Void>, errorListener: Response.ErrorListener): MBRequest<Void>

    /**
     * Looks up one catalog item by its Int id, as opposed to the String ids used for cart entries.
     */
    fun getCatalogItemById(siteID: Int, userId: String, catalogItemID: Int, listener: Response.Listener<CatalogItem>, errorListener: Response.ErrorListener): MBRequest<CatalogItem>

    /**
     * Reached as SalesApi.DEFAULT_SKIP and SalesApi.DEFAULT_TOP. No method in this interface uses
     * them as a default argument, so callers pass them explicitly.
     */
    companion object {
      // Zero, for a first request that skips nothing.
      const val DEFAULT_SKIP = 0
      // Paired with DEFAULT_SKIP as the top count, so a first call passes skip 0 and top 25.
      const val DEFAULT_TOP = 25
    }
}
