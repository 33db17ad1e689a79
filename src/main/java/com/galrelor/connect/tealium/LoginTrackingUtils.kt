/*
 * Turns login, registration, verification, guest and launch actions into analytics events. Each
 * function picks an event name from EventToTrack and, where needed, pairs attribute names from
 * AttributeKeys with values. It hands them to AnalyticsUtils.logEvent either as alternating
 * name/value arguments or as a map. Some event names are templates, finished at call time by
 * replacing "type" or by appending a login type. The loggedInState and isFirstTimeUser properties
 * only read state from MBAuth and StaticInstance, and the object keeps no state of its own between
 * calls.
 */
package com.galrelor.connect.tealium

import com.galrelor.ConnectApp
import com.galrelor.connect.activities.viewmodels.AbstractTourViewModel
import com.galrelor.connect.fragments.viewmodel.FlowName
import com.galrelor.connect.utils.AnalyticsUtils
import com.galrelor.connect.utils.isTimestampToday
import com.galrelor.connect.utils.DeviceUtils
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.api.identity.model.ProblemDetails
import com.galrelor.data.StaticInstance
import com.galrelor.data.services.MBAuth
import com.galrelor.domain.ConsumerAgreement
import com.galrelor.domain.ConsumerUserAgreementState
import com.galrelor.domain.User

object LoginTrackingUtils {
    @JvmStatic
    fun trackNeedHelpTapped(location: String) {
        // The caller's location string becomes the value of the "location" attribute.
        AnalyticsUtils.logEvent(EventToTrack.FIND_HELP_HERE_TAPPED.eventKey, AttributeKeys.LOCATION.attributeKey, location)
    }

    @JvmStatic
    fun trackTermsOfUseTapped() {
        AnalyticsUtils.logEvent(EventToTrack.TERMS_OF_USE_TAPPED.eventKey)
    }

    @JvmStatic
    fun trackPrivacyPolicyTapped() {
        AnalyticsUtils.logEvent(EventToTrack.PRIVACY_POLICY_TAPPED.eventKey)
    }

    @JvmStatic
    fun trackConnectedWithThirdParty() {
        AnalyticsUtils.logEvent(EventToTrack.THIRD_PARTY_CONNECTED.eventKey)
    }

    @JvmStatic
    fun trackCheckEmailUserExistsError() {
        // CHECK_EMAIL_ERROR and CHECK_EMAIL_NEXT_TAPPED hold the same string, so this event
        // differs from the next-tapped events only by User_exists being "Error".
        AnalyticsUtils.logEvent(
            EventToTrack.CHECK_EMAIL_ERROR.eventKey,
            AttributeKeys.USER_EXISTS.attributeKey, "Error"
        )
    }

    @JvmStatic
    fun trackCheckEmailPromptCreate() {
        // User_exists is sent as the string "false" while the prompt flag is a Boolean;
        // trackCheckEmailUserExists sends the opposite pair.
        AnalyticsUtils.logEvent(
            EventToTrack.CHECK_EMAIL_NEXT_TAPPED.eventKey,
            AttributeKeys.USER_EXISTS.attributeKey, "false",
            AttributeKeys.USER_PROMPTED_TO_CREATE.attributeKey, true
        )
    }

    @JvmStatic
    fun trackCheckEmailUserExists() {
        AnalyticsUtils.logEvent(
            EventToTrack.CHECK_EMAIL_NEXT_TAPPED.eventKey,
            AttributeKeys.USER_EXISTS.attributeKey, "true",
            AttributeKeys.USER_PROMPTED_TO_CREATE.attributeKey, false
        )
    }

    @JvmStatic
    fun trackForgotPasswordFailure() {
        // Failure and success share one event name and differ only in the Error flag.
        AnalyticsUtils.logEvent(EventToTrack.FORGOT_PASSWORD_TAPPED.eventKey, AttributeKeys.ERROR.attributeKey, true)
    }

    @JvmStatic
    fun trackForgotPasswordSuccess() {
        AnalyticsUtils.logEvent(EventToTrack.FORGOT_PASSWORD_TAPPED.eventKey, AttributeKeys.ERROR.attributeKey, false)
    }

    @JvmStatic
    fun trackLoggedInWithEmail(sourceName: String?) {
        // sourceName may be null and is passed through unchanged as the "Section" value.
        AnalyticsUtils.logEvent(EventToTrack.LOGGED_IN_WITH_EMAIL.eventKey, AttributeKeys.ERROR.attributeKey, false, AttributeKeys.APP_PAGE.attributeKey, sourceName)
    }

    @JvmStatic
    fun trackLoginWithEmailFailed(errorCode: Int?, errorMessage: String?) {
        //Log Error event
        AnalyticsUtils.logEvent(EventToTrack.LOGIN_WITH_TYPE_FAILED.eventKey.replace("type", UserLoginType.EMAIL.loginType), AttributeKeys.ERROR.attributeKey, true, AttributeKeys.ERROR_CODE.attributeKey, errorCode, AttributeKeys.ERROR_MESSAGE.attributeKey, errorMessage)
    }

    @JvmStatic
    fun trackLoginWithSocialFailed(loginProviderAnalyticsType: UserLoginType, errorCode: Int?, errorMessage: String?) {
        //Log Error event
        AnalyticsUtils.logEvent(
                EventToTrack.LOGIN_WITH_TYPE_FAILED.eventKey.replace("type", loginProviderAnalyticsType.loginType),
                AttributeKeys.ERROR.attributeKey, true,
                AttributeKeys.ERROR_CODE.attributeKey, errorCode,
                AttributeKeys.ERROR_MESSAGE.attributeKey, errorMessage)
    }

    @JvmStatic
    fun trackLoginFailedNetworkError() {
        // Failures are logged under the same event as a successful email login, with Error true
        // and a fixed message.
        AnalyticsUtils.logEvent(
            EventToTrack.LOGGED_IN_WITH_EMAIL.eventKey,
            AttributeKeys.ERROR.attributeKey,
            true,
            AttributeKeys.ERROR_MESSAGE.attributeKey,
            "network error"
        )
    }

    @JvmStatic
    fun trackLoginFailedNetworkError(error: ProblemDetails) {
        // The message is the Type field of the ProblemDetails, not a fixed string.
        AnalyticsUtils.logEvent(
            EventToTrack.LOGGED_IN_WITH_EMAIL.eventKey,
            AttributeKeys.ERROR.attributeKey,
            true,
            AttributeKeys.ERROR_MESSAGE.attributeKey,
            error.Type
        )
    }

    @JvmStatic
    fun trackAccountLockedOut() {
        AnalyticsUtils.logEvent(
            EventToTrack.LOGGED_IN_WITH_EMAIL.eventKey,
            AttributeKeys.ERROR.attributeKey,
            true,
            AttributeKeys.ERROR_MESSAGE.attributeKey,
            "account locked out"
        )
    }

    @JvmStatic
    fun trackIncorrectPassword() {
        AnalyticsUtils.logEvent(
            EventToTrack.LOGGED_IN_WITH_EMAIL.eventKey,
            AttributeKeys.ERROR.attributeKey,
            true,
            AttributeKeys.ERROR_MESSAGE.attributeKey,
            "incorrect password"
        )
    }

    @JvmStatic
    fun trackConfirmNowTapped() {
        // This and trackUserAlreadyVerified log one event and differ only in the
        // User_already_verified flag.
        AnalyticsUtils.logEvent(EventToTrack.VERIFICATION_CONFIRM_NOW_TAPPED.eventKey, AttributeKeys.USER_ALREADY_VERIFIED.attributeKey, false)
    }

    @JvmStatic
    fun trackCompletedEmailRegistration() {
        // Two events result, in this order: "User Created " plus EMAIL's loginType, and then the
        // completed-registration event.
        trackUserCreated(UserLoginType.EMAIL.loginType)
        AnalyticsUtils.logEvent(EventToTrack.REGISTRATION_COMPLETE.eventKey)
    }

    @JvmStatic
    fun trackUserAlreadyVerified() {
        AnalyticsUtils.logEvent(EventToTrack.VERIFICATION_CONFIRM_NOW_TAPPED.eventKey, AttributeKeys.USER_ALREADY_VERIFIED.attributeKey, true)
    }

    @JvmStatic
    fun trackCreatedAccountWithEmail() {
        AnalyticsUtils.logEvent(EventToTrack.CREATED_ACCOUNT_WITH_EMAIL.eventKey, AttributeKeys.ERROR.attributeKey, false)
    }

    @JvmStatic
    fun trackNetworkErrorCreatingUser() {
        // Uses the same event as trackCreatedAccountWithEmail, with Error set to true.
        AnalyticsUtils.logEvent(EventToTrack.CREATED_ACCOUNT_WITH_EMAIL.eventKey, AttributeKeys.ERROR.attributeKey, true)
    }

    @JvmStatic
    fun trackAccountCreationFailure(creationType: UserLoginType, errorCode: Int?, errorMessage: String?) {
        // Example: the creation type's loginType replaces "type" in "(Registration) | Account
        // creation with type failed", and the error code and message are attached.
        AnalyticsUtils.logEvent(EventToTrack.ACCOUNT_CREATION_WITH_TYPE_FAILED.eventKey.replace("type", creationType.loginType), AttributeKeys.ERROR.attributeKey, true, AttributeKeys.ERROR_CODE.attributeKey, errorCode, AttributeKeys.ERROR_MESSAGE.attributeKey, errorMessage)
    }

    @JvmStatic
    fun trackCreatedPasswordStep1() {
        AnalyticsUtils.logEvent(EventToTrack.CREATED_PASSWORD_STEP1.eventKey)
    }

    @JvmStatic
    fun trackUserCreated(loginMethod: String) {
        // USER_CREATED ends with a space, so the method name follows "User Created " directly.
        AnalyticsUtils.logEvent(EventToTrack.USER_CREATED.eventKey + loginMethod)
    }

    @JvmStatic
    fun trackUserLogin(accountCreated: AbstractTourViewModel.ThirdPartyLoginData, loginProviderAnalyticsType: UserLoginType, sourceName: String?) {
        // The event name is "(Login) | Logged in with " with the provider's loginType appended.
        AnalyticsUtils.logEvent(EventToTrack.LOGGED_IN_WITH_TYPE.eventKey + loginProviderAnalyticsType.loginType, AttributeKeys.APP_PAGE.attributeKey, sourceName)
        // After the event above, the user carried by ThirdPartyLoginData is forwarded for the
        // helper's own login tracking. trackThirdPartyLogin performs only this second step.
        TrackingHelperUtils.trackUserLoginEvent(loginProviderAnalyticsType, accountCreated.user, sourceName)
    }

    @JvmStatic
    fun trackThirdPartyLogin(processedUser: User, loginProviderAnalyticsType: UserLoginType, sourceName: String?) {
        TrackingHelperUtils.trackUserLoginEvent(loginProviderAnalyticsType, processedUser, sourceName)
    }

    @JvmStatic
    fun setAppBoyPushNotification() {
        // Copies the stored push-notification preference into Braze's push setting; no event is
        // logged.
        AnalyticsUtils.setBrazePushEnabled(SharedPreferencesUtils.isPushNotificationsEnabled())
    }

    @JvmStatic
    fun trackGuestLoginShown(guestLoginPageName: String) {
        AnalyticsUtils.logEvent(EventToTrack.GUEST_LOGIN_SHOWN.eventKey, AttributeKeys.APP_PAGE.attributeKey, guestLoginPageName)
    }

    @JvmStatic
    fun trackGuestLoginDismissed(guestLoginPageName: String) {
        AnalyticsUtils.logEvent(EventToTrack.GUEST_LOGIN_DISMISSED.eventKey, AttributeKeys.APP_PAGE.attributeKey, guestLoginPageName)
    }

    @JvmStatic
    fun logUserVerified() {
        AnalyticsUtils.logEvent(EventToTrack.USER_VERIFIED.eventKey)
    }

    @JvmStatic
    fun logEmailRegistrationCompleted() {
        AnalyticsUtils.logEvent(EventToTrack.EMAIL_REGISTRATION_COMPLETE.eventKey)
    }


    /**
     * # Log User Agreement
     * Logs the user's action on a consumer agreement, with the agreement details when available.
     */
    @JvmStatic
    fun trackUserAgreement(response: ConsumerAgreement?, result: ConsumerUserAgreementState) {
        // A HashMap is used, so nullable agreement fields can be stored as null values.
        val map: MutableMap<String, Any?> = HashMap()
        map["Agreement_action"] = result.name
        // Without an agreement, only Agreement_action (the state's enum name) is sent.
        response?.let {
            map["Agreement_Major_Version"] = it.MajorVersionNum
            map["Agreement_Minor_Version"] = it.MinorVersionNum
            map["Agreement_Hash"] = it.AgreementHash
            map["Consumer_Agreement_Version_Id"] = it.ConsumerAgreementVersionId
            map["Consumer_Agreement_Id"] = it.ConsumerAgreementId
        }
        AnalyticsUtils.logEvent(EventToTrack.TERMS_OF_USE_ACTION.eventKey, map)
    }

    @JvmStatic
    fun trackBranchRegistration() {
        AnalyticsUtils.logEvent(EventToTrack.BRANCH_REGISTRATION_COMPLETE.eventKey)
    }

    @JvmStatic
    fun trackAppLaunchBrazeDeepLink(channel: String?, feature: String?, campaign: String?) {
        // The attribute names here are literal strings rather than AttributeKeys entries.
        AnalyticsUtils.logEvent(EventToTrack.LAUNCH_DEEP_LINK_METRICS.eventKey, "Channel", channel, "Feature", feature, "Campaign", campaign)
    }

    @JvmStatic
    fun trackAppLaunched() {
        AnalyticsUtils.logEvent(EventToTrack.APP_LAUNCHED.eventKey)
    }

    @JvmStatic
    fun trackOnboardingLandingScreen(landingScreenPageName: String?) {
        AnalyticsUtils.logEvent(EventToTrack.ONBOARDING_LANDING_SCREEN.eventKey, AttributeKeys.APP_PAGE.attributeKey, landingScreenPageName)
    }

    @JvmStatic
    fun trackContinueAsGuestVerification() {
        AnalyticsUtils.logEvent(EventToTrack.CONTINUE_AS_GUEST_VERIFICATION.eventKey)
    }

    @JvmStatic
    fun trackContinueAsGuestLogin(flowName: FlowName?) {
        // The FlowName value itself, possibly null, is passed as the Flow attribute.
        AnalyticsUtils.logEvent(EventToTrack.CONTINUE_AS_GUEST_LOGIN.eventKey, AttributeKeys.FLOW.attributeKey, flowName)
    }

    @JvmStatic
    fun trackIntroScreensContinueTapped(loginType: String, sourceName: String?) {
        // The login type string is appended to "(Intro Screens) | Continue with ".
        AnalyticsUtils.logEvent(EventToTrack.INTRO_SCREENS_CONTINUE_TAPPED.eventKey + loginType, AttributeKeys.APP_PAGE.attributeKey, sourceName)
    }

    @JvmStatic
    val loggedInState: Map<String, String>
        get() {
            // If there is no app instance, "false" is used for data connectivity.
            val context = ConnectApp.getInstance()
            val dataConnectionAvailable: String =
                context?.let { DeviceUtils.dataConnectionAvailable(it).toString() } ?: "false"

            // Every value goes through toString, so booleans become "true" or "false". The token
            // entry says only whether the token is null, not what it is.
            return mapOf(
                "MBAuth.isLoggedIn" to MBAuth.isLoggedIn().toString(),
                "MBAuth.isGuestUser" to MBAuth.isGuestUser().toString(),
                "MBAuth.getUserToken null" to (MBAuth.getUserToken() == null).toString(),
                "StaticInstance.firstTimeUse" to StaticInstance.firstTimeUse.toString(),
                "Data connection available" to dataConnectionAvailable
            )
        }

    fun trackOnboardingScreenShown() {
        AnalyticsUtils.logEvent(EventToTrack.ONBOARDING_SCREEN_SHOWN.eventKey)
    }

    @JvmStatic
    fun trackLaunchedAfterInstall() {
        AnalyticsUtils.logEvent(EventToTrack.LAUNCHED_AFTER_INSTALL.eventKey)
    }

    @JvmStatic
    fun trackCreateAccountButtonTapped() {
        AnalyticsUtils.logEvent(EventToTrack.CREATE_ACCOUNT_BUTTON_TAPPED.eventKey)
    }

    /**
     * Logs the first-time home page event only when isFirstTimeUser is true on this call.
     */
    fun checkFirstTimeHomePage() {
        if (isFirstTimeUser) {
            AnalyticsUtils.logEvent(EventToTrack.HOME_PAGE_FIRST_TIME_USER.eventKey)
        }
    }

    val isFirstTimeUser: Boolean
        get() {
            val user = MBAuth.getUser()
            // Requires both that the user's creation timestamp is today and that
            // StaticInstance.firstTimeUse is set. isTimestampToday receives null when MBAuth has
            // no user.
            return user?.creationDateUTC.isTimestampToday() && StaticInstance.firstTimeUse
        }

    /**
     * Attribute names sent with events. APP_PAGE is sent under the key "Section".
     */
    enum class AttributeKeys(val attributeKey: String) {
        LOCATION("location"),
        USER_EXISTS("User_exists"),
        USER_PROMPTED_TO_CREATE("User_prompted_to_create_account"),
        USER_ALREADY_VERIFIED("User_already_verified"),
        SIGN_UP_METHOD("signup_method"),
        ERROR("Error"),
        ERROR_CODE("Error_Code"),
        ERROR_MESSAGE("Error_Message"),
        APP_PAGE("Section"),
        LOGIN_TYPE("Login_type"),
        FLOW("Flow");

    }

    /**
     * Event names sent to analytics. Entries ending in a space or containing "type" are finished
     * by the calling function.
     */
    enum class EventToTrack(val eventKey: String) {
        FIND_HELP_HERE_TAPPED("(Login) | Find help here tapped"),
        TERMS_OF_USE_TAPPED("(Registration) | Tapped Terms Of Use link"),

        //Consumer Agreements
        TERMS_OF_USE_ACTION("User acted on terms of use"),
        PRIVACY_POLICY_TAPPED("(Registration) | Tapped Privacy Policy link"),
        THIRD_PARTY_CONNECTED("(Registration) | Connected with third party to create a new account"),
        CHECK_EMAIL_ERROR("(Check Email) | Next button tapped"),
        CHECK_EMAIL_NEXT_TAPPED("(Check Email) | Next button tapped"),
        FORGOT_PASSWORD_TAPPED("(Login) | Tapped 'Forgot Password'"),
        LOGGED_IN_WITH_EMAIL("(Login) | Logged in with Email"),
        LOGGED_IN_WITH_TYPE("(Login) | Logged in with "),
        LOGIN_WITH_TYPE_FAILED("(Login) | Login with type failed"),
        USER_CREATED("User Created "),
        REGISTRATION_COMPLETE("(Registration) | Completed email registration"),
        VERIFICATION_CONFIRM_NOW_TAPPED("(Verification) | Confirm now tapped"),
        CREATED_ACCOUNT_WITH_EMAIL("(Registration) | Created account with email"),
        CREATED_PASSWORD_STEP1("(Registration) | Created password (step 1)"),
        APP_OPENED("User opened application"),
        APP_LAUNCHED("(Application) | Launched application"),
        GUEST_LOGIN_SHOWN("(Login) | Guest login presented"),
        GUEST_LOGIN_DISMISSED("(Login) | Guest login dismissed"),
        USER_VERIFIED("User was verified"),
        /**
         * Holds the same string as REGISTRATION_COMPLETE, so both report under one event name.
         */
        EMAIL_REGISTRATION_COMPLETE("(Registration) | Completed email registration"),
        BRANCH_REGISTRATION_COMPLETE("COMPLETE_REGISTRATION"),
        LAUNCH_DEEP_LINK_METRICS("(Application) | Received launch metrics"),
        ONBOARDING_LANDING_SCREEN("(Onboarding) | Enters landing screen"),
        CONTINUE_AS_GUEST_VERIFICATION("(Verification) | Continue as guest tapped"),
        CONTINUE_AS_GUEST_LOGIN("(Login) | Continue as Guest tapped"),
        INTRO_SCREENS_CONTINUE_TAPPED("(Intro Screens) | Continue with "),
        ONBOARDING_SCREEN_SHOWN("(Onboarding) | Onboarding screen shown"),
        LAUNCHED_AFTER_INSTALL("(Registration) | Launched after install"),
        CREATE_ACCOUNT_BUTTON_TAPPED("(Registration) | Final create account button tapped"),
        HOME_PAGE_FIRST_TIME_USER("(Home Screen) | First time user"),
        ACCOUNT_CREATION_WITH_TYPE_FAILED("(Registration) | Account creation with type failed");
    }
}
