/*
 * Loads the signed-in user's passes from the user repository in viewModelScope and publishes them
 * through passList as a pair whose membership list is always null here. getPasses is the only
 * entry point, and apiInProgress and job together decide whether a call starts, is dropped, or
 * replaces a running one.
 */
package com.galrelor.connect.profile.passes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrelor.connect.common.repository.dto.MembershipInformation
import com.galrelor.connect.common.repository.dto.PassInformation
import com.galrelor.connect.utils.isFamilyAccountType
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.framework.abvariant.DevelopmentFlag
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PassesViewModel : ViewModel() {
    private var job: Job? = null
    /**
     * Set by getAndSet for non-family accounts and cleared at the end of the coroutine, so a
     * second call made while one is running returns without launching.
     */
    private val apiInProgress = AtomicBoolean(false)
    private val _passList = MutableLiveData<Pair<List<PassInformation>, List<MembershipInformation>?>?>()
    val passList: LiveData<Pair<List<PassInformation>, List<MembershipInformation>?>?>
        get() = _passList

    fun getPasses(forceRefresh: Boolean = false) {
        // Family accounts restart any running request; otherwise only one request runs at a time
        if (isFamilyAccountType()) {
            job?.cancel()
        } else if (apiInProgress.getAndSet(true)) {
            return
        }
        job = viewModelScope.launch {
            // With the flag off, only guest users get null; with it on, null is posted unless both
            // a user and a token are present.
            val passesResult = if (!DevelopmentFlag.DEVELOPMENT_FIX_LOGOUT_ISSUES.isFeatureEnabled()) {
                if (MBAuth.isGuestUser()) null else {
                    Pair(
                        withContext(this.coroutineContext) {
                            ServiceLocator.userRepository.getUserPassesFromGateway()
                        }, null
                    )
                }
            } else if (MBAuth.getUser() == null || MBAuth.getUserToken() == null) null else {
                Pair(
                    withContext(this.coroutineContext) {
                        ServiceLocator.userRepository.getUserPassesFromGateway()
                    }, null
                )
            }
            _passList.postValue(passesResult)
            apiInProgress.set(false)
        }
    }
}
