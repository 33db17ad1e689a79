/*
 * Builds the property maps that are merged into analytics events. Base properties come from stored
 * preferences (indicator location, search algorithms and engines), the current auth user, the
 * advertising ID and the common metadata. Experiment properties come from A/B flag lookups.
 * getAllGlobalProperties merges the two sets, with experiment keys winning, and drops null values.
 * Nothing is cached, so every call re-reads all of these sources.
 */
package com.galrelor.connect.utils.analytics

import com.galrelor.connect.analytics.getCommonAnalyticsMetadata
import com.galrelor.connect.utils.AdvertisingIDHelper
import com.galrelor.connect.utils.SharedPreferencesUtils
import com.galrelor.connect.utils.toUserLocationMap
import com.galrelor.data.services.MBAuth
import com.galrelor.data.services.locator.ServiceLocator
import com.galrelor.framework.abvariant.ABHelperUtils

/**
 * The object holds no state of its own. Each getter rebuilds its map from the current preferences,
 * auth and A/B state, so the result reflects the moment of the call.
 */
object AnalyticsGlobalPropertiesManager {

    /**
     * Get all global properties: base + experiment-specific ones
     */
    fun getAllGlobalProperties(): Map<String, Any> {
        // Map plus keeps the right-hand value on a duplicate key, so an experiment property
        // replaces a base property with the same name. Null values are dropped.
        return (getBaseGlobalProperties() + getExperimentGlobalProperties()).mapNotNull { (k, v) -> v?.let { k to it } }.toMap()
    }
    
    /**
     * Base global properties that are needed for both Mixpanel and Braze
     */
    fun getBaseGlobalProperties(): Map<String, Any> {
        // The stored location is turned into a map once and used twice: as user_location, and as
        // the fallback country for a logged-in user.
        val indicatorLocation =
            SharedPreferencesUtils.getGlobalIndicatorLocation()

        val locationMap = indicatorLocation.toUserLocationMap()
        // Without a user this is an empty map, not null, so logged_in_user is always present. Only
        // top-level nulls are filtered later, so a null user_country (no user country and no
        // location country) stays inside this nested map.
        val loggedInUserMap = MBAuth.getUser()?.let {
            mapOf(
                "universal_id" to (it.identityUserId ?: ""),
                "user_country" to (it.country ?: locationMap["country"]),
                "user_id" to it.id
            )
        }.orEmpty()

        val searchEngineAndAlgorithmProperties = getSearchEngineAndAlgorithmProperties()
        
        // Later maps win on duplicate keys. If getCommonAnalyticsMetadata returns a key such as
        // "app", it overrides the fixed value here, and the fixed values in turn override the
        // search properties. For a guest with no user, is_verified is false and device_id falls
        // back to "" when no ad ID is known.
        return (searchEngineAndAlgorithmProperties + mapOf(
            "app" to "lorrenor_app",
            "is_logged_in" to !MBAuth.isGuestUser(),
            "is_verified" to (MBAuth.getUser()?.isVerified ?: false ),
            "logged_in_user" to loggedInUserMap,
            "user_location" to locationMap,
            "device_id" to (AdvertisingIDHelper.deviceAdId ?: "")
        ) + getCommonAnalyticsMetadata()).mapNotNull { (k, v) -> v?.let { k to it } }.toMap()
    }
    
    /**
     * Experiment-specific global properties - only for Mixpanel
     */
    private fun getExperimentGlobalProperties(): Map<String, Any?> {
        // Values are nullable here and are only dropped in getAllGlobalProperties. Because of
        // this, an experiment key with a null value does not hide the base property of the same
        // name.
        return mapOf(
            "experiments" to ServiceLocator.abTestFramework.getRunningExperimentsWithVariations(),
            "should_validate_credit_card" to ABHelperUtils.isValidateCreditCardEnabledForRWCC(),
            "schedule_ui_refactor" to ABHelperUtils.showClassScheduleNewUI(),
            "home_standardisation_enabled" to ABHelperUtils.getHomeStandardisationEnabled(),
            "home_orchestration_layer_enabled" to ABHelperUtils.getHomeOrchestrationLayerEnabled(),
            "enable_refactored_quickbook_for_contracts" to ABHelperUtils.showRefactoredQuickbookForContracts(),
            "enable_refactored_quickbook_for_gift_card" to ABHelperUtils.showRefactoredQuickbookForGiftCard(),
            "show_auto_suggest_improvements" to ABHelperUtils.showSearchAutoSuggestLogicImprovements(),
            "enable_refactored_quickbook_for_intro_offer" to ABHelperUtils.showRefactoredQuickbookForIntroOffer(),
            "enable_refactored_quickbook_for_pass" to ABHelperUtils.showRefactoredQuickbookForPass(),
            "enable_refactored_quickbook_for_appointment" to ABHelperUtils.showRefactoredQuickbookForAppointment(),
            "enable_refactored_quickbook_for_class" to ABHelperUtils.showRefactoredQuickbookForClass(),
            "enable_checkout_enhancements" to ABHelperUtils.checkoutEnhancementEnabled(),
            "enable_upcoming_schedule_redirection_to_confirmation_screen" to ABHelperUtils.showBookingConfirmationFromUpcoming(),
            "enable_client_form_handling" to ABHelperUtils.enableClientFormHandling(),
            "enable_consent_management_with_privacy_choice_updates" to ABHelperUtils.enableConsentManagementWithPrivacyChoiceUpdates(),
            "enable_new_quick_book_dialog_messaging" to ABHelperUtils.enableNewQuickBookDialogMessaging()
        )
    }
    
    /**
     * All four keys are always present. Their values come straight from preferences without any
     * filtering.
     */
    private fun getSearchEngineAndAlgorithmProperties(): Map<String, String> {
        return mapOf(
            "class_algorithm" to SharedPreferencesUtils.getAlgorithmUsedInClassTimes(),
            "location_algorithm" to SharedPreferencesUtils.getAlgorithmUsedInLocations(),
            "class_search_engine" to SharedPreferencesUtils.getSearchEngineUsedInClassTimes(),
            "location_search_engine" to SharedPreferencesUtils.getSearchEngineUsedInLocations()
        )
    }
}
