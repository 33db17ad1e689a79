/*
 * Groups the phone number and liability release requirements a user must satisfy first.
 */
package com.galrelor.prerequisite

data class PrerequisiteFieldsStatus(
    val requirePhoneNumber: RequirePhoneNumber,
    val requireLiabilityRelease: RequireLiabilityRelease
) {
    /**
     * True if either requirement is set; an instance from notRequired() returns false.
     */
    fun requireSomething(): Boolean = requirePhoneNumber.required || requireLiabilityRelease.required

    companion object {
        fun notRequired() = PrerequisiteFieldsStatus(
            RequirePhoneNumber(required = false),
            RequireLiabilityRelease(required = false)
        )
    }
}
