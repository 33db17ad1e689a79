/*
 * Holds process-wide static state for the sales API: the application context, OAuth access
 * parameters and an optional Volley request queue. baseInit sets all three together and registers
 * custom JSON adapters on the shared SafeGson. getDataService builds the OAuth data service from
 * that state. baseInit should therefore run before setAccessToken or setTokenRefreshDelegate,
 * which both go through getDataService.
 */
package com.galrelor.android.api.sales;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.galrelor.android.api.sales.model.deserializer.CartStateDeserializer;
import com.galrelor.android.api.sales.model.deserializer.FilterSegmentTypeAdapter;
import com.galrelor.android.api.sales.model.deserializer.ServiceCategoryTypeDeserializer;
import com.galrelor.android.api.sales.model.enums.CServiceCategoryType;
import com.galrelor.android.api.sales.model.pos.ODataFilters;
import com.galrelor.android.api.sales.model.pos.cart.CartState;
import com.galrelor.android.util.SafeGson;
import com.galrelor.android.util.api.service.oauth.OAuthAccessParams;
import com.galrelor.android.util.api.service.oauth.OAuthAccessToken;
import com.galrelor.android.util.api.service.oauth.OAuthDataService;
import com.galrelor.android.util.api.service.oauth.TokenRefreshDelegate;

abstract public class MBSalesBaseApi {
    protected static RequestQueue _requestQueue;
    protected static OAuthAccessParams _singletonParams;
    /**
     * Created eagerly when the class loads, independently of any baseInit call.
     */
    protected static MBSalesApi _singleton = new MBSalesApi();
    static Application _applicationContext;

    protected static void baseInit(Application applicationContext, OAuthAccessParams accessParams) {
        // A null queue makes getDataService use the OAuthDataService.getInstance overload that
        // takes no queue.
        baseInit(applicationContext, null, accessParams);
    }

    protected static void baseInit(Application applicationContext, RequestQueue queue, OAuthAccessParams accessParams) {
        _applicationContext = applicationContext;
        _singletonParams = accessParams;
        _requestQueue = queue;

        // Runs on every baseInit call; build() ends the chain only after all three adapters are
        // registered.
        SafeGson.getSingleton()
                .registerTypeAdapter(CartState.class, new CartStateDeserializer())
                .registerTypeAdapter(CServiceCategoryType.class, new ServiceCategoryTypeDeserializer())
                .registerTypeAdapter(ODataFilters.FilterSegment.class, new FilterSegmentTypeAdapter())
                .build();
    }

    public static Application appContext() {
        return _applicationContext;
    }

    protected static OAuthDataService getDataService() {
        // The overload is chosen by whether a queue was given; both paths read the static fields,
        // so before baseInit they receive nulls.
        if (_requestQueue != null)
            return OAuthDataService.getInstance(_singletonParams, _requestQueue, _applicationContext);
        else
            return OAuthDataService.getInstance(_singletonParams, _applicationContext);
    }

    public static void setAccessToken(OAuthAccessToken oauthToken) {
        getDataService().setToken(oauthToken);
    }

    public static void setTokenRefreshDelegate(TokenRefreshDelegate tokenRefreshDelegate) {
        getDataService().setTokenRefreshDelegate(tokenRefreshDelegate);
    }
}
