/*
 * Reads A/B test feature flags and their variables through an ABTestFramework and turns them into
 * plain values the app can branch on: booleans, numbers, strings, enum variants and a service fee
 * view state. Most lookups build a fresh attribute map with getAllUserAttributes. That map starts
 * from getUserAttributes (profile location, then cached location, then empty strings) and adds a
 * user id and a fixed version name. Many getters check the flag's isFeatureEnabled before reading
 * a variable. They fall back to a default when the flag is off or the variable is null, while the
 * rest read the variable directly with a null fallback. getServiceFeeViewState alone takes the
 * framework as a parameter, and it combines several variables through calcServiceFee into one view
 * state.
 */
package com.galrelor.framework.abvariant

import com.galrelor.android.util.log.MBLog
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.UserUtils
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.framework.interfaces.ABTestFramework
import kotlin.jvm.JvmStatic

/**
 * Holds only constants and no mutable fields, so nothing is cached here: every call queries the
 * framework and the user sources again.
 */
object ABHelperUtils {
    /**
     * Result of getServiceFeeViewState. isQualified false means the user is outside the test.
     * isQualified true with isControl true is the control group, with empty texts and a zero fee.
     * Only the treated case fills the texts and fee.
     */
    data class ServiceFeeViewState(
        var isQualified:    Boolean = false,
        var isControl:      Boolean = false,
        var modalBody:      String  = "",
        var modalHeader:    String  = "",
        var quickbookLine:  String  = "",
        var fee:            Double  = 0.0
    )
    /**
     * Applied in calcServiceFee before floor and ceil, so a fee above 5.0 returns 5.0 even when
     * the configured floor is higher.
     */
    private const val MIN_SERVICE_FEE = 0.0
    private const val MAX_SERVICE_FEE = 5.0

    /**
     * The checks run cheapest first (guest, zero price, flag enabled, percent), and each one
     * returns early, so later framework variables are read only for treated users.
     */
    fun getServiceFeeViewState(abTestFramework: ABTestFramework, price: Double): ServiceFeeViewState {
        if (MBAuth.isGuestUser()) {
            MBLog.d("Optimizely", "Guest user does not qualify for feature test")
            return ServiceFeeViewState(isQualified = false, isControl = false)
        }

        // A zero price returns before any framework call, matching the zero check that
        // calcServiceFee also makes.
        if (price == 0.0) {
            MBLog.d("Optimizely", "Zero dollar price does not qualify for feature test")
            return ServiceFeeViewState(isQualified = false, isControl = false)
        }

        // One attribute map is reused for the flag check and every variable read below, so they
        // all see the same location values.
        val userAttribute = getUserAttributes()
        if (!abTestFramework.isFeatureEnabled("consumer_service_fee_android_feature_flag", userAttribute)) {
            MBLog.d("Optimizely", "User does not qualify or feature experiment has been disabled")
            return ServiceFeeViewState(isQualified = false, isControl = false)
        }

        val percentage = abTestFramework.getFeatureVariableDouble("consumer_service_fee_android_feature_flag", "percent", userAttribute)
        // Only an exact 0.0 marks control; a null percent is not control and reaches
        // calcServiceFee as 0.0 through the elvis below.
        if (percentage == 0.0) {
            MBLog.d("Optimizely", "Control variation, do not show fee but still send conversion events")
            return ServiceFeeViewState(isQualified = true, isControl = true)
        }

        val ceilPrice = abTestFramework.getFeatureVariableDouble("consumer_service_fee_android_feature_flag", "ceil", userAttribute)
        val floorPrice = abTestFramework.getFeatureVariableDouble("consumer_service_fee_android_feature_flag", "floor", userAttribute)
        // Missing floor or ceil values become 0.0 before the fee is computed; see calcServiceFee
        // for how each bound is applied.
        val fee = calcServiceFee(price, percentage ?: 0.0, floorPrice ?: 0.0, ceilPrice ?: 0.0)
        val modal_body = abTestFramework.getFeatureVariableString("consumer_service_fee_android_feature_flag", "modal_body", userAttribute)
        val modal_header = abTestFramework.getFeatureVariableString("consumer_service_fee_android_feature_flag", "modal_header", userAttribute)
        val quickbook_line = abTestFramework.getFeatureVariableString("consumer_service_fee_android_feature_flag", "quickbook_line", userAttribute)

        // Null texts become empty strings, so callers never see null in the view state fields.
        val serviceFeeViewState = ServiceFeeViewState(isQualified = true, isControl = false, modalBody = modal_body ?: "", modalHeader = modal_header ?: "", quickbookLine = quickbook_line ?: "", fee = fee)
        MBLog.d("Optimizely", serviceFeeViewState.toString())
        return serviceFeeViewState
    }

    /**
     * Builds a new mutable map on each call, so getAllUserAttributes can add keys without touching
     * maps returned earlier.
     */
    @JvmStatic
    fun getUserAttributes(): MutableMap<String, Any?> {
        val countryCode = MBAuth.getUser()?.getCountry()
        val stateCode = MBAuth.getUser()?.getState()
        val cityCode = MBAuth.getUser()?.getCity()

        // Profile values are used only when both country and state are non-empty; a missing city
        // alone still qualifies and becomes an empty string.
        if (!countryCode.isNullOrEmpty() && !stateCode.isNullOrEmpty()) {
            return mutableMapOf("Country" to countryCode, "State" to stateCode, "City" to (cityCode ?: ""))
        }

        // Same both-required rule for the cached codes. Example: profile country "US" with an
        // empty state falls through to here.
        val cachedCountryCode = SharedPreferencesUtils.getUsersCountryCode()
        val cachedStateCode = SharedPreferencesUtils.getUsersStateCode()
        val cachedCityCode = SharedPreferencesUtils.getUsersCityCode()

        if (!cachedCountryCode.isNullOrEmpty() && !cachedStateCode.isNullOrEmpty()) {
            return mutableMapOf("Country" to cachedCountryCode, "State" to cachedStateCode, "City" to (cachedCityCode ?: ""))
        }

        // When neither source has both codes, all three keys are still present with empty strings,
        // so the map always has the same three keys.
        return mutableMapOf("Country" to "", "State" to "", "City" to "")
    }

    /**
     * Adds user_id and a fixed version_name to the location map. Most getters below pass this map
     * to the framework.
     */
    @JvmStatic
    fun getAllUserAttributes(): MutableMap<String, Any?> {
        val userAttributes = getUserAttributes()
        userAttributes.put("user_id", UserUtils.uniqueUserId)
        userAttributes.put("version_name", "8.13.1")
        return userAttributes
    }

    /**
     * Reads ui_type without an attribute map. "test2A" and "test2B" pick their variants, and any
     * other value, including null, gives LEGACY, as does a disabled flag.
     */
    @JvmStatic
    fun getDealDetailsVariation(): DealDetailsVariation {
        return if (FeatureFlag.DEAL_DETAILS_UI_REVAMP.isFeatureEnabled()) {
            when (ServiceLocator.abTestFramework.getFeatureVariableString(FeatureFlag.DEAL_DETAILS_UI_REVAMP.key, "ui_type")) {
                "test2A" -> DealDetailsVariation.TEST_2A
                "test2B" -> DealDetailsVariation.TEST_2B
                else -> DealDetailsVariation.LEGACY
            }
        } else {
            DealDetailsVariation.LEGACY
        }
    }

    /**
     * True only when the rebrand is active and the variation is either test variant; LEGACY or an
     * inactive rebrand gives false.
     */
    @JvmStatic
    fun showBusinessFocussedDealDetailsScreen(): Boolean {
        return if (isBusinessDetailsRebrandActive()) {
            when (getDealDetailsVariation()) {
                DealDetailsVariation.TEST_2B -> true
                DealDetailsVariation.TEST_2A -> true
                DealDetailsVariation.LEGACY -> false
            }
        } else {
            false
        }
    }

    enum class DealDetailsVariation {
        TEST_2B,
        TEST_2A,
        LEGACY
    }

    @JvmStatic
    fun isBusinessDetailsRebrandActive(): Boolean {
        // A non-null ui_mode value wins, even false over an enabled flag. Only a null value falls
        // back to whether the flag is enabled.
        val optlyBoolean = ServiceLocator.abTestFramework
            .getFeatureVariableBoolean(FeatureFlag.BUSINESS_DETAILS_REBRAND.key, "ui_mode")
        return optlyBoolean ?: FeatureFlag.BUSINESS_DETAILS_REBRAND.isFeatureEnabled()
    }

    @JvmStatic
    fun isCountrySupportedByRWCC(countryCode: String? = null, countryName: String? = null): Boolean {
        // When allStudiosSupport is true the country list is never read.
        if (areAllStudiosSupportedForRWCC()) return true
        val rolloutCountries = getRolloutCountriesForRWCC()
        // Matches are exact, case-sensitive and untrimmed. Example: a list of "US,CA" accepts
        // countryCode "US" or countryName "CA", but " CA" from "US, CA" would not match "CA". Null
        // arguments match nothing.
        return rolloutCountries.contains(countryCode) || rolloutCountries.contains(countryName)
    }

    @JvmStatic
    fun isStudioSupportedByRWCC(studioId: Int? = null): Boolean {
        val fullListOfStudioIdExclusions = getExcludedStudioIdsForRWCC()
        val listOfAllowedStudios = getSupportedStudioIdsForRWCC()
        // A null id becomes an empty string, which the filtered lists can never contain.
        val studioIdStr = studioId?.toString() ?: ""
        // Exclusion wins over inclusion, and an empty allowed list allows every studio not
        // excluded. Example: excluded "7", allowed empty: id 7 gives false and id 8 gives true.
        // With the flag off both lists are empty, so every id, null included, gives true.
        return !fullListOfStudioIdExclusions.contains(studioIdStr) && (listOfAllowedStudios.contains(studioIdStr) || listOfAllowedStudios.isEmpty())
    }

    /**
     * The three list readers return an empty list when the flag is off or the variable is null.
     */
    private fun getRolloutCountriesForRWCC(): List<String> {
        val rolloutCountryList = if (FeatureFlag.RESERVE_WITH_CREDIT_CARD.isFeatureEnabled())
            ServiceLocator.abTestFramework.getFeatureVariableString(FeatureFlag.RESERVE_WITH_CREDIT_CARD.key, "supportedStudioCountries", getAllUserAttributes()) ?: ""
        else ""
        // Splitting an empty string yields one empty entry, and the filter removes it. Example:
        // "US,,CA" gives ["US", "CA"].
        return rolloutCountryList.split(",").filter { it.isNotEmpty() }
    }

    private fun getExcludedStudioIdsForRWCC(): List<String> {
        val excludedStudioIdsList =
            if (FeatureFlag.RESERVE_WITH_CREDIT_CARD.isFeatureEnabled())
                ServiceLocator.abTestFramework.getFeatureVariableString(FeatureFlag.RESERVE_WITH_CREDIT_CARD.key, "excludedStudioIds", getAllUserAttributes()) ?: ""
            else ""
        return excludedStudioIdsList.split(",").filter { it.isNotEmpty() }
    }

    private fun getSupportedStudioIdsForRWCC(): List<String> {
        val supportedStudioIdsList = if (FeatureFlag.RESERVE_WITH_CREDIT_CARD.isFeatureEnabled())
            ServiceLocator.abTestFramework.getFeatureVariableString(FeatureFlag.RESERVE_WITH_CREDIT_CARD.key, "supportedStudioIds", getAllUserAttributes()) ?: ""
            else ""
        return supportedStudioIdsList.split(",").filter { it.isNotEmpty() }
    }

    const val DEFAULT_CLASSPASS_LENGTH = "1 month"

    /**
     * The reserve-with-credit-card booleans here and below all need the flag enabled first. A
     * disabled flag or a null variable gives false.
     */
    fun isValidateCreditCardEnabledForRWCC(): Boolean {
        return if (FeatureFlag.RESERVE_WITH_CREDIT_CARD.isFeatureEnabled()) {
            ServiceLocator.abTestFramework
                .getFeatureVariableBoolean(FeatureFlag.RESERVE_WITH_CREDIT_CARD.key, "shouldValidateCreditCard", getAllUserAttributes())
                ?: false
        } else {
            false
        }
    }

    private fun areAllStudiosSupportedForRWCC(): Boolean {
        return if (FeatureFlag.RESERVE_WITH_CREDIT_CARD.isFeatureEnabled()) {
            ServiceLocator.abTestFramework
                .getFeatureVariableBoolean(FeatureFlag.RESERVE_WITH_CREDIT_CARD.key, "allStudiosSupport", getAllUserAttributes())
                ?: false
        } else {
            false
        }
    }

    fun includeSubscriberCreditCard(): Boolean {
        return if (FeatureFlag.RESERVE_WITH_CREDIT_CARD.isFeatureEnabled()) {
            ServiceLocator.abTestFramework
                .getFeatureVariableBoolean(FeatureFlag.RESERVE_WITH_CREDIT_CARD.key, "includeSubscriberCreditCard", getAllUserAttributes())
                ?: false
        } else {
            false
        }
    }

    fun makeCreditCardOptional(): Boolean {
        return if (FeatureFlag.RESERVE_WITH_CREDIT_CARD.isFeatureEnabled()) {
            ServiceLocator.abTestFramework
                .getFeatureVariableBoolean(FeatureFlag.RESERVE_WITH_CREDIT_CARD.key, "makeCreditCardOptional", getAllUserAttributes())
                ?: false
        } else {
            false
        }
    }

    /**
     * Unlike its neighbours, reads the variable without checking isFeatureEnabled first; only a
     * null value gives false.
     */
    fun supportPercentageBasedFees(): Boolean {
        return ServiceLocator.abTestFramework
            .getFeatureVariableBoolean(FeatureFlag.RESERVE_WITH_CREDIT_CARD.key, "supportPercentageBasedFees", getAllUserAttributes())
            ?: false
    }

    enum class ConfirmationScreenType{
        FULL_SCREEN,
        FULL_SCREEN_WITH_ROKT_ADS
    }

    /**
     * Any value other than the two known strings, including null, and a disabled flag both give
     * FULL_SCREEN.
     */
    private fun getConfirmationScreenType(): ConfirmationScreenType {
        return if (FeatureFlag.ROKT.isFeatureEnabled()) {
            when (ServiceLocator.abTestFramework.getFeatureVariableString(FeatureFlag.ROKT.key, "confirmation_screen", getAllUserAttributes())) {
                "full_screen" -> ConfirmationScreenType.FULL_SCREEN
                "full_screen_with_rokt_ads" -> ConfirmationScreenType.FULL_SCREEN_WITH_ROKT_ADS
                else -> ConfirmationScreenType.FULL_SCREEN
            }
        } else {
            ConfirmationScreenType.FULL_SCREEN
        }
    }

    fun showAdsOnFullScreenConfirmation(): Boolean {
        return getConfirmationScreenType() == ConfirmationScreenType.FULL_SCREEN_WITH_ROKT_ADS
    }

    /**
     * Defaults to 3 when the flag is off or the variable is null.
     */
    fun autoCloseRoktLoaderAfter(): Int {
        return if (FeatureFlag.ROKT.isFeatureEnabled()) {
            // The variable is read as a double and truncated by toInt. Example: 2.9 becomes 2.
            ServiceLocator.abTestFramework.getFeatureVariableDouble(FeatureFlag.ROKT.key, "auto_close_rokt_loader_time", getAllUserAttributes())?.toInt() ?: 3
        }
        else {
            3
        }
    }

    /**
     * With the flag enabled, a null variable gives defaultValue. With it disabled, the result is
     * false.
     */
    private fun getRoktBooleanFeatureVariable(key: String, defaultValue: Boolean): Boolean {
        return if (FeatureFlag.ROKT.isFeatureEnabled()) {
            ServiceLocator.abTestFramework.getFeatureVariableBoolean(FeatureFlag.ROKT.key, key, getAllUserAttributes()) ?: defaultValue
        }
        else {
            false
        }
    }

    /**
     * Passes the attribute map to isFeatureEnabled, unlike the no-argument checks above. Each
     * getAllUserAttributes call builds a new map from the same sources.
     */
    fun getBooleanFeatureVariable(featureFlag: FeatureFlag, variableKey: String, defaultValue: Boolean): Boolean {
        return if (featureFlag.isFeatureEnabled(getAllUserAttributes())) {
            ServiceLocator.abTestFramework.getFeatureVariableBoolean(featureFlag.key, variableKey, getAllUserAttributes()) ?: defaultValue
        }
        else {
            false
        }
    }

    /**
     * Returns defaultValue both when the flag is off and when the variable is null.
     */
    fun getIntFeatureVariable(featureFlag: FeatureFlag, variableKey: String, defaultValue: Int): Int {
        return if (featureFlag.isFeatureEnabled(getAllUserAttributes())) {
            ServiceLocator.abTestFramework.getFeatureVariableInt(featureFlag.key, variableKey, getAllUserAttributes()) ?: defaultValue
        }
        else {
            defaultValue
        }
    }

    fun getDoubleFeatureVariable(featureFlag: FeatureFlag, variableKey: String, defaultValue: Double): Double {
        return if (featureFlag.isFeatureEnabled(getAllUserAttributes())) {
            ServiceLocator.abTestFramework.getFeatureVariableDouble(featureFlag.key, variableKey, getAllUserAttributes()) ?: defaultValue
        }
        else {
            defaultValue
        }
    }

    @JvmStatic
    fun enableRoktLogging(): Boolean {
        return getRoktBooleanFeatureVariable("enable_rokt_logging", false)
    }

    @JvmStatic
    fun initializeRoktSDK(): Boolean {
        return getRoktBooleanFeatureVariable("initialize_rokt_sdk", false)
    }

    @JvmStatic
    fun showAdAfterAttributionSurvey(): Boolean {
        return getRoktBooleanFeatureVariable("show_rokt_ad_after_attribution_survey", false)
    }

    fun trackTemporaryRoktEvents(): Boolean {
        return getRoktBooleanFeatureVariable("track_temporary_events", false)
    }

    fun useRoktSandbox(): Boolean {
        return getRoktBooleanFeatureVariable("use_rokt_sandbox", false)
    }

    @JvmStatic
    fun useVendorAgnosticAdInterface(): Boolean {
        return DevelopmentFlag.DEVELOPMENT_VENDOR_AGNOSTIC_AD_FEATURE.isFeatureEnabled()
    }

    /**
     * The String? equals with ignoreCase gives false for null and accepts "us". Because of
     * short-circuiting, the flag is checked only for US studios.
     */
    fun shouldLogFTCAuditForUSStudio(studioCountryCode: String?): Boolean {
        return studioCountryCode.equals("US", ignoreCase = true) && FeatureFlag.FTC_AUDIT_LOG_SCREENSHOT_CAPTURE.isFeatureEnabled(getAllUserAttributes());
    }

    /**
     * Direct variable reads from here on follow one pattern: no isFeatureEnabled check, the
     * attribute map passed, and a null value replaced by false or another default.
     */
    fun getHomeStandardisationEnabled(): Boolean {
        return ServiceLocator.abTestFramework
            .getFeatureVariableBoolean(FeatureFlag.HOME_SCREEN_STANDARDISATION.key, "home_standardisation_enabled", getAllUserAttributes())
            ?: false
    }

    fun getHomeOrchestrationLayerEnabled(): Boolean {
        return ServiceLocator.abTestFramework
            .getFeatureVariableBoolean(FeatureFlag.HOME_SCREEN_STANDARDISATION.key, "home_orchestration_layer_enabled", getAllUserAttributes())
            ?: false
    }

    fun showConfirmationScreenNewUI(): Boolean {
        return ServiceLocator.abTestFramework
            .getFeatureVariableBoolean(FeatureFlag.CONFIRMATION_SCREEN_NEW_UI.key, "new_ui_enabled", getAllUserAttributes())
            ?: false
    }

    @JvmStatic
    fun showClassScheduleNewUI(): Boolean {
        return ServiceLocator.abTestFramework
            .getFeatureVariableBoolean(FeatureFlag.CLASS_SCHEDULE_UI_REFACTOR.key, "schedule_ui_refactor", getAllUserAttributes())
            ?: false
    }

    fun skipDuplicateBrazeAttributes(): Boolean {
        return ServiceLocator.abTestFramework
            .getFeatureVariableBoolean(FeatureFlag.BRAZE_ATTRIBUTES_CONFIGURATION.key, "skip_duplicate_braze_attributes", getAllUserAttributes())
            ?: false
    }

    /**
     * Falls back to 30 when the variable is null.
     */
    fun getBrazeAttributesCacheClearIntervalDays(): Int {
        return ServiceLocator.abTestFramework
            .getFeatureVariableInt(FeatureFlag.BRAZE_ATTRIBUTES_CONFIGURATION.key, "braze_attributes_cache_clear_interval_days", getAllUserAttributes())
            ?: 30
    }

    fun updateMarketingOptIn(): Boolean {
        return ServiceLocator.abTestFramework
            .getFeatureVariableBoolean(FeatureFlag.BRAZE_ATTRIBUTES_CONFIGURATION.key, "update_marketing_opt_in", getAllUserAttributes())
            ?: false
    }

    fun shouldDisplayNativeNotificationsDialog(): Boolean {
        return ServiceLocator.abTestFramework
            .getFeatureVariableBoolean(FeatureFlag.ANDROID_BRAZE_EVENTS_CONFIGURATION.key, "display_native_notifications_dialog", getAllUserAttributes())
            ?: false
    }

    fun showRefactoredQuickbookForContracts(): Boolean {
        return ServiceLocator.abTestFramework
            .getFeatureVariableBoolean(FeatureFlag.ENABLE_REFACTORED_QUICKBOOK_FOR_CONTRACTS.key, "enable_refactored_quickbook_for_contracts", getAllUserAttributes())
            ?: false
    }

    fun shouldSendBrazeEvents(): Boolean {
        return ServiceLocator.abTestFramework
            .getFeatureVariableBoolean(FeatureFlag.ANDROID_BRAZE_EVENTS_CONFIGURATION.key, "enable_send_events", getAllUserAttributes())
            ?: false
    }

    fun shouldSendBrazeOnlyEvents(): Boolean {
        return ServiceLocator.abTestFramework
            .getFeatureVariableBoolean(FeatureFlag.ANDROID_BRAZE_EVENTS_CONFIGURATION.key, "send_braze_only_events", getAllUserAttributes())
            ?: false
    }

    fun shouldConvertAllMixpanelEventsToBraze(): Boolean {
        return ServiceLocator.abTestFramework
            .getFeatureVariableBoolean(FeatureFlag.ANDROID_BRAZE_EVENTS_CONFIGURATION.key, "convert_all_mixpanel_events_to_braze", getAllUserAttributes())
            ?: false
    }

    fun shouldIncludeArrayProperties(): Boolean {
        return ServiceLocator.abTestFramework
            .getFeatureVariableBoolean(FeatureFlag.ANDROID_BRAZE_EVENTS_CONFIGURATION.key, "include_array_properties", getAllUserAttributes())
            ?: false
    }

    /**
     * The three string getters return the raw configured text, or an empty string when null. No
     * splitting or parsing happens here.
     */
    fun getConvertExactKeyMatchMixpanelEventsToBraze(): String {
        return ServiceLocator.abTestFramework
            .getFeatureVariableString(FeatureFlag.ANDROID_BRAZE_EVENTS_CONFIGURATION.key, "convert_exact_key_match_mixpanel_events_to_braze", getAllUserAttributes())
            ?: ""
    }

    fun getConvertContainsKeyMatchMixpanelEventsToBraze(): String {
        return ServiceLocator.abTestFramework
            .getFeatureVariableString(FeatureFlag.ANDROID_BRAZE_EVENTS_CONFIGURATION.key, "convert_contains_key_match_mixpanel_events_to_braze", getAllUserAttributes())
            ?: ""
    }

    fun getExcludeBrazeEvents(): String {
        return ServiceLocator.abTestFramework
            .getFeatureVariableString(FeatureFlag.ANDROID_BRAZE_EVENTS_CONFIGURATION.key, "exclude_braze_events", getAllUserAttributes())
            ?: ""
    }

    fun showSearchAutoSuggestLogicImprovements(): Boolean {
        return ServiceLocator.abTestFramework
            .getFeatureVariableBoolean(FeatureFlag.SEARCH_AUTO_SUGGEST_LOGIC_IMPROVEMENTS.key, "show_auto_suggest_improvements", getAllUserAttributes())
            ?: false
    }

    fun showRefactoredQuickbookForGiftCard(): Boolean {
        return ServiceLocator.abTestFramework
                .getFeatureVariableBoolean(FeatureFlag.ENABLE_REFACTORED_QUICKBOOK_FOR_GIFT_CARD.key, "enable_refactored_quickbook_for_gift_card", getAllUserAttributes())
                ?: false
    }

    @JvmStatic
    fun showRefactoredQuickbookForPass(): Boolean {
        return ServiceLocator.abTestFramework
                .getFeatureVariableBoolean(FeatureFlag.ENABLE_REFACTORED_QUICKBOOK_FOR_PASS.key, "enable_refactored_quickbook_for_pass", getAllUserAttributes())
                ?: false
    }

    @JvmStatic
    fun showRefactoredQuickbookForIntroOffer(): Boolean {
        return ServiceLocator.abTestFramework
            .getFeatureVariableBoolean(FeatureFlag.ENABLE_REFACTORED_QUICKBOOK_FOR_INTRO_OFFER.key, "enable_refactored_quickbook_for_intro_offer", getAllUserAttributes())
            ?: false
    }

    @JvmStatic
    fun showRefactoredQuickbookForAppointment(): Boolean {
        return ServiceLocator.abTestFramework
            .getFeatureVariableBoolean(FeatureFlag.ENABLE_REFACTORED_QUICKBOOK_FOR_APPOINTMENT.key, "enable_refactored_quickbook_for_appointment", getAllUserAttributes())
            ?: false
    }

    @JvmStatic
    fun showRefactoredQuickbookForClass(): Boolean {
        return ServiceLocator.abTestFramework
            .getFeatureVariableBoolean(FeatureFlag.ENABLE_REFACTORED_QUICKBOOK_FOR_CLASS.key, "enable_refactored_quickbook_for_class", getAllUserAttributes())
            ?: false
    }

    @JvmStatic
    fun showRefactoredClassDetailsScreen(): Boolean {
        return ServiceLocator.abTestFramework
            .getFeatureVariableBoolean(FeatureFlag.ENABLE_REFACTORED_CLASS_DETAILS_SCREEN.key, "enable_refactored_class_details_screen", getAllUserAttributes())
            ?: false
    }

    @JvmStatic
    fun scaAuthCompletionStrategyEnabled(): Boolean {
        return ServiceLocator.abTestFramework
            .getFeatureVariableBoolean(FeatureFlag.ENABLE_SCA_AUTH_COMPLETION_STRATEGY.key, "enable_sca_auth_completion_strategy", getAllUserAttributes())
            ?: false
    }

    /**
     * Fallbacks for the three cart polling getters below, used only when the framework returns
     * null for the matching variable; the names mark them as seconds and a count.
     */
    private const val DEFAULT_CART_POLLING_INITIAL_DELAY_SECS = 5
    private const val DEFAULT_CART_POLLING_RETRY_DELAY_SECS = 3
    private const val DEFAULT_CART_POLLING_MAX_RETRY_COUNT = 80

    /**
     * The polling getters share the flag key with scaAuthCompletionStrategyEnabled and do not
     * require it to be enabled.
     */
    @JvmStatic
    fun getCartPollingInitialDelaySeconds(): Int {
        return ServiceLocator.abTestFramework
            .getFeatureVariableInt(FeatureFlag.ENABLE_SCA_AUTH_COMPLETION_STRATEGY.key, "initial_delay_interval", getAllUserAttributes())
            ?: DEFAULT_CART_POLLING_INITIAL_DELAY_SECS
    }

    @JvmStatic
    fun getCartPollingRetryDelaySeconds(): Int {
        return ServiceLocator.abTestFramework
            .getFeatureVariableInt(FeatureFlag.ENABLE_SCA_AUTH_COMPLETION_STRATEGY.key, "retry_delay_interval", getAllUserAttributes())
            ?: DEFAULT_CART_POLLING_RETRY_DELAY_SECS
    }

    @JvmStatic
    fun getCartPollingMaxRetryCount(): Int {
        return ServiceLocator.abTestFramework
            .getFeatureVariableInt(FeatureFlag.ENABLE_SCA_AUTH_COMPLETION_STRATEGY.key, "max_retry_count", getAllUserAttributes())
            ?: DEFAULT_CART_POLLING_MAX_RETRY_COUNT
    }

    @JvmStatic
    fun showBookingConfirmationFromUpcoming(): Boolean {
        return ServiceLocator.abTestFramework
            .getFeatureVariableBoolean(FeatureFlag.UPCOMING_SCHEDULE_REDIRECTION_TO_CONFIRMATION_SCREEN.key, "enable_upcoming_schedule_redirection_to_confirmation_screen", getAllUserAttributes())
            ?: false
    }

    @JvmStatic
    fun showConfirmationScreenForBookedClasses(): Boolean {
        return ServiceLocator.abTestFramework
            .getFeatureVariableBoolean(FeatureFlag.BOOKED_CLASSES_REDIRECTION_TO_CONFIRMATION_SCREEN.key, "enable_booked_classes_redirection_to_confirmation_screen", getAllUserAttributes())
            ?: false
    }

    @JvmStatic
    fun showConfirmationScreenForBookedClassesV2(): Boolean {
        return ServiceLocator.abTestFramework
            .getFeatureVariableBoolean(FeatureFlag.BOOKED_CLASSES_REDIRECTION_TO_CONFIRMATION_SCREEN_V2.key, "enable_booked_classes_redirection_to_confirmation_screen_v2", getAllUserAttributes())
            ?: false
    }

    @JvmStatic
    fun checkoutEnhancementEnabled(): Boolean {
        return ServiceLocator.abTestFramework
            .getFeatureVariableBoolean(FeatureFlag.CHECKOUT_ENHANCEMENTS.key, "enable_checkout_enhancements", getAllUserAttributes())
            ?: false
    }
    @JvmStatic
    fun dynamicPricingEnhancementEnabled(): Boolean {
        return ServiceLocator.abTestFramework
            .getFeatureVariableBoolean(FeatureFlag.DYNAMIC_PRICING_ENHANCEMENTS.key, "enable_dynamic_pricing_enhancements", getAllUserAttributes())
            ?: false
    }

    @JvmStatic
    fun enableClientFormHandling(): Boolean {
        return ServiceLocator.abTestFramework
            .getFeatureVariableBoolean(FeatureFlag.ENABLE_CLIENT_FORMS_HANDLING.key, "enable_client_form_handling", getAllUserAttributes())
            ?: false
    }

    @JvmStatic
    fun enableConsentManagementWithPrivacyChoiceUpdates(): Boolean {
        return ServiceLocator.abTestFramework
            .getFeatureVariableBoolean(FeatureFlag.ENABLE_CONSENT_MANAGEMENT_WITH_PRIVACY_CHOICE_UPDATES.key, "enable_consent_management_with_privacy_choice_updates", getAllUserAttributes())
            ?: false
    }

    @JvmStatic
    fun disableLocationCheckBeforeLastMinuteOfferCheck(): Boolean {
        return ServiceLocator.abTestFramework
            .getFeatureVariableBoolean(FeatureFlag.DISABLE_LOCATION_CHECK_FOR_LAST_MINUTE_OFFERS.key, "disable_location_check_for_last_minute_offers", getAllUserAttributes())
            ?: false
    }

    @JvmStatic
    fun enableCalendarSyncFixes(): Boolean {
        return ServiceLocator.abTestFramework
            .getFeatureVariableBoolean(FeatureFlag.ENABLE_CALENDAR_SYNC_FIXES.key, "enable_calendar_sync_fixes", getAllUserAttributes())
            ?: false
    }

    @JvmStatic
    fun enableNewQuickBookDialogMessaging(): Boolean {
        return ServiceLocator.abTestFramework
            .getFeatureVariableBoolean(FeatureFlag.ENABLE_NEW_QUICK_BOOK_DIALOG_MESSAGING.key, "enable_new_quick_book_dialog_messaging", getAllUserAttributes())
            ?: false
    }

    // Fee is price * percent, kept within MIN/MAX_SERVICE_FEE, then within floor and ceil.
    fun calcServiceFee(
        price: Double,
        percent: Double,
        floor: Double,
        ceil: Double
    ): Double {
        // A zero price returns 0.0 before the bounds are applied.
        if (price == 0.0) return 0.0
        val fee = price * percent
        // Branch order matters: the fixed bounds are checked first, then floor, then ceil.
        // Example: price 40, percent 0.05 gives 2.0, so with floor 1.0 and ceil 3.0 it returns
        // 2.0. Price 200 gives 10.0, which returns 5.0 whatever floor and ceil hold. With floor
        // 1.0, a fee of 0.5 returns 1.0.
        return when {
            fee < MIN_SERVICE_FEE -> MIN_SERVICE_FEE
            fee > MAX_SERVICE_FEE -> MAX_SERVICE_FEE
            fee < floor -> floor
            // A fee equal to ceil falls to the else branch and returns ceil.
            fee < ceil -> fee
            else -> ceil
        }
    }
}
