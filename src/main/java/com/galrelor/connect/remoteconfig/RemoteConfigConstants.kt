/*
 * Names the Firebase Remote Config parameter keys read elsewhere, along with a few fixed defaults
 * used with them.
 */
package com.galrelor.connect.remoteconfig

internal const val DISCO_API_VARIABLE_KEY = "disco_api_key"
internal const val TERMS_OF_USE_CONSUMER_AGREEMENT_URL_KEY = "consumer_agreement_url_key"
internal const val PRIVACY_PREFERENCES_URL_KEY = "privacy_preferences_url_key"


internal const val ROKT_TAG_ID_KEY = "rokt_tag_id"
// Remote Config parameter value will be used for location autocomplete requests' debounce time
internal const val AUTO_COMPLETE_DEBOUNCE_TIME_VARIABLE_KEY = "auto_complete_debounce_time_variable_key"
/**
 * RemoteConfigHelper reads this key as a long and uses the value only when it is greater than
 * zero.
 */
internal const val TABLET_SIZE_THRESHOLD = "tablet_size_threshold"
internal const val AUTO_COMPLETE_MIN_CHAR_VARIABLE_KEY = "auto_complete_min_char_variable_key"
internal const val AUTO_SUGGEST_SORT_VARIABLE_DEFAULT_VALUE = "-score,distance"
/**
 * Evaluates to 3600 seconds, that is, one hour.
 */
internal const val MINIMUM_FETCH_INTERVAL_SECONDS = 60 * 60
