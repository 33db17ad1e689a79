/*
 * Sends a new user's first and last name, username, password and country to the identity API. The
 * result is posted on a single LiveData. On success the submitted User is echoed back inside
 * Success.
 */
package com.galrelor.connect.fragments.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.galrelor.connect.utils.api.identity.IdentityAPI
import com.galrelor.domain.User

class SignupViewModel: ViewModel() {

    private val _accountCreationResponseLiveData: MutableLiveData<AccountCreationResponse> = MutableLiveData()
    val accountCreationResponseLiveData: LiveData<AccountCreationResponse> = _accountCreationResponseLiveData

    /**
     * Held in the ViewModel, so its value lives as long as the ViewModel does, which includes
     * configuration changes. Nothing in this class reads it.
     */
    var isPasswordVisible: Boolean = false

    /**
     * Success wraps the same userModel that was passed in, not any data returned by the API.
     */
    fun createAccount(userModel: User) {
        IdentityAPI.getInstance().createUserAccount(
            userModel.firstName,
            userModel.lastName,
            userModel.username,
            userModel.password,
            userModel.country,
            { _accountCreationResponseLiveData.postValue(AccountCreationResponse.Success(userModel)) },
            { details -> _accountCreationResponseLiveData.postValue(AccountCreationResponse.Failure(details)) }
        )
    }
}
