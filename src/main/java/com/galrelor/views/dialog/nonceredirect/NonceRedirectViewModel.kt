/*
 * Resolves the URL the dialog should open, adding a nonce query parameter when a non-guest user is
 * logged in. That path refreshes the user token, stores it, then requests a nonce for the new
 * access token with DEFAULT_NONCE_TTL. On success the nonce is appended to the URL. A refresh
 * failure, a nonce failure, a parse error or a guest session each post the unchanged URL instead.
 * postValue lets the API callbacks deliver the result from any thread.
 */
package com.galrelor.views.dialog.nonceredirect

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galrelor.connect.utils.api.digitalwellness.ContentManagementAPI
import com.galrelor.connect.utils.api.identity.IdentityAPI
import com.galrelor.data.services.MBAuth

class NonceRedirectViewModel(
    val digitalWellnessApi: ContentManagementAPI
) : ViewModel() {

    private val _redirectUri = MutableLiveData<String>()
    val redirectUri: LiveData<String> = _redirectUri

    fun initialize(url: String) {
        // Guests count as not logged in here, so they get the plain URL without any token calls.
        val isLoggedIn = MBAuth.isLoggedIn()
                && !MBAuth.isGuestUser()
        when {
            isLoggedIn -> {
                IdentityAPI.instance.refreshToken(
                    MBAuth.getUserToken(),
                    {
                        // The refreshed token must be saved first, because the next line reads the
                        // access token back from MBAuth for the nonce request.
                        MBAuth.setToken(it)
                        val accessToken = MBAuth.getUserToken().accessToken
                        digitalWellnessApi.getNonceForToken(
                            accessToken,
                            DEFAULT_NONCE_TTL,
                            {
                                // Fall back to the plain URL if the nonce cannot be appended
                                try {
                                    // A URL whose query is "a=1" becomes one whose query is
                                    // "a=1&nonce=N", with N being the value the API returned.
                                    val uriBuilder = Uri
                                        .parse(url)
                                        .buildUpon()
                                    uriBuilder.appendQueryParameter(
                                        "nonce", it.nonce
                                    )
                                    _redirectUri.postValue(uriBuilder.toString())
                                } catch (e: Exception) {
                                    _redirectUri.postValue(url)
                                }
                            },
                            { _redirectUri.postValue(url) }
                        )
                    },
                    {
                        _redirectUri.postValue(url)
                    })
            }
            else -> {
                _redirectUri.postValue(url)
            }
        }
    }

    companion object {
        /**
         * Passed as the nonce lifetime argument of getNonceForToken.
         */
        const val DEFAULT_NONCE_TTL = 300
    }
}
