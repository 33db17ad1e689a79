/*
 * Gives callers one process-wide, static way into the subscriber sales API: carts, discounts,
 * packages, payments, schedule items, catalog feeds, browse data, receipts and signatures. One of
 * the init overloads, or setInstance, must run first to fill the shared SubscriberApi. Until then
 * the instance field is null, and every forwarding method fails with a NullPointerException when
 * it dereferences it. Each static method passes its arguments unchanged, in the same order, to the
 * instance and returns the MBRequest it gets back. Results come back through the Volley
 * Response.Listener on success or the Response.ErrorListener on failure, never through a return
 * value.
 */
package com.galrelor.android.api.subscriber;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.galrelor.android.api.sales.model.HttpResponseMessage;
import com.galrelor.android.api.sales.model.enums.CServiceCategoryType;
import com.galrelor.android.api.sales.model.payments.BankAccountPaymentAddRequest;
import com.galrelor.android.api.sales.model.payments.CartPaymentItem;
import com.galrelor.android.api.sales.model.payments.CreditCardInfo;
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration;
import com.galrelor.android.api.sales.model.payments.PaymentMethod;
import com.galrelor.android.api.sales.model.payments.SwipedCardInfo;
import com.galrelor.android.api.sales.model.pos.AddDiscountItemRequest;
import com.galrelor.android.api.sales.model.pos.AddPackageToCartRequest;
import com.galrelor.android.api.sales.model.pos.AddPaymentItemRequest;
import com.galrelor.android.api.sales.model.pos.AddTipToOrderRequest;
import com.galrelor.android.api.sales.model.pos.ODataFilters;
import com.galrelor.android.api.sales.model.pos.ODataOrderBy;
import com.galrelor.android.api.sales.model.pos.StaffConfigurationFilters;
import com.galrelor.android.api.sales.model.pos.StaffUser;
import com.galrelor.android.api.sales.model.pos.SubscriberCheckoutRequest;
import com.galrelor.android.api.sales.model.pos.SubscriberCheckoutResponse;
import com.galrelor.android.api.sales.model.pos.SubscriberShoppingContext;
import com.galrelor.android.api.sales.model.pos.SubscriberUserShoppingConfiguration;
import com.galrelor.android.api.sales.model.pos.browse.BrowseAppointmentType;
import com.galrelor.android.api.sales.model.pos.browse.BrowseConfig;
import com.galrelor.android.api.sales.model.pos.browse.BrowseRetailCategory;
import com.galrelor.android.api.sales.model.pos.browse.BrowseServiceCategory;
import com.galrelor.android.api.sales.model.pos.cart.Cart;
import com.galrelor.android.api.sales.model.pos.cart.CartAbandonReason;
import com.galrelor.android.api.sales.model.pos.cart.CartDiscountItem;
import com.galrelor.android.api.sales.model.pos.cart.CartItem;
import com.galrelor.android.api.sales.model.pos.cart.ChangeCartLocationRequest;
import com.galrelor.android.api.sales.model.pos.cart.ChangeCartLocationResponse;
import com.galrelor.android.api.sales.model.pos.catalog.CatalogFeedResponse;
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.android.api.sales.model.pos.catalog.FeedReference;
import com.galrelor.android.api.sales.model.pos.contracts.ContractsPurchaseHistorySummary;
import com.galrelor.android.api.sales.model.pos.packages.CartPackage;
import com.galrelor.android.api.sales.model.pos.packages.CatalogFeedReference;
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage;
import com.galrelor.android.api.sales.model.pos.poynt.PoyntCreditCardStoreRequest;
import com.galrelor.android.api.sales.model.pos.schedule.AddCartAccountScheduleItemPaymentRequest;
import com.galrelor.android.api.sales.model.pos.schedule.AddCartScheduleItemRequest;
import com.galrelor.android.api.sales.model.pos.schedule.CartScheduleItem;
import com.galrelor.android.api.sales.model.pos.schedule.ConfigurationOverrides;
import com.galrelor.android.api.sales.model.pos.schedule.FindAccountScheduleItemPaymentsResponse;
import com.galrelor.android.api.sales.model.pos.schedule.FindScheduleItemPaymentsResponse;
import com.galrelor.android.api.sales.model.pos.schedule.FindUnpaidScheduleItemsForConsumerResponse;
import com.galrelor.android.api.sales.model.pos.schedule.ScheduleItemAccountPaymentSearchRequest;
import com.galrelor.android.api.sales.model.pos.schedule.ScheduleItemPaymentSearchRequest;
import com.galrelor.android.api.sales.model.pos.schedule.SetScheduleItemPaymentRequest;
import com.galrelor.android.api.sales.model.pos.schedule.SetScheduleItemPaymentResponse;
import com.galrelor.android.api.sales.model.pos.schedule.UnpaidScheduleItemsFilter;
import com.galrelor.android.api.subscriber.models.StartPoyntCartTransactionRequest;
import com.galrelor.android.api.subscriber.params.MBSubscriberAccessParams;
import com.galrelor.android.api.subscriber.params.SubscriberEndpoint;
import com.galrelor.android.util.api.request.MBRequest;
import com.galrelor.android.util.api.service.oauth.OAuthAccessToken;
import com.galrelor.android.util.api.service.oauth.TokenRefreshDelegate;

import java.io.InputStream;
import java.util.Date;
import java.util.List;

@Deprecated
public class MBSubscriberApi {

    /**
     * The single delegate behind every forwarding method below. It stays null until init builds it
     * or setInstance assigns it. A null here turns any later call into a NullPointerException.
     */
    private static SubscriberApi instance;
    /**
     * Set only inside the same branch of the three-argument init that builds the instance. It
     * stays null if the instance was supplied through setInstance instead.
     */
    private static Application appContext;

    /**
     * Convenience overload that builds a fresh Volley request queue from the application context
     * and hands it to the three-argument init. The queue is created as a call argument, so it
     * exists before the three-argument overload checks whether an instance is already present.
     */
    @Deprecated
    public static void init(Application context, MBSubscriberAccessParams mbAccessParams) {
        init(context, Volley.newRequestQueue(context), mbAccessParams);
    }

    /**
     * Only the first successful call has any effect. A second call with other access params or
     * another queue is silently ignored, because the null check below skips the whole body.
     */
    @Deprecated
    public static void init(Application context, RequestQueue requestQueue, MBSubscriberAccessParams mbAccessParams) {
        // Also skipped when setInstance ran earlier. In that order appContext is never assigned
        // and appContext() keeps returning null.
        if (instance == null) {
            // The factory takes its arguments as context, access params, then queue, which is a
            // different order from this method's parameters. Keep that in mind when editing the
            // call.
            SubscriberApi subscriberApi = SubscriberApiFactoryKt.SubscriberApi(context, mbAccessParams, requestQueue);
            // The instance is published before appContext is assigned. A reader on another thread
            // could briefly see a live instance together with a null appContext.
            setInstance(subscriberApi);
            // Keeps the same Application that was given to the factory, so appContext() and the
            // delegate refer to one context.
            appContext = context;
        }
    }

    /**
     * Unlike init, this replaces the delegate with no null check. Any SubscriberApi, including
     * null, takes over every later static call. A replacement made here is not undone by a later
     * init, because init then sees a non-null instance and does nothing.
     */
    @Deprecated
    public static void setInstance(SubscriberApi subscriberApi) {
        instance = subscriberApi;
    }

    /**
     * Reads the endpoint held by the current delegate, so the answer changes if setInstance swaps
     * the instance.
     */
    @Deprecated
    public static SubscriberEndpoint getSubscriberEndpoint() {
        return instance.getSubscriberEndpoint();
    }

    /**
     * The new endpoint is stored on the shared delegate, so every caller of this facade sees it,
     * not only the caller that set it.
     */
    @Deprecated
    public static void setSubscriberEndpoint(SubscriberEndpoint subscriberEndpoint) {
        instance.setSubscriberEndpoint(subscriberEndpoint);
    }

    @Deprecated
    public static void setAccessToken(OAuthAccessToken token) {
        // The token travels through two getters: the delegate's Volley API, then its OAuth data
        // service. Any token already stored there is replaced for all users of the instance.
        instance.getVolleyApi().getOAuthDataService().setToken(token);
    }

    @Deprecated
    public static void setTokenRefreshDelegate(TokenRefreshDelegate tokenRefreshDelegate) {
        // Registers the delegate on the same OAuth data service that setAccessToken writes to.
        // Both calls therefore work on one shared token store.
        instance.getVolleyApi().getOAuthDataService().setTokenRefreshDelegate(tokenRefreshDelegate);
    }

    @Deprecated
    public static Application appContext() {
        // Returns null until the three-argument init has built the instance. It also stays null
        // when the instance came only from setInstance.
        return appContext;
    }

    // Add Discount Item ------------------------------------------------------------
    @Deprecated
    public static MBRequest<CartDiscountItem> addDiscountItem(int siteId, int locationId, String cartId, AddDiscountItemRequest body, Response.Listener<CartDiscountItem> listener, Response.ErrorListener errorListener) {
        // A cart is addressed by siteId, locationId and cartId in this and most methods below. The
        // body describes the discount to add, and the listener receives the resulting
        // CartDiscountItem.
        return instance.addDiscountItem(siteId, locationId, cartId, body, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CartDiscountItem> addPromotionCodeDiscount(int siteId, int locationId, String cartId, String promotionCode, Response.Listener<CartDiscountItem> listener, Response.ErrorListener errorListener) {
        // Takes only a promotion code string instead of a request body. The listener receives the
        // discount item that the delegate returns for it.
        return instance.addPromotionCodeDiscount(siteId, locationId, cartId, promotionCode, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CartDiscountItem> customizeDiscountItem(int siteId, int locationId, String cartId, final CartDiscountItem cartDiscountItem, Response.Listener<CartDiscountItem> listener, Response.ErrorListener errorListener) {
        // Takes an existing CartDiscountItem to send back with changes, where addDiscountItem
        // takes a separate request type.
        return instance.customizeDiscountItem(siteId, locationId, cartId, cartDiscountItem, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<Void> removeDiscountItem(int siteId, int locationId, String cartId, String discountItemId, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        // The Void listener means success carries no body. The discount to remove is named by its
        // id string.
        return instance.removeDiscountItem(siteId, locationId, cartId, discountItemId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CartItem> addItemToCart(int siteId, int locationId, String cartId, CatalogItem item, Response.Listener<CartItem> listener, Response.ErrorListener errorListener) {
        // Sends the whole CatalogItem, while addItemFromReference below needs only a numeric feed
        // id.
        return instance.addItemToCart(siteId, locationId, cartId, item, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CartItem> addItemFromReference(int siteId, int locationId, String cartId, long feedId, Response.Listener<CartItem> listener, Response.ErrorListener errorListener) {
        // feedId is a long here, while fetchFeed and getCatalogPackage take int feed ids. Ids
        // above Integer.MAX_VALUE cannot be passed to those int overloads without narrowing.
        return instance.addItemFromReference(siteId, locationId, cartId, feedId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CartItem> updateItemInCart(int siteId, int locationId, String cartId, CartItem item, Response.Listener<CartItem> listener, Response.ErrorListener errorListener) {
        // Takes the whole CartItem. Deleting one needs only its cartItemId string.
        return instance.updateItemInCart(siteId, locationId, cartId, item, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<Void> deleteItemInCart(int siteId, int locationId, String cartId, String cartItemId, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        return instance.deleteItemInCart(siteId, locationId, cartId, cartItemId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CartPackage> addPackageToCart(int siteId, int locationId, String cartId, AddPackageToCartRequest request, Response.Listener<CartPackage> listener, Response.ErrorListener errorListener) {
        // Adding a package goes through a dedicated request type. Updating one takes the
        // CartPackage itself, and deleting one takes its id.
        return instance.addPackageToCart(siteId, locationId, cartId, request, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CartPackage> updatePackageInCart(int siteId, int locationId, String cartId, CartPackage cartPackage, Response.Listener<CartPackage> listener, Response.ErrorListener errorListener) {
        return instance.updatePackageInCart(siteId, locationId, cartId, cartPackage, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<Void> deletePackageInCart(int siteId, int locationId, String cartId, String packageId, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        return instance.deletePackageInCart(siteId, locationId, cartId, packageId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<InputStream> fetchContractSignature(int siteId, int locationId, String cartId, String cartItemId, Response.Listener<InputStream> listener, Response.ErrorListener errorListener) {
        // The signature comes back as a raw InputStream rather than a parsed model. It is keyed by
        // cart and cartItemId, the same pair that the attach and remove calls below use.
        return instance.fetchContractSignature(siteId, locationId, cartId, cartItemId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<Void> attachContractSignature(int siteId, int locationId, String cartId, String cartItemId, byte[] signature, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        // Takes the signature as a byte array, while fetchContractSignature hands it back as a
        // stream.
        return instance.attachContractSignature(siteId, locationId, cartId, cartItemId, signature, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<Void> removeContractSignature(int siteId, int locationId, String cartId, String cartItemId, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        return instance.removeContractSignature(siteId, locationId, cartId, cartItemId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CartPaymentItem> addPaymentItem(int siteId, int locationId, String cartId, AddPaymentItemRequest request, Response.Listener<CartPaymentItem> listener, Response.ErrorListener errorListener) {
        // Payment items follow the same add, update and delete pattern as cart items. Adding uses
        // a request object, updating uses the CartPaymentItem, and deleting uses the payment id.
        return instance.addPaymentItem(siteId, locationId, cartId, request, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<Void> deletePaymentItem(int siteId, int locationId, String cartId, String paymentId, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        return instance.deletePaymentItem(siteId, locationId, cartId, paymentId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CartPaymentItem> updatePaymentItem(int siteId, int locationId, String cartId, CartPaymentItem item, Response.Listener<CartPaymentItem> listener, Response.ErrorListener errorListener) {
        return instance.updatePaymentItem(siteId, locationId, cartId, item, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<PaymentMethod> getGiftCardPaymentItem(int siteId, String giftCardId, Response.Listener<PaymentMethod> listener, Response.ErrorListener errorListener) {
        // Gift-card lookups need only a site, with no location or cart, and return the card as a
        // PaymentMethod.
        return instance.getGiftCardPaymentItem(siteId, giftCardId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<String> generateGiftCardId(int siteId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The listener gets the new id as a plain String.
        return instance.generateGiftCardId(siteId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<SubscriberShoppingContext> getShoppingSession(int siteId, int locationId, long orderId, Response.Listener<SubscriberShoppingContext> listener, Response.ErrorListener errorListener) {
        // Loads the session for an existing order, with a long orderId. getWalkInShoppingSession
        // below takes no order id at all.
        return instance.getShoppingSession(siteId, locationId, orderId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<SubscriberShoppingContext> getWalkInShoppingSession(int siteId, int locationId, Response.Listener<SubscriberShoppingContext> listener, Response.ErrorListener errorListener) {
        return instance.getWalkInShoppingSession(siteId, locationId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<SubscriberCheckoutResponse> checkOutCart(int siteId, int locationId, String cartId, final SubscriberCheckoutRequest request, Response.Listener<SubscriberCheckoutResponse> listener, Response.ErrorListener errorListener) {
        // The checkout request is final only as a parameter here. It is passed on unchanged to the
        // delegate.
        return instance.checkOutCart(siteId, locationId, cartId, request, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<HttpResponseMessage> abandonCart(int siteId, int locationId, String cartId, final CartAbandonReason reason, Response.Listener<HttpResponseMessage> listener, Response.ErrorListener errorListener) {
        // The reason object tells the delegate why the cart is dropped. Success delivers an
        // HttpResponseMessage rather than Void.
        return instance.abandonCart(siteId, locationId, cartId, reason, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<Cart> getCart(int siteId, int locationId, String cartId, Response.Listener<Cart> listener, Response.ErrorListener errorListener) {
        return instance.getCart(siteId, locationId, cartId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<ChangeCartLocationResponse> changeLocation(int siteId, int locationId, String cartId, final ChangeCartLocationRequest request, Response.Listener<ChangeCartLocationResponse> listener, Response.ErrorListener errorListener) {
        // Uses the current locationId to address the cart. The target location travels inside the
        // ChangeCartLocationRequest body.
        return instance.changeLocation(siteId, locationId, cartId, request, listener, errorListener);
    }

    @Deprecated
    public static MBRequest startPoyntTransaction(int siteId, int locationId, String cartId, StartPoyntCartTransactionRequest startPoyntCartTransactionRequest, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        // This method and the two below return a raw MBRequest, so the Void listener, not the
        // return type, carries the response type.
        return instance.startPoyntTransaction(siteId, locationId, cartId, startPoyntCartTransactionRequest, listener, errorListener);
    }

    @Deprecated
    public static MBRequest startTransaction(int siteId, int locationId, String cartId, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        // Needs only the cart address, with no request body. completeTransaction below has the
        // same shape.
        return instance.startTransaction(siteId, locationId, cartId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest completeTransaction(int siteId, int locationId, String cartId, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        return instance.completeTransaction(siteId, locationId, cartId, listener, errorListener);
    }

    //Add Schedule Items --------------------------------------------------------------------
    @Deprecated
    public static MBRequest addScheduleItemToCart(int siteId, int locationId, String cartId, final AddCartScheduleItemRequest item, Response.Listener<CartScheduleItem[]> listener, Response.ErrorListener errorListener) {
        // One add request can produce several schedule items, so the listener receives an array of
        // CartScheduleItem.
        return instance.addScheduleItemToCart(siteId, locationId, cartId, item, listener, errorListener);
    }

    //Update Schedule Item --------------------------------------------------------------------
    @Deprecated
    public static MBRequest updateScheduleItemToCart(int siteId, int locationId, String cartId, final CartScheduleItem item, Response.Listener<CartScheduleItem> listener, Response.ErrorListener errorListener) {
        // Returns a raw MBRequest, and its listener receives a single updated CartScheduleItem.
        return instance.updateScheduleItemToCart(siteId, locationId, cartId, item, listener, errorListener);
    }

    //Delete Schedule Items --------------------------------------------------------------------
    @Deprecated
    public static MBRequest deleteScheduleItemFromCart(int siteId, int locationId, String cartId, String cartItemId, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        // Schedule items are removed by cartItemId, the same kind of key that deleteItemInCart
        // uses.
        return instance.deleteScheduleItemFromCart(siteId, locationId, cartId, cartItemId, listener, errorListener);
    }

    //Schedule Item - Set Payments ---------------------------------------------------------------
    @Deprecated
    public static MBRequest setScheduleItemPayment(int siteId, int locationId, String cartId, final SetScheduleItemPaymentRequest body, Response.Listener<SetScheduleItemPaymentResponse> listener, Response.ErrorListener errorListener) {
        // Typed response with a raw return. Read the result only through the listener.
        return instance.setScheduleItemPayment(siteId, locationId, cartId, body, listener, errorListener);
    }

    //Unpaid Schedule Items Set Payments --------------------------------------------------------------------
    @Deprecated
    public static MBRequest addScheduleItemPaymentToCart(int siteId, int locationId, String cartId, AddCartAccountScheduleItemPaymentRequest body, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        // Account schedule-item payments come back with no body, so only the error listener can
        // signal a problem.
        return instance.addScheduleItemPaymentToCart(siteId, locationId, cartId, body, listener, errorListener);
    }

    //Delete Item Payment --------------------------------------------------------------------
    @Deprecated
    public static MBRequest deleteScheduleItemPaymentFromCart(int siteId, int locationId, String cartId, String cartPaymentId, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        // Removes by cartPaymentId, which is a separate key from the schedule item's own
        // cartItemId.
        return instance.deleteScheduleItemPaymentFromCart(siteId, locationId, cartId, cartPaymentId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<StaffUser[]> searchForStaff(int siteId, StaffConfigurationFilters filters, Response.Listener<StaffUser[]> listener, Response.ErrorListener errorListener) {
        // The staff search is scoped only by site. Narrowing is done through the filters object.
        return instance.searchForStaff(siteId, filters, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<PaymentMethod[]> getConsumerPaymentMethods(int siteId, int locationId, int consumerId, Response.Listener<PaymentMethod[]> listener, Response.ErrorListener errorListener) {
        // This overload picks the consumer by location and an int consumerId. The overload below
        // picks by a String ClientId with no location, and the compiler chooses between them by
        // parameter types.
        return instance.getConsumerPaymentMethods(siteId, locationId, consumerId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<PaymentMethod[]> getConsumerPaymentMethods(int siteId, String ClientId, Response.Listener<PaymentMethod[]> listener, Response.ErrorListener errorListener) {
        return instance.getConsumerPaymentMethods(siteId, ClientId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<PaymentMethod> storeCreditCardPaymentMethod(int siteId, int locationId, CreditCardInfo cardInfo, Response.Listener<PaymentMethod> listener, Response.ErrorListener errorListener) {
        // Each store method takes a different card or account shape but returns the stored
        // PaymentMethod. The bank-account variant keeps the parameter name cardInfo although its
        // type is a bank account request.
        return instance.storeCreditCardPaymentMethod(siteId, locationId, cardInfo, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<PaymentMethod> storeSwipedCardPaymentMethod(int siteId, int locationId, SwipedCardInfo cardInfo, Response.Listener<PaymentMethod> listener, Response.ErrorListener errorListener) {
        return instance.storeSwipedCardPaymentMethod(siteId, locationId, cardInfo, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<PaymentMethod> storeBankAccountPaymentMethod(int siteId, int locationId, BankAccountPaymentAddRequest cardInfo, Response.Listener<PaymentMethod> listener, Response.ErrorListener errorListener) {
        return instance.storeBankAccountPaymentMethod(siteId, locationId, cardInfo, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<PaymentMethod> storePoyntPaymentMethod(int siteId, int locationId, final PoyntCreditCardStoreRequest request, Response.Listener<PaymentMethod> listener, Response.ErrorListener errorListener) {
        return instance.storePoyntPaymentMethod(siteId, locationId, request, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<FeedReference> postBuildFeedForScheduleItemInstance(int siteId, int totalItems, String cartId, int classScheduleId, long virtualInstanceId, Response.Listener<FeedReference> listener, Response.ErrorListener errorListener) {
        // Builds a feed for one schedule-item instance. classScheduleId is an int while
        // virtualInstanceId is a long, so keep the argument types distinct.
        return instance.postBuildFeedForScheduleItemInstance(siteId, totalItems, cartId, classScheduleId, virtualInstanceId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogItem[]> getSeriesFromSearch(int siteId, int locationId, int brandId, int sessionTypeId, int classScheduleId, Response.Listener<CatalogItem[]> listener, Response.ErrorListener errorListener) {
        // The series search is narrowed by brand, session type and class schedule ids within one
        // location.
        return instance.getSeriesFromSearch(siteId, locationId, brandId, sessionTypeId, classScheduleId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogItem> getTipItem(int siteId, int locationId, Response.Listener<CatalogItem> listener, Response.ErrorListener errorListener) {
        // No item id is needed, because the delegate resolves the tip item from site and location
        // alone.
        return instance.getTipItem(siteId, locationId, listener, errorListener);
    }

    /**
     * Build a feed with an item reference for filtering results
     */
    @Deprecated
    public static MBRequest<FeedReference> buildFeed(int siteId, int totalItems, long orderId, final ODataFilters filters, Response.Listener<FeedReference> listener, Response.ErrorListener errorListener) {
        // orderId is a long here, but fetchFeed takes an int orderId and an int feedId. Values
        // from this call must fit int before they can be fetched through that method.
        return instance.buildFeed(siteId, totalItems, orderId, filters, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogItem[]> fetchFeed(int siteId, int orderId, int feedId, Response.Listener<CatalogItem[]> listener, Response.ErrorListener errorListener) {
        return instance.fetchFeed(siteId, orderId, feedId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogPackage> getCatalogPackage(int siteId, int locationId, int feedId, long packageId, Response.Listener<CatalogPackage> listener, Response.ErrorListener errorListener) {
        // The package is picked by an int feedId and a long packageId, while getCatalogItem mixes
        // types the other way.
        return instance.getCatalogPackage(siteId, locationId, feedId, packageId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogItem> getCatalogItem(int siteId, int locationId, long feedId, int productId, Response.Listener<CatalogItem> listener, Response.ErrorListener errorListener) {
        return instance.getCatalogItem(siteId, locationId, feedId, productId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<FindScheduleItemPaymentsResponse> postScheduleItemPricingOptions(int siteId, int feedId, int siId, ScheduleItemPaymentSearchRequest[] body, Response.Listener<FindScheduleItemPaymentsResponse> listener, Response.ErrorListener errorListener) {
        // Sends an array of search requests in one call, and the listener gets a single aggregated
        // response object.
        return instance.postScheduleItemPricingOptions(siteId, feedId, siId, body, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<FindAccountScheduleItemPaymentsResponse> postAccountScheduleItemPricingOptions(int siteId, int locationId, int siId, ScheduleItemAccountPaymentSearchRequest[] body, Response.Listener<FindAccountScheduleItemPaymentsResponse> listener, Response.ErrorListener errorListener) {
        return instance.postAccountScheduleItemPricingOptions(siteId, locationId, siId, body, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<FindUnpaidScheduleItemsForConsumerResponse> getUnpaids(int siteId, int locationId, UnpaidScheduleItemsFilter filter, Response.Listener<FindUnpaidScheduleItemsForConsumerResponse> listener, Response.ErrorListener errorListener) {
        // The filter object decides which unpaid schedule items come back for the site and
        // location.
        return instance.getUnpaids(siteId, locationId, filter, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogFeedResponse> getCatalogFeed(int siteId, int totalItems, long feedId, final ODataFilters filters, final ODataOrderBy orderBy, int skip, int top, Response.Listener<CatalogFeedResponse> listener, Response.ErrorListener errorListener) {
        // Paged read: skip and top are passed through untouched. DEFAULT_SKIP and DEFAULT_TOP at
        // the end of the class fit here, for example skip 0 with top 25, then skip 25 for the next
        // page under the usual OData meaning.
        return instance.getCatalogFeed(siteId, totalItems, feedId, filters, orderBy, skip, top, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogFeedReference> postCreateCatalogFeed(int siteId, int totalItems, long feedId, final ODataFilters filters, final ODataOrderBy orderBy, Response.Listener<CatalogFeedReference> listener, Response.ErrorListener errorListener) {
        // Creates a feed rather than reading one. The overload below swaps the OData filters and
        // order for a consumerId and a service category type.
        return instance.postCreateCatalogFeed(siteId, totalItems, feedId, filters, orderBy, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogFeedReference> postCreateCatalogFeed(int siteId, int totalItems, long feedId, int consumerId, CServiceCategoryType serviceCategoryType, Response.Listener<CatalogFeedReference> listener, Response.ErrorListener errorListener) {
        return instance.postCreateCatalogFeed(siteId, totalItems, feedId, consumerId, serviceCategoryType, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogFeedResponse> getCatalogFeedResponse(int siteId, int totalItems, String feedId, int skip, int take, Response.Listener<CatalogFeedResponse> listener, Response.ErrorListener errorListener) {
        // The feed id is a String here, and the page size parameter is named take instead of top.
        return instance.getCatalogFeedResponse(siteId, totalItems, feedId, skip, take, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogFeedReference> getCatalogFeed(int siteId, int totalItems, long feedId, ODataFilters filters, ODataOrderBy oDataOrderBy, Response.Listener<CatalogFeedResponse> listener, Response.ErrorListener errorListener) {
        // The returned request is typed CatalogFeedReference while the listener receives
        // CatalogFeedResponse. Callers must read results from the listener, not from the generic
        // type of the return value.
        return instance.getCatalogFeed(siteId, totalItems, feedId, filters, oDataOrderBy, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogFeedReference> getScheduleItemCatalogFeed(int siteId, int locationId, long orderId, int siId, CServiceCategoryType cServiceCategoryType, Response.Listener<CatalogFeedResponse> listener, Response.ErrorListener errorListener) {
        // Same split as the overload above: the request is reference-typed while the listener gets
        // the feed response, keyed by order and siId.
        return instance.getScheduleItemCatalogFeed(siteId, locationId, orderId, siId, cServiceCategoryType, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<BrowseConfig> getBrowseConfig(int siteId, int locationId, Response.Listener<BrowseConfig> listener, Response.ErrorListener errorListener) {
        // Browse configuration is scoped to a site and location. The three browse list calls below
        // take only a site.
        return instance.getBrowseConfig(siteId, locationId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<BrowseServiceCategory[]> getBrowseServiceCategories(int siteId, Integer totalItems, Boolean filterByPurchases, Response.Listener<BrowseServiceCategory[]> listener, Response.ErrorListener errorListener) {
        // totalItems and filterByPurchases are boxed types, so null can be passed straight
        // through. The delegate decides what null means.
        return instance.getBrowseServiceCategories(siteId, totalItems, filterByPurchases, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<BrowseRetailCategory[]> getBrowseRetailCategories(int siteId, Integer totalItems, Boolean filterByPurchases, Response.Listener<BrowseRetailCategory[]> listener, Response.ErrorListener errorListener) {
        return instance.getBrowseRetailCategories(siteId, totalItems, filterByPurchases, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<BrowseAppointmentType[]> getBrowseAppointmentTypes(int siteId, Integer totalItems, Boolean filterByPurchases, Response.Listener<BrowseAppointmentType[]> listener, Response.ErrorListener errorListener) {
        return instance.getBrowseAppointmentTypes(siteId, totalItems, filterByPurchases, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<SubscriberUserShoppingConfiguration> getSubscriberUserShoppingConfiguration(int siteId, Response.Listener<SubscriberUserShoppingConfiguration> listener, Response.ErrorListener errorListener) {
        // Site-wide configuration reads that take no location or cart.
        return instance.getSubscriberUserShoppingConfiguration(siteId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<PaymentConfiguration> getSubscriberPaymentConfiguration(int siteId, Response.Listener<PaymentConfiguration> listener, Response.ErrorListener errorListener) {
        return instance.getSubscriberPaymentConfiguration(siteId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest getOrderReceipt(int siteId, long orderId, String[] emailRecipients, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Raw return type with a String listener. The recipients array goes to the delegate
        // unchanged.
        return instance.getOrderReceipt(siteId, orderId, emailRecipients, listener, errorListener);
    }

    @Deprecated
    public static MBRequest getContractAgreementReceipt(int siteId, int siId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Contract receipts are keyed by siId instead of an order id.
        return instance.getContractAgreementReceipt(siteId, siId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<ContractsPurchaseHistorySummary> getContractPurchaseHistory(int siteId, int locationId, int clientId, int contractId, Date startDate, Date endDate, Response.Listener<ContractsPurchaseHistorySummary> listener, Response.ErrorListener errorListener) {
        // The date range goes through as java.util.Date objects. Any time zone or rounding is left
        // to the delegate.
        return instance.getContractPurchaseHistory(siteId, locationId, clientId, contractId, startDate, endDate, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<Void> postSendReceipt(int siteId, long orderId, ConfigurationOverrides configurationOverrides, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        // The overrides object travels with the send. Success carries no body.
        return instance.postSendReceipt(siteId, orderId, configurationOverrides, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<Void> postSendContractReceipt(int siteId, int siId, ConfigurationOverrides configurationOverrides, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        return instance.postSendContractReceipt(siteId, siId, configurationOverrides, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<Void> postAddTips(int siteId, int locationId, long cartId, List<AddTipToOrderRequest> dto, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        // cartId is a long here, unlike the String cart ids used everywhere else. The tips go as a
        // List rather than an array.
        return instance.postAddTips(siteId, locationId, cartId, dto, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<Void> attachOrderSignature(int siteId, long orderId, byte[] signature, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        // Order signatures are keyed by a long orderId rather than a cart. Like
        // attachContractSignature, they take raw bytes.
        return instance.attachOrderSignature(siteId, orderId, signature, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<Void> attachAccountContractSignature(int siteId, int locationId, byte[] signature, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        // Account contract signatures are scoped only by site and location, with no client or cart
        // id. Delete uses the same scope.
        return instance.attachAccountContractSignature(siteId, locationId, signature, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<Void> deleteAccountContractSignature(int siteId, int locationId, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        return instance.deleteAccountContractSignature(siteId, locationId, listener, errorListener);
    }

    /**
     * Starting offset for paged catalog reads such as getCatalogFeed. Zero means the first record.
     */
    @Deprecated
    public static final int DEFAULT_SKIP = 0;

    /**
     * Page size used together with DEFAULT_SKIP. With these defaults, page n starts at skip 25
     * times n.
     */
    @Deprecated
    public static final int DEFAULT_TOP = 25;

}
