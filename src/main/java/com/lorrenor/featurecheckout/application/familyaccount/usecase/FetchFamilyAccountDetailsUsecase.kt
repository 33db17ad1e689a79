/*
 * Reports whether the user has a family account and, only when it does, adds the selected member's
 * id and name.
 */
package com.lorrenor.featurecheckout.application.familyaccount.usecase

import com.lorrenor.featurecheckout.application.ExceptionMapper
import com.lorrenor.featurecheckout.application.user.UserRepository
import javax.inject.Inject

class FetchFamilyAccountDetailsUsecase @Inject constructor(
    private val userRepository: UserRepository,
) : ExceptionMapper() {
    /**
     * Every repository call runs inside mapAnyExceptionToMBException, inherited from
     * ExceptionMapper.
     */
    suspend operator fun invoke(): FetchFamilyAccountDetailsOutput =
        mapAnyExceptionToMBException {
            // Read once and reused, so both lookups agree; non-family accounts get null id and
            // name without either getter being called.
            val isFamilyAccountType = userRepository.isFamilyAccountType()
            FetchFamilyAccountDetailsOutput(
                isFamilyAccountType,
                selectedFamilyMemberId = if (isFamilyAccountType) userRepository.getSelectedFamilyMemberId() else null,
                selectedFamilyMemberName = if (isFamilyAccountType) userRepository.getSelectedFamilyMemberName() else null
            )
        }
}
