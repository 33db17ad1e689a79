package com.galrelor.connect.utils;

import android.content.Context;

import com.android.volley.Request;
import com.galrelor.android.security.MboPubKeyManager;
import com.galrelor.android.util.TaskCallback;
import com.galrelor.android.util.log.MBLog;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Network helpers shared by the Volley and OkHttp clients: the pinned TLS setup and request tags.
 */
public class MBVolleyUtils {

    private static final String TAG = MBVolleyUtils.class.getSimpleName();

    private static SSLSocketFactory sslSocketFactory;

    private static X509TrustManager trustManager;

    /**
     * The trust manager that checks the server chain with the system and then against the pinned
     * keys of MboPubKeyManager.
     */
    public static synchronized X509TrustManager provideX509TrustManager() {
        if (trustManager == null) {
            trustManager = new MboPubKeyManager();
        }
        return trustManager;
    }

    /**
     * A TLS socket factory using provideX509TrustManager; null if TLS cannot be set up.
     */
    public static synchronized SSLSocketFactory getMboSslSocketFactory() {
        if (sslSocketFactory == null) {
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{provideX509TrustManager()}, null);
                sslSocketFactory = sslContext.getSocketFactory();
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                MBLog.e(TAG, "Could not create the SSL socket factory", e);
            }
        }
        return sslSocketFactory;
    }

    /**
     * The tag of requests started for ctx by service, so they can be cancelled together.
     */
    public static String getUniqueRequestTag(Context ctx, Object service) {
        Object owner = ctx != null ? ctx : service;
        return owner == null ? "null" : owner.getClass().getName() + "@" + System.identityHashCode(owner);
    }

    /**
     * Calls the callback once every request in the list has been delivered or cancelled.
     */
    public static void checkRequestsFinished(List<?> requests, TaskCallback<?> callback) {
        if (requests != null) {
            for (Object item : requests) {
                if (item instanceof Request) {
                    Request<?> request = (Request<?>) item;
                    if (!request.hasHadResponseDelivered() && !request.isCanceled()) {
                        return;
                    }
                }
            }
        }
        if (callback != null) {
            callback.onTaskComplete();
        }
    }
}
