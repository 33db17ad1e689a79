/*
 * Handles the tour screen's background work: it loads countries, decides whether a required app
 * update blocks navigation, exchanges an authorization code for a token and user, and reads Branch
 * launch links. Results go out through the underscored fields from AbstractTourViewModel via
 * postValue, so every method may run off the main thread. Studio attribution referrals found in
 * links are either posted at once or queued in shared preferences. processAuthorizationCode
 * flushes that queue after a successful login. Link handling writes referral fields and the
 * deep-link URI into StaticInstance as shared state.
 */
package com.galrelor.connect.activities.viewmodels

import android.app.Activity
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.galrelor.ConnectApp
import com.galrelor.android.util.api.error.EmptyResponseError
import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.analytics.SessionLoginTracker
import com.galrelor.connect.analytics.shared_login.SharedLoginEventTracker
import com.galrelor.connect.common.repository.CountryDataSource
import com.galrelor.connect.common.repository.FavoriteLocationRepository
import com.galrelor.connect.common.repository.UserDataSource
import com.galrelor.connect.common.utilities.awaitAPIResponse
import com.galrelor.connect.common.utilities.toJson
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.AppLaunchTracker
import com.galrelor.connect.utils.BreadcrumbsUtils
import com.galrelor.connect.utils.DeviceUtils
import com.galrelor.connect.utils.LoginTrackingUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.Switches
import com.galrelor.connect.utils.analytics.AnalyticsLocator
import com.galrelor.connect.utils.api.common.ApiErrorCodes
import com.galrelor.connect.utils.api.gateway.SwamisAPI
import com.galrelor.connect.utils.api.gateway.model.AttributionReference
import com.galrelor.connect.utils.api.identity.IdentityAPI
import com.galrelor.connect.utils.api.identity.util.isNewUser
import com.galrelor.connect.utils.branch.BranchLinkWithIdHandler
import com.galrelor.connect.utils.branch.BranchLinkWithIdSessionStore
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.AppVersion
import com.galrelor.domain.AppVersionManager
import io.branch.referral.Branch
import io.branch.referral.BranchError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import org.json.JSONException
import org.json.JSONObject

/**
 * Dependencies come in through the constructor: countriesRepository serves runCountriesSearch,
 * userRepository serves the post-login user fetch, and the two branch link objects resolve and
 * persist an action-link GUID.
 */
class TourViewModel(
    val countriesRepository: CountryDataSource,
    val favoriteLocationRepository: FavoriteLocationRepository,
    val userRepository: UserDataSource,
    val branchLinkWithIdHandler: BranchLinkWithIdHandler,
    val branchLinkWithIdSessionStore: BranchLinkWithIdSessionStore
) : AbstractTourViewModel() {

    /**
     * A failed lookup posts an empty list rather than nothing, so observers of _countries still
     * get a value.
     */
    override fun runCountriesSearch() =
        countriesRepository.getCountries(
            { _countries.postValue(it) },
            { _countries.postValue(listOf()) }
        )

    /**
     * Runs on the IO dispatcher and allows home navigation only when the analyzed requirement is
     * NONE. Both catch paths post NONE and true, so a slow or failing version lookup never blocks
     * launch.
     */
    override fun fetchUpdateRequirement(currentVersionName: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // versions is declared outside withTimeout so the block can assign it; a null from
                // getVersionsFromApi is passed to analyzeUpdateRequirement unchanged.
                var versions: List<AppVersion>? = null
                withTimeout(UPDATE_FETCH_TIMEOUT) {
                    versions = getVersionsFromApi()?.asList()
                }
                // A null version name is analyzed as an empty string.
                val updateRequirement = AppVersionManager.analyzeUpdateRequirement(versions, currentVersionName.orEmpty())
                _updateRequirement.postValue(updateRequirement)
                _canNavigateToHome.postValue(updateRequirement == UpdateRequirement.NONE)
            } catch (e: TimeoutCancellationException) {
                _updateRequirement.postValue(UpdateRequirement.NONE)
                _canNavigateToHome.postValue(true)
                MBLog.e("TourViewModel", "Timeout while fetching versions", e)
            } catch (e: Error) {
                _updateRequirement.postValue(UpdateRequirement.NONE)
                _canNavigateToHome.postValue(true)
                MBLog.e("TourViewModel", "Empty response error", e)
            }
        }
    }

    /**
     * Turns the callback-based queryMobileAppVersions2 into a suspend call through
     * awaitAPIResponse, mapping any Exception to null.
     */
    private suspend fun getVersionsFromApi(): Array<AppVersion>? {
        return try {
            awaitAPIResponse { listener, errorListener ->
                DeviceUtils.queryMobileAppVersions2(listener, errorListener)
            }
        } catch (e: Exception) {
            null
        }
    }

    override fun setCanNavigateToHome(value: Boolean) {
        _canNavigateToHome.postValue(value)
    }

    /**
     * Saves the current token first so that both failure paths can restore it. The chain is: auth
     * code to token, store the token, fetch the user with forceRefresh, then analytics,
     * attribution flush and a ThirdPartyLoginData post. Any failure posts null instead, and the
     * boolean flag only gates the shared-login tracking calls.
     */
    override fun processAuthorizationCode(authCode: String, trackThirdPartyLoginLorrenorLogin: Boolean) {
        val previousToken = MBAuth.getUserToken()
        IdentityAPI.getInstance().retrieveTokenFromAuthCode(
            authCode,
            { token ->

                if (trackThirdPartyLoginLorrenorLogin) {
                    SharedLoginEventTracker.trackTokenSuccess(token)
                }

                // The new token is stored before the user request is issued; if that request
                // fails, the earlier token is put back.
                MBAuth.setToken(token)

                // call User API to get the User Object
                userRepository.getUser(
                    { user ->
                        AnalyticsUtils.setBaseUserInformation(user, true)
                        // Called with no argument, this sends only the referrals queued in
                        // preferences, now that a user exists.
                        sendAttributions()

                        if (trackThirdPartyLoginLorrenorLogin) {
                            SessionLoginTracker.getInstance().markUserLoggedIn()
                            SharedLoginEventTracker.trackSharedLoginCompleted(authCode)
                        }

                        // Observers get the user together with its isNewUser flag; a null post on
                        // either failure path marks the processing as failed.
                        _postAuthcodeProcessing.postValue(ThirdPartyLoginData(user, user.isNewUser))
                    },
                    { error ->
                        if (trackThirdPartyLoginLorrenorLogin) {
                            SharedLoginEventTracker.trackSharedLoginFailed(authCode, error.message)
                        }
                        BreadcrumbsUtils.recordHandledException(
                            Exception("processAuthorizationCode"),
                            "getUser error", mapOf("Exception" to (error.message ?: ""))
                        )
                        // Undoes the setToken above, so a failed user fetch leaves the session on
                        // the token it had before.
                        MBAuth.setToken(previousToken)
                        _postAuthcodeProcessing.postValue(null)
                    },
                    forceRefresh = true,
                    trackThirdPartyLoginLorrenorLogin = trackThirdPartyLoginLorrenorLogin
                )
            },
            { error ->
                if (trackThirdPartyLoginLorrenorLogin) {
                    SharedLoginEventTracker.trackSharedLoginFailed(authCode, error.message)
                }
                BreadcrumbsUtils.recordHandledException(
                    Exception("processAuthorizationCode"),
                    "retrieveTokenFromAuthCode error",
                    mapOf("Exception" to (error.message ?: ""))
                )
                MBAuth.setToken(previousToken)
                _postAuthcodeProcessing.postValue(null)
            }
        )
    }

    /**
     * Records a launch step, then either stops when the switch is off or starts a Branch session
     * for this activity with uri as its data. The callback posts _marketSetInitialized as true
     * after success or after error code -118, and as false after any other error.
     */
    override fun checkBranchAndUserActionLinks(activity: Activity, uri: Uri?) {
        AppLaunchTracker.addLaunchStep(AppLaunchTracker.AppLaunchStep.CHECK_BRANCH_AND_USER_ACTION_LINKS)

        if (!Switches.USER_ACTION_LINKS_ENABLED) {
            // No session starts on this path, so _marketSetInitialized is never posted from this
            // call.
            SharedPreferencesUtils.setDeeplinkGuid("")
            return
        }

        // The request metadata is set before sessionBuilder(...).init() so that it is in place
        // when the session starts.
        val branchInstance = Branch.getAutoInstance(activity.applicationContext)
        // Set Mixpanel Distinct ID as Branch request metadata
        branchInstance.setRequestMetadata(
            "\$mixpanel_distinct_id",
            AnalyticsLocator.getMixpanelDistinctUserId()
        )

        // Debug logging
        Branch.enableLogging();
        Branch.sessionBuilder(activity).withCallback(object: Branch.BranchReferralInitListener {
                override fun onInitFinished(referringParams: JSONObject?, error: BranchError?) {

                    if (error != null) {
                        // For this code the latest referring params are still checked for a studio
                        // attribution, and initialization counts as done.
                        if (error.errorCode == -118) {
                            //try to check backup values
                            checkForAttributionValue()
                            _marketSetInitialized.postValue(true)
                        } else {
                            MBLog.d("MBDBranchParams", "Failed to parse deep link: $uri")
                            _marketSetInitialized.postValue(false)
                        }
                        // On any error, the GUID and referral parsing below is skipped.
                        return
                    }

                    MBLog.i("MBDBranchParams", "deep link data: $referringParams")
                    // Any exception in the parsing below is logged and swallowed, and
                    // _marketSetInitialized is still posted true afterwards.
                    try {

                        // if there's no market set, try to check backup values
                        checkForAttributionValue()
                        var actionLinkGuid = extractActionLinkGuid(referringParams, uri)

                        // Each referral field is overwritten only when its key is present, so
                        // values set by an earlier call stay otherwise.
                        if (referringParams != null && referringParams.has("~channel")) {
                            StaticInstance.referralChannel = referringParams.getString("~channel")
                        }

                        if (referringParams != null && referringParams.has("~campaign")) {
                            StaticInstance.referralCampaign = referringParams.getString("~campaign")
                        }

                        if (referringParams != null && referringParams.has("~feature")) {
                            StaticInstance.referralFeature = referringParams.getString("~feature")
                        }

                        // Tracking fires once when any of channel, feature or campaign is
                        // non-empty, and every branch passes all three values.
                        if (!StaticInstance.referralChannel.isNullOrEmpty()) {
                            LoginTrackingUtils.trackAppLaunchBrazeDeepLink(StaticInstance.referralChannel, StaticInstance.referralFeature, StaticInstance.referralCampaign)
                        } else if (!StaticInstance.referralFeature.isNullOrEmpty()) {
                            LoginTrackingUtils.trackAppLaunchBrazeDeepLink(StaticInstance.referralChannel, StaticInstance.referralFeature, StaticInstance.referralCampaign)
                        } else if (!StaticInstance.referralCampaign.isNullOrEmpty()) {
                            LoginTrackingUtils.trackAppLaunchBrazeDeepLink(StaticInstance.referralChannel, StaticInstance.referralFeature, StaticInstance.referralCampaign)
                        }

                        // Without an action link GUID, convert "\$deeplink_path" to a mindbodyconnect://<path> link
                        // unless the launch data already is one
                        if (actionLinkGuid.isEmpty() && referringParams != null && referringParams.has("\$deeplink_path")) {
                            // A launch URI that already uses the custom scheme takes priority over
                            // the Branch path. Otherwise a path such as "schedule" becomes the
                            // custom-scheme URI ending in "schedule".
                            val launchArgumentsAreCompatibleWithDeeplinkPath = StaticInstance.deepLinkedData != null && (StaticInstance.deepLinkedData.toString().startsWith("mindbodyconnect://"))
                            if (!launchArgumentsAreCompatibleWithDeeplinkPath) {
                                var deeplinkPathText = referringParams.getString("\$deeplink_path")

                                var convertedPath = "mindbodyconnect://" + deeplinkPathText

                                StaticInstance.deepLinkedData = Uri.parse(convertedPath)
                            }
                        }

                        if (actionLinkGuid.isNotEmpty()) {
                            val guid = actionLinkGuid

                            // With a GUID present, the path-based deep link is dropped and the
                            // GUID handler's result is used instead. The handler runs in
                            // viewModelScope and its result is saved to the session store.
                            StaticInstance.deepLinkedData = null

                            viewModelScope.launch {
                                val result = branchLinkWithIdHandler.handle(guid)
                                branchLinkWithIdSessionStore.saveState(result)
                            }
                        }
                    } catch (e: Exception) {
                        MBLog.d("MBDBranchParams", "Failed to retrieve GUID")
                    }

                    _marketSetInitialized.postValue(true)
                }
            })
            .withData(uri).init()
    }

    /**
     * Both calls in this class ignore the returned Job. A studioId of 0 is recorded as a bad link.
     * Any other id becomes a referral that is sent now when a user is logged in and a data
     * connection exists, and is queued in preferences otherwise.
     */
    private fun checkForAttributionValue(): Job =
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val params = Branch.getInstance().latestReferringParams

                // getInt throws JSONException when the value can't be read as an int, and the
                // catch below handles it. For example, {"studioId": 42} yields a referral built
                // from "42".
                params?.takeIf { it.has("studioId") }?.let { json ->
                    val studioId = json.getInt("studioId")
                    MBLog.d("MBDBranch", "Attribution source was found in link: $studioId")

                    if (studioId == 0) {
                        BreadcrumbsUtils.breadcrumbBadAttributionLinks(params.toString())
                    } else {
                        val referral = AttributionReference.AttributionReferral(
                            AttributionReference.ReferralRefJson(studioId.toString()).toJson()
                        )
                        if (MBAuth.getUser() != null && DeviceUtils.dataConnectionAvailable(ConnectApp.getInstance().applicationContext)) {
                            sendAttributions(referral)
                        } else {
                            SharedPreferencesUtils.setAttributionSource(referral)
                        }
                    }
                }
            } catch (e: JSONException) {
                MBLog.d("MBDBranchParams","Json parsing exception for some key " + e.localizedMessage)
                BreadcrumbsUtils.recordHandledException(
                    Exception("MBDBranchParams"),
                    "Json parsing exception for some key " + e.localizedMessage
                )
            }
        }

    /**
     * Looks for the GUID in this order: the "id" param, then the action_link_guid param, then the
     * action_link_guid query parameter of the first usable URL among the four link params and
     * sourceUri. For example, with neither param set, a referring link whose query has
     * action_link_guid=abc returns "abc".
     */
    private fun extractActionLinkGuid(referringParams: JSONObject?, sourceUri: Uri?): String {
        // optString returns an empty string for a missing key, which is why blank results are
        // filtered rather than null-checked.
        val fromParams = referringParams
            ?.optString(BRANCH_PARAM_ID)
            ?.takeIf { it.isNotBlank() }
            ?: referringParams
                ?.optString(ACTION_LINK_GUID_PARAM)
                ?.takeIf { it.isNotBlank() }

        if (!fromParams.isNullOrBlank()) {
            return fromParams
        }

        val candidates = listOf(
            referringParams?.optString(BRANCH_REFERRING_LINK_PARAM),
            referringParams?.optString(BRANCH_CANONICAL_URL_PARAM),
            referringParams?.optString(BRANCH_ANDROID_URL_PARAM),
            referringParams?.optString(BRANCH_IOS_URL_PARAM),
            sourceUri?.toString()
        )

        // Candidates are tried in list order, and the first one that yields a non-blank query
        // value wins.
        candidates.firstNotNullOfOrNull { candidate ->
            candidate
                ?.takeIf { it.isNotBlank() }
                ?.let { rawUrl ->
                    runCatching { Uri.parse(rawUrl) }
                        .mapCatching { it.getQueryParameter(ACTION_LINK_GUID_PARAM) }
                        .getOrNull()
                        ?.takeIf { it.isNotBlank() }
                }
        }?.let { return it }

        // An empty result means no action link, and checkBranchAndUserActionLinks relies on that
        // to choose the deep-link path handling.
        return ""
    }

    /**
     * Adds newReferral to the referrals queued in preferences and posts them all in one request;
     * nothing is sent when the merged list is empty.
     */
    private fun sendAttributions(newReferral: AttributionReference.AttributionReferral? = null) {
        val finalReferrals = SharedPreferencesUtils.getAttributionSources()?.apply {
            newReferral?.let { add(it) }
        }?.takeIf { it.isNotEmpty() }

        finalReferrals?.let {
            val attributions = AttributionReference.createAttributionsFromReferrals(it.toList())

            SwamisAPI.getInstance().postAttributionValues(
                attributions,
                {
                    // A successful post empties the queue, so the same referrals are not sent
                    // again.
                    SharedPreferencesUtils.clearAttributionSourcesPreferences()
                },
                { error ->

                    val isBadRequestError = error.networkResponse?.statusCode == ApiErrorCodes.BAD_REQUEST.code

                    if (isBadRequestError) {
                        val endpoint = "v1/user/attribution"
                        // For a bad request, the breadcrumb gets the endpoint and the serialized
                        // payload.
                        BreadcrumbsUtils.breadcrumbBadRequestError(error, endpoint, attributions.toJson())
                    }

                    // Keep the new referral for a later retry only when the failure has a non-empty-response cause
                    // and was not a bad request
                    val shouldStoreAttribution =
                        error.cause?.takeIf { it !is EmptyResponseError } != null && !isBadRequestError

                    if (shouldStoreAttribution) {
                        newReferral?.let { referralToStore ->
                            SharedPreferencesUtils.setAttributionSource(referralToStore)
                        }
                    } else {
                        // A bad request, a missing cause or an empty-response cause clears the
                        // whole queue, including referrals queued earlier.
                        SharedPreferencesUtils.clearAttributionSourcesPreferences()
                    }
                }
            )
        }
    }

    companion object {
        /**
         * Milliseconds passed to withTimeout in fetchUpdateRequirement.
         */
        const val UPDATE_FETCH_TIMEOUT = 4000L

        // Branch
        private const val BRANCH_PARAM_ID = "id"
        /**
         * Used both as a key in the referring params and as the query parameter name read from
         * candidate URLs.
         */
        private const val ACTION_LINK_GUID_PARAM = "action_link_guid"
        /**
         * This key and the three below name referring-param values treated as URLs and scanned for
         * the GUID, in this order.
         */
        private const val BRANCH_REFERRING_LINK_PARAM = "~referring_link"
        private const val BRANCH_CANONICAL_URL_PARAM = "\$canonical_url"
        private const val BRANCH_ANDROID_URL_PARAM = "\$android_url"
        private const val BRANCH_IOS_URL_PARAM = "\$ios_url"
    }
}
