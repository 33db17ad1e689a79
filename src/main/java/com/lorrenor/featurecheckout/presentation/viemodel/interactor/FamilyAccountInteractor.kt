/*
 * Contract for reading and changing the selected family member during checkout, with a reset to
 * primary.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor

interface FamilyAccountInteractor {
    suspend fun getSelectedFamilyMemberId(): String?
    suspend fun setSelectedFamilyMember(memberId: String?, memberName: String?)
    fun resetSelectedFamilyMemberToPrimary()
}
