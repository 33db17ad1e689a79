/*
 * Forwards checkout family-account actions to the FamilyAccountInteractor, which owns the
 * selection state. A click emits navigation to the selection dialog seeded with the current member
 * id, the dialog's choice returns through handleFamilyMemberSelected, and a reset restores the
 * primary member.
 */
package com.lorrenor.featurecheckout.presentation.viemodel

import com.lorrenor.featurecheckout.presentation.uistate.CheckoutSideEffect
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.FamilyAccountInteractor

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableSharedFlow

class CheckoutVMFamilyAccountHandler @Inject constructor() {

    suspend fun onFamilyAccountClick(
        familyAccountInteractor: FamilyAccountInteractor,
        sideEffectFlow: MutableSharedFlow<CheckoutSideEffect>,
    ) {
        sideEffectFlow.emit(
            CheckoutSideEffect.Navigation.ToFamilyAccountSelectionDialog(
                familyAccountInteractor.getSelectedFamilyMemberId()
            ),
        )
    }

    fun resetFamilyMemberSelection(familyAccountInteractor: FamilyAccountInteractor) {
        familyAccountInteractor.resetSelectedFamilyMemberToPrimary()
    }

    /**
     * memberId and memberName are passed through unchanged, nulls included.
     */
    suspend fun handleFamilyMemberSelected(
        familyAccountInteractor: FamilyAccountInteractor,
        memberId: String?,
        memberName: String?
    ) {
        familyAccountInteractor.setSelectedFamilyMember(memberId, memberName)
    }
}
