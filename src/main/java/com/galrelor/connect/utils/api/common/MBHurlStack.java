package com.galrelor.connect.utils.api.common;

import com.android.volley.toolbox.HurlStack;

import javax.net.ssl.SSLSocketFactory;

/**
 * The Volley HTTP stack of the app's request queues: HttpURLConnection with the app's pinned TLS
 * socket factory for https.
 */
public class MBHurlStack extends HurlStack {

    public MBHurlStack(UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory) {
        super(urlRewriter, sslSocketFactory);
    }
}
