package com.galrelor.connect.tealium

/**
 * A wrapper for dataLayer values. Each value describes the key which is used in the data layer
 * along with the value of that field.
 *
 * @param fieldKey - the key String the field will be hashed to in the data layer
 *
 * @param value - the field's value
 */
sealed class TealiumDataLayerValue(val fieldKey: String, val value: Any?)
