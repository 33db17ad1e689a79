/*
 * Adds a credit card by copying the card form's fields into BillingAttributes and sending them to
 * the repository. The repository's Boolean and text result becomes a Resource: Loading first, then
 * Success or Error for each value collected. Without a constructor argument it builds
 * AppointmentBookingRepositoryImpl; any other AppointmentBookingRepository can be passed in.
 */
package com.galrelor.domain.usecase

import com.galrelor.connect.common.Resource
import com.galrelor.connect.utils.api.gateway.model.BillingAttributes
import com.galrelor.data.repository.AppointmentBookingRepositoryImpl
import com.galrelor.domain.repository.AppointmentBookingRepository
import com.galrelor.ui.screen.booking.model.PaymentCardAttributes
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class AddCreditCard (private val repository: AppointmentBookingRepository = AppointmentBookingRepositoryImpl()) {
    operator fun invoke(cardAttributes: PaymentCardAttributes):Flow<Resource<Pair<Boolean,String>>> = flow {
        emit(Resource.Loading())
        repository.addCreditCard(toBillingAttributes(cardAttributes)).collect {
            if (it.first){
                // On success the repository's text is dropped and replaced with "".
                emit(Resource.Success(data = Pair(it.first,"")))
            } else {
                // Splits a "prefix: message" error into its two parts
                val msg = if (it.second.contains(": ")){
                    // split cuts at every ": " and only the first two pieces are kept. "E1: Bad
                    // card" gives prefix "E1" and message "Bad card". "A: B: C" gives "A" and "B",
                    // and "C" is lost.
                    listOf(it.second.split(": ")[0],it.second.split(": ")[1])
                } else {
                    // With no separator, the prefix is empty and the whole text becomes the
                    // message.
                    listOf("",it.second)
                }
                // The prefix goes back in data.second next to false, and the readable part becomes
                // the message.
                emit(Resource.Error(data = Pair(it.first,msg[0]),message = msg[1]))
            }
        }
    }.catch {
            // Any exception thrown while collecting, including from the repository flow or the
            // field mapping, becomes an Error after Loading has already been emitted.
            emit(Resource.Error(message = it.message ?: "An unexpected error occurred"))
    }

    private fun toBillingAttributes(cardAttributes: PaymentCardAttributes): BillingAttributes {
        return BillingAttributes().also {
            it.cardLastFour = cardAttributes.cardLastFour
            it.cardNumber = cardAttributes.cardNumber
            it.postalCode = cardAttributes.postalCode
            it.expirationMonth = cardAttributes.expirationMonth
            it.expirationYear = cardAttributes.expirationYear
            // The form's cvc value goes into the cvv field.
            it.cvv = cardAttributes.cvc
            it.country = cardAttributes.country
            it.streetAddress = cardAttributes.streetAddress
            it.city = cardAttributes.city
            it.state = cardAttributes.state
            // This runs last, after the other fields on the same object have been assigned.
            it.cardType = it.getCardType(false)
        }
    }
}
