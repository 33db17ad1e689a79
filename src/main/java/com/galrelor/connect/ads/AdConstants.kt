/*
 * Holds the string constants shared by the ad layer: vendor names, log tags, log and error
 * messages, interaction type keys, fallback placement IDs and parameter keys.
 */
package com.galrelor.connect.ads

/**
 * Constants used throughout the Ad layer
 */
object AdConstants {

    // Vendor Names
    const val VENDOR_NAME_DISCO = "Disco"
    /**
     * AdDisplayConfigurationFactory.createConfiguration lowercases both these names and the
     * caller's vendor name before matching, so "ROKT" or "rokt" selects the Rokt branch just like
     * "Rokt".
     */
    const val VENDOR_NAME_ROKT = "Rokt"
    /**
     * The factory's vendor switch has no case for this value, so passing it falls to the else
     * branch, which logs an error and returns null.
     */
    const val VENDOR_NAME_NONE = "none"

    // Log tags and generic messages
    const val DISCO_AD_VENDOR_TAG = "DiscoAdVendor"
    const val DISCO_EXTENSION_TAG = "DiscoExtension"
    const val ROKT_EXTENSION_TAG = "RoktExtension"
    const val UNKNOWN_ERROR_MESSAGE = "Unknown error"

    // Disco Error Messages
    const val DISCO_SDK_NOT_INITIALIZED_ERROR = "SDK not initialized"
    const val DISCO_EXECUTE_ERROR = "Error executing Disco Ad"
    const val DISCO_AD_DISPLAY_ERROR = "Error displaying Disco ad"
    const val DISCO_CANNOT_DISPLAY_AD = "Cannot display ad: Disco SDK not initialized"

    // Disco Initialization Messages
    const val DISCO_SDK_INIT_START = "Starting Disco SDK initialization - placeholder implementation"
    const val DISCO_API_KEY_EMPTY = "Disco API key is empty"
    const val DISCO_SDK_INIT_SUCCESS = "Disco SDK initialized successfully (placeholder)"
    const val DISCO_SDK_INIT_FAILED = "Failed to initialize Disco SDK"
    /**
     * Ends in ": " so the placement ID can be appended directly when logging.
     */
    const val DISCO_AD_DISPLAY_START = "Displaying Disco ad with placementId: "
    const val DISCO_SDK_NOT_INITIALIZED = "Disco SDK not initialized"

    // Interaction Types
    const val INTERACTION_TYPE_FIRST_POSITIVE_ENGAGEMENT = "first_positive_engagement"
    const val INTERACTION_TYPE_POSITIVE_ENGAGEMENT = "positive_engagement"
    const val INTERACTION_TYPE_OFFER_ENGAGEMENT = "offer_engagement"
    const val INTERACTION_TYPE_CLICK = "click"
    const val INTERACTION_TYPE_INTERACTIVE = "interactive"

    // Placement IDs
    const val UNKNOWN_PLACEMENT_ID = "unknown"
    const val PLACEMENT_FAILURE_ERROR = "NA"

    // Placeholder placement IDs for vendor initialization
    const val ROKT_VENDOR_INIT_PLACEMENT_ID = "rokt_vendor_init"
    const val DISCO_VENDOR_INIT_PLACEMENT_ID = "disco_vendor_init"

    // Parameter Keys
    const val PLACEMENT_ID_KEY = "placementId"
}
