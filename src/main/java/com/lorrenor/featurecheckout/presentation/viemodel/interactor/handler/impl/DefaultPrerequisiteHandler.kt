/*
 * Refreshes the prerequisite fields of a checkout state after a prerequisite step ends. It fetches
 * the current prerequisite status for the param's studio and merges it into the state through
 * updateWithPrerequisite. Both paths first reset the legacy ignore-liability flag when the
 * existing state needs a liability release. On cancel, the fetched phone requirement is kept
 * unless the enhancement flag is on. On okay, the phone requirement is always cleared and only the
 * fetched liability requirement is kept.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl

import com.lorrenor.featurecheckout.application.CheckoutEnhancementEnabled
import com.lorrenor.featurecheckout.application.prerequisite.usecase.GetPrerequisiteUseCase
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.PreRequisiteHandler
import com.galrelor.prerequisite.PrerequisiteFieldsStatus
import com.galrelor.prerequisite.RequirePhoneNumber
import javax.inject.Inject

open class DefaultPrerequisiteHandler<P : CheckoutParam, D : CheckoutInteractorState> @Inject constructor(
    private val getPrerequisiteUseCase: GetPrerequisiteUseCase,
    private val legacyHandler: LegacyHandler,
    private val checkoutEnhancementEnabled: CheckoutEnhancementEnabled
) : PreRequisiteHandler<P, D> {

    override suspend fun handleCancelled(param: P, data: D): D {
        // This checks the status already in the state, not the freshly fetched one.
        if (data.preRequisiteStatus.requireLiabilityRelease.required) {
            legacyHandler.setIgnoreLiability(false)
        }
        return getPrerequisiteUseCase(param.studio)
            .let { data.updateWithPrerequisite(doAfterPreRequisiteStatus(it, param, data)) }
    }

    override suspend fun handleOkayState(param: P, data: D): D {
        if (data.preRequisiteStatus.requireLiabilityRelease.required) {
            legacyHandler.setIgnoreLiability(false)
        }
        return getPrerequisiteUseCase(param.studio)
            .let {
                data.updateWithPrerequisite(
                    PrerequisiteFieldsStatus(
                        requirePhoneNumber = RequirePhoneNumber(false, false),
                        requireLiabilityRelease = it.requireLiabilityRelease
                    )
                )
            }
    }

    /**
     * This is an open hook for the cancel path. By default, when checkoutEnhancementEnabled
     * returns true, the phone requirement becomes RequirePhoneNumber(false, false); otherwise the
     * fetched requirement is passed through unchanged.
     */
    protected open fun doAfterPreRequisiteStatus(
        status: PrerequisiteFieldsStatus,
        param: P,
        data: D
    ) = status.copy(requirePhoneNumber =
    if (checkoutEnhancementEnabled()) RequirePhoneNumber(false, false) else status.requirePhoneNumber)
}
