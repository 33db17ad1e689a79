/*
 * Sends login, registration and launch analytics events through AnalyticsUtils, taking event names
 * and attribute keys from the two nested enums. Several event names are built at call time by
 * appending a login type or method to an enum prefix, or by substituting it into one. Every public
 * method except checkFirstTimeHomePage carries @JvmStatic, so Java can call it without INSTANCE.
 * getLoggedInState returns auth and connectivity flags as strings rather than logging an event.
 */
package com.galrelor.connect.utils

import com.galrelor.ConnectApp
import com.galrelor.connect.UserLoginType
import com.galrelor.connect.activities.viewmodels.AbstractTourViewModel
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.ConsumerAgreement
import com.galrelor.domain.ConsumerUserAgreementState
import com.galrelor.domain.User
import kotlin.jvm.JvmStatic

object LoginTrackingUtils {

    @JvmStatic
    fun trackLoginWithSocialFailed(
        loginProviderAnalyticsType: UserLoginType,
        errorCode: Int?,
        errorMessage: String?
    ) {
        // The event name replaces the literal "type" in the key, e.g. loginType "Email" turns
        // "(Login) | Login with type failed" into "(Login) | Login with Email failed"; attributes
        // follow as alternating key/value arguments, and errorCode and errorMessage may be null.
        AnalyticsUtils.logEvent(
            EventToTrack.LOGIN_WITH_TYPE_FAILED.eventKey.replace("type", loginProviderAnalyticsType.loginType),
            AttributeKeys.ERROR.attributeKey, true,
            AttributeKeys.ERROR_CODE.attributeKey, errorCode,
            AttributeKeys.ERROR_MESSAGE.attributeKey, errorMessage
        )
    }

    @JvmStatic
    fun trackUserCreated(loginMethod: String) {
        // The method is appended right after the key's trailing space, e.g. "User Created " plus
        // "email" gives "User Created email".
        AnalyticsUtils.logEvent(EventToTrack.USER_CREATED.eventKey + loginMethod)
    }

    @JvmStatic
    fun trackUserLogin(
        accountCreated: AbstractTourViewModel.ThirdPartyLoginData,
        loginProviderAnalyticsType: UserLoginType,
        sourceName: String?
    ) {
        // The event name is the "Logged in with " prefix plus loginType, and sourceName is sent
        // under the "Section" attribute key.
        AnalyticsUtils.logEvent(
            EventToTrack.LOGGED_IN_WITH_TYPE.eventKey + loginProviderAnalyticsType.loginType,
            AttributeKeys.APP_PAGE.attributeKey, sourceName
        )
    }

    @JvmStatic
    fun setBrazePushNotification() {
        // Copies the stored push-notification preference into the Braze push setting.
        AnalyticsUtils.setBrazePushEnabled(SharedPreferencesUtils.isPushNotificationsEnabled())
    }

    @JvmStatic
    fun logUserVerified() {
        AnalyticsUtils.logEvent(EventToTrack.USER_VERIFIED.eventKey)
    }

    @JvmStatic
    fun logEmailRegistrationCompleted() {
        AnalyticsUtils.logEvent(EventToTrack.EMAIL_REGISTRATION_COMPLETE.eventKey)
    }

    @JvmStatic
    fun trackUserAgreement(response: ConsumerAgreement?, result: ConsumerUserAgreementState) {
        // Agreement_action is always recorded from the state's enum name; the version, hash and id
        // fields are added only when a response is present, so a null response logs just the
        // action.
        val metadata: MutableMap<String, Any?> = HashMap()
        metadata["Agreement_action"] = result.name
        if (response != null) {
            metadata["Agreement_Major_Version"] = response.MajorVersionNum
            metadata["Agreement_Minor_Version"] = response.MinorVersionNum
            metadata["Agreement_Hash"] = response.AgreementHash
            metadata["Consumer_Agreement_Version_Id"] = response.ConsumerAgreementVersionId
            metadata["Consumer_Agreement_Id"] = response.ConsumerAgreementId
        }
        AnalyticsUtils.logEvent(EventToTrack.TERMS_OF_USE_ACTION.eventKey, metadata)
    }

    @JvmStatic
    fun trackBranchRegistration() {
        AnalyticsUtils.logEvent(EventToTrack.BRANCH_REGISTRATION_COMPLETE.eventKey)
    }

    @JvmStatic
    fun trackAppLaunchBrazeDeepLink(channel: String?, feature: String?, campaign: String?) {
        // These attributes use literal keys rather than AttributeKeys, and each value may be null.
        AnalyticsUtils.logEvent(
            EventToTrack.LAUNCH_DEEP_LINK_METRICS.eventKey,
            "Channel", channel,
            "Feature", feature,
            "Campaign", campaign
        )
    }

    @JvmStatic
    fun trackAppLaunched() {
        AnalyticsUtils.logEvent(EventToTrack.APP_LAUNCHED.eventKey)
    }

    @JvmStatic
    fun trackIntroScreensContinueTapped(loginType: String, sourceName: String?) {
        // As with the login event, loginType is appended to the "Continue with " prefix, and
        // sourceName goes under "Section".
        AnalyticsUtils.logEvent(
            EventToTrack.INTRO_SCREENS_CONTINUE_TAPPED.eventKey + loginType,
            AttributeKeys.APP_PAGE.attributeKey, sourceName
        )
    }

    @JvmStatic
    fun getLoggedInState(): Map<String, String> {
        // Every value is converted to a string; the token entry reports only whether the token is
        // null, never the token itself. The data-connection entry is "false" when no application
        // instance exists, so DeviceUtils is never given null.
        return mapOf(
            "MBAuth.isLoggedIn" to MBAuth.isLoggedIn().toString(),
            "MBAuth.isGuestUser" to MBAuth.isGuestUser().toString(),
            "MBAuth.getUserToken null" to (MBAuth.getUserToken() == null).toString(),
            "StaticInstance.firstTimeUse" to StaticInstance.firstTimeUse.toString(),
            "Data connection available" to if (ConnectApp.getInstance() == null) false.toString() else DeviceUtils.dataConnectionAvailable(ConnectApp.getInstance()).toString()
        )
    }

    @JvmStatic
    fun trackLaunchedAfterInstall() {
        AnalyticsUtils.logEvent(EventToTrack.LAUNCHED_AFTER_INSTALL.eventKey)
    }

    /**
     * Logs the home-page event only for a first-time user; otherwise it does nothing.
     */
    fun checkFirstTimeHomePage() {
        if (isFirstTimeUser()) {
            AnalyticsUtils.logEvent(EventToTrack.HOME_PAGE_FIRST_TIME_USER.eventKey)
        }
    }

    private fun isFirstTimeUser(): Boolean {
        val user: User? = MBAuth.getUser()
        // isTimestampToday takes a nullable receiver, so a missing user or creation date reaches
        // it as null; the user counts as first-time only if this is today and
        // StaticInstance.firstTimeUse is also set.
        val isToday: Boolean = user?.creationDateUTC.isTimestampToday()
        return isToday && StaticInstance.firstTimeUse
    }

    /**
     * Keys ending in a space are prefixes that callers complete by appending a type or method,
     * while LOGIN_WITH_TYPE_FAILED instead has its "type" replaced.
     */
    enum class EventToTrack(val eventKey : String) {
        TERMS_OF_USE_ACTION("User acted on terms of use"),
        LOGGED_IN_WITH_TYPE("(Login) | Logged in with "),
        LOGIN_WITH_TYPE_FAILED("(Login) | Login with type failed"),
        USER_CREATED("User Created "),
        APP_LAUNCHED("(Application) | Launched application"),
        USER_VERIFIED("User was verified"),
        EMAIL_REGISTRATION_COMPLETE("(Registration) | Completed email registration"),
        BRANCH_REGISTRATION_COMPLETE("COMPLETE_REGISTRATION"),
        LAUNCH_DEEP_LINK_METRICS("(Application) | Received launch metrics"),
        INTRO_SCREENS_CONTINUE_TAPPED("(Intro Screens) | Continue with "),
        LAUNCHED_AFTER_INSTALL("(Registration) | Launched after install"),
        HOME_PAGE_FIRST_TIME_USER("(Home Screen) | First time user")
    }

    /**
     * Attribute names passed as keys to logEvent; APP_PAGE is sent as "Section".
     */
    enum class AttributeKeys(val attributeKey : String) {
        LOCATION("location"),
        ERROR("Error"),
        ERROR_CODE("Error_Code"),
        ERROR_MESSAGE("Error_Message"),
        APP_PAGE("Section")
    }
}
