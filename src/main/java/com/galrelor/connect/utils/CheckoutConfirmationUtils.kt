/*
 * Reads booking details from a returned result Intent, builds a full-screen confirmation state and
 * starts the confirmation activity with it. The appointment type, the request flag and the start
 * and end times decide what the screen shows. When the Intent is null, nothing is started.
 */
package com.galrelor.connect.utils

import android.content.Context
import android.content.Intent
import com.galrelor.android.util.SafeGson
import com.galrelor.connect.R
import com.galrelor.connect.activities.workflow.booking.ConfirmationFlow
import com.galrelor.connect.activities.workflow.booking.FullScreenConfirmationScreenActivity
import com.galrelor.connect.activities.workflow.booking.util.FullScreenConfirmationUtils
import com.galrelor.domain.AppointmentType
import com.galrelor.domain.Location
import com.galrelor.ui.screen.appointment.model.FullScreenConfirmationScreenState
import java.util.Calendar

object CheckoutConfirmationUtils {

    @JvmStatic
    fun showAppointmentCheckoutConfirmationScreen(context: Context, data: Intent?, location: Location?, showAttributionSurvey: Boolean = false, orderId: Long = 0, paymentType: Constants.CashlessPaymentType? = null) {
        if (data != null) {
            // The type is parsed here only for the service-info text. The same raw JSON extra is
            // also passed on unparsed to newAppointmentIntent.
            val appointmentType = SafeGson.fromJson(data.getStringExtra("KEY_BUNDLE_APPOINTMENT_TYPE"), AppointmentType::class.java)
            val isRequest = data.getBooleanExtra("KEY_BUNDLE_IS_REQUEST", false)
            val appointmentId = data.getStringExtra("KEY_BUNDLE_APPOINTMENT_ID")

            // The isRequest flag picks both the icon and the title together, so the screen never
            // mixes a requested icon with a booked title.
            val state = FullScreenConfirmationScreenState(
                iconResourceId = if (isRequest) R.drawable.appointment_requested_icon else R.drawable.appointment_booked_icon,
                title = context.getString(if (isRequest) R.string.appointment_request_confirmation_title else R.string.booked_confirmation_title),
                serviceInfoData = FullScreenConfirmationUtils.formatAppointmentServiceInfoText(context, AndroidUtils.extractSerializable(data, "KEY_BUNDLE_CALENDAR_START_TIME", Calendar::class.java)?.time, AndroidUtils.extractSerializable(data, "KEY_BUNDLE_CALENDAR_END_TIME", Calendar::class.java)?.time, appointmentType, location, data.getStringExtra("staffname")),
                primaryButtonText = context.getString(R.string.done)
            )

            context.startActivity(FullScreenConfirmationScreenActivity.newAppointmentIntent(context, state, location, data.getStringExtra("KEY_BUNDLE_CART"), data.getStringExtra("KEY_BUNDLE_PAYMENT_METHOD"), appointmentId, data.getStringExtra("KEY_BUNDLE_APPOINTMENT_TYPE"),
                when {
                    data.getBooleanExtra("key_bundle_payment_required", false) -> ConfirmationFlow.APPOINTMENT_PAY_NOW
                    isRequest -> ConfirmationFlow.APPOINTMENT_REQUESTED
                    else -> ConfirmationFlow.APPOINTMENT_BOOKING
                },
                showAttributionSurvey, orderId, paymentType
            ))
        }
    }
}
