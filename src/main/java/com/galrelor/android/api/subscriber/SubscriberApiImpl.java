/*
 * Builds and sends the client-side requests for a subscriber's point-of-sale flow: carts and their
 * items, discounts, packages, contract and order signatures, payments, schedule items, catalog
 * feeds, browse categories, configuration and receipts. Most methods follow one path: they ask
 * SubscriberUrl for a URL built from the ids given, serialize any body object with SafeGson, build
 * a GsonRequest, MBStringRequest or MultipartFormRequest with a fresh empty header map and the
 * caller's listeners, pass it to wrapAndSendRequest on the shared VolleySalesApi, and return it.
 * Results and failures reach the caller only through those listeners. The only mutable state is
 * the endpoint choice, which is kept in a field and mirrored into the API's subscriber access
 * params. The two chained catalog-feed methods break the single-call pattern: they create a feed
 * and then poll it under a BackOffPolicy until it is no longer pending.
 */
package com.galrelor.android.api.subscriber;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.galrelor.android.api.VolleySalesApi;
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
import com.galrelor.android.api.sales.model.pos.schedule.FindAccountScheduleItemPaymentsRequest;
import com.galrelor.android.api.sales.model.pos.schedule.FindAccountScheduleItemPaymentsResponse;
import com.galrelor.android.api.sales.model.pos.schedule.FindScheduleItemPaymentsRequest;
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
import com.galrelor.android.api.subscriber.params.SubscriberUrl;
import com.galrelor.android.util.Holder;
import com.galrelor.android.util.SafeGson;
import com.galrelor.android.util.api.BackOffPolicy;
import com.galrelor.android.util.api.request.GsonRequest;
import com.galrelor.android.util.api.request.MBRequest;
import com.galrelor.android.util.api.request.MBStringRequest;
import com.galrelor.android.util.api.request.multipart.MultipartFormRequest;

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Package-private, so code outside this package reaches it only through the SubscriberApi
 * interface. Each request method returns the request object it has already sent, which gives the
 * caller a handle to it.
 */
final class SubscriberApiImpl implements SubscriberApi {
    /**
     * Passed as the second argument to setExpirationTime, together with a created feed's expiresIn
     * value, in both chained feed methods. Its unit, and how it moves the expiry, are decided
     * inside setExpirationTime.
     */
    private static final int DEFAULT_EXPIRATION_BUFFER = 30;
    /**
     * Explicit endpoint override. Null means there is no override, so getSubscriberEndpoint
     * consults the ambient access params instead. It is not final because setSubscriberEndpoint
     * can replace it at any time.
     */
    private SubscriberEndpoint subscriberEndpoint;
    /**
     * Shared transport. Every request built here goes out through its wrapAndSendRequest, and its
     * OAuth access params are read and written when the endpoint is chosen.
     */
    private final VolleySalesApi volleyApi;

    /**
     * Create an instance of the Subscriber API with the given volley api instance and an
     * explicit endpoint.
     * @param volleyApi The volley api instance
     * @param subscriberEndpoint Which endpoint to use. May be null to fall back to the volley api settings
     */
    public SubscriberApiImpl(VolleySalesApi volleyApi, SubscriberEndpoint subscriberEndpoint){
        this.volleyApi = volleyApi;
        // Passing null here behaves the same as the single-argument constructor.
        this.subscriberEndpoint = subscriberEndpoint;
    }

    /**
     * Create an instance of the Subscriber API with the given volley api instance. This use the parameters
     * already configured in the volley api
     * @param volleyApi The volley api instance, endpoint not set
     */
    public SubscriberApiImpl(VolleySalesApi volleyApi){
        // subscriberEndpoint stays null, so getSubscriberEndpoint falls through to the access
        // params or to PRODUCTION.
        this.volleyApi = volleyApi;
    }

    /**
     * Resolves the endpoint in a fixed priority: the explicit field first, then the current
     * endpoint of subscriber-mode access params, then PRODUCTION. For example, an instance built
     * with the one-argument constructor over non-subscriber access params returns PRODUCTION.
     */
    @Override
    public SubscriberEndpoint getSubscriberEndpoint(){
        //if the custom endpoint is explicitly set, it will use it
        if(subscriberEndpoint != null){
            return subscriberEndpoint;
        }

        //if the API uses ambient settings, and it is subscriber mode, pull the endpoint from them
        if(volleyApi.getOAuthAccessParams() != null && volleyApi.getOAuthAccessParams() instanceof MBSubscriberAccessParams){
            // The cast relies on the instanceof test just above. Whatever the subscriber params
            // currently hold is returned as is, without a further null check.
            return ((MBSubscriberAccessParams)volleyApi.getOAuthAccessParams()).getCurrentEndpoint();
        }

        //If none of that works, return production
        return SubscriberEndpoint.PRODUCTION;
    }

    /**
     * Writes the value in both places so that the two lookup paths in getSubscriberEndpoint agree;
     * with non-subscriber params only the field changes. Passing null clears the override and,
     * when the params are subscriber params, writes null into them as well.
     */
    @Override
    public void setSubscriberEndpoint(SubscriberEndpoint subscriberEndpoint){
        this.subscriberEndpoint = subscriberEndpoint;

        // Same type test as in getSubscriberEndpoint. Without it, the cast would throw
        // ClassCastException for any other access params type.
        if(volleyApi.getOAuthAccessParams() != null && volleyApi.getOAuthAccessParams() instanceof MBSubscriberAccessParams){
            ((MBSubscriberAccessParams)volleyApi.getOAuthAccessParams()).setCurrentEndpoint(subscriberEndpoint);
        }
    }

    @Override
    public VolleySalesApi getVolleyApi(){
        // Returns the same instance this object sends through, so requests built elsewhere share
        // its settings.
        return volleyApi;
    }

    /**
     * POSTs the discount request as JSON to the cart discounts URL, and the created
     * CartDiscountItem is parsed from the reply. customizeDiscountItem PUTs to the same URL, so
     * only the HTTP method separates creating a discount from changing one.
     */
    @Override
    public MBRequest<CartDiscountItem> addDiscountItem(int subscriberId, int locationId, String cartId, AddDiscountItemRequest discountItemRequest, Listener<CartDiscountItem> listener, ErrorListener errorListener) {
        GsonRequest<CartDiscountItem> request = new GsonRequest<>(Request.Method.POST, SubscriberUrl.getCartDiscountsUrl(subscriberId, locationId, cartId),
                CartDiscountItem.class, new HashMap<String, String>(), SafeGson.toJson(discountItemRequest), listener, errorListener);
        // Sending happens before the method returns, so the listener may fire at any point
        // afterwards. The returned object is the caller's handle to the request already in flight.
        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    /**
     * The promotion code string alone is serialized as the whole body rather than being wrapped in
     * an object or put in the URL. The reply is parsed as the discount item that the code
     * produced.
     */
    @Override
    public MBRequest<CartDiscountItem> addPromotionCodeDiscount(int subscriberId, int locationId, String cartId, String promotionCode, Listener<CartDiscountItem> listener, ErrorListener errorListener) {
        GsonRequest<CartDiscountItem> request = new GsonRequest<>(Request.Method.POST, SubscriberUrl.getCartDiscountsPromotionsUrl(subscriberId, locationId, cartId),
                CartDiscountItem.class, new HashMap<String, String>(), SafeGson.toJson(promotionCode), listener, errorListener);
        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    /**
     * PUTs the full discount item to the collection URL rather than to an item URL, so the item's
     * identity travels inside the JSON body.
     */
    @Override
    public MBRequest<CartDiscountItem> customizeDiscountItem(int subscriberId, int locationId, String cartId, CartDiscountItem discountItem, Listener<CartDiscountItem> listener, ErrorListener errorListener) {
        GsonRequest<CartDiscountItem> request = new GsonRequest<>(Request.Method.PUT, SubscriberUrl.getCartDiscountsUrl(subscriberId, locationId, cartId),
                CartDiscountItem.class, new HashMap<String, String>(), SafeGson.toJson(discountItem), listener, errorListener);
        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    /**
     * DELETE on the item URL built from discountId, with no body. The listener receives a Void on
     * success.
     */
    @Override
    public MBRequest<Void> removeDiscountItem(int subscriberId, int locationId, String cartId, String discountId, Listener<Void> listener, ErrorListener errorListener) {
        GsonRequest<Void> request = new GsonRequest<>(Request.Method.DELETE, SubscriberUrl.getCartDiscountsItemUrl(subscriberId, locationId, cartId, discountId),
                Void.class, new HashMap<String, String>(), listener, errorListener);
        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    /**
     * Adds a catalog item by POSTing its full JSON to the cart items URL. addItemFromReference
     * instead sends no body and names the item by a feed reference id in the URL.
     */
    @Override
    public MBRequest<CartItem> addItemToCart(int subscriberId, int locationId, String cartId, CatalogItem item, Listener<CartItem> listener, ErrorListener errorListener){
        GsonRequest<CartItem> cartItem = new GsonRequest<>(Request.Method.POST,SubscriberUrl.getCartItemUrl(subscriberId, locationId, cartId),
                CartItem.class, new HashMap<String, String>(), SafeGson.toJson(item), listener, errorListener);
        volleyApi.wrapAndSendRequest(cartItem);
        return cartItem;
    }

    @Override
    public MBRequest<CartItem> addItemFromReference(int subscriberId, int locationId, String cartId, long feedReferenceId, Listener<CartItem> listener, ErrorListener errorListener) {
        // feedReferenceId is turned into text, so 4821 becomes "4821", and placed where
        // deleteItemInCart puts a cart item id. The POST method is what separates adding from
        // deleting on that URL.
        GsonRequest<CartItem> cartItem = new GsonRequest<>(Request.Method.POST, SubscriberUrl.getCartItemModificationUrl(subscriberId, locationId, cartId, String.valueOf(feedReferenceId)),
                CartItem.class, new HashMap<String, String>(), listener, errorListener);
        volleyApi.wrapAndSendRequest(cartItem);
        return cartItem;
    }

    /**
     * PUTs the whole CartItem to the same collection URL that addItemToCart POSTs to.
     */
    @Override
    public MBRequest<CartItem> updateItemInCart(int subscriberId, int locationId, String cartId, CartItem item, Listener<CartItem> listener, ErrorListener errorListener){
        GsonRequest<CartItem> cartItem = new GsonRequest<>(Request.Method.PUT,SubscriberUrl.getCartItemUrl(subscriberId, locationId, cartId),
                CartItem.class,new HashMap<String, String>(), SafeGson.toJson(item), listener, errorListener);
        volleyApi.wrapAndSendRequest(cartItem);
        return cartItem;
    }

    /**
     * DELETE on the single-item URL, built by the same URL builder that addItemFromReference uses
     * with a reference id.
     */
    @Override
    public MBRequest<Void> deleteItemInCart(int subscriberId, int locationId, String cartId, String cartItemId, Listener<Void> listener, ErrorListener errorListener){
        GsonRequest<Void> cartItem = new GsonRequest<>(Request.Method.DELETE, SubscriberUrl.getCartItemModificationUrl(subscriberId, locationId, cartId, cartItemId),
                        Void.class, new HashMap<String, String>(),listener,errorListener);
        volleyApi.wrapAndSendRequest(cartItem);
        return cartItem;
    }

    /**
     * POSTs the AddPackageToCartRequest. The listener receives the CartPackage from the reply, not
     * the request object.
     */
    @Override
    public MBRequest<CartPackage> addPackageToCart(int subscriberId, int locationId, String cartId, AddPackageToCartRequest addPackageToCartRequest, Listener<CartPackage> listener, ErrorListener errorListener) {
        GsonRequest<CartPackage> cartPackageRequest = new GsonRequest<>(Request.Method.POST, SubscriberUrl.getCartPackagesUrl(subscriberId, locationId, cartId),
                CartPackage.class, new HashMap<String, String>(), SafeGson.toJson(addPackageToCartRequest), listener, errorListener);
        volleyApi.wrapAndSendRequest(cartPackageRequest);
        return cartPackageRequest;
    }

    /**
     * PUTs the edited CartPackage to the packages collection URL, pairing with the POST in
     * addPackageToCart.
     */
    @Override
    public MBRequest<CartPackage> updatePackageInCart(int subscriberId, int locationId, String cartId, CartPackage cartPackage, Listener<CartPackage> listener, ErrorListener errorListener) {
        GsonRequest<CartPackage> cartPackageRequest = new GsonRequest<>(Request.Method.PUT, SubscriberUrl.getCartPackagesUrl(subscriberId, locationId, cartId),
                CartPackage.class, new HashMap<String, String>(), SafeGson.toJson(cartPackage), listener, errorListener);
        volleyApi.wrapAndSendRequest(cartPackageRequest);
        return cartPackageRequest;
    }

    /**
     * DELETE on the package item URL. cartPackageId is the id of the package's entry in the cart,
     * as the signature methods below also note.
     */
    @Override
    public MBRequest<Void> deletePackageInCart(int subscriberId, int locationId, String cartId, String cartPackageId, Response.Listener<Void> listener, ErrorListener errorListener) {
        GsonRequest<Void> cartPackageRequest = new GsonRequest<>(Request.Method.DELETE, SubscriberUrl.getCartPackagesItemUrl(subscriberId, locationId, cartId, cartPackageId),
                Void.class, new HashMap<String, String>(), listener, errorListener);
        volleyApi.wrapAndSendRequest(cartPackageRequest);
        return cartPackageRequest;
    }

    /**
     * GET on the same contract signature URL that attachContractSignature PUTs to and
     * removeContractSignature DELETEs from, with InputStream given as the response type.
     */
    @Override
    public MBRequest<InputStream> fetchContractSignature(int subscriberId, int locationId, String cartId, final String packageId, Listener<InputStream> listener, ErrorListener errorListener) {
        GsonRequest<InputStream> contractsSignatureRequest = new GsonRequest<>(Request.Method.GET, SubscriberUrl.getCartPackagesContractSignatureUrl(subscriberId, locationId, cartId, packageId),
                InputStream.class, new HashMap<String, String>(), listener, errorListener);
        volleyApi.wrapAndSendRequest(contractsSignatureRequest);
        return contractsSignatureRequest;
    }

    /**
     * Uploads the signature bytes as a multipart form PUT rather than as JSON.
     */
    @Override
    public MBRequest<Void> attachContractSignature(int subscriberId, int locationId, String cartId, String cartPackageId,
                                                   byte[] signatureBitmapBytes, Listener<Void> listener, ErrorListener errorListener) {
        // cartPackageId is the Id of the item in the cart that represents the package

        String url = SubscriberUrl.getCartPackagesContractSignatureUrl(subscriberId, locationId, cartId, cartPackageId);

        // fileFields and fileContents are parallel arrays: the name at index 0 labels the bytes at
        // index 0, so adding a file means growing both arrays in step.
        String[] fileFields = {"contract_signature"};
        byte[][] fileContents = {signatureBitmapBytes};

        // The header map is empty and no text fields are passed, so the single file part makes up
        // the whole body.
        MultipartFormRequest<Void> attachContractSignatureRequest = new MultipartFormRequest<>(
                Request.Method.PUT, url, Void.class, new HashMap<String, String>(), listener, errorListener,
                fileFields, fileContents);

        volleyApi.wrapAndSendRequest(attachContractSignatureRequest);
        return attachContractSignatureRequest;
    }

    /**
     * Clears a signature with a bodyless DELETE on the URL that attach uses. One URL therefore
     * serves fetch, attach and remove, and only the method tells them apart.
     */
    @Override
    public MBRequest<Void> removeContractSignature(int subscriberId, int locationId, String cartId, String cartPackageId,
                                                   Listener<Void> listener, ErrorListener errorListener) {
        // cartPackageId is the Id of the item in the cart that represents the package

        GsonRequest<Void> removeContractSignatureRequest = new GsonRequest<>(
                Request.Method.DELETE, SubscriberUrl.getCartPackagesContractSignatureUrl(subscriberId, locationId, cartId, cartPackageId),
                Void.class, new HashMap<String, String>(), listener, errorListener);

        volleyApi.wrapAndSendRequest(removeContractSignatureRequest);
        return removeContractSignatureRequest;
    }

    /**
     * POSTs the payment request and receives the created CartPaymentItem. updatePaymentItem later
     * PUTs an item of that type to this same URL.
     */
    @Override
    public MBRequest<CartPaymentItem> addPaymentItem(int subscriberId, int locationId, String cartId, AddPaymentItemRequest paymentItemRequest, Listener<CartPaymentItem> listener, ErrorListener errorListener){
        GsonRequest<CartPaymentItem> cartPaymentItem = new GsonRequest<>(Request.Method.POST,SubscriberUrl.getCartPaymentsUrl(subscriberId, locationId, cartId),
                CartPaymentItem.class, new HashMap<String, String>(), SafeGson.toJson(paymentItemRequest), listener, errorListener);
        volleyApi.wrapAndSendRequest(cartPaymentItem);
        return cartPaymentItem;
    }

    /**
     * paymentId selects the single-payment URL, and the request has no body.
     */
    @Override
    public MBRequest<Void> deletePaymentItem(int subscriberId, int locationId, String cartId, String paymentId, Listener<Void> listener, ErrorListener errorListener){
        GsonRequest<Void> cartPaymentItem = new GsonRequest<>(Request.Method.DELETE, SubscriberUrl.getCartPaymentsItemUrl(subscriberId, locationId, cartId, paymentId),
                Void.class, new HashMap<String, String>(), listener, errorListener);
        volleyApi.wrapAndSendRequest(cartPaymentItem);
        return cartPaymentItem;
    }

    /**
     * PUTs the payment item as the body, so the item rather than the URL identifies which payment
     * changes.
     */
    @Override
    public MBRequest<CartPaymentItem> updatePaymentItem(int subscriberId, int locationId, String cartId, CartPaymentItem cartPaymentItem, Listener<CartPaymentItem> listener, ErrorListener errorListener){
        GsonRequest<CartPaymentItem> cartPaymentItemRequest = new GsonRequest<>(Request.Method.PUT,SubscriberUrl.getCartPaymentsUrl(subscriberId, locationId, cartId),
                CartPaymentItem.class, new HashMap<String, String>(), SafeGson.toJson(cartPaymentItem), listener, errorListener);
        volleyApi.wrapAndSendRequest(cartPaymentItemRequest);
        return cartPaymentItemRequest;
    }

    /**
     * Looks up a gift card by number. cardNo goes into the URL, so no location or cart is
     * involved, and the result is a PaymentMethod rather than a cart item.
     */
    @Override
    public MBRequest<PaymentMethod> getGiftCardPaymentItem(int subscriberId, String cardNo, Listener<PaymentMethod> listener, ErrorListener errorListener){
        GsonRequest<PaymentMethod> giftCardPaymentItem = new GsonRequest<>(Request.Method.GET,SubscriberUrl.getGiftCardPaymentUrl(subscriberId, cardNo),
                PaymentMethod.class, new HashMap<String, String>(), listener, errorListener);
        volleyApi.wrapAndSendRequest(giftCardPaymentItem);
        return giftCardPaymentItem;
    }

    /**
     * A bodyless GET whose reply is parsed as a String, so the listener receives the generated id
     * as text.
     */
    @Override
    public MBRequest<String> generateGiftCardId(int subscriberId, Listener<String> listener, ErrorListener errorListener){
        GsonRequest<String> scanId = new GsonRequest<>(Request.Method.GET,SubscriberUrl.getGiftCardGenerateIdUrl(subscriberId),
                String.class,new HashMap<String, String>(), listener, errorListener);
        volleyApi.wrapAndSendRequest(scanId);
        return scanId;
    }

    /**
     * Opens a shopping session for a consumer with a bodyless POST. createdFor is written into the
     * URL as text, so 1007 becomes "1007".
     */
    @Override
    public MBRequest<SubscriberShoppingContext> getShoppingSession(int subscriberId, int locationId, long createdFor, Listener<SubscriberShoppingContext> listener, ErrorListener errorListener){
        GsonRequest<SubscriberShoppingContext> carts = new GsonRequest<>(Request.Method.POST,
                SubscriberUrl.getCartsUrl(subscriberId, locationId, String.valueOf(createdFor)),SubscriberShoppingContext.class,
                new HashMap<String, String>(), listener, errorListener);
        volleyApi.wrapAndSendRequest(carts);
        return carts;
    }

    /**
     * Same bodyless POST as getShoppingSession, but on the walk-in URL, so no consumer id is part
     * of the request.
     */
    @Override
    public MBRequest<SubscriberShoppingContext> getWalkInShoppingSession(int subscriberId, int locationId, Listener<SubscriberShoppingContext> listener, ErrorListener errorListener){
        GsonRequest<SubscriberShoppingContext> carts = new GsonRequest<>(Request.Method.POST,
                SubscriberUrl.getCartsWalkInUrl(subscriberId, locationId),SubscriberShoppingContext.class,
                new HashMap<String, String>(), listener, errorListener);
        volleyApi.wrapAndSendRequest(carts);
        return carts;
    }

    /**
     * POSTs the checkout request to the cart's checkout URL and passes the parsed
     * SubscriberCheckoutResponse to the listener.
     */
    @Override
    public MBRequest<SubscriberCheckoutResponse> checkOutCart(int subscriberID, int locationID, String cartID, SubscriberCheckoutRequest checkoutRequest, Listener<SubscriberCheckoutResponse> listener, ErrorListener errorListener){
        GsonRequest<SubscriberCheckoutResponse> checkoutResponse = new GsonRequest<>(Request.Method.POST,SubscriberUrl.getCartsCheckoutUrl(subscriberID, locationID, cartID),
                SubscriberCheckoutResponse.class, new HashMap<String, String>(), SafeGson.toJson(checkoutRequest), listener, errorListener);
        volleyApi.wrapAndSendRequest(checkoutResponse);
        return checkoutResponse;
    }

    /**
     * Sends a DELETE that still carries a body: the serialized abandon reason.
     */
    @Override
    public MBRequest<HttpResponseMessage> abandonCart(int subscriberID, int locationID, String cartID, CartAbandonReason abandonReason, Listener<HttpResponseMessage> listener, ErrorListener errorListener){
        GsonRequest request = new GsonRequest<>(Request.Method.DELETE,
                SubscriberUrl.getCartsItemUrl(subscriberID, locationID, cartID),
                HttpResponseMessage.class, new HashMap<String, String>(), SafeGson.toJson(abandonReason), listener, errorListener);
        // The only request in this class flagged with setResponseCanSafelyBeNull(true). The other
        // replies here that carry no data are typed Void instead.
        request.setResponseCanSafelyBeNull(true);
        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    /**
     * GET on the cart item URL, the same URL that abandonCart sends its DELETE to.
     */
    @Override
    public MBRequest<Cart> getCart(int subscriberId, int locationId, String cartId, Listener<Cart> listener, ErrorListener errorListener){
        GsonRequest<Cart> cartItem = new GsonRequest<>(Request.Method.GET, SubscriberUrl.getCartsItemUrl(subscriberId, locationId, cartId),
                Cart.class, new HashMap<String, String>(), listener, errorListener);
        volleyApi.wrapAndSendRequest(cartItem);
        return cartItem;
    }

    /**
     * POSTs the ChangeCartLocationRequest as the body; locationId is used only to build the URL.
     */
    @Override
    public MBRequest<ChangeCartLocationResponse> changeLocation(int subscriberId, int locationId, String cartId, ChangeCartLocationRequest request, Listener<ChangeCartLocationResponse> listener, ErrorListener errorListener) {
        GsonRequest<ChangeCartLocationResponse> changeLocationResponse = new GsonRequest<>(Request.Method.POST, SubscriberUrl.getCartsItemChangeLocationUrl(subscriberId, locationId, cartId),
                ChangeCartLocationResponse.class, new HashMap<String, String>(), SafeGson.toJson(request), listener, errorListener);
        volleyApi.wrapAndSendRequest(changeLocationResponse);
        return changeLocationResponse;
    }

    /**
     * Starts a transaction on the cart with the given request object as the JSON body.
     * startTransaction below posts to a different URL with no body. Both return a raw MBRequest.
     */
    @Override
    public MBRequest startPoyntTransaction(int subscriberID, int locationID, String cartID, StartPoyntCartTransactionRequest poyntCartTransactionRequest, Listener<Void> listener, ErrorListener errorListener){
        GsonRequest<Void> poyntCartStartTransactionResponse = new GsonRequest<>(Request.Method.POST,SubscriberUrl.getCartStartPoyntTransactionUrl(subscriberID, locationID, cartID),
                Void.class, new HashMap<String, String>(), SafeGson.toJson(poyntCartTransactionRequest), listener, errorListener);
        volleyApi.wrapAndSendRequest(poyntCartStartTransactionResponse);
        return poyntCartStartTransactionResponse;

    }

    @Deprecated
    @Override
    public MBRequest startTransaction(int subscriberID, int locationID, String cartID, Listener<Void> listener, ErrorListener errorListener){
        // A bodyless POST on the start-transaction URL. It is deprecated, and its reply is typed
        // Void.
        GsonRequest<Void> poyntCartStartTransactionResponse = new GsonRequest<>(Request.Method.POST,SubscriberUrl.getCartsStartTransactionUrl(subscriberID, locationID, cartID),
                Void.class, new HashMap<String, String>(), listener, errorListener);
        volleyApi.wrapAndSendRequest(poyntCartStartTransactionResponse);
        return poyntCartStartTransactionResponse;
    }

    @Override
    @Deprecated
    public MBRequest completeTransaction(int subscriberID, int locationID, String cartID, Listener<Void> listener, ErrorListener errorListener){
        // A bodyless POST on the complete-transaction URL, deprecated like startTransaction.
        GsonRequest<Void> poyntCartCompleteTransactionResponse = new GsonRequest<>(Request.Method.POST,SubscriberUrl.getCartsCompleteTransactionUrl(subscriberID, locationID, cartID),
                Void.class, new HashMap<String, String>(), listener, errorListener);
        volleyApi.wrapAndSendRequest(poyntCartCompleteTransactionResponse);
        return poyntCartCompleteTransactionResponse;
    }

    /**
     * The reply is parsed as an array of CartScheduleItem even though one request is sent, so a
     * single add can yield several cart entries, or an empty array.
     */
    @Override
    public MBRequest addScheduleItemToCart(int subscriberID, int locationID, String cartID, AddCartScheduleItemRequest scheduleItemRequest, Listener<CartScheduleItem[]> listener, ErrorListener errorListener) {
        GsonRequest<CartScheduleItem[]> scheduleItemsFromCart = new GsonRequest<>(Request.Method.POST, SubscriberUrl.getCartScheduleItemsUrl(subscriberID, locationID, cartID),
                CartScheduleItem[].class, new HashMap<String, String>(), SafeGson.toJson(scheduleItemRequest), listener, errorListener);
        volleyApi.wrapAndSendRequest(scheduleItemsFromCart);
        return scheduleItemsFromCart;
    }

    /**
     * PUTs the whole CartScheduleItem to the collection URL used for adding. The reply is a single
     * item rather than an array.
     */
    @Override
    public MBRequest updateScheduleItemToCart(int subscriberID, int locationID, String cartID, CartScheduleItem cartScheduleItem,Listener<CartScheduleItem> listener, ErrorListener errorListener) {
        GsonRequest<CartScheduleItem> scheduleItemsFromCart = new GsonRequest<>(Request.Method.PUT,SubscriberUrl.getCartScheduleItemsUrl(subscriberID, locationID, cartID),
                CartScheduleItem.class,new HashMap<String, String>(), SafeGson.toJson(cartScheduleItem), listener, errorListener);
        volleyApi.wrapAndSendRequest(scheduleItemsFromCart);
        return scheduleItemsFromCart;
    }

    /**
     * DELETE on the single schedule item URL built from scheduleItemID, with no body.
     */
    @Override
    public MBRequest deleteScheduleItemFromCart(int subscriberID, int locationID, String cartID, String scheduleItemID,Listener<Void> listener, ErrorListener errorListener) {
        GsonRequest<Void> scheduleItemsFromCart = new GsonRequest<>(Request.Method.DELETE, SubscriberUrl.getCartScheduleItemUrl(subscriberID, locationID, cartID, scheduleItemID),
                Void.class,new HashMap<String, String>(), listener, errorListener);
        volleyApi.wrapAndSendRequest(scheduleItemsFromCart);
        return scheduleItemsFromCart;
    }

    /**
     * POSTs the SetScheduleItemPaymentRequest to the cart's schedule item payment URL and receives
     * a SetScheduleItemPaymentResponse.
     */
    @Override
    public MBRequest setScheduleItemPayment(int subscriberId, int locationId, String cartId, SetScheduleItemPaymentRequest request, Listener<SetScheduleItemPaymentResponse> listener, ErrorListener errorListener){
        GsonRequest<SetScheduleItemPaymentResponse> response = new GsonRequest<>(Request.Method.POST, SubscriberUrl.getCartScheduleItemPaymentUrl(subscriberId, locationId, cartId),
                SetScheduleItemPaymentResponse.class, new HashMap<String, String>(), SafeGson.toJson(request), listener, errorListener);
        volleyApi.wrapAndSendRequest(response);
        return response;
    }

    /**
     * Uses the three-argument getAccountScheduleItemPaymentsUrl, which includes the cart id.
     * postAccountScheduleItemPricingOptions calls the one-argument form with only the subscriber
     * id, so the two methods reach different URLs.
     */
    @Override
    public MBRequest addScheduleItemPaymentToCart(int subscriberId, int locationId, String cartId, AddCartAccountScheduleItemPaymentRequest request, Listener<Void> listener, ErrorListener errorListener){
        GsonRequest<Void> response = new GsonRequest<>(Request.Method.POST, SubscriberUrl.getAccountScheduleItemPaymentsUrl(subscriberId, locationId, cartId),
                Void.class, new HashMap<String, String>(), SafeGson.toJson(request), listener, errorListener);
        volleyApi.wrapAndSendRequest(response);
        return response;
    }

    @Override
    public MBRequest deleteScheduleItemPaymentFromCart(int subscriberId, int locationId, String cartId, String paymentId, Listener<Void> listener, ErrorListener errorListener){
        // DELETE on the single account schedule item payment URL for paymentId; it is the
        // counterpart of addScheduleItemPaymentToCart.
        GsonRequest<Void> request = new GsonRequest<>(Request.Method.DELETE, SubscriberUrl.getAccountScheduleItemPaymentUrl(subscriberId, locationId, cartId, paymentId),
                Void.class, new HashMap<String, String>(), listener, errorListener);
        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    /**
     * Because this is a GET, the filters go into the URL through SubscriberUrl rather than into a
     * body. The reply is an array of staff users.
     */
    @Override
    public MBRequest<StaffUser[]> searchForStaff(int subscriberID, StaffConfigurationFilters staffConfigurationFilters, Listener<StaffUser[]> listener, ErrorListener errorListener){
        GsonRequest<StaffUser[]> staffSearch = new GsonRequest<>(Request.Method.GET, SubscriberUrl.getCartUsersUrl(subscriberID, staffConfigurationFilters),
                StaffUser[].class,new HashMap<String, String>(), listener, errorListener);
        volleyApi.wrapAndSendRequest(staffSearch);
        return staffSearch;
    }

    /**
     * Finds a consumer's stored payment methods by numeric consumer id, with a location id in the
     * URL.
     */
    @Override
    public MBRequest<PaymentMethod[]> getConsumerPaymentMethods(int subscriberId, int locationId, int consumerId, Listener<PaymentMethod[]> listener, ErrorListener errorListener){
        GsonRequest<PaymentMethod[]> paymentMethodResponseRequest = new GsonRequest<>(Request.Method.GET, SubscriberUrl.getCartUsersPaymentMethodsUrl(subscriberId, locationId, consumerId),
                PaymentMethod[].class,new HashMap<String, String>(), listener, errorListener);
        volleyApi.wrapAndSendRequest(paymentMethodResponseRequest);
        return paymentMethodResponseRequest;
    }

    /**
     * Overload keyed by a consumer GUID string instead of a numeric id, with no location id in the
     * URL.
     */
    @Override
    public MBRequest<PaymentMethod[]> getConsumerPaymentMethods(int subscriberId, String consumerGuid, Listener<PaymentMethod[]> listener, ErrorListener errorListener){
        GsonRequest<PaymentMethod[]> paymentMethodResponseRequest = new GsonRequest<>(Request.Method.GET, SubscriberUrl.getCartUsersPaymentMethodsUrl(subscriberId, consumerGuid),
                PaymentMethod[].class,new HashMap<String, String>(), listener, errorListener);
        volleyApi.wrapAndSendRequest(paymentMethodResponseRequest);
        return paymentMethodResponseRequest;
    }

    /**
     * POSTs typed-in card details. storeSwipedCardPaymentMethod sends to the same URL with a
     * SwipedCardInfo body, so only the shape of the body tells the two apart.
     */
    @Override
    public MBRequest<PaymentMethod> storeCreditCardPaymentMethod(int subscriberId, int consumerId, CreditCardInfo creditCard, Listener<PaymentMethod> listener, ErrorListener errorListener) {
        GsonRequest<PaymentMethod> paymentMethodResponseRequest = new GsonRequest<>(Request.Method.POST, SubscriberUrl.getCartUsersStoreCreditCardPaymentsUrl(subscriberId, consumerId),
                PaymentMethod.class,new HashMap<String, String>(), SafeGson.toJson(creditCard), listener, errorListener);
        volleyApi.wrapAndSendRequest(paymentMethodResponseRequest);
        return paymentMethodResponseRequest;
    }

    /**
     * Same store URL as storeCreditCardPaymentMethod; only the body type differs.
     */
    @Override
    public MBRequest<PaymentMethod> storeSwipedCardPaymentMethod(int subscriberId, int consumerId, SwipedCardInfo swipedCardInfo, Listener<PaymentMethod> listener, ErrorListener errorListener) {
        GsonRequest<PaymentMethod> paymentMethodResponseRequest = new GsonRequest<>(Request.Method.POST, SubscriberUrl.getCartUsersStoreCreditCardPaymentsUrl(subscriberId, consumerId),
                PaymentMethod.class,new HashMap<String, String>(), SafeGson.toJson(swipedCardInfo), listener, errorListener);
        volleyApi.wrapAndSendRequest(paymentMethodResponseRequest);
        return paymentMethodResponseRequest;
    }

    /**
     * Bank account details go to a separate store URL, and the stored PaymentMethod comes back.
     */
    @Override
    public MBRequest<PaymentMethod> storeBankAccountPaymentMethod(int subscriberId, int consumerId, BankAccountPaymentAddRequest bankAccountPaymentItem, Listener<PaymentMethod> listener, ErrorListener errorListener) {
        GsonRequest<PaymentMethod> paymentMethodResponseRequest = new GsonRequest<>(Request.Method.POST, SubscriberUrl.getCartUsersStoreBankAccountPaymentsUrl(subscriberId, consumerId),
                PaymentMethod.class,new HashMap<String, String>(), SafeGson.toJson(bankAccountPaymentItem), listener, errorListener);
        volleyApi.wrapAndSendRequest(paymentMethodResponseRequest);
        return paymentMethodResponseRequest;
    }

    /**
     * Sends the store request to a third store URL, distinct from both the card URL and the bank
     * URL.
     */
    @Override
    public MBRequest<PaymentMethod> storePoyntPaymentMethod(int subscriberId, int consumerId, final PoyntCreditCardStoreRequest request, Listener<PaymentMethod> listener, ErrorListener errorListener) {
        GsonRequest<PaymentMethod> paymentMethodResponseRequest = new GsonRequest<>(Request.Method.POST, SubscriberUrl.getCartUsersStorePoyntPaymentsUrl(subscriberId, consumerId),
                PaymentMethod.class,new HashMap<String, String>(), SafeGson.toJson(request), listener, errorListener);
        volleyApi.wrapAndSendRequest(paymentMethodResponseRequest);
        return paymentMethodResponseRequest;
    }

    @Deprecated
    @Override
    public MBRequest<FeedReference> postBuildFeedForScheduleItemInstance(int subscriberID, int locationID, String cartID, int scheduleItemID, long consumerID, Listener<FeedReference> listener, ErrorListener errorListener){
        // Deprecated. A bodyless POST whose URL carries the cart, schedule item and consumer ids,
        // returning a FeedReference.
        GsonRequest<FeedReference> changeReferenceScheduleItemRequest = new GsonRequest<>(Request.Method.POST,SubscriberUrl.getCatalogServiceTypeUrl(subscriberID, locationID, cartID, scheduleItemID, consumerID),
                FeedReference.class, new HashMap<String, String>(), listener, errorListener);
        volleyApi.wrapAndSendRequest(changeReferenceScheduleItemRequest);
        return changeReferenceScheduleItemRequest;
    }

    /**
     * A GET that puts every input into the URL: the class reference, cart and staff ids. cartId is
     * an int here, whereas the cart methods elsewhere take a String.
     */
    @Override
    public MBRequest<CatalogItem[]> getSeriesFromSearch(int subscriberID, int locationID, int classRefId, int cartId, int staffId, Listener<CatalogItem[]> listener, ErrorListener errorListener){
        GsonRequest<CatalogItem[]> fetchCatalogRequest = new GsonRequest<> (Request.Method.GET,SubscriberUrl.getCatalogSearchServicesUrl(subscriberID, locationID, classRefId, cartId, staffId),
                CatalogItem[].class, new HashMap<String, String>(), listener, errorListener);
        volleyApi.wrapAndSendRequest(fetchCatalogRequest);
        return fetchCatalogRequest;
    }

    /**
     Get Tip item

     @param subscriberID the subscriber id
     @param locationID the location id
     @param listener listener success callback
     @param errorListener listener error callback
     @return Request for the operation
     */
    @Override
    public MBRequest<CatalogItem> getTipItem(int subscriberID, int locationID, Listener<CatalogItem> listener, ErrorListener errorListener){
        // A bodyless GET that returns a single CatalogItem rather than an array.
        GsonRequest<CatalogItem> fetchCatalogRequest = new GsonRequest<> (Request.Method.GET,SubscriberUrl.getCatalogSearchTipUrl(subscriberID, locationID), CatalogItem.class, new HashMap<String, String>(), listener, errorListener);
        volleyApi.wrapAndSendRequest(fetchCatalogRequest);
        return fetchCatalogRequest;
    }

    /**
     * Deprecated feed builder. The filters go into the URL of a bodyless POST, which returns a
     * FeedReference; the postCreateCatalogFeed overloads below return a CatalogFeedReference
     * instead.
     */
    @Deprecated
    @Override
    public MBRequest<FeedReference> buildFeed(int subscriberId, int locationId, long createdByUserId, ODataFilters filters, final Listener<FeedReference> listener, ErrorListener errorListener) {
        GsonRequest<FeedReference> request = new GsonRequest<>(Request.Method.POST, SubscriberUrl.getCatalogSearchUrl(subscriberId, locationId, createdByUserId, filters),
                FeedReference.class, new HashMap<String, String>(), listener, errorListener);
        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    /**
     * Reads a built feed by its int id in one GET, with no paging and no pending check. The
     * chained methods below poll getCatalogFeedResponse instead.
     */
    @Override
    public MBRequest<CatalogItem[]> fetchFeed(int subscriberId, int locationId, int feedId, Listener<CatalogItem[]> listener, ErrorListener errorListener) {
        GsonRequest<CatalogItem[]> request = new GsonRequest<> (Request.Method.GET,SubscriberUrl.getCatalogSearchItemUrl(subscriberId, locationId, feedId),
                CatalogItem[].class, new HashMap<String, String>(), listener, errorListener);
        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    /**
     * Looks up a package by numeric id. The String overload below uses a listing id; each calls
     * its own getCatalogPackageUrl overload.
     */
    @Override
    public MBRequest<CatalogPackage> getCatalogPackage(final int subscriberId, final int locationId, final int createdByUserId, final long packageId, Listener<CatalogPackage> listener, ErrorListener errorListener) {
        GsonRequest<CatalogPackage> request = new GsonRequest<>(Request.Method.GET, SubscriberUrl.getCatalogPackageUrl(subscriberId, locationId, createdByUserId, packageId),
                CatalogPackage.class, new HashMap<String, String>(), listener, errorListener);

        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    /**
     * Overload that takes the listing package id as text; the GET is otherwise the same.
     */
    @Override
    public MBRequest<CatalogPackage> getCatalogPackage(int subscriberId, int locationId, int createdByUserId, String listingPackageId, Listener<CatalogPackage> listener, ErrorListener errorListener) {
        GsonRequest<CatalogPackage> request = new GsonRequest<>(Request.Method.GET, SubscriberUrl.getCatalogPackageUrl(subscriberId, locationId, createdByUserId, listingPackageId),
                CatalogPackage.class, new HashMap<String, String>(), listener, errorListener);

        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    /**
     * Fetches a single catalog item by feed id, for the given creating user.
     */
    @Override
    public MBRequest<CatalogItem> getCatalogItem(int subscriberId, int locationId, long createdByUserId, int feedId,
                                                 Listener<CatalogItem> listener, ErrorListener errorListener) {
        GsonRequest<CatalogItem> request = new GsonRequest<>(Request.Method.GET, SubscriberUrl.getCatalogItemUrl(subscriberId, locationId, createdByUserId, feedId),
                CatalogItem.class, new HashMap<String, String>(), listener, errorListener);
        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    /**
     * Requests pricing options for several schedule items in a single POST.
     */
    @Override
    public MBRequest<FindScheduleItemPaymentsResponse> postScheduleItemPricingOptions(int subscriberId, int locationId,
                                                                                      int createdByUserId, ScheduleItemPaymentSearchRequest[] payments,
                                                                                      Listener<FindScheduleItemPaymentsResponse> listener,
                                                                                      ErrorListener errorListener) {
        // locationId and createdByUserId go into the request body along with the payments array,
        // while the URL carries only the subscriber id.
        GsonRequest<FindScheduleItemPaymentsResponse> request = new GsonRequest<>(
                Request.Method.POST, SubscriberUrl.getScheduleItemPaymentsUrl(subscriberId),
                FindScheduleItemPaymentsResponse.class, new HashMap<String, String>(),
                SafeGson.toJson(new FindScheduleItemPaymentsRequest(createdByUserId, locationId, payments)),
                listener, errorListener);
        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    /**
     * Account variant of the pricing search. locationId and createdByUserId are wrapped into a
     * FindAccountScheduleItemPaymentsRequest, and the one-argument account URL is used.
     */
    @Override
    public MBRequest<FindAccountScheduleItemPaymentsResponse> postAccountScheduleItemPricingOptions(
            int subscriberId, int locationId, int createdByUserId,
            ScheduleItemAccountPaymentSearchRequest[] payments,
            Listener<FindAccountScheduleItemPaymentsResponse> listener,
            ErrorListener errorListener)
    {
        GsonRequest<FindAccountScheduleItemPaymentsResponse> request = new GsonRequest<>(
                Request.Method.POST, SubscriberUrl.getAccountScheduleItemPaymentsUrl(subscriberId),
                FindAccountScheduleItemPaymentsResponse.class, new HashMap<String, String>(),
                SafeGson.toJson(new FindAccountScheduleItemPaymentsRequest(createdByUserId, locationId, payments)),
                listener, errorListener);
        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    @Override
    public MBRequest<FindUnpaidScheduleItemsForConsumerResponse> getUnpaids(int subscriberId, int locationId, UnpaidScheduleItemsFilter unpaidFilter,
                                                                                               Listener<FindUnpaidScheduleItemsForConsumerResponse> listener, ErrorListener errorListener) {
        // A GET with the unpaid filter folded into the URL. The reply describes unpaid schedule
        // items for a consumer.
        GsonRequest<FindUnpaidScheduleItemsForConsumerResponse> request = new GsonRequest<>(Request.Method.GET, SubscriberUrl.getUnpaidScheduleItemsUrl(subscriberId, locationId, unpaidFilter),
                FindUnpaidScheduleItemsForConsumerResponse.class, new HashMap<String, String>(), listener, errorListener);
        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    /**
     * Reads one page of a feed in a single GET: the filters, the ordering, skip and take all go
     * into the URL. skip and take are passed to SubscriberUrl unchanged; under their usual paging
     * meaning, skip 50 with take 25 asks for the third page of 25.
     */
    @Override
    public MBRequest<CatalogFeedResponse> getCatalogFeed(int subscriberId, int locationId, long createdByUserId, ODataFilters oDataFilters, ODataOrderBy oDataOrderBy,
                                                         int skip, int take, Listener<CatalogFeedResponse> listener, ErrorListener errorListener) {
        GsonRequest<CatalogFeedResponse> request = new GsonRequest<>(Request.Method.GET, SubscriberUrl.getCatalogFeedUrl(subscriberId, locationId, createdByUserId, oDataFilters, oDataOrderBy, skip, take),
                CatalogFeedResponse.class, new HashMap<String, String>(), listener, errorListener);
        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    /**
     * Creates a feed from OData filters and ordering with a bodyless POST. The reply is a
     * reference whose catalog feed id and expiresIn are what the chained getCatalogFeed uses to
     * poll and to stamp the page.
     */
    @Override
    public MBRequest<CatalogFeedReference> postCreateCatalogFeed(int subscriberId, int locationId, long createdByUserId, ODataFilters oDataFilters, ODataOrderBy oDataOrderBy, Listener<CatalogFeedReference> listener, ErrorListener errorListener) {
        GsonRequest<CatalogFeedReference> request = new GsonRequest<>(Request.Method.POST, SubscriberUrl.getCatalogFeedODataUrl(subscriberId, locationId, createdByUserId, oDataFilters, oDataOrderBy),
                CatalogFeedReference.class, new HashMap<String, String>(), listener, errorListener);
        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    /**
     * Overload that creates a feed for one schedule item and category instead of from filters.
     * getScheduleItemCatalogFeed chains on it.
     */
    @Override
    public MBRequest<CatalogFeedReference> postCreateCatalogFeed(int subscriberId, int locationId, long createdByUserId, int scheduleItemId, CServiceCategoryType categoryType, Listener<CatalogFeedReference> listener, ErrorListener errorListener) {
        GsonRequest<CatalogFeedReference> request = new GsonRequest<>(Request.Method.POST, SubscriberUrl.getCatalogFeedServingPricingOptionsUrl(subscriberId, locationId, createdByUserId, scheduleItemId, categoryType),
                CatalogFeedReference.class, new HashMap<String, String>(), listener, errorListener);
        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    /**
     * Reads a page of an already created feed by its String id. backoffRunCatalogFeed calls this
     * with skip 0 and take 25 on every poll.
     */
    @Override
    public MBRequest<CatalogFeedResponse> getCatalogFeedResponse(int subscriberId, int locationId, String catalogFeedId, int skip, int take, final Listener<CatalogFeedResponse> listener, ErrorListener errorListener) {
        GsonRequest<CatalogFeedResponse> request = new GsonRequest<>(Request.Method.GET, SubscriberUrl.getCatalogFeedSkipUrl(subscriberId, locationId, catalogFeedId, skip, take),
                CatalogFeedResponse.class, new HashMap<String, String>(), listener, errorListener);
        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    /**
     * Two-stage fetch: create a feed, then poll its first page until it is no longer pending, and
     * deliver that page to listener. The returned request is the create request, typed
     * CatalogFeedReference, while listener receives a CatalogFeedResponse. errorListener is shared
     * by the create call and by every poll.
     */
    @Override
    public MBRequest<CatalogFeedReference> getCatalogFeed(final int subscriberID, final int locationID, final long createdByUserId,
                                                                     final ODataFilters oDataFilters, final ODataOrderBy oDataOrderBy,
                                                                     final Listener<CatalogFeedResponse> listener, final ErrorListener errorListener) {
        // The Holder lets the anonymous listener reach the create request, which has not yet been
        // assigned when the listener is written. It is filled at the end of this method.
        final Holder<MBRequest> createFeedRequestHolder = new Holder<>();
        // The create call is sent immediately; everything inside this listener runs later, when
        // the feed reference arrives.
        final MBRequest<CatalogFeedReference> createFeedRequest = postCreateCatalogFeed(subscriberID, locationID, createdByUserId, oDataFilters, oDataOrderBy, new Response.Listener<CatalogFeedReference>() {
            @Override
            public void onResponse(final CatalogFeedReference createFeedResponse) {
                // A fresh policy is made for each created feed, so polls for two different feeds
                // never share retry state.
                final BackOffPolicy backOffCreateCatalogFeed = new BackOffPolicy();
                // The posted Runnable issues the poll. retry in backoffRunCatalogFeed hands
                // control back to this same policy whenever the feed is still pending.
                backOffCreateCatalogFeed.post(new Runnable() {
                    @Override
                    public void run() {
                        // Every poll uses the feed id from the create reply, so all polls read the
                        // same feed.
                        MBRequest request = backoffRunCatalogFeed(backOffCreateCatalogFeed, subscriberID, locationID, createFeedResponse.getCatalogFeedId(), new Response.Listener<CatalogFeedResponse>() {
                            @Override
                            public void onResponse(CatalogFeedResponse catalogFeedResponse) {
                                // The null check guards only the two setters; a null page is still
                                // passed on to listener.
                                if(catalogFeedResponse != null){
                                    // Stamps the page with the feed id, and with an expiry worked
                                    // out from the create reply's expiresIn and
                                    // DEFAULT_EXPIRATION_BUFFER, so the caller finds both on the
                                    // page it receives.
                                    catalogFeedResponse.setCatalogFeedId(createFeedResponse.getCatalogFeedId());
                                    catalogFeedResponse.setExpirationTime(createFeedResponse.getExpiresIn(), DEFAULT_EXPIRATION_BUFFER);
                                }

                                listener.onResponse(catalogFeedResponse);
                            }
                        }, errorListener);
                        // If the create reply were delivered before the holder was filled,
                        // hasObject would be false and this poll would not be linked. Otherwise,
                        // each poll the Runnable issues is connected to the create request the
                        // caller holds.
                        if(createFeedRequestHolder.hasObject()){
                            createFeedRequestHolder.get().addConnectedRequest(request);
                        }
                    }
                });
                // Called after post, so the poll is already registered with the policy when it
                // starts.
                backOffCreateCatalogFeed.start();
            }
        }, errorListener);

        // Filled only after postCreateCatalogFeed has returned, which is why the listener checks
        // hasObject.
        createFeedRequestHolder.set(createFeedRequest);
        // Returns the same object as createFeedRequest, read back from the holder.
        return createFeedRequestHolder.get();
    }

    /**
     * The same create-then-poll chain as the filtered getCatalogFeed, but the feed is created by
     * the schedule item overload of postCreateCatalogFeed. The returned request is again the
     * create request.
     */
    @Override
    public MBRequest<CatalogFeedReference> getScheduleItemCatalogFeed(final int subscriberID, final int locationID,
                                                                      final long createdByUserId, final int serviceTypeId,
                                                                      final CServiceCategoryType serviceCategoryId,
                                                                      final Listener<CatalogFeedResponse> listener,
                                                                      final ErrorListener errorListener) {
        // Same holder pattern: the request is assigned at the end, after the create call has been
        // sent.
        final Holder<MBRequest> createFeedRequestHolder = new Holder<>();
        final MBRequest<CatalogFeedReference> createFeedRequest = postCreateCatalogFeed(subscriberID, locationID, createdByUserId, serviceTypeId, serviceCategoryId, new Response.Listener<CatalogFeedReference>() {
            @Override
            public void onResponse(final CatalogFeedReference createFeedResponse) {
                // A new policy is made for each created feed, as in getCatalogFeed.
                final BackOffPolicy backOffCreateCatalogFeed = new BackOffPolicy();
                backOffCreateCatalogFeed.post(new Runnable() {
                    @Override
                    public void run() {
                        MBRequest request = backoffRunCatalogFeed(backOffCreateCatalogFeed, subscriberID, locationID, createFeedResponse.getCatalogFeedId(), new Response.Listener<CatalogFeedResponse>() {
                            @Override
                            public void onResponse(CatalogFeedResponse catalogFeedResponse) {
                                // The id and expiry are stamped only when a page arrived; a null
                                // page is still passed on.
                                if(catalogFeedResponse != null){
                                    catalogFeedResponse.setCatalogFeedId(createFeedResponse.getCatalogFeedId());
                                    catalogFeedResponse.setExpirationTime(createFeedResponse.getExpiresIn(), DEFAULT_EXPIRATION_BUFFER);
                                }

                                listener.onResponse(catalogFeedResponse);
                            }
                        }, errorListener);
                        // Links each poll to the create request once the holder has been filled.
                        if(createFeedRequestHolder.hasObject()){
                            createFeedRequestHolder.get().addConnectedRequest(request);
                        }
                    }
                });
                backOffCreateCatalogFeed.start();
            }
        }, errorListener);

        // The holder is filled here, after the call that sent the create request.
        createFeedRequestHolder.set(createFeedRequest);
        return createFeedRequestHolder.get();
    }

    /**
     * Runs one poll by reading the first page of the feed. A pending page triggers backoff.retry()
     * and is not passed on; any other page goes to listener, so the caller sees only the finished
     * first page. Errors go straight to errorListener, with no retry.
     */
    private MBRequest<CatalogFeedResponse> backoffRunCatalogFeed(final BackOffPolicy backoff, int subscriberId, int locationId, String catalogFeedId, final Listener<CatalogFeedResponse> listener, ErrorListener errorListener){
        // Paging is fixed, so only the first 25 items reach the caller through this path. Later
        // items need getCatalogFeedResponse with a larger skip, for example skip 25 and take 25.
        return getCatalogFeedResponse(subscriberId, locationId, catalogFeedId, 0, 25, new Listener<CatalogFeedResponse>() {
            @Override
            public void onResponse(CatalogFeedResponse catalogFeedResponse) {
                // Pending responses stop here. The feed counts as ready as soon as
                // requestPending() returns false.
                if(catalogFeedResponse.requestPending()){
                    //if the request is still pending, run the backoff policy
                    backoff.retry();
                } else {
                    listener.onResponse(catalogFeedResponse);
                }
            }
        }, errorListener);
    }

    @Override
    public MBRequest<BrowseConfig> getBrowseConfig(int subscriberId, int locationId,
                                                   final Listener<BrowseConfig> listener, ErrorListener errorListener) {
        // Fetches the browse configuration for a location with a bodyless GET.
        GsonRequest<BrowseConfig> request = new GsonRequest<>(
                Request.Method.GET,
                SubscriberUrl.getBrowseConfigUrl(subscriberId, locationId),
                BrowseConfig.class,
                new HashMap<String, String>(),
                listener,
                errorListener
        );
        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    /**
     * locationId and onlineOnly are boxed types, so callers can pass null; how a null shapes the
     * URL is up to getBrowseServiceCategoriesUrl.
     */
    @Override
    public MBRequest<BrowseServiceCategory[]> getBrowseServiceCategories(int subscriberId, Integer locationId, Boolean onlineOnly,
                                                                         final Listener<BrowseServiceCategory[]> listener, ErrorListener errorListener) {
        GsonRequest<BrowseServiceCategory[]> request = new GsonRequest<>(
                Request.Method.GET,
                SubscriberUrl.getBrowseServiceCategoriesUrl(subscriberId, locationId, onlineOnly),
                BrowseServiceCategory[].class,
                new HashMap<String, String>(),
                listener,
                errorListener
        );
        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    /**
     * Same pattern as getBrowseServiceCategories, for retail categories.
     */
    @Override
    public MBRequest<BrowseRetailCategory[]> getBrowseRetailCategories(int subscriberId, Integer locationId, Boolean onlineOnly,
                                                                       final Listener<BrowseRetailCategory[]> listener, ErrorListener errorListener) {
        GsonRequest<BrowseRetailCategory[]> request = new GsonRequest<>(
                Request.Method.GET,
                SubscriberUrl.getBrowseRetailCategoriesUrl(subscriberId, locationId, onlineOnly),
                BrowseRetailCategory[].class,
                new HashMap<String, String>(),
                listener,
                errorListener
        );
        volleyApi.wrapAndSendRequest(request);
        return request;
    }


    /**
     * Fetches appointment types, taking the same nullable location and online-only arguments.
     */
    @Override
    public MBRequest<BrowseAppointmentType[]> getBrowseAppointmentTypes(int subscriberId, Integer locationId,
                                                                         final Boolean onlineOnly,
                                                                         final Listener<BrowseAppointmentType[]> listener,
                                                                         ErrorListener errorListener) {
        GsonRequest<BrowseAppointmentType[]> request = new GsonRequest<>(
                Request.Method.GET,
                SubscriberUrl.getBrowseAppointmentTypesUrl(subscriberId, locationId, onlineOnly),
                BrowseAppointmentType[].class,
                new HashMap<String, String>(),
                listener,
                errorListener
        );
        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    /**
     * Fetches the subscriber-wide shopping rules; only the subscriber id is in the URL.
     */
    @Override
    public MBRequest<SubscriberUserShoppingConfiguration> getSubscriberUserShoppingConfiguration(int subscriberId,
                                                                                                   final Listener<SubscriberUserShoppingConfiguration> listener,
                                                                                                   ErrorListener errorListener){
        GsonRequest<SubscriberUserShoppingConfiguration> request = new GsonRequest<>(
                Request.Method.GET,
                SubscriberUrl.getSubscriberUserShoppingRulesUrl(subscriberId),
                SubscriberUserShoppingConfiguration.class,
                new HashMap<String, String>(),
                listener,
                errorListener
        );
        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    /**
     * Fetches the subscriber-wide payment configuration with a bodyless GET.
     */
    @Override
    public MBRequest<PaymentConfiguration> getSubscriberPaymentConfiguration(int subscriberId,
                                                                             final Listener<PaymentConfiguration> listener,
                                                                             ErrorListener errorListener) {
        GsonRequest<PaymentConfiguration> request = new GsonRequest<>(
                Request.Method.GET,
                SubscriberUrl.getSubscriberPaymentConfigurationUrl(subscriberId),
                PaymentConfiguration.class,
                new HashMap<String, String>(),
                listener,
                errorListener
        );
        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    /**
     * Returns a raw MBRequest and delivers the receipt as plain text through MBStringRequest,
     * without Gson parsing. apiKeys are handed to the URL builder.
     */
    @Override
    public MBRequest getOrderReceipt(int subscriberId, long orderId, String[] apiKeys,
                                     final Listener<String> listener,
                                     ErrorListener errorListener) {
        MBStringRequest request = new MBStringRequest(
                Request.Method.GET,
                SubscriberUrl.getOrderReceiptUrl(subscriberId, orderId, apiKeys),
                new HashMap<String, String>(), listener, errorListener);
        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    /**
     * Fetches a contract agreement receipt as plain text, using the same string request as
     * getOrderReceipt.
     */
    @Override
    public MBRequest getContractAgreementReceipt(int subscriberId, int agreementId,
                                                 final Listener<String> listener, ErrorListener errorListener) {
        MBStringRequest request = new MBStringRequest(Request.Method.GET,
                SubscriberUrl.getContractAgreementUrl(subscriberId, agreementId),
                new HashMap<String, String>(), listener, errorListener);
        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    /**
     * The start and end dates are handed to getContractPurchaseHistoryUrl to build the URL. The
     * reply is a summary for one account and one contract.
     */
    @Override
    public MBRequest<ContractsPurchaseHistorySummary> getContractPurchaseHistory(int subscriberId, int locationId, int accountId,
                                                                                 int contractId, Date startDateTime, Date endDateTime,
                                                                                 final Listener<ContractsPurchaseHistorySummary> listener,
                                                                                 ErrorListener errorListener) {

        GsonRequest<ContractsPurchaseHistorySummary> request = new GsonRequest<>(
                Request.Method.GET,
               SubscriberUrl.getContractPurchaseHistoryUrl(subscriberId, locationId,accountId, contractId, startDateTime,endDateTime),
                ContractsPurchaseHistorySummary.class,
                new HashMap<String, String>(),
                listener,
                errorListener
        );
        volleyApi.wrapAndSendRequest(request);
        return request;
    }
    /**
     * Asks the server to send an order's receipt. configurationOverrides is the JSON body, and the
     * reply is typed Void.
     */
    @Override
    public MBRequest<Void> postSendReceipt(int subscriberId, long orderId, ConfigurationOverrides configurationOverrides, final Listener<Void> listener,
                                    ErrorListener errorListener) {
        GsonRequest<Void> request = new GsonRequest<>(Request.Method.POST,
                SubscriberUrl.getReceiptSendUrl(subscriberId, orderId), Void.class, new HashMap<String, String>(), SafeGson.toJson(configurationOverrides),
                listener, errorListener);
        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    /**
     * Contract counterpart of postSendReceipt, keyed by agreement id.
     */
    @Override
    public MBRequest<Void> postSendContractReceipt(int subscriberId, int agreementId, ConfigurationOverrides configurationOverrides,
                                            final Listener<Void> listener, ErrorListener errorListener) {
        GsonRequest<Void> request = new GsonRequest<>(Request.Method.POST,
                SubscriberUrl.getContractReceiptSendUrl(subscriberId, agreementId), Void.class, new HashMap<String, String>(),
                SafeGson.toJson(configurationOverrides), listener, errorListener);
        volleyApi.wrapAndSendRequest(request);
        return request;
    }

    /**
     * Serializes the whole list as the body, so several tips go in one POST to the order URL. The
     * wildcard lets callers pass a list of any AddTipToOrderRequest subtype, and an empty list is
     * still sent.
     */
    @Override
    public MBRequest<Void> postAddTips(int subscriberId, int locationId, long orderId, List<? extends AddTipToOrderRequest> tips,
                                final Listener<Void> listener, ErrorListener errorListener) {
        GsonRequest<Void> request = new GsonRequest<>(
                Request.Method.POST, SubscriberUrl.getOrderUrl(subscriberId, locationId, orderId),
                Void.class,
                new HashMap<String, String>(),
                SafeGson.toJson(tips), listener, errorListener
        );
        volleyApi.wrapAndSendRequest(request);
        return request;
    }
    /**
     * Order signature upload, with the same multipart PUT shape as attachContractSignature but
     * aimed at an order URL.
     */
    @Override
    public MBRequest<Void> attachOrderSignature(int subscriberId, long orderId,
                                         byte[] signatureBitmapBytes, final Listener<Void> listener, ErrorListener errorListener){
        String url = SubscriberUrl.getOrderSignatureUrl(subscriberId,orderId);

        // Only this upload uses the field name order_signature; the two contract uploads use
        // contract_signature.
        String[] fileFields = {"order_signature"};
        byte[][] fileContents = {signatureBitmapBytes};

        MultipartFormRequest<Void> attachContractSignatureRequest = new MultipartFormRequest<>(
                Request.Method.PUT, url, Void.class, new HashMap<String, String>(), listener, errorListener,
                fileFields, fileContents);

        volleyApi.wrapAndSendRequest(attachContractSignatureRequest);
        return attachContractSignatureRequest;
    }


    /**
     * Uploads an account-level contract signature for a user, not tied to a cart or package. It
     * uses the contract_signature field, like attachContractSignature.
     */
    @Override
    public MBRequest<Void> attachAccountContractSignature(int subscriberId, int userId, byte[] signatureBitmapBytes, final Listener<Void> listener, ErrorListener errorListener){
        String url = SubscriberUrl.getAccountContractSignatureUrl(subscriberId,userId);

        String[] fileFields = {"contract_signature"};
        byte[][] fileContents = {signatureBitmapBytes};

        MultipartFormRequest<Void> attachContractSignatureRequest = new MultipartFormRequest<>(
                Request.Method.PUT, url, Void.class, new HashMap<String, String>(), listener, errorListener,
                fileFields, fileContents);

        volleyApi.wrapAndSendRequest(attachContractSignatureRequest);
        return attachContractSignatureRequest;
    }

    /**
     * A bodyless DELETE on the URL that attachAccountContractSignature uploads to.
     */
    @Override
    public MBRequest<Void> deleteAccountContractSignature(int subscriberId, int userId, final Listener<Void> listener, ErrorListener errorListener){
        GsonRequest<Void> cartPaymentItem = new GsonRequest<>(Request.Method.DELETE,
                SubscriberUrl.getAccountContractSignatureUrl(subscriberId, userId),
                Void.class,
                new HashMap<String, String>(),
                listener,
                errorListener);
        volleyApi.wrapAndSendRequest(cartPaymentItem);
        return cartPaymentItem;
    }
}
