/*
 * Asks the identity API to resend a verification email and reports the outcome on two separate
 * LiveData streams. One carries true on success and the other carries the problem details on
 * failure, so a screen must observe both.
 */
package com.galrelor.connect.fragments.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.galrelor.connect.utils.api.identity.IdentityAPI
import com.galrelor.connect.utils.api.identity.model.ProblemDetails

class EmailVerificationViewModel : ViewModel() {

    private val _resendVerificationSuccess = MutableLiveData<Boolean>()
    val resendVerificationSuccess: LiveData<Boolean> = _resendVerificationSuccess

    private val _resendVerificationFailure = MutableLiveData<ProblemDetails>()
    val resendVerificationFailure: LiveData<ProblemDetails> = _resendVerificationFailure

    /**
     * Both callbacks use postValue, so they may run on any thread. If several values are posted
     * before the main thread dispatches them, observers see only the latest.
     */
    fun resendEmailVerification(email: String) {
        IdentityAPI.getInstance().resendVerificationEmail(
            email,
            { _resendVerificationSuccess.postValue(true) },
            { details -> _resendVerificationFailure.postValue(details) }
        )
    }
}
