/*
 * Pairs a required flag with liability release content that defaults to empty.
 */
package com.galrelor.prerequisite

data class RequireLiabilityRelease(
    val required: Boolean = false,
    val liabilityRelease: LiabilityRelease = LiabilityRelease()
)
