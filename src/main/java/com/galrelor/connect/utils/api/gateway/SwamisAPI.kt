package com.galrelor.connect.utils.api.gateway

/**
 * Names and values pair up: the target param takes the target value, the type param takes the type
 * value.
 */
private const val FILTER_REQUEST_TARGET_QUERY_PARAM = "filter.request_target"
private const val FILTER_REQUEST_TARGET_QUERY_VALUE = "PreferencesPage"
private const val FILTER_REQUEST_TYPE_QUERY_PARAM = "filter.request_type"
private const val FILTER_REQUEST_TYPE_QUERY_VALUE = "MbUserPreferencesPage"
