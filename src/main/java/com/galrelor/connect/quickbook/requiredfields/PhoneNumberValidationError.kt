/*
 * Reasons a phone number fails checks: required but empty, absent, or wrong length.
 */
package com.galrelor.connect.quickbook.requiredfields

enum class PhoneNumberValidationError {
    RequiredButEmpty,
    NoneProvided,
    InvalidLength
}
