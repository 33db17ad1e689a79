/*
 * Validates a submitted email and, if it is valid, asks IdentityAPI to change the current user's
 * address, reporting the outcome as an EmailChangeResult through emailChangeResult. Results are
 * sent with postValue, so the API callbacks may fire on any thread.
 */
package com.galrelor.connect.settings.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrelor.android.util.ValidationUtils
import com.galrelor.connect.common.repository.UserDataSource
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.api.identity.IdentityAPI
import com.galrelor.connect.utils.api.identity.model.ProblemDetails
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ChangeEmailViewModel(
    private val userRepository: UserDataSource
): ViewModel() {
    enum class EmailChangeResult {
        SUCCESS, FAILED_CLIENT_VALIDATION, EMAIL_IN_USE, UNKNOWN
    }

    private val _emailChangeResult = MutableLiveData<EmailChangeResult>()
    val emailChangeResult: LiveData<EmailChangeResult> = _emailChangeResult

    /**
     * Returns the launched Job for a valid email, or Unit after posting FAILED_CLIENT_VALIDATION
     * for null or invalid input.
     */
    fun userSubmittedNewEmail(passedEmail: String?): Any = (passedEmail?.takeIf { ValidationUtils.isValidEmail(it) })?.let {
        updateEmail(it)
    } ?: _emailChangeResult.postValue(EmailChangeResult.FAILED_CLIENT_VALIDATION)

    private fun updateEmail(passedEmail: String) = viewModelScope.launch {
        // A missing user, or a scope cancelled during getUser, posts UNKNOWN instead of calling
        // the API.
        userRepository.getUser()?.takeIf { isActive }?.apply {
            val successCallback: () -> Unit = {
                _emailChangeResult.postValue(EmailChangeResult.SUCCESS)
                AnalyticsUtils.logEvent("(Acct Mgmt) | Changed email")
            }
            val errorCallback : (ProblemDetails?) -> Unit =  { error ->
                _emailChangeResult.postValue(when(error?.Code) {
                    // Only a 409 Code maps to EMAIL_IN_USE; a null error or any other code becomes
                    // UNKNOWN.
                    409 -> EmailChangeResult.EMAIL_IN_USE
                    else -> EmailChangeResult.UNKNOWN
                })

            }

            IdentityAPI.getInstance().changeUserEmail(identityUserId, passedEmail, successCallback, errorCallback)
        } ?: _emailChangeResult.postValue(EmailChangeResult.UNKNOWN)
    }
}
