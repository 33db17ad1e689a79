/*
 * Defines every input that the checkout screen's logic can receive, as one sealed hierarchy so
 * that a `when` over it can be exhaustive. Initialize starts the flow with a CheckoutParam.
 * ActionResult carries outcomes that return from other steps: prerequisites, family member choice,
 * payment method and config, SCA authorisation, screenshots, alternative payment methods and
 * Google Pay. UserActions carries taps and toggles made on the screen itself. Nested sealed
 * classes group related cases, so a handler can match a whole group or a single case.
 */
package com.lorrenor.featurecheckout.presentation.uistate

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.lorrenor.featurecheckout.presentation.viemodel.interactor.SCAFailureType
import com.galrelor.order.OrderServiceFee
import com.galrelor.payments.CheckoutPaymentConfig
import com.galrelor.payments.CheckoutPaymentMethod
import com.galrelor.pricingoption.PaymentOptions

sealed class CheckoutUIIntent {
    /**
     * Initialize is a plain class rather than a data class, so two instances are equal only when
     * they are the same object, even if their params are equal.
     */
    class Initialize(val param: CheckoutParam) : CheckoutUIIntent()

    sealed class ActionResult : CheckoutUIIntent() {

        sealed class PrerequisiteAction : ActionResult() {
            object PrerequisiteCompleted : PrerequisiteAction()
            object PrerequisiteIncomplete : PrerequisiteAction()
        }

        data class FamilyMemberSelected(val memberId: String, val memberName: String) : ActionResult()

        data class NewPaymentMethodSelected(val checkoutPaymentMethod: CheckoutPaymentMethod) : ActionResult()

        sealed class SCAAuthorisationResult : ActionResult() {
            data object Complete : SCAAuthorisationResult()
            data class CompleteWithBypass(val siteId: Int) : SCAAuthorisationResult()
            data class CartPollingInProgress(val siteId: Int) : SCAAuthorisationResult()
            /**
             * cancellationReason defaults to null, so a failure can be reported with only its
             * type.
             */
            data class Failure(val failureType: SCAFailureType, val cancellationReason: String? = null) : SCAAuthorisationResult()
        }

        data class NewPaymentConfigAvailable(val paymentConfig: CheckoutPaymentConfig) : ActionResult()

        data class PaymentOptionSelected(val paymentOptions: PaymentOptions, val isGcSelected: Boolean) : ActionResult()

        sealed class FTCScreenShotResult : ActionResult() {
            /**
             * As a data class, Success includes both the bitmap and the context in its equals and
             * hashCode.
             */
            data class Success(val bitmap: Bitmap, val context: Context) : FTCScreenShotResult()
            data class Failure(val error: Throwable) : FTCScreenShotResult()
        }

        sealed class ApmResult : ActionResult() {
            // The results below are nested for grouping only; they extend ApmResult directly.
            sealed class Webview : ApmResult() {
                data object Success : ApmResult()
                data class Failure(val extra: Intent?) : ApmResult()
            }

            sealed class Native : ApmResult() {
                data object Success : ApmResult()
                data class Failure(val extra: Intent?) : ApmResult()
            }
        }

        /**
         * Result is Gpay's only direct subtype, and it splits the outcome into completion,
         * cancellation, and a failure that carries its Throwable.
         */
        sealed class Gpay : ActionResult() {
            sealed class Result : Gpay() {
                data object Completed : Result()
                data object Cancelled : Result()
                data class Failed(val error: Throwable) : Result()
            }
        }
    }

    sealed class UserActions : CheckoutUIIntent() {
        data object Dismiss : UserActions()
        object OnLiabilityWaiverClick : UserActions()
        /**
         * Only this case carries the new checked state; OnLiabilityWaiverClick carries no data.
         */
        data class OnLiabilityCheckChange(val isChecked: Boolean) : UserActions()
        data object PaymentClick : UserActions()
        data object GiftCardTotalClick : UserActions()
        data class CallBusinessClick(val phoneNumber: String) : UserActions()
        /**
         * GiftCardClick carries the new selection state, while GiftCardTotalClick carries nothing.
         */
        data class GiftCardClick(val isSelected: Boolean) : UserActions()
        data class ServiceFeeInfoClick(val orderServiceFee: OrderServiceFee) : UserActions()
        data object AlreadyBookedAtSameTimeClick : UserActions()
        data object PaymentOptionsClick : UserActions()
        data object CrossButtonClick : UserActions()
        data object FamilyAccountClick : UserActions()
        data object BottomCTAClick : UserActions()
    }
}
