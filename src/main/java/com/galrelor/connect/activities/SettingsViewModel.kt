/*
 * Holds settings-screen state. getUsers refreshes associated users from the gateway, then reads
 * the user and publishes it through userData. handlePushNotificationPreferenceChanged records a
 * push toggle in analytics, in Braze and in shared preferences.
 */
package com.galrelor.connect.activities

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galrelor.connect.common.repository.UserDataSource
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.domain.User
import com.galrelor.framework.interfaces.ABTestFramework
import kotlinx.coroutines.launch

class SettingsViewModel(
    private val userRepository: UserDataSource,
    private val abTestFramework: ABTestFramework
) : ViewModel() {


    private val _userData = MutableLiveData<User?>()
    val userData: LiveData<User?> = _userData

    fun getUsers() {
        viewModelScope.launch {
            // The two calls run one after the other in the same coroutine, so the gateway refresh
            // is issued before the user is read.
            userRepository.getAssociatedUsersFromGateway()
            val user = userRepository.getUser(true, false)
            // postValue can deliver from any thread, and a null user is published as null.
            _userData.postValue(user)
        }
    }

    fun handlePushNotificationPreferenceChanged(newValue: Boolean) {
        AnalyticsUtils.logEvent(
            "(Settings) | Updated notification setting", "Push notifications", newValue
        )

        AnalyticsUtils.setBrazePushEnabled(newValue)

        SharedPreferencesUtils.setPushNotificationsEnabled(newValue)
    }
}
