/*
 * Provides static helpers for two jobs: checking whether the device has a live Wi-Fi or mobile
 * data connection, and queueing a GET for the mobile app version list. The version query has two
 * variants that call the same URL and add the request to the shared Volley queue from
 * MbDataService. They differ only in the array type the JSON response is parsed into.
 */
package com.galrelor.connect.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.galrelor.android.util.api.request.GsonRequest;
import com.galrelor.android.util.api.request.MBRequest;
import com.galrelor.connect.utils.api.ApiCallUtils;
import com.galrelor.data.services.http.MbDataService;
import com.galrelor.domain.AppVersion;
import com.galrelor.domain.MobileAppVersion;

import java.util.HashMap;

public class DeviceUtils {
    /**
     * Returns false for a null context without touching system services; otherwise true as soon as
     * either network type reports connected.
     */
    public static boolean dataConnectionAvailable(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getNetworkInfo can return null when the device has no network of that type, so each
        // result is null-checked before isConnected is called.
        NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Wi-Fi is checked first, but the order does not change the result because either
        // connection alone gives true.
        if (wifiNetwork != null && wifiNetwork.isConnected()) {
            return true;
        }

        if (mobileNetwork != null && mobileNetwork.isConnected()) {
            return true;
        }

        return false;
    }

    /**
     * Builds a GsonRequest that parses the response into MobileAppVersion[] and passes an empty
     * string map.
     */
    public static MBRequest queryMobileAppVersions(Response.Listener<MobileAppVersion[]> listener,
                                                   Response.ErrorListener errorListener) {

        RequestQueue queue = MbDataService.getServiceInstance().getRequestQueue();
        MBRequest request = new GsonRequest<>(Request.Method.GET, ApiCallUtils.getMobileAppVersionsUrl(),
                MobileAppVersion[].class, new HashMap<String, String>(), listener,
                errorListener);

        // Adding to the queue starts the request asynchronously; the listener or errorListener is
        // called later with the outcome.
        queue.add(request);

        // The request is returned after it is queued so the caller can keep a handle to it.
        return request;
    }

    /**
     * Same URL and flow as queryMobileAppVersions, but the JSON is parsed into AppVersion[].
     */
    public static MBRequest queryMobileAppVersions2(Response.Listener<AppVersion[]> listener,
                                                   Response.ErrorListener errorListener) {

        RequestQueue queue = MbDataService.getServiceInstance().getRequestQueue();
        MBRequest request = new GsonRequest<>(Request.Method.GET, ApiCallUtils.getMobileAppVersionsUrl(),
                AppVersion[].class, new HashMap<String, String>(), listener,
                errorListener);

        queue.add(request);

        return request;
    }
}
