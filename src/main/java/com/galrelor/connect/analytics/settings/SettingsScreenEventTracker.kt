/*
 * Sends settings screen analytics to the tracker held by AnalyticsLocator. A screen view becomes
 * one Event named settings of type ScreenViewed, with metadata built by SettingsMenuViewedEvent.
 * Each public click function passes its own fixed button key to trackSettingsMenuClick, which
 * sends a Click event named by that key with the origin view fixed to OriginView.SETTINGS. The
 * JvmName annotation gives Java callers a SettingsScreenEventTracker class on which to call these
 * top-level functions.
 */
@file:JvmName("SettingsScreenEventTracker")

package com.galrelor.connect.analytics.settings

import com.galrelor.analytics.Event
import com.galrelor.analytics.EventType
import com.galrelor.connect.analytics.OriginComponent
import com.galrelor.connect.analytics.OriginView
import com.galrelor.connect.analytics.filterNullValues
import com.galrelor.connect.utils.analytics.AnalyticsLocator

/**
 * Used only as the screen-view event name; click events are named by their button key instead.
 */
private const val SETTINGS = "settings"

/**
 * originComponent is non-null here even though SettingsMenuViewedEvent accepts null, so callers
 * must always pass one.
 */
fun trackSettingScreenViewed(originView: OriginView, originComponent: OriginComponent) {
    val map = SettingsMenuViewedEvent(originView, originComponent).toMetaData()
    AnalyticsLocator.analyticsTracker
        .track(Event(SETTINGS, EventType.ScreenViewed, map.filterNullValues()))
}

fun trackContactUsButtonClick() {
    trackSettingsMenuClick("contact_us_button")
}

fun trackManageOrCancelContractButtonClick() {
    trackSettingsMenuClick("manage_or_cancel_contract_button")
}

fun trackAccountButtonClick() {
    trackSettingsMenuClick("account_button")
}

fun trackWalletButtonClick() {
    trackSettingsMenuClick("wallet_button")
}

fun trackIntegrationButtonClick() {
    trackSettingsMenuClick("integrations_button")
}

fun trackCalendarSyncingButtonClick() {
    trackSettingsMenuClick("calendar_syncing_button")
}

fun trackManageFamilyAccountButtonClick() {
    trackSettingsMenuClick("manage_family_accounts_button")
}

fun trackNotificationButtonClick() {
    trackSettingsMenuClick("notifications_button")
}

fun trackLogoutButtonClick() {
    trackSettingsMenuClick("logout_button")
}

fun tracDistanceButtonClick() {
    trackSettingsMenuClick("distance_button")
}

fun trackShareLorrenorButtonClick() {
    trackSettingsMenuClick("share_lorrenor_button")
}

fun trackTellUsWhatYouThinkButtonClick() {
    trackSettingsMenuClick("tell_us_what_you_think_button")
}

fun trackTermsOfUseButtonClick() {
    trackSettingsMenuClick("terms_of_use_button")
}

fun trackFaqButtonClick() {
    trackSettingsMenuClick("faq_button")
}

fun trackDataPreferenceButtonClick() {
    trackSettingsMenuClick("data_preferences_button")
}

fun trackPrivacyPolicyButtonClick() {
    trackSettingsMenuClick("privacy_policy_button")
}

fun trackMoreButtonClick() {
    trackSettingsMenuClick("more_button")
}

/**
 * The metadata is identical for every button, so only the event name tells the clicks apart.
 */
private fun trackSettingsMenuClick(key: String) {
    val map = SettingsMenuInteractedEvent(OriginView.SETTINGS).getMetadata().filterNullValues()
    AnalyticsLocator.analyticsTracker
        .track(Event(key, EventType.Click, map))
}
