/*
 * Adjusts the prerequisite status that DefaultPrerequisiteHandler produces for a class booking,
 * changing only the phone number requirement. It applies the same rule as
 * ClassBookingInitializer.buildInteractorData, so the starting state and later refreshes agree.
 * The rule checks the booking's waitlist flag from the current state rather than from the param.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.classbooking

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled
import com.lorrenor.featurecheckout.application.prerequisite.usecase.GetPrerequisiteUseCase
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl.DefaultPrerequisiteHandler
import com.galrelor.prerequisite.PrerequisiteFieldsStatus
import com.galrelor.prerequisite.RequirePhoneNumber
import javax.inject.Inject

class ClassBookingPrerequisiteHandler @Inject constructor(
    private val checkoutEnhancementEnabled: CheckoutEnhancementEnabled,
    getPrerequisiteUseCase: GetPrerequisiteUseCase,
    legacyHandler: LegacyHandler
) : DefaultPrerequisiteHandler<CheckoutParam.ClassBooking, CheckoutInteractorState.ClassBooking>(
    getPrerequisiteUseCase,
    legacyHandler,
    checkoutEnhancementEnabled
) {
    /**
     * Called with the status computed by the base handler. The result replaces that status.
     */
    override fun doAfterPreRequisiteStatus(
        status: PrerequisiteFieldsStatus,
        param: CheckoutParam.ClassBooking,
        data: CheckoutInteractorState.ClassBooking
    ): PrerequisiteFieldsStatus {
        val requirePhoneNumber = if (checkoutEnhancementEnabled()) {
            // Example: a waitlisted booking with status required=true gives true. A booking that
            // is not waitlisted gives false even when the status asks for a phone number. A null
            // classBooking gives null == true, which is false.
            val phoneNumberRequired = data.classBooking?.isWaitList == true && status.requirePhoneNumber.required
            // cantSkipPhoneNumber is forced to false whenever the enhancement is on.
            RequirePhoneNumber(
                required = phoneNumberRequired,
                cantSkipPhoneNumber = false
            )
        } else status.requirePhoneNumber
        // Every field other than requirePhoneNumber passes through unchanged. With the enhancement
        // off, the status is returned with the same phone requirement it came in with.
        return status.copy(requirePhoneNumber = requirePhoneNumber)
    }
}
