/*
 * Holds family-account status plus the selected member's nullable id and name.
 */
package com.lorrenor.featurecheckout.application.familyaccount.usecase

data class FetchFamilyAccountDetailsOutput(
    val isFamilyAccountType: Boolean,
    val selectedFamilyMemberId: String?,
    val selectedFamilyMemberName: String?
)
