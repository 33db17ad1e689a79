/*
 * Builds and sends Volley requests for the dynamic-pricing endpoints: checking support at a
 * coordinate, creating one or many pricing tokens, fetching studio gallery images and recording
 * purchases. Each public method builds its URL on currentSelectedParams.getApiUrl() and wraps it
 * in a GsonRequest with an Accept header. It then hands the request to wrapTokenCheckAndSend,
 * which tags it and sends it through the OAuthDataService, fetching an access token first when
 * none is held or the current one needs a refresh. The OAuth parameters and the request queue are
 * static state shared by every call. Each method returns the same request object it sent.
 */
package com.galrelor.connect.utils.api.dynamicpricing;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.galrelor.ConnectApp;
import com.galrelor.android.util.SafeGson;
import com.galrelor.android.util.api.request.GsonRequest;
import com.galrelor.android.util.api.service.oauth.OAuthAccessParams;
import com.galrelor.android.util.api.service.oauth.OAuthAccessToken;
import com.galrelor.android.util.api.service.oauth.OAuthDataService;
import com.galrelor.data.services.OAuth2Params;
import com.galrelor.data.services.http.MbDataService;

import java.util.HashMap;
import java.util.Map;

public class DynamicPricingApi {
    private static final String MB_LOCATION_ID_KEY = "mb_location_id";
    private static final String MB_SITE_ID_KEY = "mb_site_id";
    private static final int DEFAULT_NUM_CLOUD_RESULTS = 20;

    /**
     * Both the API base URL and the OAuthDataService instance come from this field, so a change
     * made through setAccessParams applies to every request built afterward.
     */
    private static OAuthAccessParams currentSelectedParams = OAuth2Params.LYMBER_OAUTH_PROD;
    /**
     * Read once, when the class is initialised, from MbDataService's service instance; every
     * request built here uses this queue.
     */
    private static RequestQueue requestQueue = MbDataService.getServiceInstance().getRequestQueue();

    /**
     * Requests already sent are not affected. A null here would make the next getApiUrl call throw
     * a NullPointerException.
     */
    public static void setAccessParams(OAuth2Params accessParams) {
        currentSelectedParams = accessParams;
    }

    /**
     * Passes a null authorization code to the data service; the success callback receives the new
     * token.
     */
    private static void getAccessToken(Response.Listener<OAuthAccessToken> successCallback,
                                       Response.ErrorListener errorCallback) {
        getDataService().getAccessTokenFromAuthCode(null, successCallback, errorCallback);
    }

    /**
     * Looked up on each call rather than cached, so it follows whatever currentSelectedParams
     * holds at that moment.
     */
    private static OAuthDataService getDataService() {
        return OAuthDataService.getInstance(currentSelectedParams, requestQueue, ConnectApp.getInstance());
    }

    /**
     * A new map is built for each request, and its only entry is Accept: application/json.
     */
    private static Map<String, String> getBaseHeaders() {
        Map<String, String> result = new HashMap<>();
        result.put("Accept", "application/json");
        return result;
    }

    /**
     * Tags the request with MbDataService's current tag and sends it through the data service.
     * When a token must be fetched first, the request is sent from that fetch's success callback.
     * A failed fetch goes to the request's own error listener, so the caller sees it through the
     * same errorCallback it passed in.
     */
    private static void wrapTokenCheckAndSend(Request request) {
        request.setTag(MbDataService.getServiceInstance().getCurrentTag());
        // getToken is called twice, and the short-circuit || makes sure needsRefresh is never
        // called on a null token.
        if (getDataService().getToken() == null || getDataService().getToken().needsRefresh()) {
            getAccessToken(oAuthAccessToken -> getDataService().wrapAndSendRequest(request),
                    request.getErrorListener());
        } else {
            getDataService().wrapAndSendRequest(request);
        }
    }

    /**
     * Sends a GET to api/v2/dynamic_pricing_locations/supported with lat and lng query parameters.
     * String.valueOf writes the doubles in Java's usual form, so 40.7 and -74.0 become lat=40.7
     * and lng=-74.0.
     */
    public static Request getLatLonSupported(final double latitude,
                                             final double longitude,
                                             final Response.Listener<DynamicPricingSupportedResponse> successCallback,
                                             final Response.ErrorListener errorCallback) {
        // withAppendedPath appends the relative path to the base URL's path, and buildUpon returns
        // a builder so that query parameters can be added.
        Uri.Builder builder = Uri.withAppendedPath(Uri.parse(currentSelectedParams.getApiUrl()),
                "api/v2/dynamic_pricing_locations/supported").buildUpon();
        builder.appendQueryParameter("lat", String.valueOf(latitude));
        builder.appendQueryParameter("lng", String.valueOf(longitude));
        Request request = new GsonRequest<>(Request.Method.GET, builder.build().toString(), DynamicPricingSupportedResponse.class,
                getBaseHeaders(), successCallback, errorCallback);
        wrapTokenCheckAndSend(request);
        return request;
    }

    /**
     * POSTs one site and class pair to api/v2/pricing_tokens and decodes a single
     * DynamicPricingToken. The int classInstanceId widens to long, and SiteClassIdentifier stores
     * both ids as decimal text, so site 123 and class 456 are sent as "123" and "456".
     */
    public static Request getPricingToken(int siteId, final int classInstanceId,
                                          final Response.Listener<DynamicPricingToken> tokenResponseListener,
                                          final Response.ErrorListener errorListener) {
        PricingTokenRequest mbData = new PricingTokenRequest();
        mbData.setClassData(new SiteClassIdentifier(siteId, classInstanceId));
        Uri.Builder builder = Uri.withAppendedPath(Uri.parse(currentSelectedParams.getApiUrl()),
                "api/v2/pricing_tokens").buildUpon();
        // The body is the JSON of the whole PricingTokenRequest wrapper, not of the identifier
        // alone.
        Request request = new GsonRequest<>(Request.Method.POST, builder.build().toString(),
                DynamicPricingToken.class, getBaseHeaders(), SafeGson.toJson(mbData),
                tokenResponseListener, errorListener);
        wrapTokenCheckAndSend(request);
        return request;
    }

    /**
     * Works like getPricingToken but sends an array of pairs in one POST to
     * api/v2/pricing_tokens/bulk_create. The array goes into the wrapper as given, without a copy
     * or a null check.
     */
    public static Request getBulkPricingTokens(SiteClassIdentifier[] classes,
                                               Response.Listener<BulkPricingTokenResponse> successCallback,
                                               Response.ErrorListener errorListener) {
        BulkPricingTokenRequest mbData = new BulkPricingTokenRequest();
        mbData.setClassData(classes);
        Uri.Builder builder = Uri.withAppendedPath(Uri.parse(currentSelectedParams.getApiUrl()),
                "api/v2/pricing_tokens/bulk_create").buildUpon();
        Request request = new GsonRequest<>(Request.Method.POST, builder.build().toString(),
                BulkPricingTokenResponse.class, getBaseHeaders(), SafeGson.toJson(mbData),
                successCallback, errorListener);
        wrapTokenCheckAndSend(request);
        return request;
    }

    /**
     * Sends a GET to api/v2/studios/gallery_images with mb_site_id and mb_location_id query
     * parameters, and decodes an array of StudioGalleryImage.
     */
    @Deprecated
    public static Request getStudioGalleryImages(final int mbSiteId, final int mbLocationId,
                                                 final Response.Listener<StudioGalleryImageResponse> successCallback,
                                                 final Response.ErrorListener errorCallback) {
        Uri.Builder builder = Uri.withAppendedPath(Uri.parse(currentSelectedParams.getApiUrl()),
                "api/v2/studios/gallery_images").buildUpon();
        builder.appendQueryParameter(MB_SITE_ID_KEY, String.valueOf(mbSiteId));
        builder.appendQueryParameter(MB_LOCATION_ID_KEY, String.valueOf(mbLocationId));
        Request request = new GsonRequest<>(Request.Method.GET, builder.build().toString(), StudioGalleryImageResponse.class,
                getBaseHeaders(), successCallback, errorCallback);
        wrapTokenCheckAndSend(request);
        return request;
    }

    /**
     * POSTs user and token pairs, wrapped in a TrackDspoPurchaseRequest, to
     * api/v2/purchases/bulk_create. The reply lists the recorded purchases as DspoPurchasedItem
     * entries.
     */
    public static Request postTrackPricingTokenPurchases(UserDspoIdentifier[] purchases,
                                                         Response.Listener<TrackDspoPurchaseResponse> successCallback,
                                                         Response.ErrorListener errorListener) {
        TrackDspoPurchaseRequest mbData = new TrackDspoPurchaseRequest();
        mbData.setMbData(purchases);
        Uri.Builder builder = Uri.withAppendedPath(Uri.parse(currentSelectedParams.getApiUrl()),
                "api/v2/purchases/bulk_create").buildUpon();
        Request request = new GsonRequest<>(Request.Method.POST, builder.build().toString(),
                TrackDspoPurchaseResponse.class, getBaseHeaders(), SafeGson.toJson(mbData),
                successCallback, errorListener);
        wrapTokenCheckAndSend(request);
        return request;
    }


}
