/*
 * Holds profile screen state: the shown user's name and image, their total class count, the
 * selected family account, and a cached screenshot of the activity dashboard for sharing.
 * refreshUser loads the signed-in user, or guest defaults, and makes that user the selected family
 * account. setSelectedFamilyAccount swaps the shown user, drops the cached screenshot and
 * force-refreshes the class count. Sharing reuses the cached screenshot URI when there is one.
 * Otherwise it captures the dashboard view held by activityFragment and shares when the capture
 * completes.
 */
package com.galrelor.connect.profile

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.galrelor.ConnectApp
import com.galrelor.connect.R
import com.galrelor.connect.common.repository.UserRepository
import com.galrelor.connect.profile.dashboard.ActivityDashboardFragment
import com.galrelor.connect.share.ViewImageGenerator
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.IntentUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.User
import com.galrelor.views.dialog.familyaccounts.FamilyAccount

class ProfileFragmentViewModel(
    val userRepository: UserRepository,
) : ViewModel() {

    companion object {
        private const val SCREENSHOT_FILENAME = "MB_Activity_Dashboard_Share"
    }

    var activityFragment: ActivityDashboardFragment? = null
    private val _totalClasses = MutableLiveData<Long>()
    private val userData = MutableLiveData<User?>()

    /**
     * A null user, from a guest or a failed load, falls back to the guest name string resource.
     */
    val userName: LiveData<String> = userData.map { user -> user?.fullName ?: ConnectApp.getInstance().getString(R.string.guest_user_name) }
    /**
     * Blank or missing image URLs map to null.
     */
    val userProfileImage = userData.map { user -> user?.profileImageUrl?.takeIf { it.isNotBlank() } }

    private val familyAccountLiveData: MutableLiveData<FamilyAccount> = MutableLiveData()
    val loading = MutableLiveData<Boolean>()

    val totalClasses: LiveData<Long> = _totalClasses

    val selectedFamilyAccountInfo: LiveData<FamilyAccount>
        get() = familyAccountLiveData

    fun refreshUser() {
        if (MBAuth.isGuestUser()) {
            // Guests get zero classes and a null user, so userName shows the guest name.
            _totalClasses.postValue(0L)
            userData.postValue(null)
        } else {
            getUserTotalClasses()
            userRepository.getUser({ user ->
                setFamilyAccountValue(FamilyAccount(user.id.toString(), user.firstName, user.lastName))
                setSelectedFamilyAccount(FamilyAccount(user.id.toString(), user.firstName, user.lastName))
                // This is posted after the partial User from setSelectedFamilyAccount, so the full
                // record ends up as the latest value.
                userData.postValue(user)
            }, {
                userData.postValue(null)
            }, false)
        }
    }

    /**
     * A failed load posts 0 instead of leaving the previous count.
     */
    private fun getUserTotalClasses(forceRefresh: Boolean = false) = userRepository.getUserTotalClasses(_totalClasses::postValue, { _totalClasses.postValue(0) }, forceRefresh)

    var familyAccount: FamilyAccount? = null

    private var gettingBitmap: Boolean = false

    /**
     * When no URI is cached, the share is marked pending and a capture starts; the share then runs
     * from the capture callback.
     */
    fun handleSharePressed(activity: FragmentActivity) = if (screenshotUri != null) {
        shareScreenshot(activity)
    } else {
        waitingForScreenshot = true
        storeBitmap(activity)
    }

    fun setFamilyAccountValue(familyAccount: FamilyAccount?) {
        this.familyAccount = familyAccount
        // Selecting the primary user stores an empty selected-user id.
        if (familyAccount != null && familyAccount.isPrimaryUser) {
            SharedPreferencesUtils.setSelectedUserId("")
        }
    }

    /**
     * True while a share waits for a capture; shareScreenshot clears it.
     */
    private var waitingForScreenshot: Boolean = false

    private var screenshotUri: Uri? = null

    /**
     * Drops the cached screenshot once what the dashboard shows changes; the next share captures
     * a fresh one.
     */
    fun clearScreenshot() {
        screenshotUri = null
    }

    private fun shareScreenshot(activity: FragmentActivity) {
        waitingForScreenshot = false
        AnalyticsUtils.logEvent("(Activity) | Share button tapped")
        IntentUtils.shareActivityDashboardBookingIntent(activity, this, screenshotUri)
    }

    private fun storeBitmap(activity: FragmentActivity) {
        // Presses during a capture start no second capture, but the pending flag still makes the
        // running capture share.
        if (gettingBitmap) {
            return
        }

        // With no dashboard view attached, nothing is captured and waitingForScreenshot stays
        // true.
        val root = activityFragment?.activityDashboardRoot ?: return
        gettingBitmap = true
        ViewImageGenerator(root, getFilename()).generate {

            /* Reset flags and share if requested */
            screenshotUri = it
            gettingBitmap = false
            // The URI stays cached for later presses whether or not a share was pending.
            if (waitingForScreenshot) {
                shareScreenshot(activity)
            }
        }
    }

    private fun getFilename(): String {
        // The name is fixed, so every capture uses the same file name.
        return SCREENSHOT_FILENAME + ".jpg"
    }

    fun setSelectedFamilyAccount(familyAccount: FamilyAccount) {
        // Builds a display-only User from the account's names and keeps the current image URL.
        val user = User().apply {
            firstName = familyAccount.firstName
            lastName = familyAccount.lastName
            profileImageUrl = userData.value?.profileImageUrl
        }

        userData.postValue(user)
        // The cached screenshot shows the previous account's data, so it is dropped.
        screenshotUri = null
        getUserTotalClasses(true)
        familyAccountLiveData.postValue(familyAccount)
    }
}
