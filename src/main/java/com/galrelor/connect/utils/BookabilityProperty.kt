package com.galrelor.connect.utils

/**
 * A free key and text value, for checkout performance properties.
 */
class BookabilityProperty(key: String, value: String) : BreadcrumbsDataLayerValue(key, value)
