/*
 * Supplies shared APM behaviour for checkout handlers. APM options are hidden when the order total
 * compares equal to zero; compareTo ignores scale, so 0.00 counts as zero, while BigDecimal equals
 * would not match it. Failure and Timeout are reported to the subclass through doOnApmError,
 * carrying the FTC-terms flag and the payment method name, and then yield NoAction. Canceled
 * yields ShowCancelledDialog.
 */
package com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.impl

import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.uistate.BottomCtaUI
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.ApmFailureType
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorResult
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.CheckoutInteractorState
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.handler.ApmHandler
import java.math.BigDecimal

/**
 * Leaves getApmEventProperties and doOnApmError to subclasses.
 */
abstract class DefaultApmHandler<in T : CheckoutParam, S : CheckoutInteractorState>: ApmHandler<T, S> {

    /**
     * Hook that handleApmFailure calls before it returns, for Failure and Timeout alone.
     */
    abstract fun doOnApmError(type: BottomCtaUI.ApmError)

    // APMs are hidden when the order total is zero (or missing)
    override fun shouldHideAllApm(data: S): Boolean =
        (data.order.total.total ?: BigDecimal.ZERO).compareTo(BigDecimal.ZERO) == 0

    override suspend fun handleApmFailure(
        param: T,
        data: S,
        failureType: ApmFailureType
    ): CheckoutInteractorResult.ApmFailureResult {
        when (failureType) {
            ApmFailureType.Failure -> {
                // The name falls back to Unknown when the state holds no payment method.
                doOnApmError(
                    BottomCtaUI.ApmError.Failed(
                        useFTCTerms = param.ftcTerms,
                        paymentMethodName = data.paymentMethod?.name ?: "Unknown"
                    )
                )
            }

            ApmFailureType.Timeout -> {
                doOnApmError(
                    BottomCtaUI.ApmError.Timeout(
                        useFTCTerms = param.ftcTerms,
                        paymentMethodName = data.paymentMethod?.name ?: "Unknown"
                    )
                )
            }

            // Returns at once, so Canceled never reaches doOnApmError or the NoAction return
            // below.
            ApmFailureType.Canceled -> return CheckoutInteractorResult.ApmFailureResult.ShowCancelledDialog
        }
        // Reached only after a Failure or Timeout error has been reported.
        return CheckoutInteractorResult.ApmFailureResult.NoAction
    }
}
