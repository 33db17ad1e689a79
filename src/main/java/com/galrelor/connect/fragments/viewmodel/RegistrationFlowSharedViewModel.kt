/*
 * Shares registration-flow state between its observers by posting progress visibility and the
 * chosen third-party login source into private mutable LiveData. Both are exposed only as
 * read-only LiveData. Because postValue is used, callers may post from any thread, and posts made
 * before delivery can collapse into the last value.
 */
package com.galrelor.connect.fragments.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class RegistrationFlowSharedViewModel : ViewModel() {

    private val _showProgress = MutableLiveData<Boolean>()
    val showProgress: LiveData<Boolean> = _showProgress

    private val _thirdPartyLoginLiveData = MutableLiveData<ThirdPartyLoginSource>()
    val thirdPartyLoginLiveData: LiveData<ThirdPartyLoginSource> = _thirdPartyLoginLiveData

    fun showProgress(isVisible: Boolean) {
        _showProgress.postValue(isVisible)
    }

    fun initiateLogin(loginSource: LoginSource) {
        when (loginSource) {
            is LoginSource.ThirdPartyLogin -> _thirdPartyLoginLiveData.postValue(loginSource.source)
        }
    }
}
