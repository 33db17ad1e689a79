/*
 * Builds the checkout payment state for one site. It reads the dependent user id, fetches that
 * user's saved payment methods and the site payment configuration in parallel, and keeps only
 * methods whose type is on the whitelist. When requested, it adds gift cards and writes the
 * combined list into a copy of the configuration, which the legacy handler then receives. Credit
 * cards are filtered against that configuration and the input before a default card is chosen. The
 * whole body runs inside mapAnyExceptionToMBException.
 */
package com.lorrenor.featurecheckout.application.payment.usecase

import com.lorrenor.featurecheckout.application.ExceptionMapper
import com.lorrenor.featurecheckout.application.payment.repostiory.PaymentRepository
import com.lorrenor.featurecheckout.application.user.UserRepository
import com.lorrenor.featurecheckout.framework.LegacyHandler
import com.galrelor.commondomain.StudioLocation
import com.galrelor.payments.CheckoutPaymentConfig
import com.galrelor.payments.CheckoutPaymentMethod
import java.math.BigDecimal
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

class GetPaymentUsecase @Inject constructor(
    private val paymentRepository: PaymentRepository,
    private val userRepository: UserRepository,
    private val legacyHandler: LegacyHandler
) : ExceptionMapper() {

    suspend operator fun invoke(
        studio: StudioLocation,
        input: GetPaymentUsecaseInput,
        fetchGiftCards: Boolean
    ): GetPaymentUsecaseOutput = mapAnyExceptionToMBException {
        val userId = userRepository.getDependentUserId()

        // Both requests run concurrently, and awaiting either result rethrows its failure, so the
        // use case fails if either fetch fails.
        val (userPaymentMethodsTmp, siteCheckoutPaymentConfigTmp) = supervisorScope {
            val userPaymentMethods = async {
                paymentRepository.getUserPaymentMethods(
                    siteId = input.locationId,
                    dependentUserId = userId
                )
            }

            val siteCheckoutPaymentConfig = async {
                paymentRepository.getPaymentConfigurationForSite(
                    siteId = input.locationId,
                    dependentUserId = userId
                )
            }
            userPaymentMethods.await() to siteCheckoutPaymentConfig.await()
        }

        var siteCheckoutPaymentConfig = siteCheckoutPaymentConfigTmp
        val userPaymentMethods = userPaymentMethodsTmp

        // Both sides are lowercased with Locale.ROOT so that type matching ignores case and does
        // not depend on the device locale; methods with a null type are dropped.
        val whiteList = paymentRepository.getWhiteListedPaymentMethods()
            .map { it.lowercase(Locale.ROOT) }


        // check types from the white-list, ignoring the isEnabled field
        val validUserPaymentMethods = userPaymentMethods
            .filter { method ->
                method.type?.lowercase(Locale.ROOT)?.let { it in whiteList } ?: false
            }


        // Gift cards are fetched only on request, and the already whitelisted methods are passed
        // along as the existing methods.
        val giftCards = if (fetchGiftCards) {
            paymentRepository.getGiftCardPaymentMethod(
                siteId = input.locationId,
                locale = studio.locale ?: Locale.getDefault(),
                dependentUserId = userId,
                existingPaymentMethods = validUserPaymentMethods
            )
        } else {
            emptyList()
        }


        val defaultCheckoutMethods = validUserPaymentMethods + giftCards

        // The data-class copy replaces the fetched method list, so the handler and the later
        // validity checks see whitelisted methods plus gift cards.
        siteCheckoutPaymentConfig =
            siteCheckoutPaymentConfig.copy(paymentMethods = defaultCheckoutMethods)

        legacyHandler.addPaymentMethodToPaymentConfig(
            siteCheckoutPaymentConfig,
            defaultCheckoutMethods
        )

        // filter supported payment methods
        val filteredPaymentMethods = validUserPaymentMethods.filter { method ->
            isValidPaymentMethod(method, siteCheckoutPaymentConfig, input)
        }

        // Manually select the first credit card
        val defaultCheckoutMethod = selectDefaultCC(filteredPaymentMethods)


        // The default method is null when no credit card passes the checks.
        GetPaymentUsecaseOutput(
            defaultCheckoutMethod,
            siteCheckoutPaymentConfig
        )
    }

    /**
     * Checks run in order: non-cards pass at once, and credit cards must be accepted by the legacy
     * handler for this site and must not be expired. Exchange cards also need exchange enabled and
     * a positive balance, with a null balance counted as zero. For example, an accepted, unexpired
     * exchange card with balance 0 is rejected.
     */
    private fun isValidPaymentMethod(
        method: CheckoutPaymentMethod,
        config: CheckoutPaymentConfig,
        input: GetPaymentUsecaseInput
    ): Boolean {
        // not a credit card: always accepted
        if (!method.isCreditCard) {
            return true
        }
        // Check if credit card type is accepted for this site
        if (!legacyHandler.isCreditCardAccepted(
                paymentConfig = config,
                paymentMethod = method,
                isExchangeEnabled = input.isExchangeEnabled
            )
        ) {
            return false
        }
        // Exclude expired cards
        if (method.isExpired) {
            return false
        }
        // Exclude Exchanges card if exchange is not enabled
        if (method.isExchangeCard) {
            return input.isExchangeEnabled
                    // exclude exchanges gift cards with 0-balance
                    && (method.balance ?: BigDecimal.ZERO) > BigDecimal.ZERO
        }
        return true
    }


    /**
     * Selects among the credit cards in the payment methods list: an exchange card first,
     * otherwise the card matching the last used payment method token, otherwise the first one.
     */
    private suspend fun selectDefaultCC(methods: List<CheckoutPaymentMethod>): CheckoutPaymentMethod? {
        // Read on every call, so a newly stored token is used the next time this runs.
        val lastUsedPaymentMethodToken = userRepository.getLastUserPaymentMethodToken()
        val creditCards = methods.filter { it.isCreditCard }

        // For example, with cards [A, B token-match] and no exchange card, B is picked; with no
        // token match A is picked, and with an empty list the result is null.
        return creditCards.firstOrNull { it.isExchangeCard }
            ?: creditCards.firstOrNull { it.uniqueIdentifier == lastUsedPaymentMethodToken }
            ?: creditCards.firstOrNull()
    }
}
