/*
 * Declares the observable state and operations shared by tour view models. Each stream is a
 * protected MutableLiveData that subclasses post to, paired with a read-only LiveData view for
 * observers. The abstract methods are the triggers whose results a subclass reports through those
 * streams, and this class sets no order of calls between them.
 */
package com.galrelor.connect.activities.viewmodels

import android.app.Activity
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galrelor.domain.User
import com.galrelor.domain.WorldRegionCountry

abstract class AbstractTourViewModel : ViewModel() {

    protected val _countries = MutableLiveData<List<WorldRegionCountry>>()
    val countries: LiveData<List<WorldRegionCountry>> = _countries

    protected val _marketSetInitialized = MutableLiveData<Boolean>()
    val marketSetInitialized: LiveData<Boolean> = _marketSetInitialized

    /**
     * Nullable, so a subclass can post null as well as a login result.
     */
    protected val _postAuthcodeProcessing = MutableLiveData<ThirdPartyLoginData?>()
    val postAuthcodeProcessing: LiveData<ThirdPartyLoginData?> = _postAuthcodeProcessing

    protected val _updateRequirement = MutableLiveData<UpdateRequirement>()
    val updateRequirement: LiveData<UpdateRequirement> = _updateRequirement

    protected val _canNavigateToHome = MutableLiveData<Boolean?>()
    val canNavigateToHome: LiveData<Boolean?> = _canNavigateToHome

    enum class UpdateRequirement {
        NONE,
        OPTIONAL,
        REQUIRED
    }

    abstract fun setCanNavigateToHome(value: Boolean)
    abstract fun runCountriesSearch()
    abstract fun processAuthorizationCode(
        authCode: String,
        trackThirdPartyLoginLorrenorLogin: Boolean
    )

    abstract fun fetchUpdateRequirement(currentVersionName: String?)
    abstract fun checkBranchAndUserActionLinks(activity: Activity, uri: Uri?)

    /**
     * Pairs the logged-in user with whether the login created a new account.
     */
    data class ThirdPartyLoginData(val user: User, val accountCreated: Boolean)
}
