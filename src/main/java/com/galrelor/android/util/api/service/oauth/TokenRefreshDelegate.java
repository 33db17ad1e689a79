/*
 * Contract for supplying an up-to-date token, saying whether new requests should wait, and
 * accepting callbacks run after a refresh completes.
 */
package com.galrelor.android.util.api.service.oauth;

import com.android.volley.Response;
import com.galrelor.android.util.TaskCallback;

public interface TokenRefreshDelegate {

    void getUpdatedToken(final Response.Listener<OAuthAccessToken> tokenListener, Response.ErrorListener errorListener);

    boolean shouldQueueRequests();

    void addTokenRefreshCompleteCallback(TaskCallback<OAuthAccessToken> callback);
}
