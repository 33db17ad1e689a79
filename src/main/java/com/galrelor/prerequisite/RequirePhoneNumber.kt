/*
 * Says whether a phone number is required and whether it can be skipped.
 */
package com.galrelor.prerequisite

data class RequirePhoneNumber(
    val required: Boolean = false,
    val cantSkipPhoneNumber: Boolean = false
)
