/*
 * Books an appointment after checkout: it runs the inherited checkout-and-poll flow for the
 * appointment's studio, then books through AppointmentRepository and returns its response.
 */
package com.lorrenor.featurecheckout.application.order.usecase.checkout

import com.lorrenor.featurecheckout.application.appointment.repository.AppointmentBookedResponse
import com.lorrenor.featurecheckout.application.appointment.repository.AppointmentRepository
import com.lorrenor.featurecheckout.application.order.repository.OrderRepository
import com.lorrenor.featurecheckout.application.user.UserRepository
import com.lorrenor.featurecheckout.presentation.CheckoutParam
import com.galrelor.payments.CheckoutPaymentMethod

import javax.inject.Inject

class CheckoutOrderForAppointment @Inject constructor(
    private val appointmentRepository: AppointmentRepository,
    userRepository: UserRepository,
    orderRepository: OrderRepository,
) : CheckoutOrder(userRepository, orderRepository) {

    suspend operator fun invoke(
        param: CheckoutParam.Appointment,
        paymentMethod: CheckoutPaymentMethod?,
        pollTimeInMillis: Long,
        pollTimeoutInMillis: Long,
    ): AppointmentBookedResponse = mapAnyExceptionToMBException {
        // If checkout or polling throws, the block stops before booking, so the appointment is
        // booked only after the order reached a ready state.
        super.invoke(param.studio, paymentMethod, pollTimeInMillis, pollTimeoutInMillis)

        // The same studio is passed both inside param and as a separate argument.
        appointmentRepository.bookAppointment(param, param.studio)
    }
}
