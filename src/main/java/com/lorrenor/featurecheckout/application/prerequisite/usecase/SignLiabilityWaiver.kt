/*
 * Signs the liability waiver for a studio location through the required-fields repository and
 * returns its Boolean result, with any exception thrown along the way passed through the inherited
 * mapAnyExceptionToMBException wrapper.
 */
package com.lorrenor.featurecheckout.application.prerequisite.usecase

import com.lorrenor.featurecheckout.application.ExceptionMapper
import com.lorrenor.featurecheckout.application.prerequisite.repository.RequiredFieldsRepository
import com.galrelor.commondomain.StudioLocation

import javax.inject.Inject

class SignLiabilityWaiver @Inject constructor(
    private val requiredFieldsRepository: RequiredFieldsRepository
) : ExceptionMapper() {

    suspend operator fun invoke(studioLocation: StudioLocation): Boolean =
        mapAnyExceptionToMBException { requiredFieldsRepository.signLiabilityWavier(studioLocation) }

}
