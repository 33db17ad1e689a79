/*
 * Drives the pre-login email step. It validates the typed email locally, requests a guest token
 * from the identity API, and asks the data service whether a user with that email exists. Results
 * go out as sealed-class states on two LiveData streams. resetLiveData puts both streams back to
 * Default, because LiveData redelivers its latest value to new observers.
 */
package com.galrelor.connect.fragments.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.galrelor.android.util.ValidationUtils
import com.galrelor.connect.utils.api.identity.IdentityAPI
import com.galrelor.data.services.http.MbDataService
import com.galrelor.domain.Token

class PreLoginViewModel: ViewModel() {

    private val _guestTokenResponseLiveData: MutableLiveData<TokenResponse> = MutableLiveData()
    val guestTokenResponseLiveData: LiveData<TokenResponse> = _guestTokenResponseLiveData

    private val _doesUserExistResponseLiveData: MutableLiveData<DoesUserExistResponse> = MutableLiveData()
    val doesUserExistResponseLiveData: LiveData<DoesUserExistResponse> = _doesUserExistResponseLiveData

    /**
     * Posts Success or a Failure holding the Volley error. Any value the success callback receives
     * is unused, so Success only means the request finished without error.
     */
    fun checkIfUserExist(emailId: String, genericToken: Token?) {
        MbDataService.getServiceInstance().loadUserService()
            .doesUserExist(emailId, genericToken, {
                _doesUserExistResponseLiveData.postValue(DoesUserExistResponse.Success)
            }, { error ->
                _doesUserExistResponseLiveData.postValue(DoesUserExistResponse.Failure(error))
            })
    }

    /**
     * Only requests a guest token and posts either the token or the problem details to
     * guestTokenResponseLiveData.
     */
    fun onCheckIfUserExist() {
        IdentityAPI.getInstance().getGuestToken(
            { token -> _guestTokenResponseLiveData.postValue(TokenResponse.Success(token)) },
            { details -> _guestTokenResponseLiveData.postValue(TokenResponse.Failure(details)) }
        )
    }

    /**
     * Because postValue is asynchronous, a result posted right after this call, before the main
     * thread runs, replaces the pending Default.
     */
    fun resetLiveData() {
        _guestTokenResponseLiveData.postValue(TokenResponse.Default)
        _doesUserExistResponseLiveData.postValue(DoesUserExistResponse.Default)
    }

    /**
     * The checks run in order, so an empty string gives RequiredField and never reaches the format
     * check. A single space is not empty, so it is passed on to ValidationUtils.isValidEmail.
     */
    fun validateEmailId(emailId: String): EmailValidationState {
        return if (emailId.isEmpty()) {
            EmailValidationState.RequiredField
        } else if (!ValidationUtils.isValidEmail(emailId)) {
            EmailValidationState.InvalidEmail
        } else {
            EmailValidationState.ValidEmail
        }
    }
}
