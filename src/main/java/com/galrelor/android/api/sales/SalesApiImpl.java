/*
 * Builds and submits the sales HTTP calls for carts, payments, catalogs, deals, packages and
 * contract signatures. Each request gets a URL from SalesUrl, an optional JSON body from SafeGson,
 * a new empty header map and the caller's listeners, is handed to the shared VolleySalesApi
 * through wrapAndSendRequest, and is returned so the caller holds the submitted instance. Three
 * feed methods chain requests: they create a catalog feed, then, from inside the create listener,
 * poll runCatalogFeed under a BackOffPolicy until the reply is no longer pending, linking each
 * poll to the create request. The endpoint comes from a local override when set, otherwise from
 * MBSalesAccessParams when volleyApi holds them, otherwise PRODUCTION.
 */
package com.galrelor.android.api.sales;

import com.android.volley.Request;
import com.android.volley.Response;
import com.galrelor.android.api.VolleySalesApi;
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
import com.galrelor.android.api.sales.params.SalesUrl;
import com.galrelor.android.util.Holder;
import com.galrelor.android.util.SafeGson;
import com.galrelor.android.util.api.BackOffPolicy;
import com.galrelor.android.util.api.model.ProgramType;
import com.galrelor.android.util.api.request.GsonRequest;
import com.galrelor.android.util.api.request.MBRequest;
import com.galrelor.android.util.api.request.multipart.MultipartFormRequest;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Package-private and final, so code outside this package reaches it through the SalesApi
 * interface. The only non-final field is salesEndpoint; the catalog-feed polling keeps its state
 * in locals captured by anonymous listeners rather than in fields.
 */
final class SalesApiImpl implements SalesApi {

    /**
     * Shared sender for every request built below. Its OAuth access params are also consulted for
     * the endpoint whenever salesEndpoint is null.
     */
    private final VolleySalesApi volleyApi;
    /**
     * Second argument given to setExpirationTime together with the feed reference's getExpiresIn
     * value, for each non-null feed result produced by the three polling flows. Changing it
     * changes all three at once.
     */
    private static final int DEFAULT_EXPIRATION_BUFFER = 30;
    /**
     * Optional endpoint override. While null, getSalesEndpoint falls back to the access params. It
     * is not final because setSalesEndpoint replaces it.
     */
    private SalesEndpoint salesEndpoint;


    /**
     * Leaves salesEndpoint null, so every getSalesEndpoint call resolves the endpoint from
     * volleyApi's access params or falls back to PRODUCTION.
     */
    public SalesApiImpl(VolleySalesApi apiExtension) {
       this(apiExtension, null);
    }

    /**
     * A non-null salesEndpoint here wins over whatever the access params report; passing null
     * behaves like the one-argument constructor.
     */
    public SalesApiImpl(VolleySalesApi apiExtension, SalesEndpoint salesEndpoint) {
        this.volleyApi = apiExtension;
        this.salesEndpoint = salesEndpoint;
    }

    @Override
    public SalesEndpoint getSalesEndpoint() {
        // The field is checked first, so an explicit endpoint always beats the access params.
        // Example: with the field null and access params of type MBSalesAccessParams whose current
        // endpoint is X, the result is X; with the field null and params that are null or of
        // another type, the result is PRODUCTION.
        if(salesEndpoint != null) {
            return salesEndpoint;
        } else {
            // Only MBSalesAccessParams carries an endpoint here; any other params type is treated
            // like having no params and falls through to PRODUCTION.
            if(volleyApi.getOAuthAccessParams() != null && volleyApi.getOAuthAccessParams() instanceof MBSalesAccessParams)
                return ((MBSalesAccessParams)volleyApi.getOAuthAccessParams()).getCurrentEndpoint();
            else
                return SalesEndpoint.PRODUCTION;
        }
    }

    @Override
    public void setSalesEndpoint(SalesEndpoint salesEndpoint) {
        // Stored locally first, so from now on getSalesEndpoint returns this value directly for as
        // long as it is non-null.
        this.salesEndpoint = salesEndpoint;
        // Also pushed into MBSalesAccessParams when present, so the field and the params report
        // the same endpoint. Passing null clears the field and writes null into the params too,
        // after which getSalesEndpoint returns whatever getCurrentEndpoint then gives.
        if(volleyApi.getOAuthAccessParams() != null && volleyApi.getOAuthAccessParams() instanceof MBSalesAccessParams) {
            ((MBSalesAccessParams) volleyApi.getOAuthAccessParams()).setCurrentEndpoint(salesEndpoint);
        }
    }

    @Override
    public VolleySalesApi getVolleyApi() {
        return volleyApi;
    }

    @Override
    public MBRequest<FeedReference> createGiftcardCatalogFeed(final int lorrenorSiteId,
                                                              String userToken,
                                                              Response.Listener<FeedReference> listener,
                                                              Response.ErrorListener errorListener) {

        // POST with no body: the site id and user token travel only in the URL built by SalesUrl,
        // and FeedReference.class is passed as the type GsonRequest produces for the listener.
        MBRequest<FeedReference> request = new GsonRequest<>(Request.Method.POST,
                SalesUrl.getCreateSearchGiftcardCatalogUrl(lorrenorSiteId, userToken),
                FeedReference.class,
                new HashMap<String, String>(),
                listener,
                errorListener);

        // Submitted before being returned, so the object the caller gets back is the very instance
        // handed to volleyApi.
        volleyApi.wrapAndSendRequest(request);

        return request;
    }

    @Override
    @Deprecated
    public MBRequest<FeedReference> createClassPricingCatalogFeed(final int lorrenorSiteId,
                                                                  ProgramType programType,
                                                                  int id,
                                                                  Response.Listener<FeedReference> listener,
                                                                  Response.ErrorListener errorListener) {
        // Same shape as the giftcard feed, but programType and id go into the catalog URL in place
        // of a user token; still no body.
        MBRequest<FeedReference> request = new GsonRequest<>(Request.Method.POST,
                SalesUrl.getCreateSearchCatalogUrl(lorrenorSiteId, programType, id),
                FeedReference.class,
                new HashMap<String, String>(),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);

        return request;
    }

    @Override
    public MBRequest<FeedReference> createPricingOptionByServiceCategoryFeed(final int lorrenorSiteId,
                                                                             final int [] serviceTypeId,
                                                                             Response.Listener<FeedReference> listener,
                                                                             Response.ErrorListener errorListener){

        // The whole serviceTypeId array is given to the URL builder; nothing here checks for a
        // null or empty array, so such input reaches SalesUrl as is.
        MBRequest<FeedReference> request = new GsonRequest<>(Request.Method.POST,
                SalesUrl.getCreateSearchServiceCategoryCatalogUrl(lorrenorSiteId, serviceTypeId),
                FeedReference.class,
                new HashMap<String, String>(),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);

        return request;
    }

    @Override
    public MBRequest<PaymentMethod> getGiftCardPaymentMethod(final String userToken,
                                                             final int termId,
                                                             Response.Listener<PaymentMethod> listener,
                                                             Response.ErrorListener errorListener) {

        // GET for a single PaymentMethod; userToken and termId are both encoded by the URL
        // builder, and no site id is involved.
        MBRequest<PaymentMethod> request = new GsonRequest<>(Request.Method.GET,
                SalesUrl.getGiftCardPaymentMethodUrl(userToken, termId),
                PaymentMethod.class,
                new HashMap<String, String>(),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);

        return request;
    }

    @Override
    public MBRequest<FeedReference> createPricingOptionByAppointmentTypeSearch(final int lorrenorSiteId,
                                                                               final int [] appointmentTypeIds,
                                                                               Response.Listener<FeedReference> listener,
                                                                               Response.ErrorListener errorListener){

        // Counterpart of the service-category feed keyed by appointment type ids. The ids go in
        // the URL, unlike createPricingOptionSearchCatalogUrl, which sends a whole definition as
        // the JSON body.
        MBRequest<FeedReference> request = new GsonRequest<>(Request.Method.POST,
                SalesUrl.getCreateSearchAppointmentTypeCatalogUrl(lorrenorSiteId, appointmentTypeIds),
                FeedReference.class,
                new HashMap<String, String>(),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);

        return request;
    }


    @Override
    @Deprecated
    public MBRequest<FeedReference> createPricingOptionSearchCatalogUrl(final int lorrenorSiteId,
                                                                        AppointmentSearchDefinition searchDefinition,
                                                                        Response.Listener<FeedReference> listener,
                                                                        Response.ErrorListener errorListener) {
        // Uses the GsonRequest variant that takes a body string: the search definition is
        // serialized with SafeGson and posted, while the URL carries only the site id.
        MBRequest<FeedReference> request = new GsonRequest<>(Request.Method.POST,
                SalesUrl.getCreateSearchApptCatalogUrl(lorrenorSiteId),
                FeedReference.class,
                new HashMap<String, String>(),
                SafeGson.toJson(searchDefinition),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);

        return request;
    }

    @Override
    public MBRequest<CatalogSearchResponse> runCatalogSearch(final int lorrenorSiteId,
                                                             String userToken,
                                                             final int skip,
                                                             final int top,
                                                             Response.Listener<CatalogSearchResponse> listener,
                                                             Response.ErrorListener errorListener) {

        // skip and top are passed straight to the URL builder. No range checks happen here, so
        // zero or negative values are sent as given.
        MBRequest<CatalogSearchResponse> request = new GsonRequest<>(Request.Method.GET,
                SalesUrl.getCatalogRetrievalUrl(lorrenorSiteId, userToken, skip, top),
                CatalogSearchResponse.class,
                new HashMap<String, String>(),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);

        return request;
    }

    @Override
    public MBRequest<CatalogSearchResponse> runServiceCatalogSearch(final int lorrenorSiteId, String userToken, final int skip, final int top,
                                                          Response.Listener<CatalogSearchResponse> listener, Response.ErrorListener errorListener) {

        // Identical to runCatalogSearch apart from the URL builder; the explicit type argument on
        // GsonRequest has the same effect as the diamond used elsewhere.
        MBRequest<CatalogSearchResponse> request = new GsonRequest<CatalogSearchResponse>(Request.Method.GET,
                SalesUrl.getServiceCatalogRetrievalUrl(lorrenorSiteId, userToken, skip, top),
                CatalogSearchResponse.class,
                new HashMap<String, String>(),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);

        return request;
    }


    @Override
    public MBRequest<CatalogItem> getCatalogItemById(final int lorrenorSiteId, final String userToken, final int id,
                                                     Response.Listener<CatalogItem> listener, Response.ErrorListener errorListener) {

        // The URL builder takes id before userToken, the reverse of this method's parameter order,
        // so keep the arguments in this order when editing.
        final MBRequest<CatalogItem> request = new GsonRequest<>(Request.Method.GET,
                SalesUrl.getCatalogItemByIdUrl(lorrenorSiteId, id, userToken),
                CatalogItem.class,
                new HashMap<String, String>(),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    @Override
    public MBRequest<CartItem> addItemToCart(final int lorrenorSiteId, String userToken, final CatalogItem item,
                                             Response.Listener<CartItem> listener, Response.ErrorListener errorListener) {

        // Adds by full item: the CatalogItem is serialized as the JSON body and posted to the
        // add-cart-item URL. The two other overloads post no body and put the id in the URL
        // instead.
        MBRequest<CartItem> request = new GsonRequest<>(Request.Method.POST,
                SalesUrl.getAddCartItemUrl(lorrenorSiteId, userToken),
                CartItem.class,
                new HashMap<String, String>(),
                SafeGson.toJson(item),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);

        return request;
    }

    @Override
    public MBRequest<CartItem> addItemToCart(final int lorrenorSiteId, String userToken, final int id,
                                             Response.Listener<CartItem> listener, Response.ErrorListener errorListener) {

        // The int id is converted with String.valueOf because this is the same modification URL
        // builder removeItemFromCart calls with a String id; for example id 42 is passed as the
        // string 42.
        MBRequest<CartItem> request = new GsonRequest<>(Request.Method.POST,
                SalesUrl.getCartItemModificationUrl(lorrenorSiteId, String.valueOf(id), userToken),
                CartItem.class,
                new HashMap<String, String>(),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);

        return request;
    }

    @Override
    public MBRequest<CartItem> addItemToCart(int lorrenorSiteId, String userToken, int id, Integer quantity,
                                             Response.Listener<CartItem> listener, Response.ErrorListener errorListener) {

        // Same as the id-only overload plus quantity for the URL builder. quantity is an Integer
        // and is not unboxed here, so a null value is passed on unchanged.
        MBRequest<CartItem> request = new GsonRequest<>(Request.Method.POST,
                SalesUrl.getCartItemModificationUrl(lorrenorSiteId, String.valueOf(id), userToken, quantity),
                CartItem.class,
                new HashMap<String, String>(),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);

        return request;
    }

    @Override
    public MBRequest<Void> removeItemFromCart(final int lorrenorSiteId, String userToken, String id, Response.Listener<Void> listener,
                                              Response.ErrorListener errorListener) {

        // DELETE on the same modification URL that addItemToCart uses with an id. The response
        // type is Void.class, so the listener has no cart data to read.
        MBRequest<Void> request = new GsonRequest<>(Request.Method.DELETE,
                SalesUrl.getCartItemModificationUrl(lorrenorSiteId, id, userToken),
                Void.class,
                new HashMap<String, String>(),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);

        return request;
    }

    @Override
    public MBRequest<CartPaymentItem> addPaymentMethodToCart(final int lorrenorSiteId, final String userToken, final PaymentMethod paymentMethod,
                                                             Response.Listener<CartPaymentItem> listener, Response.ErrorListener errorListener) {

        // Posts the PaymentMethod itself as the JSON body. The next overload posts a
        // PaymentMethodRequestBody to the same URL, and updateCartPaymentMethod uses that URL with
        // PUT.
        MBRequest<CartPaymentItem> request = new GsonRequest<>(Request.Method.POST,
                SalesUrl.getAddPaymentToCartUrl(lorrenorSiteId, userToken),
                CartPaymentItem.class,
                new HashMap<String, String>(),
                SafeGson.toJson(paymentMethod),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    @Override
    public MBRequest<CartPaymentItem> addPaymentMethodToCart(final int lorrenorSiteId,
                                                             final String userToken,
                                                             final PaymentMethodRequestBody requestBody,
                                                             Response.Listener<CartPaymentItem> listener,
                                                             Response.ErrorListener errorListener) {

        // Same URL and response type as the PaymentMethod overload; only the type of the
        // serialized body differs.
        MBRequest<CartPaymentItem> request = new GsonRequest<>(Request.Method.POST,
                SalesUrl.getAddPaymentToCartUrl(lorrenorSiteId, userToken),
                CartPaymentItem.class,
                new HashMap<String, String>(),
                SafeGson.toJson(requestBody),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    @Override
    public MBRequest<CartPaymentItem> updateCartPaymentMethod(int lorrenorSiteId,
                                                             String userToken,
                                                             CartPaymentItem cartPaymentItem,
                                                             Response.Listener<CartPaymentItem> listener,
                                                             Response.ErrorListener errorListener) {

        // PUT rather than POST on the URL used for adding a payment. The whole CartPaymentItem is
        // serialized as the body, not only the fields that changed.
        MBRequest<CartPaymentItem> request = new GsonRequest<>(Request.Method.PUT,
                SalesUrl.getAddPaymentToCartUrl(lorrenorSiteId, userToken),
                CartPaymentItem.class,
                new HashMap<String, String>(),
                SafeGson.toJson(cartPaymentItem),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    @Override
    public MBRequest<HttpResponseMessage> removePaymentMethodFromCart(final int lorrenorSiteId,
                                                                      final String userToken,
                                                                      String paymentId,
                                                                      Response.Listener<HttpResponseMessage> listener,
                                                                      Response.ErrorListener errorListener) {

        // Declared as GsonRequest rather than MBRequest; that is the type on which
        // setResponseCanSafelyBeNull is called next. paymentId is the first argument of the URL
        // builder, ahead of site id and token.
        GsonRequest<HttpResponseMessage> request = new GsonRequest<>(Request.Method.DELETE,
                SalesUrl.getRemovePaymentFromCartUrl(paymentId, lorrenorSiteId, userToken),
                HttpResponseMessage.class,
                new HashMap<String, String>(),
                listener,
                errorListener);
        // Set before the request is submitted, so the flag is already on the request when it is
        // handed off. The same step follows in deleteCart, runCheckout and the payment-intent and
        // status calls.
        request.setResponseCanSafelyBeNull(true);
        volleyApi.wrapAndSendRequest(request);

        return request;
    }

    @Override
    public MBRequest<PaymentMethod[]> getPaymentMethodsForSite(int lorrenorSiteId, String userToken,
                                                               Response.Listener<PaymentMethod[]> listener,
                                                               Response.ErrorListener errorListener) {

        // The array class PaymentMethod[].class is passed as the response type, so the listener
        // receives the whole list in one array.
        MBRequest<PaymentMethod[]> request = new GsonRequest<>(Request.Method.GET,
                SalesUrl.getPaymentMethods(lorrenorSiteId, userToken),
                PaymentMethod[].class,
                new HashMap<String, String>(),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);

        return request;
    }

    @Override
    public MBRequest<PaymentMethod[]> getPaymentMethodsForSiteIncludingSubscriberCreditCard(int lorrenorSiteId, String userToken,
                                                               boolean shouldIncludeSubscriberCreditCard,
                                                               Response.Listener<PaymentMethod[]> listener,
                                                               Response.ErrorListener errorListener) {

        // Differs from getPaymentMethodsForSite only in passing shouldIncludeSubscriberCreditCard
        // to a separate URL builder.
        MBRequest<PaymentMethod[]> request = new GsonRequest<>(Request.Method.GET,
                SalesUrl.getPaymentMethodsIncludingSubscriberCreditCard(lorrenorSiteId, userToken, shouldIncludeSubscriberCreditCard),
                PaymentMethod[].class,
                new HashMap<String, String>(),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);

        return request;
    }

    @Override
    public MBRequest<PaymentMethod[]> getAllPaymentMethods(final String userToken,
                                                           Response.Listener<PaymentMethod[]> listener,
                                                           Response.ErrorListener errorListener) {

        // Takes no site id: the URL builder gets only the user token.
        MBRequest<PaymentMethod[]> request = new GsonRequest<>(Request.Method.GET,
                SalesUrl.getAllPosPaymentMethods(userToken),
                PaymentMethod[].class,
                 new HashMap<String, String>(),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);

        return request;
    }

    @Override
    public MBRequest<PaymentConfiguration> getPaymentConfiguration(int lorrenorSiteId, String userToken,
                                                                   Response.Listener<PaymentConfiguration> listener,
                                                                   Response.ErrorListener errorListener) {

        // GET for the site's PaymentConfiguration, with site id and token both placed in the URL.
        MBRequest<PaymentConfiguration> request = new GsonRequest<>(Request.Method.GET,
                SalesUrl.getPaymentConfigurationUrl(lorrenorSiteId, userToken),
                PaymentConfiguration.class,
                new HashMap<String, String>(),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);

        return request;
    }

    @Override
    public MBRequest<HttpResponseMessage> deleteCart(final int lorrenorSiteId, CartAbandonReason reason,
                                                     Response.Listener<HttpResponseMessage> listener,
                                                     Response.ErrorListener errorListener, String userToken) {

        // DELETE that still carries a JSON body: the abandon reason is serialized by SafeGson and
        // sent to the same cart URL that getCart reads with GET. userToken is the last parameter
        // of this method, after both listeners.
        GsonRequest<HttpResponseMessage> request = new GsonRequest<>(Request.Method.DELETE,
                SalesUrl.getCartUrl(lorrenorSiteId, userToken),
                HttpResponseMessage.class,
                new HashMap<String, String>(),
                SafeGson.toJson(reason),
                listener,
                errorListener);
        request.setResponseCanSafelyBeNull(true);
        volleyApi.wrapAndSendRequest(request);

        return request;
    }

    @Override
    public MBRequest<Cart> getCart(final int lorrenorSiteId, Response.Listener<Cart> listener,
                                   Response.ErrorListener errorListener, String userToken) {

        // Same cart URL as deleteCart, read with GET and parsed into a Cart; userToken again comes
        // last in the parameter list.
        MBRequest<Cart> request = new GsonRequest<>(Request.Method.GET,
                SalesUrl.getCartUrl(lorrenorSiteId, userToken),
                Cart.class,
                new HashMap<String, String>(),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    @Override
    public MBRequest<HttpResponseMessage> runCheckout(final int lorrenorSiteId, final String userToken,
                                                      ConsumerCheckoutRequest consumerCheckoutRequest,
                                                      Response.Listener<HttpResponseMessage> listener,
                                                      Response.ErrorListener errorListener) {

        // Posts the serialized ConsumerCheckoutRequest to the checkout URL and expects an
        // HttpResponseMessage back.
        GsonRequest<HttpResponseMessage> request = new GsonRequest<>(Request.Method.POST,
                SalesUrl.getCheckoutUrl(lorrenorSiteId, userToken),
                HttpResponseMessage.class,
                new HashMap<String, String>(),
                SafeGson.toJson(consumerCheckoutRequest),
                listener,
                errorListener);

        // Marked before submission, like the other calls in this class that return
        // HttpResponseMessage.
        request.setResponseCanSafelyBeNull(true);
        volleyApi.wrapAndSendRequest(request);

        return request;
    }

    @Override
    @Deprecated
    public MBRequest<PaymentMethod> temporaryStore(int lorrenorSiteId, String userToken,
                                                   CreditCardInfo creditCardInfo,
                                                   Response.Listener<PaymentMethod> listener,
                                                   Response.ErrorListener errorListener) {
        // Posts the CreditCardInfo as JSON and expects a PaymentMethod back; the card details
        // travel in the request body, not in the URL.
        MBRequest<PaymentMethod> request = new GsonRequest<>(Request.Method.POST,
                SalesUrl.getTemporaryStoreUrl(lorrenorSiteId, userToken),
                PaymentMethod.class,
                new HashMap<String, String>(),
                SafeGson.toJson(creditCardInfo),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    @Override
    public MBRequest<PaymentMethod> storePaymentMethod(int lorrenorSiteId,
                                                   ConnectCreditCardPaymentAddRequest connectCreditCardPaymentAddRequest,
                                                   Response.Listener<PaymentMethod> listener,
                                                   Response.ErrorListener errorListener) {

        // Unlike most cart calls, no user token is taken: the URL builder gets only the site id,
        // and the add request goes as the JSON body.
        MBRequest<PaymentMethod> request = new GsonRequest<>(Request.Method.POST,
                SalesUrl.getStorePaymentMethodUrl(lorrenorSiteId),
                PaymentMethod.class,
                new HashMap<String, String>(),
                SafeGson.toJson(connectCreditCardPaymentAddRequest),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    @Override
    @Deprecated
    public MBRequest<DealSearchResponse> searchDeals(SearchModel searchModel,
                                                     Response.Listener<DealSearchResponse> listener,
                                                     Response.ErrorListener errorListener) {
        // The whole SearchModel is turned into the URL by SalesUrl; the GET carries no body.
        MBRequest<DealSearchResponse> request = new GsonRequest<>(Request.Method.GET,
                SalesUrl.getSearchDealUrl(searchModel),
                DealSearchResponse.class,
                new HashMap<String, String>(),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    @Override
    public MBRequest<DealsSearchResponseV2> searchDealsV2(SearchModel searchModel,
                                                     Response.Listener<DealsSearchResponseV2> listener,
                                                     Response.ErrorListener errorListener) {
        // Same as searchDeals except for the V2 URL builder and the DealsSearchResponseV2 response
        // type.
        MBRequest<DealsSearchResponseV2> request = new GsonRequest<>(Request.Method.GET,
                SalesUrl.getSearchDealV2Url(searchModel),
                DealsSearchResponseV2.class,
                new HashMap<String, String>(),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    @Override
    public MBRequest<CatalogFeedReference> getCatalogFeed(final int lorrenorSiteId, final String userToken, final ODataFilters filters,
                                                          final Response.Listener<CatalogFeedResponse> listener,
                                                          final Response.ErrorListener errorListener) {
        // Convenience overload with no order-by and paging skip 0, top 25. For example, this call
        // equals getCatalogFeed(site, token, filters, null, 0, 25, listener, errorListener).
        return getCatalogFeed(lorrenorSiteId, userToken, filters, null, 0, 25, listener, errorListener);
    }

    @Override
    public MBRequest<CatalogFeedReference> getCatalogFeed(final int lorrenorSiteId, final String userToken, final ODataFilters filters, final ODataOrderBy oDataOrderBy,
                                                          final Response.Listener<CatalogFeedResponse> listener,
                                                          final Response.ErrorListener errorListener) {
        // Adds the order-by but keeps the same 0 and 25 paging defaults as the shorter overload.
        return getCatalogFeed(lorrenorSiteId, userToken, filters, oDataOrderBy, 0, 25, listener, errorListener);
    }

    /**
     * Chains two requests. createCatalogFeed makes the feed; once its reference arrives,
     * runCatalogFeed is polled under a BackOffPolicy until a non-pending response comes back,
     * which gets the feed id and expiry copied in and goes to listener. The returned request is
     * the create request, and each poll made later is attached to it with addConnectedRequest.
     * Errors from the create call or from any poll go straight to errorListener.
     */
    @Override
    public MBRequest<CatalogFeedReference> getCatalogFeed(final int lorrenorSiteId, final String userToken, final ODataFilters filters, final ODataOrderBy oDataOrderBy,
                                                          final int skip, final int top,
                                                          final Response.Listener<CatalogFeedResponse> listener,
                                                          final Response.ErrorListener errorListener) {

        // Anonymous listeners can only capture effectively final locals, and createFeedRequest is
        // not assigned until createCatalogFeed returns, so this final holder is captured instead
        // and filled right after the call.
        final Holder<MBRequest<CatalogFeedReference>> createFeedRequestHolder = new Holder<>();

        // The listener below runs only when the create request delivers its feed reference;
        // nothing is polled before that.
        MBRequest<CatalogFeedReference> createFeedRequest = createCatalogFeed(lorrenorSiteId, null, filters, oDataOrderBy, new Response.Listener<CatalogFeedReference>() {

            @Override
            public void onResponse(final CatalogFeedReference catalogFeedReference) {

                // A new policy per feed reference, so separate feeds never share retry state. The
                // runnable is posted to it before start() is called.
                final BackOffPolicy backOffCreateCatalogFeed = new BackOffPolicy();
                // Each time this runnable runs it issues one runCatalogFeed request for the
                // reference's feed id.
                backOffCreateCatalogFeed.post(new Runnable() {
                    @Override
                    public void run() {

                        // backoffRunCatalogFeed receives the same policy this runnable was posted
                        // to, so a pending reply can call retry() on it. skip and top stay fixed
                        // across all attempts.
                        MBRequest<CatalogFeedResponse> runCatalogFeedRequest = backoffRunCatalogFeed(backOffCreateCatalogFeed, lorrenorSiteId, userToken, catalogFeedReference.getCatalogFeedId(), skip, top, new Response.Listener<CatalogFeedResponse>() {
                            @Override
                            public void onResponse(CatalogFeedResponse catalogFeedResponse) {
                                // A null result is still forwarded to listener, only without the
                                // feed id and expiry copied in.
                                if (catalogFeedResponse != null) {
                                    // The feed id and expiry come from the create-time reference,
                                    // not from the poll reply; DEFAULT_EXPIRATION_BUFFER is passed
                                    // alongside getExpiresIn.
                                    catalogFeedResponse.setCatalogFeedId(catalogFeedReference.getCatalogFeedId());
                                    catalogFeedResponse.setExpirationTime(catalogFeedReference.getExpiresIn(), DEFAULT_EXPIRATION_BUFFER);

                                }
                                listener.onResponse(catalogFeedResponse);
                            }

                        }, errorListener);

                        // hasObject guards the case where the holder is still empty when the poll
                        // is issued; the poll then runs but is not connected to the create
                        // request.
                        if (createFeedRequestHolder.hasObject()) {
                            createFeedRequestHolder.get().addConnectedRequest(runCatalogFeedRequest);
                        }
                    }
                });
                // Called after post, so the runnable is already registered when the policy starts.
                backOffCreateCatalogFeed.start();
            }

        }, errorListener);

        createFeedRequestHolder.set(createFeedRequest);

        // Returns the create request, not a poll request; poll requests only exist later and are
        // reachable through addConnectedRequest.
        return createFeedRequestHolder.get();
    }

    @Override
    public MBRequest<CatalogFeedReference> getAppointmentCatalogFeed(final int lorrenorSiteId, final String userToken,
                                                                     final AppointmentSearchDefinition definition,
                                                                     final Response.Listener<CatalogFeedResponse> listener,
                                                                     final Response.ErrorListener errorListener) {
        // Default paging of skip 0 and top 25, as in the other convenience feed overloads.
        return getAppointmentCatalogFeed(lorrenorSiteId, userToken, definition, 0, 25, listener, errorListener);

    }

    /**
     * Same create-then-poll chain as getCatalogFeed, except that the feed is created from an
     * AppointmentSearchDefinition, which createAppointmentCatalogFeed sends as the JSON body.
     */
    @Override
    public MBRequest<CatalogFeedReference> getAppointmentCatalogFeed(final int lorrenorSiteId, final String userToken,
                                                                     final AppointmentSearchDefinition definition,
                                                                     final int skip, final int top,
                                                                     final Response.Listener<CatalogFeedResponse> listener,
                                                                     final Response.ErrorListener errorListener) {

        // Final holder for the same capture reason as in getCatalogFeed: the request is only known
        // after the create call returns.
        final Holder<MBRequest<CatalogFeedReference>> createFeedRequestHolder = new Holder<>();

        final MBRequest<CatalogFeedReference> createFeedRequest = createAppointmentCatalogFeed(lorrenorSiteId, null, definition, new Response.Listener<CatalogFeedReference>() {

            @Override
            public void onResponse(final CatalogFeedReference catalogFeedReference) {

                // Fresh policy per feed reference, posted to before start() as in the other feed
                // flows.
                final BackOffPolicy backOffCreateCatalogFeed = new BackOffPolicy();
                backOffCreateCatalogFeed.post(new Runnable() {
                    @Override
                    public void run() {

                        // Each run issues a new poll for the feed id, with the same skip and top
                        // on every attempt.
                        MBRequest<CatalogFeedResponse> runCatalogFeedRequest = backoffRunCatalogFeed(backOffCreateCatalogFeed, lorrenorSiteId, userToken, catalogFeedReference.getCatalogFeedId(), skip, top, new Response.Listener<CatalogFeedResponse>() {
                            @Override
                            public void onResponse(CatalogFeedResponse catalogFeedResponse) {
                                // Copies id and expiry only onto non-null results; a null result
                                // still reaches listener.
                                if (catalogFeedResponse != null) {
                                    catalogFeedResponse.setCatalogFeedId(catalogFeedReference.getCatalogFeedId());
                                    catalogFeedResponse.setExpirationTime(catalogFeedReference.getExpiresIn(), DEFAULT_EXPIRATION_BUFFER);
                                }
                                listener.onResponse(catalogFeedResponse);
                            }

                        }, errorListener);

                        // Links each poll to the create request only once the holder has been
                        // filled.
                        if (createFeedRequestHolder.hasObject()) {
                            createFeedRequestHolder.get().addConnectedRequest(runCatalogFeedRequest);
                        }
                    }
                });
                // Started after the runnable is posted, matching the order used in getCatalogFeed.
                backOffCreateCatalogFeed.start();
            }

        }, errorListener);

        createFeedRequestHolder.set(createFeedRequest);

        // The create request is what the caller gets; later polls hang off it as connected
        // requests.
        return createFeedRequestHolder.get();
    }

    @Override
    public MBRequest<CatalogFeedReference> getScheduleItemCatalogFeed(final int lorrenorSiteId, final String userToken,
                                                                      final int scheduleItemId, final CServiceCategoryType serviceCategoryType,
                                                                      final Response.Listener<CatalogFeedResponse> listener,
                                                                      final Response.ErrorListener errorListener) {
        // Delegates with skip 0 and top 25.
        return getScheduleItemCatalogFeed(lorrenorSiteId, userToken, scheduleItemId, serviceCategoryType, 0, 25, listener, errorListener);

    }

    /**
     * Third create-then-poll flow. The feed is created from a schedule item id and a service
     * category type, and userToken is passed to both the create request and the poll requests.
     */
    @Override
    public MBRequest<CatalogFeedReference> getScheduleItemCatalogFeed(final int lorrenorSiteId, final String userToken,
                                                                      final int scheduleItemId, final CServiceCategoryType serviceCategoryType,
                                                                      final int skip, final int top,
                                                                      final Response.Listener<CatalogFeedResponse> listener,
                                                                      final Response.ErrorListener errorListener) {

        final Holder<MBRequest<CatalogFeedReference>> createFeedRequestHolder = new Holder<>();

        MBRequest<CatalogFeedReference> createFeedRequest = createScheduleItemCatalogFeed(lorrenorSiteId, userToken, scheduleItemId, serviceCategoryType,
                new Response.Listener<CatalogFeedReference>() {

                    @Override
                    public void onResponse(final CatalogFeedReference catalogFeedReference) {

                        // Separate policy per feed reference, posted to before being started
                        // below.
                        final BackOffPolicy backOffCreateCatalogFeed = new BackOffPolicy();
                        backOffCreateCatalogFeed.post(new Runnable() {
                            @Override
                            public void run() {

                                // Same polling call as in the other flows; the poll gets the feed
                                // id from the reference delivered to this listener.
                                MBRequest<CatalogFeedResponse> runCatalogFeedRequest = backoffRunCatalogFeed(backOffCreateCatalogFeed, lorrenorSiteId, userToken, catalogFeedReference.getCatalogFeedId(), skip, top, new Response.Listener<CatalogFeedResponse>() {
                                    @Override
                                    public void onResponse(CatalogFeedResponse catalogFeedResponse) {
                                        // Non-null results get the create-time feed id and expiry;
                                        // null results are forwarded as they are.
                                        if (catalogFeedResponse != null) {
                                            catalogFeedResponse.setCatalogFeedId(catalogFeedReference.getCatalogFeedId());
                                            catalogFeedResponse.setExpirationTime(catalogFeedReference.getExpiresIn(), DEFAULT_EXPIRATION_BUFFER);

                                        }
                                        listener.onResponse(catalogFeedResponse);
                                    }

                                }, errorListener);

                                // hasObject covers the case where the holder has not been filled
                                // yet when this poll is issued.
                                if (createFeedRequestHolder.hasObject()) {
                                    createFeedRequestHolder.get().addConnectedRequest(runCatalogFeedRequest);
                                }
                            }
                        });
                        // Started only after post, so there is already work queued on the policy.
                        backOffCreateCatalogFeed.start();
                    }

                }, errorListener);

                createFeedRequestHolder.set(createFeedRequest);

                // Returns the create request that the holder was just filled with.
                return createFeedRequestHolder.get();
    }

    /**
     * Adapter between a poll request and the back-off policy. A reply whose requestPending() is
     * true triggers retry() on the policy and is not forwarded; any other reply reaches listener.
     * Errors bypass this check and go to errorListener unchanged. oAuthToken and limit are the
     * caller's userToken and top.
     */
    private MBRequest<CatalogFeedResponse> backoffRunCatalogFeed(final BackOffPolicy backOffPolicy,
                                                                 final int lorrenorSiteId, final String oAuthToken, final String catalogFeedId, int skip, int limit,
                                                                 final Response.Listener<CatalogFeedResponse> listener,
                                                                 Response.ErrorListener errorListener) {

            return runCatalogFeed(lorrenorSiteId, oAuthToken, catalogFeedId, skip, limit, new Response.Listener<CatalogFeedResponse>() {

                @Override
                public void onResponse(CatalogFeedResponse catalogFeedResponse) {
                    // Pending replies never reach the outer listener, so callers of the feed flows
                    // only see the reply that ended the polling.
                    if (catalogFeedResponse.requestPending()) {
                        backOffPolicy.retry();
                    } else {
                        listener.onResponse(catalogFeedResponse);
                    }
                }
            }, errorListener);
    }

    /**
     * Full create overload: filters and order-by are encoded into the URL and the POST carries no
     * body. The five-argument overload below delegates here with a null order-by.
     */
    @Override
    @Deprecated
    public MBRequest<CatalogFeedReference> createCatalogFeed(final int lorrenorSiteId, String userToken, ODataFilters oDataFilters, ODataOrderBy oDataOrderBy,
                                                             Response.Listener<CatalogFeedReference> listener,
                                                             Response.ErrorListener errorListener) {

        MBRequest<CatalogFeedReference> request = new GsonRequest<>(Request.Method.POST,
                SalesUrl.getCreateCatalogFeedUrl(lorrenorSiteId, userToken, oDataFilters, oDataOrderBy),
                CatalogFeedReference.class,
                new HashMap<String, String>(),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    @Override
    public MBRequest<CatalogFeedResponse> searchCatalogFeed(int lorrenorSiteId, String userToken, int skip, int top, ODataFilters oDataFilters, ODataOrderBy oDataOrderBy,
                                                             Response.Listener<CatalogFeedResponse> listener,
                                                             Response.ErrorListener errorListener) {

        // One-shot GET that applies paging, filters and order-by in the URL. Unlike the
        // getCatalogFeed chain, there is no create step and no polling.
        MBRequest<CatalogFeedResponse> request = new GsonRequest<>(Request.Method.GET,
                SalesUrl.getSearchCatalogFeedUrl(lorrenorSiteId, userToken, skip, top, oDataFilters, oDataOrderBy),
                CatalogFeedResponse.class,
                new HashMap<String, String>(),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    @Override
    public MBRequest<CatalogFeedReference> createCatalogFeed(final int lorrenorSiteId, String userToken, ODataFilters oDataFilters, Response.Listener<CatalogFeedReference> listener, Response.ErrorListener errorListener) {
        // Delegates with a null order-by, so both create overloads end in the same URL builder.
        return createCatalogFeed(lorrenorSiteId, userToken, oDataFilters, null, listener, errorListener);
    }

    @Override
    public MBRequest<CatalogFeedReference> createAppointmentCatalogFeed(final int lorrenorSiteId, String userToken, final AppointmentSearchDefinition searchDefinition,
                                                                        Response.Listener<CatalogFeedReference> listener,
                                                                        Response.ErrorListener errorListener) {

        // The search definition is the JSON body here, unlike the filter and schedule-item feeds,
        // which put their inputs in the URL.
        MBRequest<CatalogFeedReference> request = new GsonRequest<>(Request.Method.POST,
                SalesUrl.getCreateAppointmentCatalogFeedUrl(lorrenorSiteId, userToken),
                CatalogFeedReference.class,
                new HashMap<String, String>(),
                SafeGson.toJson(searchDefinition),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    @Override
    public MBRequest<CatalogFeedReference> createScheduleItemCatalogFeed(final int lorrenorSiteId, String userToken,
                                                                      int scheduleItemId, CServiceCategoryType serviceCategoryType,
                                                                      Response.Listener<CatalogFeedReference> listener,
                                                                      Response.ErrorListener errorListener) {

            // scheduleItemId and serviceCategoryType are encoded by the URL builder; no body is
            // sent.
            MBRequest<CatalogFeedReference> request = new GsonRequest<>(Request.Method.POST,
                    SalesUrl.getCreateScheduleItemCatalogFeedUrl(lorrenorSiteId, userToken, scheduleItemId, serviceCategoryType),
                    CatalogFeedReference.class,
                    new HashMap<String, String>(),
                    listener,
                    errorListener);

            volleyApi.wrapAndSendRequest(request);
            return request;
    }

    @Override
    public MBRequest<CatalogFeedReference> createScheduleItemCatalogFeed(final int lorrenorSiteId, String userToken, int staffId, Integer secondaryId, CServiceCategoryType serviceCategoryType, Response.Listener<CatalogFeedReference> listener, Response.ErrorListener errorListener) {
        // Same URL builder name, called with staffId and the Integer secondaryId instead of a
        // schedule item id; a null secondaryId is passed on unchanged.
        MBRequest<CatalogFeedReference> request = new GsonRequest<>(Request.Method.POST,
                SalesUrl.getCreateScheduleItemCatalogFeedUrl(lorrenorSiteId, userToken, staffId, secondaryId, serviceCategoryType),
                CatalogFeedReference.class,
                new HashMap<String, String>(),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    @Override
    public MBRequest<CatalogFeedResponse> runCatalogFeed(int lorrenorSiteId, String userToken, String catalogFeedId, int skip, int limit,
                                                         Response.Listener<CatalogFeedResponse> listener,
                                                         Response.ErrorListener errorListener) {

        // Fetches one page of an existing feed. backoffRunCatalogFeed calls it for each poll,
        // passing top as limit.
        MBRequest<CatalogFeedResponse> request = new GsonRequest<>(Request.Method.GET,
                SalesUrl.getCatalogFeedRetrievalUrl(lorrenorSiteId, userToken, catalogFeedId, skip, limit),
                CatalogFeedResponse.class,
                new HashMap<String, String>(),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    @Override
    public MBRequest<CartPackage> addPackageToCart(int lorrenorSiteId, String userToken, AddPackageToCartRequest addPackageToCartRequest,
                                                   Response.Listener<CartPackage> listener,
                                                   Response.ErrorListener errorListener) {

        // Posts the AddPackageToCartRequest as JSON to the cart packages URL that both
        // updatePackageInCart overloads then use with PUT.
        MBRequest<CartPackage> request = new GsonRequest<>(Request.Method.POST,
                SalesUrl.getCartPackagesUrl(lorrenorSiteId, userToken),
                CartPackage.class,
                new HashMap<String, String>(),
                SafeGson.toJson(addPackageToCartRequest),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    @Override
    public MBRequest<CartPackage> updatePackageInCart(int lorrenorSiteId, CartPackage cartPackage, Response.Listener<CartPackage> listener,
                                                      Response.ErrorListener errorListener) {
        // Passes null as the token to the URL builder; the other overload hands a caller-supplied
        // token to the same builder.
        MBRequest<CartPackage> request = new GsonRequest<>(Request.Method.PUT,
                SalesUrl.getCartPackagesUrl(lorrenorSiteId, null),
                CartPackage.class,
                new HashMap<String, String>(),
                SafeGson.toJson(cartPackage),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    @Override
    public MBRequest<CartPackage> updatePackageInCart(int lorrenorSiteId, CartPackage cartPackage, String userToken, Response.Listener<CartPackage> listener, Response.ErrorListener errorListener) {
        // Same PUT and body as the overload above, with userToken given to the URL builder.
        MBRequest<CartPackage> request = new GsonRequest<>(Request.Method.PUT,
                SalesUrl.getCartPackagesUrl(lorrenorSiteId, userToken),
                CartPackage.class,
                new HashMap<String, String>(),
                SafeGson.toJson(cartPackage),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    @Override
    public MBRequest<Void> deletePackageInCart(int lorrenorSiteId, String userToken, Response.Listener<Void> listener,
                                               Response.ErrorListener errorListener) {
        // The item URL builder receives only the site id and token; no package id is passed to it.
        MBRequest<Void> request = new GsonRequest<>(Request.Method.DELETE,
                SalesUrl.getCartPackagesItemUrl(lorrenorSiteId, userToken),
                Void.class,
                new HashMap<String, String>(),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    @Override
    public MBRequest<InputStream> fetchContractSignature(int lorrenorSiteId, String userToken,
                                                         Response.Listener<InputStream> listener,
                                                         Response.ErrorListener errorListener) {

        // Passes null as the package id to the signature URL builder, as removeContractSignature
        // does; attachContractSignature passes a caller-given cartPackageId.
        MBRequest<InputStream> request = new GsonRequest<>(Request.Method.GET,
                SalesUrl.getCartPackagesContractSignatureUrl(lorrenorSiteId, userToken, null),
                InputStream.class,
                new HashMap<String, String>(),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    @Override
    public MBRequest<Void> attachContractSignature(int lorrenorSiteId, String userToken,
                                                   String cartPackageId,
                                                   byte[] image,
                                                   Response.Listener<Void> listener,
                                                   Response.ErrorListener errorListener) {

        // Unlike fetch and remove, this URL includes the cartPackageId.
        String url = SalesUrl.getCartPackagesContractSignatureUrl(lorrenorSiteId, userToken, cartPackageId);
        HashMap<String, String> headers = new HashMap<>();

        // fieldNames and data are parallel arrays: index 0 pairs the field name with the image
        // bytes, giving one multipart part. Adding another part means growing both arrays
        // together, in the same order.
        String [] fieldNames = new String[] { "contract_signature" };
        byte [][] data = new byte[][]{image};

        // PUT with a multipart form body rather than JSON; headers is the empty map built above.
        MultipartFormRequest<Void> request = new MultipartFormRequest<>(Request.Method.PUT,
                url, Void.class, headers, listener, errorListener, fieldNames, data);

        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    @Override
    public MBRequest<Void> removeContractSignature(int lorrenorSiteId, String userToken,
                                                   Response.Listener<Void> listener,
                                                   Response.ErrorListener errorListener) {

        // Same URL as fetchContractSignature, with null for the package id, sent as DELETE.
        MBRequest<Void> request = new GsonRequest<>(Request.Method.DELETE,
                SalesUrl.getCartPackagesContractSignatureUrl(lorrenorSiteId, userToken, null),
                Void.class,
                new HashMap<String, String>(),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    @Override
    public MBRequest<CartDiscountItem> addPromotionCodeDiscount(final int lorrenorSiteId, String userToken, String promoCode,
                                                                Response.Listener<CartDiscountItem> listener, Response.ErrorListener errorListener) {
        // The body is the promo code string run through SafeGson.toJson on its own, not wrapped
        // inside an object.
        MBRequest<CartDiscountItem> request = new GsonRequest<>(Request.Method.POST,
                SalesUrl.getCartDiscountsPromotionsUrl(lorrenorSiteId, userToken),
                CartDiscountItem.class,
                new HashMap<String, String>(),
                SafeGson.toJson(promoCode),
                listener,
                errorListener);

        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    @Override
    public MBRequest<Void> removeDiscountItem(final int lorrenorSiteId, String userToken, String discountItemId, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        // discountItemId is passed to the URL builder ahead of userToken.
        MBRequest<Void> request = new GsonRequest<>(Request.Method.DELETE,
                SalesUrl.getCartDiscountsItemUrl(lorrenorSiteId, discountItemId, userToken),
                Void.class,
                new HashMap<String, String>(),
                listener,
                errorListener);
        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    @Override
    public MBRequest<CatalogItem> getDspoForClass(final int lorrenorSiteId, String userToken, int classId, Response.Listener<CatalogItem> listener, Response.ErrorListener errorListener) {
        // GET that returns a CatalogItem for a class id; the URL builder takes classId before
        // userToken.
        MBRequest<CatalogItem> request = new GsonRequest<>(Request.Method.GET,
                SalesUrl.getDspoFromClassUrl(lorrenorSiteId, classId, userToken),
                CatalogItem.class,
                new HashMap<String, String>(),
                listener,
                errorListener);
        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    @Override
    public MBRequest<CartItem> addDspoToCart(final int lorrenorSiteId, String userToken, DspoRequest dspoRequest,
                                             Response.Listener<CartItem> listener, Response.ErrorListener errorListener) {
        // Posts the DspoRequest as JSON and expects a CartItem, the same response type as the
        // addItemToCart overloads.
        MBRequest<CartItem> request = new GsonRequest<>(Request.Method.POST,
                SalesUrl.getAddDspoUrl(lorrenorSiteId, userToken),
                CartItem.class,
                new HashMap<String, String>(),
                SafeGson.toJson(dspoRequest),
                listener,
                errorListener);
        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    @Override
    public MBRequest<StripeUIPayment> getStripeUIPayment(final int lorrenorSiteId,
                                                         final String userToken,
                                                         final boolean continueExistingIntent,
                                                         final String paymentMethodId,
                                                         final Response.Listener<StripeUIPayment> listener,
                                                         final Response.ErrorListener errorListener) {
        // This overload puts continueExistingIntent and paymentMethodId into the URL and posts no
        // body; the next overload sends an IntentRequestBody to a different URL builder.
        GsonRequest<StripeUIPayment> request = new GsonRequest<>(Request.Method.POST,
                SalesUrl.getStripeUIPayment(lorrenorSiteId, userToken, continueExistingIntent, paymentMethodId),
                StripeUIPayment.class,
                new HashMap<String, String>(),
                listener,
                errorListener);
        // Set before submission, as with the other payment-intent calls.
        request.setResponseCanSafelyBeNull(true);

        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    @Override
    public MBRequest<StripeUIPayment> getStripeUIPayment(final int lorrenorSiteId,
                                                         final String userToken,
                                                         final String paymentMethodId,
                                                         final IntentRequestBody requestBody,
                                                         final Response.Listener<StripeUIPayment> listener,
                                                         final Response.ErrorListener errorListener) {
        // Serializes the IntentRequestBody as the POST body, while paymentMethodId still goes into
        // the URL.
        GsonRequest<StripeUIPayment> request = new GsonRequest<>(Request.Method.POST,
                SalesUrl.getStripeUIPaymentUrl(lorrenorSiteId, userToken, paymentMethodId),
                StripeUIPayment.class,
                new HashMap<String, String>(),
                SafeGson.toJson(requestBody),
                listener,
                errorListener);
        request.setResponseCanSafelyBeNull(true);

        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    @Override
    public MBRequest<Boolean> cancelPaymentIntent(final int lorrenorSiteId,
                                                  final String userToken,
                                                  final Response.Listener<Boolean> listener,
                                                  final Response.ErrorListener errorListener) {
        // POST with no body and a Boolean response; new HashMap<>() relies on type inference where
        // the other builders spell out String, String.
        GsonRequest<Boolean> request = new GsonRequest<>(Request.Method.POST,
                SalesUrl.getCancelPaymentIntentUrl(lorrenorSiteId, userToken),
                Boolean.class,
                new HashMap<>(),
                listener,
                errorListener);
        // Flag set before wrapAndSendRequest, as in the intent calls above.
        request.setResponseCanSafelyBeNull(true);

        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    @Override
    public MBRequest<PaymentStatusResponse> getPaymentStatus(final int lorrenorSiteId,
                                                         final Response.Listener<PaymentStatusResponse> listener,
                                                         final Response.ErrorListener errorListener) {
        // No user token here: the URL builder gets only the site id. The overload below adds the
        // token.
        GsonRequest<PaymentStatusResponse> request = new GsonRequest<>(Request.Method.GET,
                SalesUrl.getPaymentStatus(lorrenorSiteId),
                PaymentStatusResponse.class,
                new HashMap<String, String>(),
                listener,
                errorListener);
        request.setResponseCanSafelyBeNull(true);

        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    @Override
    public MBRequest<PaymentStatusResponse> getPaymentStatus(final int lorrenorSiteId,
                                                         final String userToken,
                                                         final Response.Listener<PaymentStatusResponse> listener,
                                                         final Response.ErrorListener errorListener) {
        // Same status request with userToken handed to the URL builder as well.
        GsonRequest<PaymentStatusResponse> request = new GsonRequest<>(Request.Method.GET,
                SalesUrl.getPaymentStatus(lorrenorSiteId, userToken),
                PaymentStatusResponse.class,
                new HashMap<String, String>(),
                listener,
                errorListener);
        request.setResponseCanSafelyBeNull(true);

        volleyApi.wrapAndSendRequest(request);
        return request;
    }
}
