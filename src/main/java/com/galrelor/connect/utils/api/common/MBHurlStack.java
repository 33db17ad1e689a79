package com.galrelor.connect.utils.api.common;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;
import com.galrelor.android.volley.OkHttp3Stack;
import com.galrelor.connect.utils.MBVolleyUtils;

import java.io.IOException;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;

/**
 * The Volley HTTP stack of the app's request queues: HttpURLConnection with the app's pinned TLS
 * socket factory for https. HurlStack sends no body on a DELETE, so a DELETE that has one (the
 * gateway reads which favorite to remove from it) goes through the app's OkHttp stack.
 */
public class MBHurlStack extends HurlStack {

    private final OkHttp3Stack deleteWithBodyStack;

    public MBHurlStack(UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory) {
        super(urlRewriter, sslSocketFactory);
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        if (sslSocketFactory != null) {
            client.sslSocketFactory(sslSocketFactory, MBVolleyUtils.provideX509TrustManager());
        }
        deleteWithBodyStack = new OkHttp3Stack(client.build());
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        if (request.getMethod() == Request.Method.DELETE && request.getBody() != null) {
            return deleteWithBodyStack.executeRequest(request, additionalHeaders);
        }
        return super.executeRequest(request, additionalHeaders);
    }
}
