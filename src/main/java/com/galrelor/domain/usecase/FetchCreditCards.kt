/*
 * Turns the repository's credit-card response for a location into UI-ready CreditCardData, wrapped
 * in a Resource flow. Loading is emitted first, then each value the repository flow emits yields
 * its own Success, carrying null when that value is null, so collectors may receive several
 * results. Each payment method becomes a CreditCardItem whose accepted flag comes from the payment
 * configuration and the location's exchange approval, and the configuration is reduced to the
 * names of accepted card types. Exceptions from the repository or the mapping end the flow with a
 * single Error holding the exception's message.
 */
package com.galrelor.domain.usecase

import com.galrelor.android.api.sales.model.payments.PaymentConfiguration
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.connect.R
import com.galrelor.connect.common.Resource
import com.galrelor.connect.utils.CreditCardTypes
import com.galrelor.connect.utils.PaymentUtils
import com.galrelor.data.repository.AppointmentBookingRepositoryImpl
import com.galrelor.domain.Location
import com.galrelor.domain.repository.AppointmentBookingRepository
import com.galrelor.ui.screen.booking.model.CardTypeData
import com.galrelor.ui.screen.booking.model.CreditCardData
import com.galrelor.ui.screen.booking.model.CreditCardItem
import com.galrelor.ui.screen.booking.model.PaymentConfig
import com.galrelor.ui.util.CreditCardUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class FetchCreditCards(
    private val repository: AppointmentBookingRepository = AppointmentBookingRepositoryImpl()
) {
    /**
     * Fetches credit cards and payment configuration.
     */
    operator fun invoke(location: Location?): Flow<Resource<CreditCardData?>> = flow {
        emit(Resource.Loading())

        repository.getCreditCards(location).collect { response ->
            if (response == null) {
                emit(Resource.Success<CreditCardData?>(null))
                // This skips mapping for this value only, and collection continues with the next
                // repository emission.
                return@collect
            }
            // Transform API response to domain model
            val creditCards = response.paymentMethods.map { paymentMethod ->
                paymentMethod.toCreditCardItem(
                    isAccepted = response.paymentConfiguration.isCardAccepted(
                        location?.isExchangeApproved ?: false,
                        paymentMethod
                    )
                )
            }
            val paymentConfig = response.paymentConfiguration.toPaymentConfig()

            emit(Resource.Success<CreditCardData?>(CreditCardData(paymentConfig, creditCards)))
        }
    }.catch { e ->
        emit(Resource.Error(e.message ?: "An unexpected error occurred"))
    }

    /**
     * Converts a PaymentMethod API response model to CreditCardItem domain model.
     */
    private fun PaymentMethod.toCreditCardItem(isAccepted: Boolean): CreditCardItem {
        // The lookup result is nullable, but the raw code is still kept as cardType below either
        // way.
        val cardTypeEnum = CreditCardTypes.fromCode(cardType)
        // Card codes without a matching enum entry fall back to the generic card icon.
        val iconResId = cardTypeEnum?.iconResourceInt ?: R.drawable.cc_icon

        return CreditCardItem(
            cardTypeData = CardTypeData(
                cardTypeIconResource = iconResId,
                cardType = cardType
            ),
            displayableCardNumber = cardLastFour,
            cardToken = token,
            isAccepted = isAccepted,
            sourceType = CreditCardUtils.toCreditCardSourceType(sourceType)
        )
    }

    /**
     * Converts PaymentConfiguration API response to PaymentConfig domain model.
     */
    private fun PaymentConfiguration.toPaymentConfig(): PaymentConfig {
        val acceptedCards = PaymentUtils.getAcceptedCreditCards(this)
        // Only entries flagged accepted contribute, so a configuration accepting none yields an
        // empty name list.
        val cardTypeNames = acceptedCards.filter { it.isAccepted }.map { it.name }
        return PaymentConfig(cardTypeNames)
    }
}
