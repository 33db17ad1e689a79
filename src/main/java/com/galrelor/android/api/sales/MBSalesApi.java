/*
 * Exposes sales, cart, catalog and payment calls as static methods that forward to one SalesApi
 * held in a static field, so callers need no reference of their own. One of the init overloads, or
 * setInstance, must run before any other forwarding method, because each of them dereferences that
 * field and fails with a NullPointerException while it is null. Many overloads that omit tzId pass
 * null in its place, while the rest hand their arguments straight through. Each network method
 * returns the MBRequest that SalesApi builds, and results reach the Volley listener and error
 * listener the caller supplied.
 */
package com.galrelor.android.api.sales;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.galrelor.android.api.sales.model.HttpResponseMessage;
import com.galrelor.android.api.sales.model.enums.CServiceCategoryType;
import com.galrelor.android.api.sales.model.payments.CartPaymentItem;
import com.galrelor.android.api.sales.model.payments.CreditCardInfo;
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration;
import com.galrelor.android.api.sales.model.payments.PaymentMethod;
import com.galrelor.android.api.sales.model.payments.PaymentMethodRequestBody;
import com.galrelor.android.api.sales.model.pos.AddPackageToCartRequest;
import com.galrelor.android.api.sales.model.pos.ConnectCreditCardPaymentAddRequest;
import com.galrelor.android.api.sales.model.pos.ConsumerCheckoutRequest;
import com.galrelor.android.api.sales.model.pos.DspoRequest;
import com.galrelor.android.api.sales.model.pos.ODataFilters;
import com.galrelor.android.api.sales.model.pos.ODataOrderBy;
import com.galrelor.android.api.sales.model.pos.cart.Cart;
import com.galrelor.android.api.sales.model.pos.cart.CartAbandonReason;
import com.galrelor.android.api.sales.model.pos.cart.CartDiscountItem;
import com.galrelor.android.api.sales.model.pos.cart.CartItem;
import com.galrelor.android.api.sales.model.pos.cart.IntentRequestBody;
import com.galrelor.android.api.sales.model.pos.cart.PaymentStatusResponse;
import com.galrelor.android.api.sales.model.pos.cart.StripeUIPayment;
import com.galrelor.android.api.sales.model.pos.catalog.AppointmentSearchDefinition;
import com.galrelor.android.api.sales.model.pos.catalog.CatalogFeedResponse;
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.android.api.sales.model.pos.catalog.CatalogSearchResponse;
import com.galrelor.android.api.sales.model.pos.catalog.FeedReference;
import com.galrelor.android.api.sales.model.pos.deals.DealSearchResponse;
import com.galrelor.android.api.sales.model.pos.deals.DealsSearchResponseV2;
import com.galrelor.android.api.sales.model.pos.packages.CartPackage;
import com.galrelor.android.api.sales.model.pos.packages.CatalogFeedReference;
import com.galrelor.android.api.sales.model.search.SearchModel;
import com.galrelor.android.api.sales.params.MBSalesAccessParams;
import com.galrelor.android.api.sales.params.SalesEndpoint;
import com.galrelor.android.util.api.model.ProgramType;
import com.galrelor.android.util.api.request.MBRequest;
import com.galrelor.android.util.api.service.oauth.OAuthAccessToken;
import com.galrelor.android.util.api.service.oauth.TokenRefreshDelegate;

import java.io.InputStream;
import java.util.Map;

/**
 * @deprecated Use the SalesApi class instead.
 */

@Deprecated()
public class MBSalesApi {
    /**
     * Offset of zero for the skip arguments, so results start at the first item. Callers can pass
     * it to runCatalogSearch, getCatalogFeed, runCatalogFeed and the other paged calls.
     */
    @Deprecated()
    public static final int DEFAULT_SKIP = 0;
    /**
     * Page size for the top arguments. With skip 0 and top 25, a paged call asks for items 0
     * through 24, and the next page would use skip 25 with the same top.
     */
    @Deprecated()
    public static final int DEFAULT_TOP = 25;

    /**
     * The SalesApi that every forwarding method dereferences. Being static, one instance serves
     * the whole process. It stays null until init builds it or setInstance assigns it.
     */
    private static SalesApi instance;
    /**
     * Application passed to the first init that built an instance. setInstance does not write it,
     * so it stays null when the instance came only from setInstance.
     */
    private static Application appContext;

    //region Initialization
    @Deprecated()
    static public void init(Application context, MBSalesAccessParams params) {
        // The queue is built only when no instance exists yet, so a repeated call creates no
        // queue.
        if (null == instance) {
            // Builds a new Volley queue from the Application and delegates to the overload that
            // takes a queue. That overload repeats the null check before creating the SalesApi.
            init(context, Volley.newRequestQueue(context), params);
        }
    }

    /**
     * Creates the SalesApi through the factory from the context, the access params and the
     * caller's queue, but only when no instance exists. A later call with different params or a
     * different queue changes nothing.
     */
    @Deprecated()
    public static void init(Application context, RequestQueue requestQueue, MBSalesAccessParams params) {
        // Once an instance exists, neither the instance nor appContext is touched here. Replacing
        // it takes setInstance, or setInstance(null) followed by init.
        if (null == instance) {
            // The factory takes params before the queue, the reverse of this method's parameter
            // order. The new object goes through setInstance, so both paths store it the same way.
            MBSalesApi.setInstance(SalesApiFactoryKt.SalesApi(context, params, requestQueue));
            // appContext is written only together with a newly built instance, and after that
            // instance is already stored.
            MBSalesApi.appContext = context;
        }
    }

    /**
     * Replaces the shared instance unconditionally, unlike init, and leaves appContext as it was.
     * Passing null returns the facade to its uninitialized state: later forwarding calls throw
     * NullPointerException, and a later init builds a fresh instance.
     */
    @Deprecated
    public static void setInstance(SalesApi in) {
        instance = in;
    }

    /**
     * Reads the endpoint from whatever instance is current. It throws NullPointerException if
     * neither init nor setInstance has run.
     */
    @Deprecated
    public static SalesEndpoint getSalesEndpoint() { return instance.getSalesEndpoint(); }

    /**
     * The endpoint is stored on the instance current at call time, not in this class. An instance
     * installed afterwards by setInstance is not changed by this call.
     */
    @Deprecated
    public static void setSalesEndpoint(SalesEndpoint salesEndpoint) {
        instance.setSalesEndpoint(salesEndpoint);
    }

    //endregion

    //region Authorization
    @Deprecated
    public static void setAccessToken(OAuthAccessToken accessToken) {
        // Stores the token on the OAuth data service reached through the instance's Volley API.
        // This class keeps no copy of the token, so it applies only to the instance current when
        // the call is made.
        instance.getVolleyApi().getOAuthDataService().setToken(accessToken);
    }

    /**
     * Hands the headers to the Volley API of the shared instance. Unlike most members here, it is
     * not marked deprecated.
     */
    public static void setGlobalHeaders(Map<String, String> headers) {
        // A null or empty map is skipped, so this method cannot clear headers. Whatever was set
        // before stays in place after such a call.
        if (headers != null && !headers.isEmpty()) {
            instance.getVolleyApi().setGlobalHeaders(headers);
        }
    }

    /**
     * Returns the Application recorded by init. It is null when init never built an instance, for
     * example when only setInstance was used.
     */
    @Deprecated()
    public static Application appContext() {
        return appContext;
    }

    /**
     * Sets the delegate on the same OAuth data service that setAccessToken writes to. It therefore
     * binds to the instance current at call time.
     */
    @Deprecated
    public static void setTokenRefreshDelegate(TokenRefreshDelegate tokenRefreshDelegate) {
        instance.getVolleyApi().getOAuthDataService().setTokenRefreshDelegate(tokenRefreshDelegate);
    }
    //endregion

    //region Access/Endpoints

    @Deprecated
    public static MBRequest<FeedReference> createGiftcardCatalogFeed(int siteId,
                                                                     Response.Listener<FeedReference> listener,
                                                                     Response.ErrorListener errorListener) {
        // Passes null as tzId, so this matches the tzId overload called with null.
        return instance.createGiftcardCatalogFeed(siteId,null, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<FeedReference> createGiftcardCatalogFeed(int siteId,String tzId,
                                                                     Response.Listener<FeedReference> listener,
                                                                     Response.ErrorListener errorListener) {
        // tzId is forwarded unchanged. A null tzId gives the same request as the shorter overload.
        return instance.createGiftcardCatalogFeed(siteId,tzId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<FeedReference> createClassPricingCatalogFeed(int siteId,
                                                                         ProgramType programType,
                                                                         int classId,
                                                                         Response.Listener<FeedReference> listener,
                                                                         Response.ErrorListener errorListener) {
        // There is no tzId variant of this call. siteId, programType and classId go through in the
        // order received.
        return instance.createClassPricingCatalogFeed(siteId, programType, classId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<FeedReference> createPricingOptionByServiceCategoryFeed(int siteId,
                                                                                    int[] serviceCategoryIds,
                                                                                    Response.Listener<FeedReference> listener,
                                                                                    Response.ErrorListener errorListener) {
        // The service category id array is forwarded as given. This method does no null or empty
        // check on it.
        return instance.createPricingOptionByServiceCategoryFeed(siteId, serviceCategoryIds, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<PaymentMethod> getGiftCardPaymentMethod(String giftCardNumber,
                                                                    int siteId,
                                                                    Response.Listener<PaymentMethod> listener,
                                                                    Response.ErrorListener errorListener) {
        // Unlike most calls here, the gift card number comes before siteId, and there is no tzId
        // variant.
        return instance.getGiftCardPaymentMethod(giftCardNumber, siteId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<FeedReference> createPricingOptionByAppointmentTypeSearch(int siteId,
                                                                                      int[] appointmentTypeIds,
                                                                                      Response.Listener<FeedReference> listener,
                                                                                      Response.ErrorListener errorListener) {
        // The appointment type id array is forwarded as given, with no null or empty check here,
        // and there is no tzId variant.
        return instance.createPricingOptionByAppointmentTypeSearch(siteId, appointmentTypeIds, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<FeedReference> createPricingOptionSearchCatalogUrl(int siteId,
                                                                               AppointmentSearchDefinition searchDefinition,
                                                                               Response.Listener<FeedReference> listener,
                                                                               Response.ErrorListener errorListener) {
        // The search definition object is passed whole. This method builds no URL itself; the
        // returned request carries a FeedReference to the listener.
        return instance.createPricingOptionSearchCatalogUrl(siteId, searchDefinition, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogSearchResponse> runCatalogSearch(int siteId,
                                                                    String query,
                                                                    int skip,
                                                                    int top,
                                                                    Response.Listener<CatalogSearchResponse> listener,
                                                                    Response.ErrorListener errorListener) {
        // skip comes before top here, whereas getCatalogFeed takes top before skip. Both are ints,
        // so swapped arguments still compile. With DEFAULT_SKIP and DEFAULT_TOP this asks for the
        // first 25 matches.
        return instance.runCatalogSearch(siteId, query, skip, top, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogSearchResponse> runServiceCatalogSearch(int siteId,
                                                                           String query,
                                                                           int skip,
                                                                           int top,
                                                                           Response.Listener<CatalogSearchResponse> listener,
                                                                           Response.ErrorListener errorListener) {
        // Same argument order as runCatalogSearch (skip, then top) but forwarded to SalesApi's
        // service search. Neither method has a tzId variant.
        return instance.runServiceCatalogSearch(siteId, query, skip, top, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogItem> getCatalogItemById(int siteId,
                                                            int catalogItemId,
                                                            Response.Listener<CatalogItem> listener,
                                                            Response.ErrorListener errorListener) {
        // Passes null as tzId to SalesApi's single getCatalogItemById overload.
        return instance.getCatalogItemById(siteId,null, catalogItemId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogItem> getCatalogItemById(int siteId,
                                                            String tzId,
                                                            int catalogItemId,
                                                            Response.Listener<CatalogItem> listener,
                                                            Response.ErrorListener errorListener) {
        // tzId sits between siteId and catalogItemId and is forwarded unchanged, null included.
        return instance.getCatalogItemById(siteId,tzId, catalogItemId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CartItem> addItemToCart(int siteId,
                                                    CatalogItem catalogItem,
                                                    Response.Listener<CartItem> listener,
                                                    Response.ErrorListener errorListener) {
        // Passes null as tzId. The CatalogItem parameter type picks SalesApi's object overload
        // rather than the id overload.
        return instance.addItemToCart(siteId,null, catalogItem, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CartItem> addItemToCart(int siteId,
                                                    String tzId,
                                                    CatalogItem catalogItem,
                                                    Response.Listener<CartItem> listener,
                                                    Response.ErrorListener errorListener) {
        // Forwards the whole CatalogItem object together with tzId. The int overloads below add an
        // item by id instead.
        return instance.addItemToCart(siteId,tzId, catalogItem, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CartItem> addItemToCart(int siteId,
                                                    int catalogItemId,
                                                    Response.Listener<CartItem> listener,
                                                    Response.ErrorListener errorListener) {
        // Passes null as tzId. The int parameter type selects the id-based overload on SalesApi.
        return instance.addItemToCart(siteId,null, catalogItemId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CartItem> addItemToCart(int siteId,
                                                    String tzId,
                                                    int catalogItemId,
                                                    Response.Listener<CartItem> listener,
                                                    Response.ErrorListener errorListener) {
        // Id-based add with tzId and no quantity argument. The quantity overload below is the one
        // that takes a quantity.
        return instance.addItemToCart(siteId,tzId, catalogItemId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CartItem> addItemToCart(int siteId,
                                                    String tzId,
                                                    int catalogItemId,
                                                    Integer quantity,
                                                    Response.Listener<CartItem> listener,
                                                    Response.ErrorListener errorListener) {
        // quantity is a boxed Integer and is forwarded as is, including null. This method does not
        // check its range.
        return instance.addItemToCart(siteId,tzId, catalogItemId,quantity, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<Void> removeItemFromCart(int siteId,
                                                     String itemID,
                                                     Response.Listener<Void> listener,
                                                     Response.ErrorListener errorListener) {
        // Passes null as tzId. The item is identified by its string id, not by a CatalogItem.
        return instance.removeItemFromCart(siteId,null, itemID, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<Void> removeItemFromCart(int siteId,
                                                     String tzId,
                                                     String itemID,
                                                     Response.Listener<Void> listener,
                                                     Response.ErrorListener errorListener) {
        // tzId is forwarded unchanged. The listener type is Void, so success carries no payload to
        // the caller.
        return instance.removeItemFromCart(siteId,tzId, itemID, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CartPaymentItem> addPaymentMethodToCart(int siteId,
                                                                    PaymentMethod paymentMethod,
                                                                    Response.Listener<CartPaymentItem> listener,
                                                                    Response.ErrorListener errorListener) {
        // Passes null as tzId. The PaymentMethod parameter type chooses SalesApi's PaymentMethod
        // overload, not the request-body one.
        return instance.addPaymentMethodToCart(siteId,null, paymentMethod, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CartPaymentItem> addPaymentMethodToCart(int siteId,
                                                                    String tzId,
                                                                    PaymentMethod paymentMethod,
                                                                    Response.Listener<CartPaymentItem> listener,
                                                                    Response.ErrorListener errorListener) {
        // Forwards the PaymentMethod with tzId. The listener receives the CartPaymentItem produced
        // for it.
        return instance.addPaymentMethodToCart(siteId,tzId, paymentMethod, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CartPaymentItem> addPaymentMethodToCart(int siteId,
                                                                    PaymentMethodRequestBody paymentMethodRequestBody,
                                                                    Response.Listener<CartPaymentItem> listener,
                                                                    Response.ErrorListener errorListener) {
        // Passes null as tzId. The PaymentMethodRequestBody parameter type selects SalesApi's
        // request-body overload.
        return instance.addPaymentMethodToCart(siteId,null, paymentMethodRequestBody, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CartPaymentItem> addPaymentMethodToCart(int siteId,
                                                                    String tzId,
                                                                    PaymentMethodRequestBody paymentMethodRequestBody,
                                                                    Response.Listener<CartPaymentItem> listener,
                                                                    Response.ErrorListener errorListener) {
        // Request-body form with tzId forwarded unchanged.
        return instance.addPaymentMethodToCart(siteId,tzId, paymentMethodRequestBody, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CartPaymentItem> updateCartPaymentMethod(int siteId,
                                                                     CartPaymentItem cartPaymentItem,
                                                                     Response.Listener<CartPaymentItem> listener,
                                                                     Response.ErrorListener errorListener) {
        // Passes null as tzId and forwards the CartPaymentItem to update.
        return instance.updateCartPaymentMethod(siteId,null, cartPaymentItem, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CartPaymentItem> updateCartPaymentMethod(int siteId,
                                                                     String tzId,
                                                                     CartPaymentItem cartPaymentItem,
                                                                     Response.Listener<CartPaymentItem> listener,
                                                                     Response.ErrorListener errorListener) {
        // tzId is forwarded unchanged. The listener receives a CartPaymentItem in reply.
        return instance.updateCartPaymentMethod(siteId,tzId, cartPaymentItem, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<HttpResponseMessage> removePaymentMethodFromCart(int siteId,
                                                                             String paymentMethodId,
                                                                             Response.Listener<HttpResponseMessage> listener,
                                                                             Response.ErrorListener errorListener) {
        // Passes null as tzId. The payment method is named by its string id.
        return instance.removePaymentMethodFromCart(siteId,null, paymentMethodId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<HttpResponseMessage> removePaymentMethodFromCart(int siteId,
                                                                             String tzId,
                                                                             String paymentMethodId,
                                                                             Response.Listener<HttpResponseMessage> listener,
                                                                             Response.ErrorListener errorListener) {
        // tzId is forwarded unchanged. The listener receives an HttpResponseMessage instead of a
        // model object.
        return instance.removePaymentMethodFromCart(siteId,tzId, paymentMethodId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<PaymentMethod[]> getPaymentMethodsForSite(int siteId,
                                                                      Response.Listener<PaymentMethod[]> listener,
                                                                      Response.ErrorListener errorListener) {
        // Passes null as tzId. Results arrive as a PaymentMethod array.
        return instance.getPaymentMethodsForSite(siteId,null, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<PaymentMethod[]> getPaymentMethodsForSite(int siteId,
                                                                      String tzId,
                                                                      Response.Listener<PaymentMethod[]> listener,
                                                                      Response.ErrorListener errorListener) {
        // tzId is forwarded unchanged, null included.
        return instance.getPaymentMethodsForSite(siteId,tzId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<PaymentMethod[]> getPaymentMethodsForSiteIncludingSubscriberCreditCard(int siteId,
                                                                                                   String tzId,
                                                                                                   boolean includeSubscriberCreditCard,
                                                                                                   Response.Listener<PaymentMethod[]> listener,
                                                                                                   Response.ErrorListener errorListener) {
        // This form has no overload without tzId, so callers pass null themselves when they have
        // none. The boolean is forwarded as given.
        return instance.getPaymentMethodsForSiteIncludingSubscriberCreditCard(siteId, tzId, includeSubscriberCreditCard, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<PaymentMethod[]> getAllPaymentMethods(Response.Listener<PaymentMethod[]> listener,
                                                                  Response.ErrorListener errorListener) {
        // Passes null as tzId. No siteId is taken, unlike the per-site lookups above.
        return instance.getAllPaymentMethods(null, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<PaymentMethod[]> getAllPaymentMethods(String tzId, Response.Listener<PaymentMethod[]> listener,
                                                                  Response.ErrorListener errorListener) {
        // tzId is forwarded unchanged. No siteId is involved.
        return instance.getAllPaymentMethods(tzId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<PaymentConfiguration> getPaymentConfiguration(int siteId,
                                                                          Response.Listener<PaymentConfiguration> listener,
                                                                          Response.ErrorListener errorListener) {
        // Passes null as tzId.
        return instance.getPaymentConfiguration(siteId, null, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<PaymentConfiguration> getPaymentConfiguration(int siteId,
                                                                          String tzId,
                                                                          Response.Listener<PaymentConfiguration> listener,
                                                                          Response.ErrorListener errorListener) {
        // tzId is forwarded unchanged.
        return instance.getPaymentConfiguration(siteId, tzId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<HttpResponseMessage> deleteCart(int siteId,
                                                            CartAbandonReason cartAbandonReason,
                                                            Response.Listener<HttpResponseMessage> listener,
                                                            Response.ErrorListener errorListener) {
        // deleteCart takes tzId as its last argument, so the null goes at the end here rather than
        // right after siteId as in most calls.
        return instance.deleteCart(siteId, cartAbandonReason, listener, errorListener, null);
    }

    @Deprecated
    public static MBRequest<HttpResponseMessage> deleteCart(int siteId,
                                                            CartAbandonReason cartAbandonReason,
                                                            Response.Listener<HttpResponseMessage> listener,
                                                            Response.ErrorListener errorListener,
                                                            String tzId) {
        // tzId is the trailing parameter, after the error listener. Callers moving from other
        // methods should check the argument order.
        return instance.deleteCart(siteId, cartAbandonReason, listener, errorListener, tzId);
    }

    @Deprecated
    public static MBRequest<Cart> getCart(int siteId,
                                          Response.Listener<Cart> listener,
                                          Response.ErrorListener errorListener) {
        // getCart also puts tzId last, so null is passed after the error listener.
        return instance.getCart(siteId, listener, errorListener, null);
    }

    /**
     * The only getCart overload not marked deprecated. Its tzId sits last, matching SalesApi's
     * order.
     */
    public static MBRequest<Cart> getCart(int siteId,
                                          Response.Listener<Cart> listener,
                                          Response.ErrorListener errorListener,
                                          String tzId) {
        // Forwards in the same order as received, with tzId last.
        return instance.getCart(siteId, listener, errorListener, tzId);
    }

    @Deprecated
    public static MBRequest<HttpResponseMessage> runCheckout(int siteId,
                                                             ConsumerCheckoutRequest consumerCheckoutRequest,
                                                             Response.Listener<HttpResponseMessage> listener,
                                                             Response.ErrorListener errorListener) {
        // Passes null as tzId. The checkout request object goes through whole.
        return instance.runCheckout(siteId, null, consumerCheckoutRequest, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<HttpResponseMessage> runCheckout(int siteId,
                                                             String tzId,
                                                             ConsumerCheckoutRequest consumerCheckoutRequest,
                                                             Response.Listener<HttpResponseMessage> listener,
                                                             Response.ErrorListener errorListener) {
        // tzId is forwarded unchanged. The listener receives an HttpResponseMessage.
        return instance.runCheckout(siteId,tzId,consumerCheckoutRequest, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<PaymentMethod> temporaryStore(int siteId,
                                                          CreditCardInfo creditCardInfo,
                                                          Response.Listener<PaymentMethod> listener,
                                                          Response.ErrorListener errorListener) {
        // Passes null as tzId. The card details go through in the CreditCardInfo object.
        return instance.temporaryStore(siteId, null, creditCardInfo, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<PaymentMethod> temporaryStore(int siteId,
                                                          String tzId,
                                                          CreditCardInfo creditCardInfo,
                                                          Response.Listener<PaymentMethod> listener,
                                                          Response.ErrorListener errorListener) {
        // tzId is forwarded unchanged. The listener receives a PaymentMethod built from the stored
        // card.
        return instance.temporaryStore(siteId, tzId, creditCardInfo, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<PaymentMethod> storePaymentMethod(int siteId,
                                                              ConnectCreditCardPaymentAddRequest connectCreditCardPaymentAddRequest,
                                                              Response.Listener<PaymentMethod> listener,
                                                              Response.ErrorListener errorListener) {
        // No tzId variant exists, and the request object is forwarded as given.
        return instance.storePaymentMethod(siteId, connectCreditCardPaymentAddRequest, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<DealSearchResponse> searchDeals(SearchModel searchModel,
                                                            Response.Listener<DealSearchResponse> listener,
                                                            Response.ErrorListener errorListener) {
        // Takes no siteId or tzId; the SearchModel alone is forwarded.
        return instance.searchDeals(searchModel, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<DealsSearchResponseV2> searchDealsV2(SearchModel searchModel,
                                                                 Response.Listener<DealsSearchResponseV2> listener,
                                                                 Response.ErrorListener errorListener) {
        // Same input as searchDeals, but results arrive as DealsSearchResponseV2.
        return instance.searchDealsV2(searchModel, listener, errorListener);
    }

    /**
     * The returned request is typed CatalogFeedReference while the listener receives
     * CatalogFeedResponse. This holds for every getCatalogFeed overload. Here null is passed as
     * tzId.
     */
    @Deprecated
    public static MBRequest<CatalogFeedReference> getCatalogFeed(int locationId,
                                                                 ODataFilters oDataFilters,
                                                                 Response.Listener<CatalogFeedResponse> listener,
                                                                 Response.ErrorListener errorListener) {
        // Passes null as tzId and omits ordering and paging.
        return instance.getCatalogFeed(locationId, null, oDataFilters, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogFeedReference> getCatalogFeed(int locationId,
                                                                 ODataFilters oDataFilters,
                                                                 ODataOrderBy orderBy,
                                                                 Response.Listener<CatalogFeedResponse> listener,
                                                                 Response.ErrorListener errorListener) {
        // Passes null as tzId with an ordering but no paging.
        return instance.getCatalogFeed(locationId, null, oDataFilters, orderBy, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogFeedReference> getCatalogFeed(int locationId,
                                                                 ODataFilters oDataFilters,
                                                                 ODataOrderBy orderBy,
                                                                 int top,
                                                                 int skip,
                                                                 Response.Listener<CatalogFeedResponse> listener,
                                                                 Response.ErrorListener errorListener) {
        // top comes before skip here, unlike runCatalogSearch. Both are ints, so swapped arguments
        // compile. Null is passed as tzId.
        return instance.getCatalogFeed(locationId, null, oDataFilters,
                orderBy, top, skip, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogFeedReference> getCatalogFeed(int locationId,
                                                                 String tzId,
                                                                 ODataFilters oDataFilters,
                                                                 Response.Listener<CatalogFeedResponse> listener,
                                                                 Response.ErrorListener errorListener) {
        // tzId is forwarded unchanged. No ordering or paging is passed.
        return instance.getCatalogFeed(locationId, tzId, oDataFilters, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogFeedReference> getCatalogFeed(int locationId,
                                                                 String tzId,
                                                                 ODataFilters oDataFilters,
                                                                 ODataOrderBy orderBy,
                                                                 Response.Listener<CatalogFeedResponse> listener,
                                                                 Response.ErrorListener errorListener) {
        // tzId and ordering are forwarded, with no paging.
        return instance.getCatalogFeed(locationId, tzId, oDataFilters,
                orderBy, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogFeedReference> getCatalogFeed(int locationId,
                                                                 String tzId,
                                                                 ODataFilters oDataFilters,
                                                                 ODataOrderBy orderBy,
                                                                 int top,
                                                                 int skip,
                                                                 Response.Listener<CatalogFeedResponse> listener,
                                                                 Response.ErrorListener errorListener) {
        // The fullest form: tzId, filters, ordering, then top before skip, forwarded in that
        // order.
        return instance.getCatalogFeed(locationId, tzId, oDataFilters,
                orderBy, top, skip, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogFeedReference> getAppointmentCatalogFeed(int locationId,
                                                                            AppointmentSearchDefinition searchDef,
                                                                            Response.Listener<CatalogFeedResponse> listener,
                                                                            Response.ErrorListener errorListener) {
        // Passes null as tzId with no paging.
        return instance.getAppointmentCatalogFeed(locationId, null, searchDef, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogFeedReference> getAppointmentCatalogFeed(int locationId,
                                                                            AppointmentSearchDefinition searchDef,
                                                                            int top,
                                                                            int skip,
                                                                            Response.Listener<CatalogFeedResponse> listener,
                                                                            Response.ErrorListener errorListener) {
        // Passes null as tzId, with top before skip as in getCatalogFeed.
        return instance.getAppointmentCatalogFeed(locationId, null, searchDef, top, skip, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogFeedReference> getScheduleItemCatalogFeed(int locationId,
                                                                             int classDescriptionID,
                                                                             CServiceCategoryType serviceCategoryType,
                                                                             Response.Listener<CatalogFeedResponse> listener,
                                                                             Response.ErrorListener errorListener) {
        // Passes null as tzId. The class description id and category type go through unchanged.
        return instance.getScheduleItemCatalogFeed(locationId, null, classDescriptionID, serviceCategoryType, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogFeedReference> getScheduleItemCatalogFeed(int locationId,
                                                                             int classDescriptionID,
                                                                             CServiceCategoryType serviceCategoryType,
                                                                             int top,
                                                                             int skip,
                                                                             Response.Listener<CatalogFeedResponse> listener,
                                                                             Response.ErrorListener errorListener) {
        // Passes null as tzId, with top before skip after the category type.
        return instance.getScheduleItemCatalogFeed(locationId, null, classDescriptionID, serviceCategoryType, top, skip, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogFeedReference> getAppointmentCatalogFeed(int locationId,
                                                                            String tzId,
                                                                            AppointmentSearchDefinition searchDef,
                                                                            Response.Listener<CatalogFeedResponse> listener,
                                                                            Response.ErrorListener errorListener) {
        // tzId is forwarded unchanged. There is no paging in this form.
        return instance.getAppointmentCatalogFeed(locationId, tzId, searchDef, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogFeedReference> getAppointmentCatalogFeed(int locationId,
                                                                            String tzId,
                                                                            AppointmentSearchDefinition searchDef,
                                                                            int top,
                                                                            int skip,
                                                                            Response.Listener<CatalogFeedResponse> listener,
                                                                            Response.ErrorListener errorListener) {
        // tzId plus paging, with top before skip.
        return instance.getAppointmentCatalogFeed(locationId, tzId, searchDef, top, skip, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogFeedReference> getScheduleItemCatalogFeed(int locationId,
                                                                             String tzId,
                                                                             int classDescriptionID,
                                                                             CServiceCategoryType serviceCategoryType,
                                                                             Response.Listener<CatalogFeedResponse> listener,
                                                                             Response.ErrorListener errorListener) {
        // tzId is forwarded unchanged. There is no paging in this form.
        return instance.getScheduleItemCatalogFeed(locationId, tzId, classDescriptionID, serviceCategoryType, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogFeedReference> getScheduleItemCatalogFeed(int locationId,
                                                                             String tzId,
                                                                             int classDescriptionID,
                                                                             CServiceCategoryType serviceCategoryType,
                                                                             int top,
                                                                             int skip,
                                                                             Response.Listener<CatalogFeedResponse> listener,
                                                                             Response.ErrorListener errorListener) {
        // tzId plus paging, top before skip, after the category type.
        return instance.getScheduleItemCatalogFeed(locationId, tzId, classDescriptionID, serviceCategoryType, top, skip, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogFeedReference> createCatalogFeed(int locationId,
                                                                    ODataFilters oDataFilters,
                                                                    ODataOrderBy orderBy,
                                                                    Response.Listener<CatalogFeedReference> listener,
                                                                    Response.ErrorListener errorListener) {
        // Passes null as tzId. Unlike getCatalogFeed, the listener here receives the
        // CatalogFeedReference itself.
        return instance.createCatalogFeed(locationId, null, oDataFilters,
                orderBy, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogFeedReference> createCatalogFeed(int locationId,
                                                                    String tzId,
                                                                    ODataFilters oDataFilters,
                                                                    ODataOrderBy orderBy,
                                                                    Response.Listener<CatalogFeedReference> listener,
                                                                    Response.ErrorListener errorListener) {
        // tzId is forwarded unchanged. Filters and ordering go through as given.
        return instance.createCatalogFeed(locationId, tzId, oDataFilters,
                orderBy, listener, errorListener);
    }

    /**
     * Paging comes first here: top and skip, in that order, before the filters and ordering.
     */
    @Deprecated
    public static MBRequest<CatalogFeedResponse> searchCatalogFeed(int locationId,
                                                                   int top,
                                                                   int skip,
                                                                   ODataFilters oDataFilters,
                                                                   ODataOrderBy orderBy,
                                                                   Response.Listener<CatalogFeedResponse> listener,
                                                                   Response.ErrorListener errorListener) {
        // Passes null as tzId. The listener receives a CatalogFeedResponse, matching the return
        // type.
        return instance.searchCatalogFeed(locationId, null, top, skip, oDataFilters,
                orderBy, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogFeedResponse> searchCatalogFeed(int locationId,
                                                                   String tzId,
                                                                   int top,
                                                                   int skip,
                                                                   ODataFilters oDataFilters,
                                                                   ODataOrderBy orderBy,
                                                                   Response.Listener<CatalogFeedResponse> listener,
                                                                   Response.ErrorListener errorListener) {
        // tzId sits right after locationId and ahead of the top and skip arguments.
        return instance.searchCatalogFeed(locationId, tzId, top, skip, oDataFilters,
                orderBy, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogFeedReference> createCatalogFeed(int locationId,
                                                                    ODataFilters oDataFilters,
                                                                    Response.Listener<CatalogFeedReference> listener,
                                                                    Response.ErrorListener errorListener) {
        // Passes null as tzId and takes no ordering.
        return instance.createCatalogFeed(locationId, null, oDataFilters, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogFeedReference> createCatalogFeed(int locationId,
                                                                    String tzId,
                                                                    ODataFilters oDataFilters,
                                                                    Response.Listener<CatalogFeedReference> listener,
                                                                    Response.ErrorListener errorListener) {
        // tzId is forwarded unchanged, with filters only.
        return instance.createCatalogFeed(locationId, tzId, oDataFilters, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogFeedReference> createAppointmentCatalogFeed(int locationId,
                                                                               AppointmentSearchDefinition appointmentSearchDefinition,
                                                                               Response.Listener<CatalogFeedReference> listener,
                                                                               Response.ErrorListener errorListener) {
        // Passes null as tzId. The listener receives the created CatalogFeedReference.
        return instance.createAppointmentCatalogFeed(locationId, null, appointmentSearchDefinition,
                listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogFeedReference> createAppointmentCatalogFeed(int locationId,
                                                                               String tzId,
                                                                               AppointmentSearchDefinition appointmentSearchDefinition,
                                                                               Response.Listener<CatalogFeedReference> listener,
                                                                               Response.ErrorListener errorListener) {
        // tzId is forwarded unchanged along with the search definition.
        return instance.createAppointmentCatalogFeed(locationId, tzId, appointmentSearchDefinition,
                listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogFeedReference> createScheduleItemCatalogFeed(int locationId,
                                                                                int classDescriptionID,
                                                                                CServiceCategoryType serviceCategoryType,
                                                                                Response.Listener<CatalogFeedReference> listener,
                                                                                Response.ErrorListener errorListener) {
        // Passes null as tzId and no staffId.
        return instance.createScheduleItemCatalogFeed(locationId, null, classDescriptionID,
                serviceCategoryType, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogFeedReference> createScheduleItemCatalogFeed(int locationId,
                                                                                String tzId,
                                                                                int classDescriptionID,
                                                                                CServiceCategoryType serviceCategoryType,
                                                                                Response.Listener<CatalogFeedReference> listener,
                                                                                Response.ErrorListener errorListener) {
        // tzId is forwarded without a staffId. The overload below adds one.
        return instance.createScheduleItemCatalogFeed(locationId, tzId, classDescriptionID,
                serviceCategoryType, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogFeedReference> createScheduleItemCatalogFeed(int locationId,
                                                                                String tzId,
                                                                                int classDescriptionID,
                                                                                Integer staffId,
                                                                                CServiceCategoryType serviceCategoryType,
                                                                                Response.Listener<CatalogFeedReference> listener,
                                                                                Response.ErrorListener errorListener) {
        // staffId is a boxed Integer placed before the category type, and it is forwarded as is,
        // null included.
        return instance.createScheduleItemCatalogFeed(locationId, tzId, classDescriptionID, staffId,
                serviceCategoryType, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogFeedResponse> runCatalogFeed(int locationId,
                                                                String uri,
                                                                int top,
                                                                int skip,
                                                                Response.Listener<CatalogFeedResponse> listener,
                                                                Response.ErrorListener errorListener) {
        // Passes null as tzId. uri is forwarded untouched, and here top precedes skip.
        return instance.runCatalogFeed(locationId, null, uri, top, skip, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogFeedResponse> runCatalogFeed(int locationId,
                                                                String tzId,
                                                                String uri,
                                                                int top,
                                                                int skip,
                                                                Response.Listener<CatalogFeedResponse> listener,
                                                                Response.ErrorListener errorListener) {
        // tzId is forwarded unchanged with the uri and paging.
        return instance.runCatalogFeed(locationId, tzId, uri, top, skip, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CartPackage> addPackageToCart(int siteId,
                                                          AddPackageToCartRequest addPackageToCartRequest,
                                                          Response.Listener<CartPackage> listener,
                                                          Response.ErrorListener errorListener) {
        // Passes null as tzId. The request object describes the package to add.
        return instance.addPackageToCart(siteId, null, addPackageToCartRequest, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CartPackage> addPackageToCart(int siteId,
                                                          String tzId,
                                                          AddPackageToCartRequest addPackageToCartRequest,
                                                          Response.Listener<CartPackage> listener,
                                                          Response.ErrorListener errorListener) {
        // tzId is forwarded unchanged. The listener receives the resulting CartPackage.
        return instance.addPackageToCart(siteId, tzId, addPackageToCartRequest, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CartPackage> updatePackageInCart(int siteId,
                                                             CartPackage cartPackage,
                                                             Response.Listener<CartPackage> listener,
                                                             Response.ErrorListener errorListener) {
        // No null is passed for tzId; SalesApi's own overload without tzId is called instead.
        return instance.updatePackageInCart(siteId, cartPackage, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CartPackage> updatePackageInCart(int siteId,
                                                             CartPackage cartPackage,
                                                             String tzId,
                                                             Response.Listener<CartPackage> listener,
                                                             Response.ErrorListener errorListener) {
        // Here tzId comes after cartPackage, not after siteId as in most calls, and it is
        // forwarded in that position.
        return instance.updatePackageInCart(siteId, cartPackage, tzId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<Void> deletePackageInCart(int siteId,
                                                      String packageId,
                                                      Response.Listener<Void> listener,
                                                      Response.ErrorListener errorListener) {
        // No tzId variant exists. The package is named by its string id, and success carries no
        // payload.
        return instance.deletePackageInCart(siteId, packageId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<InputStream> fetchContractSignature(int siteId,
                                                                String contractId,
                                                                Response.Listener<InputStream> listener,
                                                                Response.ErrorListener errorListener) {
        // No tzId variant exists. The listener receives the signature as an InputStream.
        return instance.fetchContractSignature(siteId, contractId, listener, errorListener);
    }

    /**
     * Not marked deprecated, and only this tzId form exists. The signature bytes go through with
     * the contract id.
     */
    public static MBRequest<Void> attachContractSignature(int siteId,
                                                          String tzId,
                                                          String contractId,
                                                          byte[] signature,
                                                          Response.Listener<Void> listener,
                                                          Response.ErrorListener errorListener) {
        // The byte array is passed by reference; this method makes no copy of it.
        return instance.attachContractSignature(siteId, tzId, contractId, signature, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<Void> removeContractSignature(int siteId,
                                                          String contractId,
                                                          Response.Listener<Void> listener,
                                                          Response.ErrorListener errorListener) {
        // No tzId variant exists. The contract is named by its string id.
        return instance.removeContractSignature(siteId, contractId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CartDiscountItem> addPromotionCodeDiscount(int siteId,
                                                                       String promotionCode,
                                                                       Response.Listener<CartDiscountItem> listener,
                                                                       Response.ErrorListener errorListener) {
        // Passes null as tzId. The code string is forwarded unchanged.
        return instance.addPromotionCodeDiscount(siteId, null, promotionCode, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CartDiscountItem> addPromotionCodeDiscount(int siteId,
                                                                       String tzId,
                                                                       String promotionCode,
                                                                       Response.Listener<CartDiscountItem> listener,
                                                                       Response.ErrorListener errorListener) {
        // tzId is forwarded unchanged. The listener receives the CartDiscountItem produced for the
        // code.
        return instance.addPromotionCodeDiscount(siteId, tzId, promotionCode, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<Void> removeDiscountItem(int siteId,
                                                     String discountItemId,
                                                     Response.Listener<Void> listener,
                                                     Response.ErrorListener errorListener) {
        // Passes null as tzId. The discount is named by its string id.
        return instance.removeDiscountItem(siteId, null, discountItemId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<Void> removeDiscountItem(int siteId,
                                                     String tzId,
                                                     String discountItemId,
                                                     Response.Listener<Void> listener,
                                                     Response.ErrorListener errorListener) {
        // tzId is forwarded unchanged, and success carries no payload.
        return instance.removeDiscountItem(siteId, tzId, discountItemId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogItem> getDspoForClass(int siteId,
                                                         int classId,
                                                         Response.Listener<CatalogItem> listener,
                                                         Response.ErrorListener errorListener) {
        // Passes null as tzId. The result arrives as a CatalogItem.
        return instance.getDspoForClass(siteId, null, classId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CatalogItem> getDspoForClass(int siteId,
                                                         String tzId,
                                                         int classId,
                                                         Response.Listener<CatalogItem> listener,
                                                         Response.ErrorListener errorListener) {
        // tzId is forwarded unchanged with the class id.
        return instance.getDspoForClass(siteId, tzId, classId, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CartItem> addDspoToCart(int siteId,
                                                    DspoRequest dspoRequest,
                                                    Response.Listener<CartItem> listener,
                                                    Response.ErrorListener errorListener) {
        // Passes null as tzId. The DspoRequest object is forwarded whole.
        return instance.addDspoToCart(siteId, null, dspoRequest, listener, errorListener);
    }

    @Deprecated
    public static MBRequest<CartItem> addDspoToCart(int siteId,
                                                    String tzId,
                                                    DspoRequest dspoRequest,
                                                    Response.Listener<CartItem> listener,
                                                    Response.ErrorListener errorListener) {
        // tzId is forwarded unchanged. The listener receives the CartItem added.
        return instance.addDspoToCart(siteId, tzId, dspoRequest, listener, errorListener);
    }

    /**
     * Retrieves payment intent to allow payments to take place using the Stripe UI
     */
    public static MBRequest<StripeUIPayment> getStripeUIPayment(int siteId,
                                                                String tzId,
                                                                String paymentMethodId,
                                                                Response.Listener<StripeUIPayment> listener,
                                                                Response.ErrorListener errorListener) {
        // Passes false for saveCard, so this is the saveCard overload with false.
        return instance.getStripeUIPayment(siteId, tzId, false, paymentMethodId, listener, errorListener);
    }

    /**
     * Retrieves payment intent to allow payments to take place using the Stripe UI
     */
    public static MBRequest<StripeUIPayment> getStripeUIPayment(int siteId,
                                                                String tzId,
                                                                boolean saveCard,
                                                                String paymentMethodId,
                                                                Response.Listener<StripeUIPayment> listener,
                                                                Response.ErrorListener errorListener) {
        // saveCard is forwarded between tzId and paymentMethodId, in the same position SalesApi
        // expects.
        return instance.getStripeUIPayment(siteId, tzId, saveCard, paymentMethodId, listener, errorListener);
    }

    /**
     * Retrieves a Stripe Payment Intent to allow a payments process using the Stripe UI
     */
    public static MBRequest<StripeUIPayment> getStripeUIPayment(int siteId,
                                                                String tzId,
                                                                String paymentMethodId,
                                                                IntentRequestBody body,
                                                                Response.Listener<StripeUIPayment> listener,
                                                                Response.ErrorListener errorListener) {
        // Sends a caller-built IntentRequestBody instead of a saveCard flag. paymentMethodId comes
        // before the body.
        return instance.getStripeUIPayment(siteId, tzId, paymentMethodId, body, listener, errorListener);
    }

    /**
     * Cancels a payment intent
     */
    public static MBRequest<Boolean> cancelPaymentIntent(int siteId,
                                                         String paymentIntentId,
                                                         Response.Listener<Boolean> listener,
                                                         Response.ErrorListener errorListener) {
        // No tzId variant exists. The listener receives a Boolean result.
        return instance.cancelPaymentIntent(siteId, paymentIntentId, listener, errorListener);
    }

    /**
     * Retrieves the status of a payment
     * @param listener - the listener to fire after the payment status is fetched
     */
    public static MBRequest<PaymentStatusResponse> getPaymentStatus(int siteId,
                                                                    Response.Listener<PaymentStatusResponse> listener,
                                                                    Response.ErrorListener errorListener) {
        // Unlike most short forms, this calls SalesApi's own overload without tzId rather than
        // passing null.
        return instance.getPaymentStatus(siteId, listener, errorListener);
    }

    /**
     * Retrieves the status of a payment
     * @param listener - the listener to fire after the payment status is fetched
     */
    public static MBRequest<PaymentStatusResponse> getPaymentStatus(int siteId,
                                                                    String tzId,
                                                                    Response.Listener<PaymentStatusResponse> listener,
                                                                    Response.ErrorListener errorListener) {
        // tzId is forwarded unchanged to SalesApi's tzId overload.
        return instance.getPaymentStatus(siteId, tzId, listener, errorListener);
    }

    //endregion
}
