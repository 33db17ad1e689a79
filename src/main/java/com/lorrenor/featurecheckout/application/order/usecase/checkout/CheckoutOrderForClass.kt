/*
 * Books a client into a class after an optional checkout, returning the refreshed booking. When
 * the selected option is a PricingOption, the parent class's invoke runs with the studio, payment
 * method and poll timing; for a Dspo option a token purchase is tracked before that. A UserPass
 * option is handed to the booking call instead. The class or waitlist call runs next, and the
 * booking is then read again for the response.
 */
package com.lorrenor.featurecheckout.application.order.usecase.checkout

import com.lorrenor.featurecheckout.application.classbooking.ClassBookingResponse
import com.lorrenor.featurecheckout.application.classbooking.ClassRepository
import com.lorrenor.featurecheckout.application.order.repository.OrderRepository
import com.lorrenor.featurecheckout.application.user.UserRepository
import com.galrelor.classbooking.ClassBooking
import com.galrelor.commondomain.StudioLocation
import com.galrelor.order.Order
import com.galrelor.payments.CheckoutPaymentMethod
import com.galrelor.pricingoption.PaymentOptions
import com.galrelor.pricingoption.PricingOption
import com.galrelor.pricingoption.UserPass

import javax.inject.Inject

class CheckoutOrderForClass @Inject constructor(
    private val classRepository: ClassRepository,
    private val orderRepository: OrderRepository,
    userRepository: UserRepository
) : CheckoutOrder(userRepository, orderRepository) {

    suspend operator fun invoke(
        studio: StudioLocation,
        classBooking: ClassBooking?,
        paymentMethod: CheckoutPaymentMethod?,
        selectedPaymentOption: PaymentOptions?,
        order: Order,
        pollTimeInMillis: Long,
        pollTimeoutInMillis: Long
    ): ClassBookingResponse =
        mapAnyExceptionToMBException {
            // Tracking runs before the checkout in the next block.
            if (selectedPaymentOption is PricingOption.Dspo) {
                orderRepository.trackDspoTokenPurchase(order)
            }

            if (selectedPaymentOption is PricingOption) {
                super.invoke(studio, paymentMethod, pollTimeInMillis, pollTimeoutInMillis)
            }

            // Null for any option that is not a UserPass, so the booking call then gets no pass.
            val userPass = selectedPaymentOption as? UserPass

            classBooking?.let {
                // The booking's own flag picks the waitlist or the class; the same id, pass and
                // studio go to either call.
                if (classBooking.isWaitList) {
                    classRepository.addClientToWaitlist(classBooking.id, userPass, studio)
                } else {
                    classRepository.addClientToClass(classBooking.id, userPass, studio)
                }
                // The id is converted to Long for this lookup, scoped by the studio's site id.
                val updatedClassBooking =
                    classRepository.getClassBooking(studio.identifiers.siteId, classBooking.id.toLong())
                return@mapAnyExceptionToMBException ClassBookingResponse(updatedClassBooking)
            } ?: return@mapAnyExceptionToMBException ClassBookingResponse(null)
        }
}
