/*
 * Hosts the Compose booking flow for one appointment slot. The caller builds the launch intent
 * with newIntent, and onCreate hands those extras to a new AppointmentBookingViewModel. The
 * composed content then checks, in order, booking data loading, bookability, and credit card and
 * cancellation policy loading. Once all pass, it picks a start route and hands the activity, view
 * model and route to BookingNavigationHost. Results from activities started through
 * activityResultLauncher decide what this activity returns, and a calendar permission result adds
 * the visit to the device calendar.
 */
package com.galrelor.connect.activities.workflow.booking

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import com.galrelor.connect.R
import com.galrelor.connect.activities.custom.MBCompatActivity
import com.galrelor.connect.activities.workflow.ConfirmAppointmentActivity
import com.galrelor.connect.activities.workflow.booking.viewmodels.AppointmentBookingViewModel
import com.galrelor.connect.utils.CalendarUtils
import com.galrelor.connect.utils.DomainObjectUtils
import com.galrelor.connect.utils.api.gateway.model.refs.LocationReference
import com.galrelor.domain.AppointmentTypeVisit
import com.galrelor.ui.common.views.BlankLoadingScreen
import com.galrelor.ui.common.views.MBNavLayoutContainer
import java.util.Calendar

class ComposableBookingActivity : MBCompatActivity() {
    /**
     * Registered in onCreate. It is not private, so code holding this activity can start
     * activities whose results pass through the callback below.
     */
    lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var viewModel: AppointmentBookingViewModel

    companion object {
        /**
         * Each extra key here must match, character for character, the key read back in onCreate
         * and again when forwarding to ConfirmAppointmentActivity. The location key is lower case,
         * unlike the rest.
         */
        fun newIntent(
            context: Context,
            startTime: Calendar?, durationMinutes: Int,
            locationReference: LocationReference?,
            appointmentServiceRefJson: String?,
            staffRefJson: String?,
            displayStaffRefJson: String?
        ): Intent {
            val intent = Intent(context, ComposableBookingActivity::class.java)
                .putExtra("KEY_BUNDLE_CALENDAR_START_TIME", startTime)
                .putExtra("KEY_BUNDLE_DURATION", durationMinutes)
                .putExtra("key_bundle_locationReference", locationReference)
                .putExtra("KEY_BUNDLE_APPOINTMENT_SERVICE_REF", appointmentServiceRefJson)
                .putExtra("KEY_BUNDLE_STAFF_DISPLAY_REF_JSON", displayStaffRefJson)
                .putExtra("KEY_BUNDLE_STAFF_REF", staffRefJson)

            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = AppointmentBookingViewModel()
        // Arguments follow init's order, not newIntent's: location, service, start time, duration,
        // staff, then display staff. A missing duration reads as 0.
        viewModel.init(
            intent.getParcelableExtra("key_bundle_locationReference"),
            intent.getStringExtra("KEY_BUNDLE_APPOINTMENT_SERVICE_REF"),
            intent.getSerializableExtra("KEY_BUNDLE_CALENDAR_START_TIME") as Calendar?,
            intent.getIntExtra("KEY_BUNDLE_DURATION", 0),
            intent.getStringExtra("KEY_BUNDLE_STAFF_REF"),
            intent.getStringExtra("KEY_BUNDLE_STAFF_DISPLAY_REF_JSON")
        )

        // Registered during onCreate because a launcher must exist before the activity reaches the
        // started state.
        activityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                // Result code 47128 is passed straight back to the caller with its data
                if (result.resultCode == 47128) {
                    setResult(47128, result.data)
                    finish()
                } else if (result.resultCode == RESULT_OK) {
                    // A successful result finishes this activity with a fresh intent rather than
                    // the child's data. Any code other than 47128 and RESULT_OK, such as a cancel,
                    // leaves this activity open.
                    val data = Intent()
                    data.putExtra("KEY_BUNDLE_IS_REQUEST", false)
                    data.putExtra("KEY_BUNDLE_HIDE_APPOINTMENT_BOOKING_CONFIRMATION_DIALOG", true)
                    setResult(RESULT_OK, data)

                    finish()
                }
            }

        setContent {
            // Each check below returns early, so the navigation host is composed only after
            // booking data, bookability and payment data have all passed.
            if (viewModel.appointmentBookingDataState.value.isLoading) {
                BlankLoadingScreen()
                return@setContent
            }

            // Only both flags being false diverts. A null bookabilityStatus, or isBookable false
            // with isRequestable true, falls through to the booking screens here.
            if (viewModel.appointmentBookingDataState.value.appointmentBookingData.bookabilityStatus?.isBookable == false
                && viewModel.appointmentBookingDataState.value.appointmentBookingData.bookabilityStatus?.isRequestable == false
            ) {
                val intent = ConfirmAppointmentActivity.newIntent(
                    this@ComposableBookingActivity,
                    intent.getSerializableExtra("KEY_BUNDLE_CALENDAR_START_TIME") as Calendar?,
                    intent.getIntExtra("KEY_BUNDLE_DURATION", 0),
                    intent.getParcelableExtra("key_bundle_locationReference"),
                    intent.getStringExtra("KEY_BUNDLE_APPOINTMENT_SERVICE_REF"),
                    intent.getStringExtra("KEY_BUNDLE_STAFF_REF"),
                    intent.getStringExtra("KEY_BUNDLE_STAFF_DISPLAY_REF_JSON")
                )
                // This activity finishes right after, so the flag sends the result set by
                // ConfirmAppointmentActivity to whoever started this activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                startActivity(intent)
                finish()
                return@setContent
            }

            // A null cancellation policy state counts as not loading and does not hold the screen.
            if (viewModel.creditCardDataState.value.isLoading || viewModel.cancellationPolicyState.value?.isLoading == true) {
                val title = stringResource(R.string.confirm_appointment)
                MBNavLayoutContainer(
                    title = title,
                    floatingActionButton = {},
                    shouldPadTitle = true
                ) {
                    BlankLoadingScreen()
                }
                return@setContent
            }

            // Example: a required card with an empty card list gives creditCardRequiredScreenPath.
            // A required card with one saved card, or no card required, gives
            // confirmAppointmentScreenPath.
            val startDestination: String =
                if (viewModel.isCreditCardRequired()) {
                    if (viewModel.creditCardDataState.value.creditCardData.creditCardItems.isEmpty()) {
                        creditCardRequiredScreenPath
                    } else {
                        confirmAppointmentScreenPath
                    }
                } else {
                    confirmAppointmentScreenPath
                }

            // Keyed on the route, so the view event is sent when this point is first composed and
            // again only if the chosen route changes, not on every recomposition.
            LaunchedEffect(startDestination) {
                when (startDestination) {
                    creditCardRequiredScreenPath -> {
                        viewModel.trackRWCCAddCreditCardViewedEvent(true)
                    }
                    confirmAppointmentScreenPath -> {
                        viewModel.trackConfirmAppointmentViewedEvent()
                    }
                }
            }


            BookingNavigationHost(
                activity = this@ComposableBookingActivity,
                viewModel = viewModel,
                startDestination = startDestination
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Request codes other than 65 get nothing beyond the super call.
        when (requestCode) {
            // Calendar permission request for adding the appointment
            65 -> {
                CalendarUtils.addAppointmentToCalendarCheckSyncFirst(
                    this.actionBarContext,
                    this.supportFragmentManager,
                    viewModel.appointmentVisitState.value.appointmentVisit?.let {
                        // When the view model holds no appointment visit, null is passed as the
                        // visit.
                        DomainObjectUtils.convertToBaseVisit(it)
                    } as AppointmentTypeVisit?,
                    viewModel.calendarSyncEnabledCallback,
                    viewModel.appointmentBookingDataState.value.appointmentBookingData.location
                )
            }
        }
    }
}
