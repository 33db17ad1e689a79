/*
 * Collects what an alternative-payment-method checkout needs and chooses how it is resolved. It
 * reads the dependent user id, loads the APM configuration for the site and method type, and
 * packages it with the user's email, the order and the studio. Types in the webview list yield a
 * Webview result and every other type yields Native. Any exception passes through
 * mapAnyExceptionToMBException.
 */
package com.lorrenor.featurecheckout.application.payment.usecase

import com.lorrenor.featurecheckout.application.ExceptionMapper
import com.lorrenor.featurecheckout.application.payment.repostiory.PaymentRepository
import com.lorrenor.featurecheckout.application.user.UserRepository
import com.galrelor.commondomain.StudioLocation
import com.galrelor.order.Order
import com.galrelor.payments.CheckoutPaymentMethod

import java.util.Locale

import javax.inject.Inject

class GetApmPaymentDetails @Inject constructor(
    private val paymentRepository: PaymentRepository,
    private val userRepository: UserRepository
) : ExceptionMapper() {

    // Payment method types, in lower case, that are resolved in a webview.
    private val webViewResolvablePaymentMethods by lazy { listOf("PayNow", "WeChatPay").map { it.lowercase() } }

    suspend operator fun invoke(
        studioLocation: StudioLocation,
        paymentMethod: CheckoutPaymentMethod,
        order: Order?,
        isForRecurringPayment: Boolean
    ): GetApmPaymentDetailsResult =
        mapAnyExceptionToMBException {
            val siteId = studioLocation.identifiers.siteId
            val dependentUserId = userRepository.getDependentUserId()
            val apmPaymentConfig = paymentRepository.getApmPaymentConfig(
                siteId,
                dependentUserId,
                paymentMethod.type,
                isForRecurringPayment
            )
            // The Klarna check is an exact, case-sensitive match, unlike the webview check below,
            // and polling is always enabled here.
            val apmPaymentDetails = ApmPaymentDetails(
                config = apmPaymentConfig,
                paymentMethodName = paymentMethod.name,
                userEmail = userRepository.getUserEmail(),
                isKlarna = paymentMethod.type == "Klarna",
                pollingEnabled = true,
                order = order,
                studioLocation = studioLocation
            )
            // The match ignores case: "WECHATPAY" lowercases to "wechatpay" and matches. A null
            // type never matches, so it falls through to Native.
            if (webViewResolvablePaymentMethods.contains(paymentMethod.type?.lowercase(Locale.ROOT))) {
                return@mapAnyExceptionToMBException GetApmPaymentDetailsResult.Webview(apmPaymentDetails)
            }
            GetApmPaymentDetailsResult.Native(apmPaymentDetails)
        }
}
